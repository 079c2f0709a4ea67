/*
 * Title-only subclass of TitleBarActivity.
 */
package app.zalletix.a15656.view.integral;

import app.zalletix.a15656.view.TitleBarActivity;

public class IntegralParadiseActivity extends TitleBarActivity {

    public IntegralParadiseActivity() {
        super("积分天地");
    }
}
