/*
 * Gives TitleBarActivity its fixed title; no further code.
 */
package app.zalletix.a15656.view.integral;

import app.zalletix.a15656.view.TitleBarActivity;

public class SignInActivity extends TitleBarActivity {

    public SignInActivity() {
        super("签到");
    }
}
