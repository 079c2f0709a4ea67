/*
 * A title-only screen built on TitleBarActivity.
 */
package app.zalletix.a15656.view.login;

import app.zalletix.a15656.view.TitleBarActivity;

public class ForgetPwdActivity extends TitleBarActivity {

    public ForgetPwdActivity() {
        super("忘记密码");
    }
}
