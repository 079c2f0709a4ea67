/*
 * Only passes a fixed title to TitleBarActivity; all behaviour is inherited.
 */
package app.zalletix.a15656.view.customer;

import app.zalletix.a15656.view.TitleBarActivity;

public class UpgradeGiftActivity extends TitleBarActivity {

    public UpgradeGiftActivity() {
        super("等级礼品");
    }
}
