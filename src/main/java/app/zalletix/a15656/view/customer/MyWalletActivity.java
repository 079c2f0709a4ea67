/*
 * Shows the session customer's wallet: one request in initData fills the balance and two usage
 * notes that name the business from the response. The "明细" title button and the balance row both
 * open CapitalSubsidiaryActivity, and the back button closes the screen with finishAnimation.
 */
package app.zalletix.a15656.view.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.view.RealBaseActivity;

import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.LogUtil;

import java.text.DecimalFormat;

public class MyWalletActivity extends RealBaseActivity implements View.OnClickListener{
    public TextView tvRight;
    private TextView tvMoney;
    private TextView tvInstructionso;
    private TextView tvInstructionst;
    /**
     * Always formats to two decimal places; for example, 12.5 becomes "12.50" and 3 becomes
     * "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_wallet, R.layout.title_default);
    }

    @Override
    public void initView() {

        TextView title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setText("我的钱包");
        title_tv.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);
        tvRight = (TextView) findViewById(R.id.tv_rightBtn);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("明细");
        tvRight.setOnClickListener(this);
        tvMoney = (TextView) findViewById(R.id.tv_money_wallet_detail);
        tvInstructionso = (TextView) findViewById(R.id.tv_instructionso_wallet_detail);
        tvInstructionst = (TextView) findViewById(R.id.tv_instructionst_wallet_detail);
        findViewById(R.id.ll_account_balance).setOnClickListener(this);
    }

    @Override
    public void initData() {
        int customerId = AppSession.GlobalSession.getCustomerId();
        ApiClient.getInstance().getCustomerWallet(customerId, new ApiCallback2(this) {

            @Override
            public void onSuccess(ApiResult apiResult) throws Exception {
                // Reads accountAmount and businessName from the response; businessName is read
                // separately for each of the two instruction lines.
                double accountAmount = apiResult.getDouble("accountAmount");
                LogUtil.e("getCustomerWallet:"+accountAmount);
                tvMoney.setText(""+df.format(accountAmount));
                tvInstructionso.setText("1.若需账户充值，可前往"+apiResult.getString("businessName")+"线下门店中操作。");
                tvInstructionst.setText("2.余额仅限在"+apiResult.getString("businessName")+"店铺购物时使用，在收藏门店及推荐门店中购物时不可使用。");
            }


            // Nothing happens on error, so the balance and notes keep their layout contents.
            @Override
            public void onError(int errStatus) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The title button and the balance row lead to the same detail screen.
            case R.id.tv_rightBtn://明细
                startActivity(new Intent(MyWalletActivity.this, CapitalSubsidiaryActivity.class), false);
                break;
            case R.id.ll_account_balance://账户余额明细
                startActivity(new Intent(MyWalletActivity.this, CapitalSubsidiaryActivity.class), false);
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }
}
