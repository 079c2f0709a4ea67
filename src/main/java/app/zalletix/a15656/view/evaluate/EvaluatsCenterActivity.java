/*
 * Supplies TitleBarActivity with a fixed title and adds nothing else.
 */
package app.zalletix.a15656.view.evaluate;

import app.zalletix.a15656.view.TitleBarActivity;

public class EvaluatsCenterActivity extends TitleBarActivity {

    public EvaluatsCenterActivity() {
        super("评价中心");
    }
}
