package app.zalletix.a15656.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.center.CenterConstants;
import app.zalletix.a15656.view.RealBaseActivity;

public class RefundOrderDetailActivity extends RealBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_blank, R.layout.title_default);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("退款详情");
        findViewById(R.id.ibt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setFirstLoading(false);
    }

    @Override
    public void onBackPressed() {
        // 跳转退款列表
        if (getIntent().getBooleanExtra(CenterConstants.OPEN_REFUND_LIST, false)) {
            startActivity(new Intent(this, RefundListActivity.class));
        }
        finishAnimation();
    }
}
