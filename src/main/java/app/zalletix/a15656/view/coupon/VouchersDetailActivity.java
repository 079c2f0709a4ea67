/*
 * Shows the details of one cash coupon and lets the user claim it. The bean passed in the intent
 * sets the title and which header appears, with type 1 for a voucher and type 3 for a coupon.
 * initData then fetches the server copy and fills the amount, remaining count, validity, scope and
 * claim button from it. The store link and the claim button do nothing until that copy has been
 * stored. robCoupon submits the claim. On success it reloads the data and shows a VoucherDialog,
 * and either way it broadcasts a refresh.
 */
package app.zalletix.a15656.view.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.coupon.CashCouponBean;
import app.zalletix.a15656.view.RealBaseActivity;
import app.zalletix.a15656.view.found.ApplyStoreActivity;

import com.android.volley.VolleyError;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VouchersDetailActivity extends RealBaseActivity implements View.OnClickListener {

    /**
     * Used as the log tag for every LogUtil call in this class.
     */
    private static final String TAG = "VouchersDetailActivity";

    private RelativeLayout voucherRl, couponRl;
    private TextView voucherCostTv, voucherRemainNumTv;
    private TextView couponCostTv, couponTitleTv, couponRemainNumTv;
    private TextView timeLimitTv, scopeLimitTv, storeLimitTv;
    private Button getVoucherBtn;

    /**
     * model comes from the intent and supplies the type and record id before any network call.
     * cashCouponBean is the server copy; it stays null until initData's success callback parses
     * it, and until then the store and claim clicks are ignored.
     */
    private CashCouponBean model, cashCouponBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands both the content layout and the title bar layout to the base class.
        super.onCreate(savedInstanceState, R.layout.activity_vouchers_detail, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before initTitle and the type checks below, since both dereference model.
        // Without the "CashCouponBean" extra, model is null and those calls throw.
        getIntentValue();
        initTitle();
        voucherRl = (RelativeLayout) findViewById(R.id.activity_vouchers_detail_head_voucher_rl);
        couponRl = (RelativeLayout) findViewById(R.id.activity_vouchers_detail_head_coupon_rl);
        // Only types 1 and 3 are handled here; any other type changes neither header's visibility.
        if (model.getCouponType() == 1) {
            //显示代金券
            voucherRl.setVisibility(View.VISIBLE);
        } else if (model.getCouponType() == 3) {
            //显示优惠券
            couponRl.setVisibility(View.VISIBLE);
        }
        voucherCostTv = (TextView) findViewById(R.id.activity_vouchers_detail_cost_tv);
        voucherRemainNumTv = (TextView) findViewById(R.id.activity_vouchers_detail_num_tv);

        couponCostTv = (TextView) findViewById(R.id.activity_vouchers_detail_coupon_cost_tv);
        couponTitleTv = (TextView) findViewById(R.id.activity_vouchers_detail_coupon_limit_tv);
        couponRemainNumTv = (TextView) findViewById(R.id.activity_vouchers_detail_coupon_num_tv);

        timeLimitTv = (TextView) findViewById(R.id.activity_vouchers_detail_time_limit_tv);
        scopeLimitTv = (TextView) findViewById(R.id.activity_vouchers_detail_scope_limit_tv);
        storeLimitTv = (TextView) findViewById(R.id.activity_vouchers_detail_store_limit_tv);
        storeLimitTv.setOnClickListener(this);
        getVoucherBtn = (Button) findViewById(R.id.activity_vouchers_detail_get_tv);
        getVoucherBtn.setOnClickListener(this);
        // The button starts disabled. The success callback in initData enables it unless nothing
        // remains or the user has already received the coupon.
        getVoucherBtn.setClickable(false);
    }

    private void getIntentValue() {
        model = (CashCouponBean) getIntent().getSerializableExtra("CashCouponBean");
    }

    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // Type 1 gets the voucher title and every other type gets the coupon title, whereas the
        // header check above reacts only to 1 and 3.
        if (model.getCouponType() == 1) {
            tvTitle.setText("领取代金券");
        } else {
            tvTitle.setText("领取优惠券");
        }
        tvTitle.setTextSize(20);
        ImageButton ibtBack = (ImageButton) findViewById(R.id.ibt_back);
        ibtBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The store list is keyed by the record id of the server copy, so it cannot open
            // before initData succeeds.
            case R.id.activity_vouchers_detail_store_limit_tv://使用门店
                if (cashCouponBean != null) {
                    Intent intent = new Intent(VouchersDetailActivity.this, ApplyStoreActivity.class);
                    intent.putExtra("recordId", cashCouponBean.getRecordId());
                    startActivity(intent, false);
                }
                break;
            case R.id.activity_vouchers_detail_get_tv://领取
                if (cashCouponBean != null) {
                    robCoupon();
                }
                break;
            case R.id.ibt_back:
                // Sets the same result code 11 that onBackPressed sets, so the caller sees one
                // code for both ways of leaving.
                this.setResult(11);
                finishAnimation();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells any registered receivers to refresh their voucher lists whenever this screen goes
        // away.
        sendBroadcast((new Intent("ACTION_REFRESH_VOUCHERS")));
    }

    @Override
    public void initData() {
        super.initData();
        // The record id is turned into a string by concatenation. The request is made for the
        // customer held in the global session.
        ApiClient.getInstance().getCouponInfo(AppSession.GlobalSession.getCustomerId(), model.getRecordId() + "", new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.e(TAG, "getCouponInfo:" + jsonObject.toString());
                try {
                    String result = jsonObject.getString("Result");
                    JsonBeanParser<CashCouponBean> jsonBeanParser = new JsonBeanParser();
                    cashCouponBean = jsonBeanParser.parseObject(result, CashCouponBean.class);
                    LogUtil.e(TAG, "CashCouponBean:" + cashCouponBean.toString());

                    String remainNum;
                    // Formats the remaining count: -1 shows the unlimited label, values above 9
                    // show as they are (12 gives "12"), and anything else gets a leading zero (5
                    // gives "05").
                    if (cashCouponBean.getRemainNum() == -1) {
                        remainNum = "无限制";
                    } else if (cashCouponBean.getRemainNum() > 9) {
                        remainNum = cashCouponBean.getRemainNum() + "";
                    } else {
                        remainNum = "0" + cashCouponBean.getRemainNum();
                    }
                    if (cashCouponBean.getCouponType() == 1) {
                        //代金券
                        voucherRemainNumTv.setText(StringUtils2.highlightSpan(new SpannableStringBuilder(remainNum), 0, remainNum.length()));

                        // %.0f rounds to a whole number before the currency suffix is added, so
                        // 19.6 becomes "20元".
                        String couponValueString = String.format("%.0f", cashCouponBean.getCouponValue()) + "元";

                        SpannableStringBuilder ssb2 = new SpannableStringBuilder(couponValueString);
                        voucherCostTv.setText(StringUtils2.highlightSpan(ssb2, 0, couponValueString.length()));
                    } else if (cashCouponBean.getCouponType() == 3) {
                        //优惠券
                        couponRemainNumTv.setText(StringUtils2.highlightSpan(new SpannableStringBuilder(remainNum), 0, remainNum.length()));

                        String couponValueString = String.format("%.0f", cashCouponBean.getCouponValue()) + "元优惠券";

                        SpannableStringBuilder ssb2 = new SpannableStringBuilder(couponValueString);
                        couponCostTv.setText(StringUtils2.highlightSpan(ssb2, 0, couponValueString.length()));

                        if (!StringUtils2.isEmpty(cashCouponBean.getTitle())) {
                            couponTitleTv.setText(cashCouponBean.getTitle());
                        }
                    }

                    String timeString;
                    // If either bound is empty, the validity shows the permanent label instead of
                    // a range.
                    if (StringUtils2.isEmpty(cashCouponBean.getStartTime()) || StringUtils2.isEmpty(cashCouponBean.getEndTime())) {
                        timeString = "永久";
                    } else {
                        String startTimeString = "";
                        // Keeps the date part of a timestamp such as "yyyy-MM-dd HH:mm" and swaps
                        // dashes for dots, giving "yyyy.MM.dd". A shorter string yields an empty
                        // start.
                        if (cashCouponBean.getStartTime().length() > 11) {
                            startTimeString = cashCouponBean.getStartTime().substring(0, 10).replace("-", ".");
                        }
                        String endTimeString = "";
                        if (cashCouponBean.getStartTime().length() > 11) {
                            endTimeString = cashCouponBean.getEndTime().substring(0, 10).replace("-", ".");
                        }
                        timeString = startTimeString + " - " + endTimeString;
                    }
                    timeLimitTv.setText(timeString);

                    StringUtils2.setTipsText(scopeLimitTv, cashCouponBean.getUseRangeTips());

                    // The sold-out check runs first and the already-received check second. When
                    // both hold, the already-received label and disabled state are what remain.
                    if (cashCouponBean.getRemainNum() == 0) {
                        getVoucherBtn.setClickable(false);
                        getVoucherBtn.setText("抢光了");
                        getVoucherBtn.setBackground(getResources().getDrawable(R.drawable.brand_join_bg_disabled));
                    } else {
                        getVoucherBtn.setClickable(true);
                    }
                    if (cashCouponBean.getIsRecive() == 1) {
                        //已抢过
                        getVoucherBtn.setClickable(false);
                        getVoucherBtn.setText("已抢过");
                        getVoucherBtn.setBackground(getResources().getDrawable(R.drawable.brand_join_bg_disabled));
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed. Views filled before the failure keep
                    // their values and the button stays disabled on first load.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Network failure is only logged, so the screen keeps its initial empty state.
                LogUtil.e(TAG, "initData():" + volleyError.toString());
            }
        });
    }

    //抢优惠券
    public void robCoupon() {
        setFirstLoading(true);
        // Shows the loading indicator for the claim request.
        startLoading();
        ApiClient.getInstance().submitCoupon(AppSession.GlobalSession.getCustomerId(), cashCouponBean.getRecordId(), new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.e(TAG, "submitCoupon:" + jsonObject.toString());
                // ApiResult wraps the response, and its isSuccess decides between the
                // congratulation path and the failure toast.
                ApiResult apiResult = new ApiResult(jsonObject);
                if (apiResult.isSuccess()) {
                    ToastUtil.show(VouchersDetailActivity.this, "恭喜您，抢到了~");
                    // Reloads so the button switches to its already-received state. The dialog
                    // below is built from the cashCouponBean held at this moment, because the
                    // reload answers in a later callback.
                    initData();//重新加载
                    VoucherDialog dialog = new VoucherDialog(VouchersDetailActivity.this);
                    dialog.setOnVoucherDialogListener(onVoucherDialogClick);

                    String couponValueString = String.format("%.0f", cashCouponBean.getCouponValue()) + "元";

                    if (cashCouponBean.getCouponType() == 3) {
                        couponValueString += "优惠券";
                    } else if (cashCouponBean.getCouponType() == 1) {
                        couponValueString += "代金券";
                    }

                    String goodsName = "";
                    if (cashCouponBean.getCouponType() == 3) {
                        goodsName = "查看优惠券";
                    } else if (cashCouponBean.getCouponType() == 1) {
                        goodsName = "查看代金券";
                    }

                    String contentString = "恭喜您成功领取" + couponValueString + "一张，凭此券可在指定的门店中消费。";
                    // The prefix before the coupon text is 7 characters long, so highlighting 7 to
                    // 7 + length covers exactly the value string. For "20元代金券", which has 6
                    // characters, that is 7 to 13.
                    dialog.setContentText(StringUtils2.colorText(contentString, "#f94d4d", 7, 7 + couponValueString.length()));

                    String numString = "券号：" + cashCouponBean.getCouponCode();
                    // The label "券号：" is 3 characters, so coloring from index 3 starts at the
                    // coupon code.
                    dialog.setNumText(StringUtils2.colorText(numString, "#f94d4d", 3));
                    dialog.setConfirmText(goodsName);
                    dialog.show();
                } else {
                    ToastUtil.show(VouchersDetailActivity.this, "您未抢到券哦!");
                }

                // Sent after success and failure alike, and onError sends it too, so listeners
                // refresh whatever the outcome.
                Intent broadCastintent = new Intent("ACTION_REFRESH_FOR_ROB_WELFARE");
                sendBroadcast(broadCastintent);
            }

            @Override
            public void onError(VolleyError volleyError) {
                Intent broadCastintent = new Intent("ACTION_REFRESH_FOR_ROB_WELFARE");
                sendBroadcast(broadCastintent);
                ToastUtil.show(VouchersDetailActivity.this, "网络异常，请稍后再试~");
            }
        });
    }

    /**
     * The dialog's confirm action closes the dialog, asks voucher lists to refresh, and opens
     * VouchersActivity with fromType 1.
     */
    private VoucherDialog.OnVoucherDialogClick onVoucherDialogClick = new VoucherDialog.OnVoucherDialogClick() {
        @Override
        public void toVouchers(VoucherDialog dialog) {
            dialog.dismiss();
            sendBroadcast(new Intent("ACTION_REFRESH_VOUCHERS"));
            startActivity(new Intent(VouchersDetailActivity.this, VouchersActivity.class).putExtra("fromType", 1), false);
        }
    };

    @Override
    public void onBackPressed() {
        // Matches the result code of the title bar back button before the default back handling
        // finishes the activity.
        this.setResult(11);
        super.onBackPressed();
    }
}
