/*
 * A title-only subclass: everything else comes from TitleBarActivity.
 */
package app.zalletix.a15656.view.evaluate;

import app.zalletix.a15656.view.TitleBarActivity;

public class ProEvalutionListActivity extends TitleBarActivity {

    public ProEvalutionListActivity() {
        super("商品评价");
    }
}
