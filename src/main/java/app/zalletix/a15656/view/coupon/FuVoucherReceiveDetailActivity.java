/*
 * A title-bar-only screen titled 领取详情, the receiving details page.
 */
package app.zalletix.a15656.view.coupon;

import app.zalletix.a15656.view.TitleBarActivity;

public class FuVoucherReceiveDetailActivity extends TitleBarActivity {

    public FuVoucherReceiveDetailActivity() {
        super("领取详情");
    }
}
