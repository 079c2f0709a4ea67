/*
 * Shows a pull-to-refresh list of the customer's coupons of one type, fetched page by page, and
 * lets the user open a coupon's details or share it. The list adapter, the current page index and
 * the list view come from BaseAbsActivity, which calls back into initView, onGetView and
 * onDataPrepare. onDataPrepare records the refresh direction in isDrawDown and requests a page;
 * the shared callback reads that flag when it passes the parsed list to executeOnLoadDataSuccess.
 * onGetView fills every section of a row but shows only the one matching couponType. One dialog
 * built in initView is reused by every row for short messages.
 */
package app.zalletix.a15656.view.coupon;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.parser.coupon.CouponListParser;
import app.zalletix.a15656.model.javabean.coupon.CashAddValueCouponBean;
import app.zalletix.a15656.model.javabean.share.U1CityShareBean;
import app.zalletix.a15656.sdk.umeng.share.UmengShareHelper;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;
import com.sylarix.module.widget.BaseDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * The type parameter makes the inherited pullToRefreshAdapterViewBase a PullToRefreshListView, and
 * this activity is both the back button's click listener and the list's item listener.
 */
public class OverdueVouchersActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener, AdapterView.OnItemClickListener {
    private int fromType = 0;
    private BaseDialog dialog;
    private TextView dialogContentView;
    private TextView dialogOkButton;
    private TextView code;
    private ImageView codeImage;
    private StandardCodeDialog codeDialog;
    private boolean isDrawDown;
    /**
     * Read once in initView from the "CouponType" extra, defaulting to 0, and used both as the
     * request filter and to pick which row section is visible.
     */
    private int couponType;
    /**
     * Display options for the picture in the second row section, using list_loading_goods2 as the
     * image loader's placeholder.
     */
    private DisplayImageOptions goodsOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);
    /**
     * Shared by every page request; it keeps no per-request state of its own, so it depends on the
     * isDrawDown field that onDataPrepare set just before the call.
     */
    private ApiCallback2 callback = new ApiCallback2(this) {
        @Override
        public void onSuccess(ApiResult paramApiResult) throws Exception {
            // The parser is built before the success check, but its list and total are read only
            // when the result succeeds.
            CouponListParser parser = new CouponListParser(paramApiResult);
            if (paramApiResult.isSuccess()) {
                // The list, the total count and the refresh direction all go to the base class,
                // which updates the adapter.
                executeOnLoadDataSuccess(parser.getCouponList(), parser.getTotal(), isDrawDown);
            } else {
                // A failed result only ends the refresh animation, so the rows already shown stay
                // unchanged.
                pullToRefreshAdapterViewBase.onRefreshComplete();
            }
        }

        @Override
        public void onError(int paramInt) {
            // A network or HTTP error is handled the same way as a failed result: the spinner
            // stops and the list keeps its rows.
            pullToRefreshAdapterViewBase.onRefreshComplete();
        }
    };
    UmengShareHelper shareUtil = new UmengShareHelper(this);

    @Override
    protected void onCreate(Bundle paramBundle) {
        // The share helper gets the saved state before the base class builds the content and title
        // layouts.
        shareUtil.initWeiboShare(paramBundle, 1);
        super.onCreate(paramBundle, R.layout.activity_overdue_vouchers, R.layout.title_default);
    }

    @Override
    protected void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        // Passes the new intent to the share helper so a Weibo share launched from a row can
        // report back to this activity.
        shareUtil.handleWeiboIntent(paramIntent);
    }

    @Override
    public void initView() {
        super.initView();
        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText("即将过期");
        tv_title.setTextSize(20f);
        this.findViewById(R.id.ibt_back).setOnClickListener(this);
        Intent intent = getIntent();
        // A missing extra gives 0, which matches none of the cases in onGetView's switch.
        couponType = intent.getIntExtra("CouponType", 0);
        // The adapter must exist before the item listener is set and before any page is loaded.
        initAdapter();
        pullToRefreshAdapterViewBase.setOnItemClickListener(this);
        // One dialog instance serves every message; dialogShow only changes its text, and its
        // button just dismisses it.
        dialog = new BaseDialog(this, R.layout.dialog_voucher_value, R.style.dialog_common) {
            @Override
            public void onClick(View paramView) {
                switch (paramView.getId()) {
                    case R.id.dialog_know_btn:
                        dialog.dismiss();
                        break;
                }
            }

            @Override
            public void initView() {
                super.initView();
                // dialogContentView is assigned here, inside the dialog's own setup, and
                // dialogShow writes into it later.
                dialogContentView = (TextView) this.findViewById(R.id.dialog_content_tv);
                dialogOkButton = (TextView) this.findViewById(R.id.dialog_know_btn);
                dialogOkButton.setOnClickListener(this);
            }
        };
        // The dialog can be closed only with its button, not by tapping outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.init();
    }

    @Override
    public View onGetView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        // Recycled rows are reused as they are, so every branch below must set each field again or
        // it keeps the previous row's value.
        if (paramView == null) {
            paramView = LayoutInflater.from(this).inflate(R.layout.item_vouchers_list_2, null);
        }
        final CashAddValueCouponBean coupon;
        if ((coupon = (CashAddValueCouponBean) adapter.getItem(paramInt)) != null) {
            LinearLayout desLayout = (LinearLayout) ViewUtil.findView(paramView, R.id.ll_dai);
            LinearLayout siteLayout = (LinearLayout) ViewUtil.findView(paramView, R.id.ll_li);
            LinearLayout timeLayout = (LinearLayout) ViewUtil.findView(paramView, R.id.ll_you);
            RelativeLayout addLayout = (RelativeLayout) ViewUtil.findView(paramView, R.id.rl_fu);
            // Each row layout holds four sections; types 1, 4, 3 and 5 show exactly one of them
            // and hide the rest. Any other type leaves the visibility a recycled row already had.
            switch (couponType) {
                case 1:
                    desLayout.setVisibility(View.VISIBLE);
                    siteLayout.setVisibility(View.GONE);
                    timeLayout.setVisibility(View.GONE);
                    addLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    desLayout.setVisibility(View.GONE);
                    siteLayout.setVisibility(View.VISIBLE);
                    timeLayout.setVisibility(View.GONE);
                    addLayout.setVisibility(View.GONE);
                    break;
                case 5:
                    desLayout.setVisibility(View.GONE);
                    siteLayout.setVisibility(View.GONE);
                    timeLayout.setVisibility(View.GONE);
                    addLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    desLayout.setVisibility(View.GONE);
                    siteLayout.setVisibility(View.GONE);
                    timeLayout.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.GONE);
                    break;
            }
            //代金券
            TextView dai_money = (TextView) ViewUtil.findView(paramView, R.id.tv_dai_money);
            TextView dai_time = (TextView) ViewUtil.findView(paramView, R.id.tv_dai_time);
            TextView dai_tag = (TextView) ViewUtil.findView(paramView, R.id.tv_dai_tag);
            TextView dai_title = (TextView) ViewUtil.findView(paramView, R.id.tv_dai_title);
            TextView dai_subTitle = (TextView) ViewUtil.findView(paramView, R.id.tv_dai_sub_title);
            final ImageView image = (ImageView) ViewUtil.findView(paramView, R.id.iv_dai_img);
            // An empty subtitle uses INVISIBLE rather than GONE, so the row keeps its space and
            // height.
            if (StringUtils2.isEmpty(coupon.getSubTitle())) {
                dai_subTitle.setVisibility(View.INVISIBLE);
            } else {
                dai_subTitle.setVisibility(View.VISIBLE);
                dai_subTitle.setText(coupon.getSubTitle());
            }
            // Badge by coupon source: 4 shows the birthday image, 6 or 7 the shoppers image, and
            // any other value hides the badge.
            if (!StringUtils2.isEmpty(coupon.getCouponFrom() + "") && coupon.getCouponFrom() == 4) {
                image.setImageResource(R.drawable.img_birthday);
                image.setVisibility(View.VISIBLE);
            } else if (!StringUtils2.isEmpty(coupon.getCouponFrom() + "") && (coupon.getCouponFrom() == 6 || coupon.getCouponFrom() == 7)) {
                image.setImageResource(R.drawable.img_shoppers);
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }
            if (!StringUtils2.isEmpty(coupon.getCouponValue() + "")) {
                // The value is cast to int before display, so 12.5 is shown as 12.
                dai_money.setText((int) coupon.getCouponValue() + "");
            }
            if (!StringUtils2.isEmpty(coupon.getTitle() + "")) {
                dai_title.setText(coupon.getTitle() + "");
            }
            if (!StringUtils2.isEmpty(coupon.getUseCouponTerminalTips() + "")) {
                dai_tag.setText(coupon.getUseCouponTerminalTips() + "");
            }
            // Both dates empty shows a permanent-validity label; both present shows start-end with
            // dashes turned into dots, so yyyy-MM-dd becomes yyyy.MM.dd. When only one is set,
            // neither branch runs and the text is not updated.
            if (StringUtils2.isEmpty(coupon.getStartTime()) && StringUtils2.isEmpty(coupon.getEndTime())) {
                dai_time.setText("使用期限：永久");
            } else if (!StringUtils2.isEmpty(coupon.getStartTime()) && !StringUtils2.isEmpty(coupon.getEndTime())) {
                dai_time.setText(coupon.getStartTime().replace("-", ".") + "-" + coupon.getEndTime().replace("-", "."));
            }
            TextView li_title = (TextView) ViewUtil.findView(paramView, R.id.tv_li_title);
            TextView li_tag = (TextView) ViewUtil.findView(paramView, R.id.tv_li_tag);
            TextView li_time = (TextView) ViewUtil.findView(paramView, R.id.tv_li_time);
            ImageView li_image = (ImageView) ViewUtil.findView(paramView, R.id.iv_li_pic);
            TextView li_subTitle = (TextView) ViewUtil.findView(paramView, R.id.tv_li_sub_title);
            if (StringUtils2.isEmpty(coupon.getSubTitle()))
                li_subTitle.setVisibility(View.INVISIBLE);
            else {
                li_subTitle.setVisibility(View.VISIBLE);
                li_subTitle.setText(coupon.getSubTitle());
            }
            if (!StringUtils2.isEmpty(coupon.getTitle() + "")) {
                li_title.setText(coupon.getTitle() + "");
            }
            if (!StringUtils2.isEmpty(coupon.getUseCouponTerminalTips() + "")) {
                li_tag.setText(coupon.getUseCouponTerminalTips() + "");
            }
            if (StringUtils2.isEmpty(coupon.getStartTime()) && StringUtils2.isEmpty(coupon.getEndTime())) {
                li_time.setText("使用期限：永久");
            } else if (!StringUtils2.isEmpty(coupon.getStartTime()) && !StringUtils2.isEmpty(coupon.getEndTime())) {
                li_time.setText(coupon.getStartTime().replace("-", ".") + "-" + coupon.getEndTime().replace("-", "."));
            }
            // The second section loads its picture from the coupon's back-picture URL, showing
            // goodsOptions' placeholder until it arrives.
            ImageLoader.getInstance().displayImage(coupon.getBackPic(), li_image, goodsOptions);
            TextView you_money = (TextView) ViewUtil.findView(paramView, R.id.tv_you_money);
            TextView you_title = (TextView) ViewUtil.findView(paramView, R.id.tv_you_title);
            TextView you_tag = (TextView) ViewUtil.findView(paramView, R.id.tv_you_tag);
            TextView you_time = (TextView) ViewUtil.findView(paramView, R.id.tv_you_time);
            final ImageView you_image = (ImageView) ViewUtil.findView(paramView, R.id.iv_you_img);
            final TextView you_subTitle = (TextView) ViewUtil.findView(paramView, R.id.tv_you_sub_title);
            // Same badge rule as the first section, applied to this section's own image view.
            if (!StringUtils2.isEmpty(coupon.getCouponFrom() + "") && coupon.getCouponFrom() == 4) {
                you_image.setImageResource(R.drawable.img_birthday);
                you_image.setVisibility(View.VISIBLE);
            } else if (!StringUtils2.isEmpty(coupon.getCouponFrom() + "") && (coupon.getCouponFrom() == 6 || coupon.getCouponFrom() == 7)) {
                you_image.setImageResource(R.drawable.img_shoppers);
                you_image.setVisibility(View.VISIBLE);
            } else {
                you_image.setVisibility(View.GONE);
            }
            if (!StringUtils2.isEmpty(coupon.getCouponValue() + "")) {
                you_money.setText((int) coupon.getCouponValue() + "");
            }
            if (!StringUtils2.isEmpty(coupon.getTitle() + "")) {
                you_title.setText(coupon.getTitle() + "");
            }
            if (StringUtils2.isEmpty(coupon.getSubTitle()))
                you_subTitle.setVisibility(View.INVISIBLE);
            else {
                you_subTitle.setVisibility(View.VISIBLE);
                you_subTitle.setText(coupon.getSubTitle());
            }
            if (!StringUtils2.isEmpty(coupon.getUseCouponTerminalTips() + "")) {
                you_tag.setText(coupon.getUseCouponTerminalTips() + "");
            }
            if (StringUtils2.isEmpty(coupon.getStartTime()) && StringUtils2.isEmpty(coupon.getEndTime())) {
                you_time.setText("使用期限：永久");
            } else if (!StringUtils2.isEmpty(coupon.getStartTime()) && !StringUtils2.isEmpty(coupon.getEndTime())) {
                you_time.setText(coupon.getStartTime().replace("-", ".") + "-" + coupon.getEndTime().replace("-", "."));
            }
            // coupon add layout
            TextView has_receive_nums = (TextView) ViewUtil.findView(paramView, R.id.has_receive_nums_tv);
            TextView voucher_value_see_shop = (TextView) ViewUtil.findView(paramView, R.id.voucher_value_see_number_tv);
            TextView ticket_money = (TextView) ViewUtil.findView(paramView, R.id.voucher_ticket_money_tv);
            TextView use_Limit_tv = (TextView) ViewUtil.findView(paramView, R.id.voucher_use_limit_tv);
            final TextView shop_Limit_tv = (TextView) ViewUtil.findView(paramView, R.id.voucher_shop_limit_tv);
            TextView limit_time = (TextView) ViewUtil.findView(paramView, R.id.voucher_limit_time_tv);
            TextView check_shop = (TextView) ViewUtil.findView(paramView, R.id.voucher_see_shop_tv);
            RelativeLayout addCouponLayout = (RelativeLayout) ViewUtil.findView(paramView, R.id.rl_fu_share);
            Drawable drawable;
            if (coupon != null) {
                // Shows how many of the total share claims have been used and how much each claim
                // adds, with the amount in a separate colour.
                has_receive_nums.setText(Html.fromHtml("<font color='#FFFFFF'>" + "已有 " + coupon.getAlreadyIncrementCoupon() + "/" + coupon.getTotalIncrementCoupon() + "人领取福利，每次增值</font><font color='#FCC46B'>" + coupon.getShareAddValue() + "元</font>"));
                // Until at least one claim has happened the added amount shows as "?"; after that
                // it shows the accumulated total increment value.
                String one = coupon.getAlreadyIncrementCoupon() == 0 ? "?" : "" + coupon.getTotalIncrementValue();
                // The text reads base value, " + ", the added amount, then the currency character;
                // the base value is cast to int.
                ticket_money.setText(Html.fromHtml("<font color='#FFFFFF' style='font-size:75px;'>" + (int) coupon.getCouponValue() + "</font>" + "<font color='#ffffff' style='font-size:24px;'>" + " + " + "</font>" + "<font color='#FAE96F' style='font-size:75px;'>" + one + "</font>" + "<font color='#ffffff' style='font-size:30px'>" + "元" + "</font>"));
                // The span bounds depend on the last character being the currency character. For a
                // value of 10 with no claims yet the text is "10 + ?元", length 7, so indices 0 to
                // 6 get 37dp and index 6 to 7 gets 15dp.
                int length = ticket_money.getText().length();
                Spannable span = new SpannableString(ticket_money.getText());
                //前一个是样式，后一个是开始的位置，后面是结束的位置
                span.setSpan(new AbsoluteSizeSpan(37, true), 0, length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(15, true), length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ticket_money.setText(span);
                if (!StringUtils2.isEmpty(coupon.getTitle()))
                    use_Limit_tv.setText(coupon.getTitle());
                // The range text and arrow are cleared when no range tips exist. When an applicable category
                // is set, a generic label with an arrow is shown instead of the tips, and tapping
                // it shows the category.
                if (!StringUtils2.isEmpty(coupon.getUseRangeTips())) {
                    if (!StringUtils2.isEmpty(coupon.getApplicableCategory())) {
                        shop_Limit_tv.setText("指定类目商品可用");
                        drawable = getResources().getDrawable(R.drawable.ic_left_arrow);
                        drawable.setBounds(1, 1, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        shop_Limit_tv.setCompoundDrawablePadding(10);
                        shop_Limit_tv.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        shop_Limit_tv.setCompoundDrawables(null, null, null, null);
                        shop_Limit_tv.setText(coupon.getUseRangeTips());
                    }
                } else {
                    shop_Limit_tv.setCompoundDrawables(null, null, null, null);
                    shop_Limit_tv.setText("");
                }
                // The third row field uses " - " with spaces between the dates, and a different
                // permanent label, unlike the first three sections.
                if (!StringUtils2.isEmpty(coupon.getStartTime()) && !StringUtils2.isEmpty(coupon.getEndTime())) {
                    limit_time.setText(coupon.getStartTime().replace("-", ".") + " - " + coupon.getEndTime().replace("-", "."));
                } else if (StringUtils2.isEmpty(coupon.getStartTime()) && StringUtils2.isEmpty(coupon.getEndTime())) {
                    limit_time.setText("永久有效,兑完即止");
                }
            }
            // The share button reuses the row's final coupon, so it always shares the coupon bound
            // to this row when it was last filled.
            addCouponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (coupon != null)
                        if (coupon.getAlreadyIncrementCoupon() == coupon.getTotalIncrementCoupon()) {
                            dialogShow(0, "该券分享领取次数已达上限，不能分享了哦~");
                        } else {
                            String image = AppSession.getShareImageUrl();
                            // The business name comes from the global session, so the session is
                            // initialised first if it or its guide data is missing.
                            if (AppSession.GlobalSession == null || AppSession.GlobalSession.getGuideBean() == null) {
                                AppSession.init(OverdueVouchersActivity.this);
                            }
                            String title = "快来领取" + AppSession.GlobalSession.getGuideBean().getBusinessName() + "的优惠券吧!";
                            // The shared link is the app's base URL plus the claim path with the
                            // record id, for example id R1 gives base +
                            // "/coupon/vacToGet?couponDetailId=R1".
                            String targetUrl = AppSession.getBaseUrl() + "/coupon/vacToGet?couponDetailId=" + coupon.getRecordId();
                            String desc = "领取" + AppSession.GlobalSession.getGuideBean().getBusinessName() + "的优惠券，线下门店消费时直接抵用，赶紧来领取~";
                            U1CityShareBean shareBean = new U1CityShareBean();
                            shareBean.setTitle(title);
                            shareBean.setSummary(desc);
                            shareBean.setImageurl(image);
                            shareBean.setTargeturl(targetUrl);
                            // The extra HTML shown in the share dialog states how much each
                            // friend's claim adds to the coupon.
                            String ticketContent = "<font color='#343434'>每个好友成功领取后,该券都将获得</font>" + "<font color='#FF0000'>" + coupon.getShareAddValue() + "元</font>" + "<font color='#343434'>增值</font>";
                            shareUtil.shareWithDialogTag(shareBean, ticketContent);
                        }
                }
            });
            voucher_value_see_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the code dialog for this row's coupon type and record id, not the
                    // activity's couponType field.
                    showCodeDialog(coupon.getCouponType(), coupon.getRecordId());
                }
            });
            if (!StringUtils2.isEmpty(coupon.getUseCouponTerminalTips()))
                check_shop.setText(coupon.getUseCouponTerminalTips());
            shop_Limit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap shows the category only when one is set, which matches the arrow
                    // added above; without a category the tap does nothing.
                    if (!StringUtils2.isEmpty(coupon.getApplicableCategory()))
                        dialogShow(1, coupon.getApplicableCategory());
                }
            });
        }
        return paramView;
    }

    @Override
    protected void onDataPrepare(boolean paramBoolean) {
        // Stored so the callback, which runs later, can tell the base class which kind of refresh
        // this page belongs to.
        this.isDrawDown = paramBoolean;
        // Requests page indexPage with 20 items for the current coupon type. It needs
        // GlobalSession, which onResume restores.
        ApiClient.getInstance().getCouponList(AppSession.GlobalSession.getCustomerId() + "", 2, couponType, this.indexPage, 20, this.callback);
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.ibt_back:
                // The back button closes the activity through the base class's animated finish.
                finishAnimation();
                break;
        }
    }

    /**
     * Sets the message and shows the one shared dialog; the first argument does not change what is
     * displayed.
     */
    private void dialogShow(int index, String content) {
        dialogContentView.setText(content);
        dialog.show();
    }

    /**
     * 显示优惠码的dialog
     */
    protected void showCodeDialog(int couponType, String couponID) {
        // A new dialog is created on each call and replaces the previous reference in codeDialog.
        codeDialog = new StandardCodeDialog(this);
        codeDialog.setStandCode(couponType, couponID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the Umeng analytics session after the base class has handled onPause.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests registered under this activity when it is destroyed.
        ApiClient.getInstance().cancelRequests(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);
        // The session is restored here because onDataPrepare and the share button read
        // AppSession.GlobalSession.
        if (AppSession.GlobalSession == null) {
            AppSession.init(this);
        }
    }

    /**
     * List点击时事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 0 is not a model row, so the adapter index is position minus one; position
        // 0 or any index past the adapter's count is ignored. For example, position 1 opens the
        // first model.
        if (position < 1 || position - 1 >= adapter.getCount()) {
            return;
        }
        CashAddValueCouponBean model = (CashAddValueCouponBean) adapter.getModels().get(position - 1);
        Intent intent = new Intent();
        // The detail screen receives type, record id, code and terminal from the tapped model, not
        // from this activity's couponType.
        intent.putExtra("CouponType", model.getCouponType());
        intent.putExtra("recordId", model.getRecordId());
        intent.putExtra("couponCode", model.getCouponCode());
        intent.putExtra("useCouponTerminal", model.getUseCouponTerminal());
        intent.setClass(OverdueVouchersActivity.this, VoucherDetailNewActivity.class);
        // Starts the detail activity through the base class overload that takes an extra boolean
        // flag.
        startActivity(intent, false);
    }
}
