/*
 * Shows how a refund or goods return will be paid back. The screen lists the amount, the split
 * between the wallet balance and an external account, and the destination account's details.
 * initView reads a RefundAccountBean from the intent, and initData draws from it: the modify
 * button, the amount, and then handleRefundTypeView. handleRefundTypeView shows either the
 * back-track layout or the normal layout, and the normal layout is filled by
 * handleNormalRefundType and handleNormalRefundAccount. The modify button opens
 * RefundModifyTypeActivity with this screen's extras. An incoming REFUND_ACCOUNT_UPDATE_SUCCESS
 * broadcast makes getRefundAccountById fetch the bean again, store it back into the intent and run
 * initData again.
 */
package app.zalletix.a15656.view.order;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.model.javabean.order.RefundAccountBean;
import app.zalletix.a15656.utils.AccountUtil;
import app.zalletix.a15656.view.RealBaseActivity;

import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.StringUtils2;

import java.text.DecimalFormat;

/**
 * 退款方式查看
 */
public class RefundTypeActivity extends RealBaseActivity implements View.OnClickListener {
    /**
     * Comes from the "refund_account_model" extra or a later fetch. While it is null, initData
     * draws nothing.
     */
    private RefundAccountBean refundModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_refund_type, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        setFirstLoading(false);
        setTitle();

        // May be null when the extra is absent. The first fetch then happens only after an update
        // broadcast.
        refundModel = (RefundAccountBean) getIntent().getSerializableExtra("refund_account_model");

        IntentFilter intentFilter = new IntentFilter("REFUND_ACCOUNT_UPDATE_SUCCESS");
        setIntentFilter(intentFilter);
    }

    private void setTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("退款方式");
        tv_title.setTextSize(20);// 设置标题字体大小
    }

    /**
     * The button shows only when the refund is not back-track, an account exists and modifying is
     * allowed. For example, back-track false, an account present and EXTRA_ENABLE_MODIFY absent
     * (default true) make it visible; any of these failing hides it.
     */
    private void setModifyBtn(boolean has9Account, boolean isEnable) {
        TextView modifyBtn = (TextView) findViewById(R.id.tv_rightBtn);
        modifyBtn.setText("修改");
        modifyBtn.setOnClickListener(this);
        if (!refundModel.isEnableReturnBack() && has9Account && isEnable) {
            modifyBtn.setVisibility(View.VISIBLE);
        } else {
            modifyBtn.setVisibility(View.GONE);
        }
    }

    private void setRefundMoney() {
        double refundMoney = 0.0;
        // "return_goods_id" is checked before "money_id", and each selects its own amount field.
        // If both are empty, the amount stays 0.0 and shows as "￥0.00".
        if (!StringUtils2.isEmpty(getIntent().getStringExtra("return_goods_id")))
            refundMoney = refundModel.getReturnMoney();
        else if (!StringUtils2.isEmpty(getIntent().getStringExtra("money_id")))
            refundMoney = refundModel.getRefundMoney();

        LogUtil.debug(TAG, "refundModel: "+refundModel+" -- refundMoney"+":"+refundMoney);

        ((TextView) findViewById(R.id.activity_refund_type_money_tv)).setText("￥"
                + new DecimalFormat("0.00").format(refundMoney));
    }

    /**
     * Shared two-decimal formatter for the back-track and normal amounts. For example, 1.5 is
     * shown as "1.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    /**
     * 退款方式
     */
    private void handleRefundTypeView(final RefundAccountBean refundModel) {
        // Both flags are computed before the branch, but only the normal layout uses them.
        boolean hasWallect = AccountUtil.hasWallet(refundModel);
        boolean hasAccount = AccountUtil.hasAccount(refundModel);
        LogUtil.debug(TAG, "hasWallect:" + hasWallect + " -- hasAccount:" + hasAccount);
        // The back-track and normal layouts exclude each other, so one is always hidden.
        if(refundModel.isEnableReturnBack()) {
            findViewById(R.id.activity_refund_type_normal_rl).setVisibility(View.GONE);
            findViewById(R.id.activity_refund_type_back_track_ll).setVisibility(View.VISIBLE);

            handleBackTrack(refundModel);

        } else {

            findViewById(R.id.activity_refund_type_normal_rl).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_refund_type_back_track_ll).setVisibility(View.GONE);

            //设置退款方式，显示钱包与账户信息
            handleNormalRefundType(hasWallect, hasAccount);

            //设置退款账户
            handleNormalRefundAccount();
        }
    }

    /**
     * 处理原路退款相关布局
     */
    private void handleBackTrack(RefundAccountBean refundModel) {
        // A null bean leaves the back-track views as they are.
        if (refundModel != null) {
            LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.activity_refund_type_back_track_ll);
            if (refundModel.isEnableReturnBack()) {
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
            // In back-track mode, presence depends on positive amounts rather than on AccountUtil.
            // For example, an account amount of 0 and an extra amount of 20 hide the wallet rows
            // and the divider and show the account rows.
            boolean isHasWallect = refundModel.getAccountAmount() > 0;
            boolean isHasAccount = refundModel.getExtraAmount() > 0;

            /*分为是否有余额和是否有账户去显示*/
            boolean isHaveWallectOrderTips = !StringUtils2.isEmpty(refundModel.getRetundByAccountAmountTips());
            boolean isHaveMethodTips = !StringUtils2.isEmpty(refundModel.getRefundMethodTips());
            boolean isHaveTips = !StringUtils2.isEmpty(refundModel.getReceiveAccountMoneyTips());

            if (isHasAccount) {
                // A 10dp bottom padding is added only when the account section below is shown. The
                // left padding is 15dp in both cases.
                linearLayout.setPadding(DisplayUtil.dip2px(this, 15), 0, 0, DisplayUtil.dip2px(this, 10));
            } else {
                linearLayout.setPadding(DisplayUtil.dip2px(this, 15), 0, 0, 0);
            }
            TextView walletAmountTv = (TextView) this.findViewById(R.id.refund_apply_backtrack_wallet_payment_tv);
            TextView walletTipsTv = (TextView) this.findViewById(R.id.refund_apply_backtrack_wallet_notice_tv);
            walletAmountTv.setVisibility(isHasWallect ? View.VISIBLE : View.GONE);
            // A tip appears only when its section is shown and its text is non-empty.
            walletTipsTv.setVisibility((isHasWallect && isHaveWallectOrderTips) ? View.VISIBLE : View.GONE);
            this.findViewById(R.id.refund_apply_backtrack_wallet_tv).setVisibility(isHasWallect ? View.VISIBLE : View.GONE);

            walletAmountTv.setText("￥" + df.format(refundModel.getAccountAmount()));
            StringUtils2.setText(walletTipsTv, refundModel.getRetundByAccountAmountTips());

            /*分割线View 是否显示*/
            this.findViewById(R.id.backtrack_border_view).setVisibility((isHasWallect && isHasAccount) ? View.VISIBLE : View.GONE);

            TextView accountAmountTv = (TextView) this.findViewById(R.id.refund_apply_backtrack_account_payment_tv);
            TextView methodTipsTv = (TextView) this.findViewById(R.id.refund_apply_backtrack_method_tips_tv);
            TextView moneyTipsTv = (TextView) this.findViewById(R.id.refund_apply_backtrack_money_tips_tv);

            // The account label, amount and both tips follow isHasAccount. Each tip also needs
            // non-empty text of its own.
            findViewById(R.id.refund_apply_backtrack_account_tv).setVisibility(isHasAccount ? View.VISIBLE : View.GONE);
            accountAmountTv.setVisibility(isHasAccount ? View.VISIBLE : View.GONE);
            methodTipsTv.setVisibility((isHasAccount && isHaveMethodTips) ? View.VISIBLE : View.GONE);
            moneyTipsTv.setVisibility((isHasAccount && isHaveTips) ? View.VISIBLE : View.GONE);

            accountAmountTv.setText("￥" + df.format(refundModel.getExtraAmount()));
            StringUtils2.setText(methodTipsTv, refundModel.getRefundMethodTips());
            StringUtils2.setText(moneyTipsTv, refundModel.getReceiveAccountMoneyTips());
        }
    }

    private void handleNormalRefundType(boolean hasWallect, boolean hasAccount) {
        // Account types 6 and 7 show the account section even when AccountUtil finds no account.
        boolean isInstallView = hasAccount || refundModel.getAccountType() == 7
                || refundModel.getAccountType() == 6;
        TextView walletAmountTv = (TextView) this.findViewById(R.id.activity_refund_type_wallect_payment_tv);
        walletAmountTv.setText("￥" + df.format(refundModel.getAccountAmount()));

        TextView accountAmountTv = (TextView) this.findViewById(R.id.activity_refund_type_account_payment_tv);
        accountAmountTv.setText("￥" + df.format(refundModel.getExtraAmount()));

        this.findViewById(R.id.activity_refund_type_wallect_tv).setVisibility(
                hasWallect ? View.VISIBLE : View.GONE);
        walletAmountTv.setVisibility(hasWallect ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the divider's space when it is hidden.
        this.findViewById(R.id.info_border_view).setVisibility((hasWallect && isInstallView) ? View.VISIBLE : View.INVISIBLE);

        this.findViewById(R.id.activity_refund_type_info_ll).setVisibility(
                isInstallView ? View.VISIBLE : View.GONE);

        // The account amount follows the same rule as the info block, not hasAccount alone.
        accountAmountTv.setVisibility(isInstallView ? View.VISIBLE : View.GONE);
    }

    private void handleNormalRefundAccount() {
        // These four fields are filled according to the bean's account type. The bank-card types
        // are the only ones that show the card number row.
        TextView infoTv = ((TextView) this
                .findViewById(R.id.activity_refund_type_info_tv));
        TextView accountTv = ((TextView) findViewById(R.id.activity_refund_type_account_tv));
        TextView numTv = ((TextView) findViewById(R.id.activity_refund_type_num_tv));
        TextView nameTv = ((TextView) findViewById(R.id.activity_refund_type_name_tv));

        // Types 0, 3 and 8 are Alipay, 1 and 4 bank card, 6 and 7 WeChat; any other type leaves the
        // fields as laid out.
        switch (refundModel.getAccountType()) {
            case 0:
            case 3:
            case 8:
                infoTv.setText("退款至支付宝");
                setText(accountTv, refundModel.getAlipayAccount(), "支付宝账号：");
                setText(nameTv, refundModel.getAlipayRealName(), "账户绑定用户名：");
                accountTv.setVisibility(View.VISIBLE);
                nameTv.setVisibility(View.VISIBLE);
                numTv.setVisibility(View.GONE);
                break;
            case 1:
            case 4:
                infoTv.setText("退款至银行卡");
                setText(accountTv, refundModel.getBankName(), "开户银行：");
                setText(nameTv, refundModel.getBankRealName(), "持卡人姓名：");
                accountTv.setVisibility(View.VISIBLE);
                nameTv.setVisibility(View.VISIBLE);
                numTv.setVisibility(View.VISIBLE);
                setText(numTv, refundModel.getBankCardNo(), "银行卡卡号：");
                break;
            case 7:
            case 6:
                infoTv.setText("退款至微信账户");
                accountTv.setVisibility(View.GONE);
                nameTv.setVisibility(View.GONE);
                numTv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * When text is present, the title prefix from index 0 to titleStr.length() is coloured
     * dark_text_color. For example, the five-character prefix "开户银行：" gets colour over 0 to 5.
     * Empty text shows the title alone.
     */
    private void setText(TextView tv, String text, String titleStr) {
        if (!StringUtils2.isEmpty(text))
            tv.setText(StringUtils2.colorText(titleStr + text, getResources()
                    .getColor(R.color.dark_text_color), 0, titleStr.length()));
        else
            tv.setText(titleStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.tv_rightBtn:
                Intent intent = new Intent(this, RefundModifyTypeActivity.class);
                // Every original extra is forwarded, including the bean and the id that identifies
                // the refund.
                intent.putExtras(getIntent().getExtras());
                startActivity(intent, false);
                break;
        }
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        String action = intent.getAction();
        // The match ignores case, and the filter registered in initView admits only this action.
        if (action.equalsIgnoreCase("REFUND_ACCOUNT_UPDATE_SUCCESS")) {
            getRefundAccountById();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Without a bean, no view is updated.
        if (refundModel != null) {
            setModifyBtn(AccountUtil.hasAccount(refundModel),
                    getIntent().getBooleanExtra("EXTRA_ENABLE_MODIFY", true));
            setRefundMoney();
            handleRefundTypeView(refundModel);
        }
    }

    public void getRefundAccountById() {
        startLoading();

        String moneyId = getIntent().getStringExtra("money_id");
        String userId = getIntent().getStringExtra("EXTRA_CUSTOMER_ID");

        String returnGoodsId = getIntent().getStringExtra("return_goods_id");
        // The default is dataType 1 with the return-goods id. A non-empty "money_id" switches to
        // dataType 2 with that id, so money_id wins when both are set.
        int dataType = 1;
        String propertyId = returnGoodsId;
        if (!StringUtils2.isEmpty(moneyId)) {
            dataType = 2;
            propertyId = moneyId;
        }
        ApiClient.getInstance().getRefundAccount(userId, dataType, propertyId, "", new ApiCallback2(
                this) {
            @Override
            public void onSuccess(ApiResult result) {
                JsonBeanParser<RefundAccountBean> jsonBeanParser = new JsonBeanParser<RefundAccountBean>();
                refundModel = jsonBeanParser.parseObject(result.getResult(), RefundAccountBean.class);
                // Writing the bean back into the intent means the extras forwarded by the modify
                // button carry the refreshed bean.
                getIntent().putExtra("refund_account_model", refundModel);
                // Calling initData again redraws the button, the amount and the refund type views
                // from the new bean.
                initData();
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }
}
