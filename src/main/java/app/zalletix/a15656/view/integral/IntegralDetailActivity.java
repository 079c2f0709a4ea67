/*
 * Passes a fixed title up to TitleBarActivity and nothing more.
 */
package app.zalletix.a15656.view.integral;

import app.zalletix.a15656.view.TitleBarActivity;

public class IntegralDetailActivity extends TitleBarActivity {

    public IntegralDetailActivity() {
        super("积分明细");
    }
}
