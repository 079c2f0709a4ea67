package app.zalletix.a15656.view.coupon;

import app.zalletix.a15656.view.TitleBarActivity;

public class VoucherApplyStoreActivity extends TitleBarActivity {

    public VoucherApplyStoreActivity() {
        // The system creates it through this constructor, which fixes the title.
        super("适用门店");
    }
}
