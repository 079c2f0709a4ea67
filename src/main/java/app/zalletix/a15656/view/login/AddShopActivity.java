/*
 * Only sets the title through TitleBarActivity's constructor.
 */
package app.zalletix.a15656.view.login;

import app.zalletix.a15656.view.TitleBarActivity;

public class AddShopActivity extends TitleBarActivity {

    public AddShopActivity() {
        super("添加门店");
    }
}
