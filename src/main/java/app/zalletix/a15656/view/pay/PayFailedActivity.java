/*
 * Shown when a paid order has been cancelled. initView reads the order id, money id, paid amount
 * and refund method from the launching intent and sends an order-state refresh broadcast; initData
 * then chooses the message and button text by refund method. The button opens refund apply when
 * the method is 1 and refund detail for any other value. Back, from either the title button or the
 * system, opens the order detail for orderId and closes this screen.
 */
package app.zalletix.a15656.view.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.center.OrderBroadcasts;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.view.RealBaseActivity;

import com.dodola.rocoo.Hack;

public class PayFailedActivity extends RealBaseActivity implements View.OnClickListener {

    private int orderId;
    private String payment;
    private int moneyId;
    private int refundMethod;

    private TextView tvMind;// 内容文字提示
    private Button btnGotoRefund;// 立即申请退款
    private TextView tvRefundTips;

    public PayFailedActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_pay_failed, R.layout.title_default);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Missing extras default to 0 for both ids and to 1 for refundMethod, so the
        // apply-for-refund path is the default.
        orderId = intent.getIntExtra("order_id", 0);
        moneyId = intent.getIntExtra("money_id", 0);
        payment = intent.getStringExtra("Payment");
        refundMethod = intent.getIntExtra("refundMethod", 1);
        findViewById(R.id.ibt_back).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMind = (TextView) findViewById(R.id.tv_mind_payfaied);
        btnGotoRefund = (Button) findViewById(R.id.btn_goto_refund);

        tvTitle.setTextSize(20);
        tvTitle.setText("订单失败");
        btnGotoRefund.setOnClickListener(this);
        tvRefundTips = (TextView) findViewById(R.id.tv_refund_tips);
        OrderBroadcasts.sendOrderStateChangeRefresh(this);
    }

    @Override
    public void initData() {
        super.initData();
        stopLoading();

        // Method 1 asks the user to complete refund information; any other value relabels the
        // button to view refund details and hides the extra tips.
        if (refundMethod == 1) {
            tvMind.setText(Html.fromHtml("您已使用第三方在线支付了<font color='#ff5252'>¥" + payment + " </font>。由于订单取消，已支付的金额需退还，请尽快完善退款信息。"));
        } else {
            tvMind.setText(Html.fromHtml("您已使用第三方在线支付了<font color='#ff5252'>¥" + payment + " </font>。由于订单取消，已支付的金额将退款。"));
            btnGotoRefund.setText("查看退款详情");
            tvRefundTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goto_refund:// 立即申请退款
                if (refundMethod == 1) {
                    // Ids are turned into strings by concatenation before being passed; each
                    // branch closes this screen after opening the next one.
                    UIHelper.openRefundApply(PayFailedActivity.this, 4, moneyId + "", true, true);
                    finishAnimation();
                } else {
                    UIHelper.openRefundDetail(PayFailedActivity.this, moneyId + "", true);
                    finishAnimation();
                }

                break;
            case R.id.ibt_back:
                finishPayFailed();
                break;
        }
    }

    /**
     * System back is routed the same way as the title back button, so it leads to the order detail
     * rather than simply closing.
     */
    @Override
    public void onBackPressed() {
        finishPayFailed();
    }

    public void finishPayFailed() {
        UIHelper.openOrderDetail(PayFailedActivity.this, orderId + "", true);
        finishAnimation();
    }

}
