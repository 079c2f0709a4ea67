/*
 * Gives TitleBarActivity a fixed title and inherits everything else.
 */
package app.zalletix.a15656.view.found;

import app.zalletix.a15656.view.TitleBarActivity;

public class CollectStoreActivity extends TitleBarActivity {

    public CollectStoreActivity() {
        super("收藏门店");
    }
}
