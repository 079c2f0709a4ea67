package app.zalletix.a15656.view.coupon;

import android.os.Bundle;
import android.view.View;

import app.zalletix.a15656.R;

/**
 * 福利券页：同优惠券页，标签栏上方多一块说明，列表上滑时它随着收起，只留下标签栏。
 */
public class FuVoucherActivity extends VouchersActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lists read the coupon type from the intent; opened without one, this page shows
        // welfare coupons.
        if (!getIntent().hasExtra("CouponType")) {
            // Set before super.onCreate, because the base class's initView reads the type while
            // creating the lists.
            getIntent().putExtra("CouponType", 5);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // The banner is shown above the tabs; the tall spacer row leaves room for it.
        findViewById(R.id.vouchers_banner_ll).setVisibility(View.VISIBLE);
    }

    /**
     * The tall spacer row, as high as the banner and the tabs.
     */
    @Override
    protected int getHeaderIndex() {
        // Five picks the tall spacer row; see setPage.
        return 5;
    }

    @Override
    protected String getTitleText(int couponType) {
        // The title stays the same whatever coupon type the intent carries.
        return "福利券";
    }
}
