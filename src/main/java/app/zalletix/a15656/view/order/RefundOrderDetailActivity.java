/*
 * Passes a fixed title to TitleBarActivity and changes back handling. When the intent carries
 * CenterConstants.OPEN_REFUND_LIST as true, back first starts RefundListActivity and then runs the
 * normal back step.
 */
package app.zalletix.a15656.view.order;

import android.content.Intent;

import app.zalletix.a15656.center.CenterConstants;
import app.zalletix.a15656.view.TitleBarActivity;

public class RefundOrderDetailActivity extends TitleBarActivity {

    public RefundOrderDetailActivity() {
        super("退款详情");
    }

    @Override
    public void onBackPressed() {
        // 跳转退款列表
        if (getIntent().getBooleanExtra(CenterConstants.OPEN_REFUND_LIST, false)) {
            // Started before super.onBackPressed; a missing extra counts as false, so plain back
            // is the default.
            startActivity(new Intent(this, RefundListActivity.class));
        }
        super.onBackPressed();
    }
}
