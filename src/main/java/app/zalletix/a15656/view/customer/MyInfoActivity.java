/*
 * A title-bar screen that only sets its title through TitleBarActivity.
 */
package app.zalletix.a15656.view.customer;

import app.zalletix.a15656.view.TitleBarActivity;

public class MyInfoActivity extends TitleBarActivity {

    public MyInfoActivity() {
        super("个人资料");
    }
}
