/*
 * Supplies a fixed title to TitleBarActivity and inherits the rest.
 */
package app.zalletix.a15656.view.login;

import app.zalletix.a15656.view.TitleBarActivity;

public class DynamicSettingPasswordActivity extends TitleBarActivity {

    public DynamicSettingPasswordActivity() {
        super("设置密码");
    }
}
