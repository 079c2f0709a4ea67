/*
 * Shows the details of one coupon and lets the user open its QR and bar code, share it, and go to
 * its applicable goods, its stores or its share-receipt list. onCreate seeds the coordinates and
 * Weibo sharing. initView reads the coupon type, record id, usage terminal and code from the
 * intent, styles the top bar by type and wires throttled click handlers. initData then sends two
 * requests. The detail response fills the views through setCouponDetailData, which also stores
 * couponId, the increment counts and the category list that the click handlers read later. The
 * code-image response only stores the two URLs that the code dialog uses.
 */
package app.zalletix.a15656.view.coupon;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.OnceLocation;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.StoreBean;
import app.zalletix.a15656.model.javabean.coupon.CouponDetailBean;
import app.zalletix.a15656.model.javabean.share.U1CityShareBean;
import app.zalletix.a15656.sdk.umeng.share.UmengShareHelper;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import app.zalletix.a15656.view.RealBaseActivity;
import app.zalletix.a15656.view.customView.LineTextView;
import app.zalletix.a15656.view.productList.GoodsSecondaryActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.image.ImageUrlUtil;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.ListUtil;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.BaseDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import rx.functions.Action1;

/**
 * The class implements OnLocationListener so that onLocation can overwrite the coordinates once
 * OnceLocation reports a position.
 */
public class VoucherDetailNewActivity extends RealBaseActivity implements OnceLocation.OnLocationListener {
    private static final String TAG = VoucherDetailNewActivity.class.getSimpleName();
    @Bind(R.id.coupon_code)
    TextView mCouponCodeTv;//券号
    @Bind(R.id.coupon_from)
    TextView mCouponFromTv;//券来源
    @Bind(R.id.limit_time)
    TextView mLimitTimeTv;//有效期
    @Bind(R.id.coupon_value)
    TextView mCouponValueTv;//券详情价值
    @Bind(R.id.voucher_explain)
    TextView mVoucherExplain;//券详情介绍
    @Bind(R.id.limit_range)
    LineTextView mLimitRangeTv;//适用商品
    @Bind(R.id.head_image_iv)
    ImageView mHeadImageIv; //券样式
    @Bind(R.id.ibt_back)
    ImageButton mBackBtn;
    @Bind(R.id.solid_line)
    View mTopBarLine;
    @Bind(R.id.qr_code_iv)
    ImageView mQrCodeIv;// 取码按钮
    @Bind(R.id.useCouponTerminalTips)
    TextView mUseCouponTerminalTipsTv;
    @Bind(R.id.distance_tv)
    TextView mDistanceTv;
    @Bind(R.id.ramark_tv)
    TextView mRemarkTv;//备注
    @Bind(R.id.ramark_label)
    TextView mRemarkLabelTv;//备注label
    @Bind(R.id.receive_info)
    TextView mReceiveInfoTv;//福利券领取指数
    @Bind(R.id.receive_info_rl)
    RelativeLayout mReceiveInfoRl;
    @Bind(R.id.limit_range_right_arrow_iv)
    ImageView mLimitRangeRightArrow;//适用商品领取右箭头
    @Bind(R.id.receive_info_right_arrow)
    ImageView mReceiveInfoRightArrow;//指数领取右箭头
    @Bind(R.id.limit_store_rl)
    RelativeLayout mLimitStoreRl;
    /**
     * The increment counts are kept as strings from the response. shareToFriends compares them as
     * text, and the receive-row click parses them as numbers.
     */
    private String alreadyIncrementCoupon;//券已增值次数
    private String totalIncrementCoupon;//券可增值总次数
    private String shareAddValue;//券分享增值金额
    private OnceLocation onceLocation = new OnceLocation();
    /**
     * A value of zero in both coordinates means no position is known; initData relies on this to
     * set requestHasLocation.
     */
    private double longitude = 0;
    private double latitude = 0;
    /**
     * This records whether the detail request was sent with coordinates, and it decides whether
     * the store count or the nearest-store distance is shown.
     */
    private boolean requestHasLocation = false;
    /**
     * This is set only for types 1, 3 and 4 when the coupon applies to exactly one category, and
     * it gates the category click.
     */
    private boolean isLimitRangeClick = false;
    /**
     * This comes from the intent, defaulting to 2. Only the value 1 stops the code dialog from
     * opening on click.
     */
    private int useCouponTerminal;
    private int couponType;// 1：代金券  3：优惠券  4：礼品券  5：福利券
    /**
     * This is filled from the detail response and passed to the store list; it stays null until
     * that response arrives.
     */
    private String couponId;// 真实couponId
    private String recordId;
    /**
     * Both URLs are set by mQrcodeStandardCallBack and remain null until the code-image request
     * succeeds.
     */
    private String qrCodeUrl;
    private String barCodeUrl;
    /**
     * This comes from the intent and is used both in the code-image request and in the code dialog
     * text.
     */
    private String couponCode;//券号
    private UmengShareHelper shareUtil = new UmengShareHelper(this);
    private DisplayImageOptions imageOptions2 = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);
    /**
     * standard的回调
     */
    ApiCallback2 mQrcodeStandardCallBack = new ApiCallback2(VoucherDetailNewActivity.this) {
        @Override
        public void onSuccess(ApiResult result) {
            // The two reads share one try block. If reading barCodeUrl throws, qrCodeUrl keeps its
            // previous value.
            try {
                barCodeUrl = result.getString("barCodeUrl");
                qrCodeUrl = result.getString("qrCodeUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int errorCode) {
            ToastUtil.showNetworkError(VoucherDetailNewActivity.this);
        }
    };
    ApiCallback2 mStandardCallback = new ApiCallback2(this) {
        @Override
        public void onSuccess(ApiResult apiResult) throws Exception {
            JsonBeanParser<CouponDetailBean> beanParser = new JsonBeanParser<CouponDetailBean>();
            // The raw result is parsed into a CouponDetailBean. A parse failure leaves onSuccess
            // through its throws clause before any view is set.
            CouponDetailBean beanData = (CouponDetailBean) beanParser.parseObject(apiResult.getResult(), CouponDetailBean.class);
            setCouponDetailData(beanData);
        }

        @Override
        public void onError(int errorCode) {
            ToastUtil.showNetworkError(VoucherDetailNewActivity.this);
        }
    };
    private BaseDialog dialog;
    private ImageView dialogCloseView;
    private TextView dialogTitleView;
    private TextView dialogContentView;
    private TextView dialogOkButton;
    private TextView title;
    private List<CouponDetailBean.ApplicableCategory> applicableCategoryList;
    private AlertDialog dialogCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cached coordinates and the location request are started before the base-class setup, so
        // the fields already hold the App's customer position when the base class runs.
        initLocation();
        shareUtil.initWeiboShare(savedInstanceState, 2);
        super.onCreate(savedInstanceState, R.layout.activity_voucher_detail_new, R.layout.title_default);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareUtil.handleWeiboIntent(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // Binding must happen before initTopBar, which reads mBackBtn and mTopBarLine right away.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The defaults are type 1 and terminal 2 when the extras are absent. recordId and
        // couponCode are null if missing.
        couponType = intent.getIntExtra("CouponType", 1);
        recordId = intent.getStringExtra("recordId");
        useCouponTerminal = intent.getIntExtra("useCouponTerminal", 2);
        couponCode = intent.getStringExtra("couponCode");
        initTopBar();
        initShareFullDialog();
    }

    /**
     * This builds the reusable message dialog used by dialogShow. Its initView stores
     * dialogContentView, which dialogShow writes into, and touches outside the dialog do not close
     * it.
     */
    private void initShareFullDialog() {
        dialog = new BaseDialog(VoucherDetailNewActivity.this, R.layout.dialog_voucher_value, R.style.dialog_common) {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_know_btn:
                        dialog.dismiss();
                        break;
                }
            }

            @Override
            public void initView() {
                super.initView();
                dialogContentView = (TextView) findViewById(R.id.dialog_content_tv);
                dialogOkButton = (TextView) findViewById(R.id.dialog_know_btn);
                dialogOkButton.setOnClickListener(this);
            }
        };
        dialog.setCanceledOnTouchOutside(false);
        dialog.init();

    }

    private void initTopBar() {
        mBackBtn.setImageResource(R.drawable.ic_back_white);
        mTopBarLine.setVisibility(View.GONE);
        // title must be looked up before initVoucherView, which sets its text by coupon type.
        title = (TextView) findViewById(R.id.tv_title);
        title.setTextSize(20.0F);
        title.setTextColor(Color.parseColor("#ffffff"));

        initVoucherView(couponType);
        bindEvent();
    }

    private void bindEvent() {
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // opens one dialog or screen. Every handler below uses the same throttle.
        RxView.clicks(findViewById(R.id.qr_code_iv)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The check uses the terminal value from the intent, not the one returned by the
                // detail request.
                if (useCouponTerminal != 1) {
                    ShowQrAndBarCodeDialog(qrCodeUrl, barCodeUrl);
                }
            }
        });
        RxView.clicks(findViewById(R.id.ibt_back)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finishAnimation();
            }
        });

        RxView.clicks(findViewById(R.id.share_to_friends_rl)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                shareToFriends();
            }
        });

        RxView.clicks(findViewById(R.id.limit_range_rl)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The click does nothing until setCouponDetailData has marked the range as
                // single-category and the category list is non-empty.
                if (isLimitRangeClick) {
                    if (!ListUtil.isEmpty(applicableCategoryList)) {
                        Intent intent = new Intent();
                        // Only the first category is passed; the flag guarantees it is the sole
                        // entry.
                        intent.putExtra("firstLevelId", applicableCategoryList.get(0).getFirstLevelId());
                        intent.putExtra("secondLevelId", applicableCategoryList.get(0).getSecondLevelId());
                        intent.putExtra("secondLevelName", applicableCategoryList.get(0).getSecondLevelName());
                        intent.setClass(VoucherDetailNewActivity.this, GoodsSecondaryActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        RxView.clicks(findViewById(R.id.receive_info_rl)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The share-receipt list opens only after at least one friend has received the
                // coupon. For example, "0" or a missing count blocks the click, while "2" opens
                // the list.
                if (NumberParser.toInt(alreadyIncrementCoupon) > 0) {
                    Intent intent = new Intent();
                    // recordId is sent as an int under the key couponId, unlike the store-list
                    // click, which sends the string couponId from the response.
                    intent.putExtra("couponId", NumberParser.toInt(recordId));
                    intent.setClass(VoucherDetailNewActivity.this, FuVoucherReceiveDetailActivity.class);
                    startActivity(intent, false);
                }
            }
        });

        RxView.clicks(findViewById(R.id.limit_store_rl)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent();
                // couponId is null if the detail response has not arrived yet.
                intent.putExtra("couponId", couponId);
                intent.setClass(VoucherDetailNewActivity.this, VoucherApplyStoreActivity.class);
                startActivity(intent, false);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The coordinates are captured at request time. A later onLocation call changes the fields
        // but not this flag or the request already sent.
        requestHasLocation = latitude != 0 || longitude != 0;
        ApiClient.getInstance().getCouponDetail(AppSession.GlobalSession.getCustomerId(), NumberParser.toInt(recordId), longitude, latitude, mStandardCallback);
        // The code image is requested with the intent's couponCode, independently of the detail
        // request. Either response may arrive first.
        ApiClient.getInstance().getCouponCodeImage(AppSession.GlobalSession.getCustomerId() + "", couponCode, mQrcodeStandardCallBack);
    }

    /**
     * 设置券详情数据
     *
     * @param couponDetailBean
     */
    private void setCouponDetailData(CouponDetailBean couponDetailBean) {


        String useCouponTerminalTips = couponDetailBean.getUseCouponTerminalTips();
        // This local shadows the field: the response value controls visibility here, while the
        // click handler keeps using the intent's value.
        int useCouponTerminal = couponDetailBean.getUseCouponTerminal();
        couponId = couponDetailBean.getCouponId();
        String couponCode = couponDetailBean.getCouponCode();
        String couponValue = couponDetailBean.getCouponValue();
        String startTime = couponDetailBean.getStartTime();
        String endTime = couponDetailBean.getEndTime();
        String couponFrom = couponDetailBean.getCouponFrom();

        int totalStoreNum = couponDetailBean.getTotalStoreNum();
        StoreBean[] storeList = couponDetailBean.getStoreList();

        String couponMemo = couponDetailBean.getCouponMemo();
        String useRangeTips = couponDetailBean.getUseRangeTips();

        alreadyIncrementCoupon = couponDetailBean.getAlreadyIncrementCoupon();
        totalIncrementCoupon = couponDetailBean.getTotalIncrementCoupon();
        int totalIncrementValue = couponDetailBean.getTotalIncrementValue();
        shareAddValue = couponDetailBean.getShareAddValue();

        String backPic = couponDetailBean.getBackPic();
        String subTitle = couponDetailBean.getSubTitle();
        String title = couponDetailBean.getTitle();

        List<CouponDetailBean.ApplicableItem> applicableItemList = couponDetailBean.getApplicableItemList();
        applicableCategoryList = couponDetailBean.getApplicableCategoryList();


        if (!StringUtils2.isEmpty(useCouponTerminalTips)) {
            mUseCouponTerminalTipsTv.setText(useCouponTerminalTips);
        }
        if (!StringUtils2.isEmpty(couponCode)) {
            mCouponCodeTv.setText(couponCode);
        }
        // Any terminal value other than 1 reveals the code button and the store row. Otherwise
        // both stay in the layout's initial state.
        if (useCouponTerminal != 1) {//1:线上使用;2:线下使用;3:均可
            mQrCodeIv.setVisibility(View.VISIBLE);
            findViewById(R.id.limit_store_rl).setVisibility(View.VISIBLE);
        }
        // Both ends are needed to show a range, for example "2020.01.01-2020.02.01". If either end
        // is missing, the coupon is shown as permanent.
        if (!StringUtils2.isEmpty(startTime) && !StringUtils2.isEmpty(endTime)) {
            mLimitTimeTv.setText(startTime + "-" + endTime);
        } else {
            mLimitTimeTv.setText("永久");
        }
        if (!StringUtils2.isEmpty(couponFrom)) {
            mCouponFromTv.setText(couponFrom);
        }

        // The range text prefers items, then categories, then the tip. For example, items A and B
        // give "A、B", and the category list is ignored. Type 4 may overwrite this text below.
        if (!ListUtil.isEmpty(applicableItemList)) {
            mLimitRangeTv.setText(list2String(applicableItemList));
        } else if (!ListUtil.isEmpty(applicableCategoryList)) {

            mLimitRangeTv.setText(list2String(applicableCategoryList));

        } else if (!StringUtils2.isEmpty(useRangeTips)) {
            mLimitRangeTv.setText(useRangeTips);
            mLimitRangeTv.setSingleLine(true);

        }

        // When the request was sent without coordinates or no store came back, the store count is
        // shown. Otherwise the distance of storeList[0] is shown.
        if (!requestHasLocation || storeList == null || storeList.length == 0) {
            // For example, totalStoreNum 12 gives "12家".
            mDistanceTv.setText(totalStoreNum + "家");
        } else {
            // The first store is taken as the nearest. Its distance string is parsed to a double
            // and formatted by StringUtils2.
            mDistanceTv.setText("最近门店距离您" + StringUtils2.formatDistance("", NumberParser.toDouble(storeList[0].getDistance())) + "以内");

        }
        if (!StringUtils2.isEmpty(couponMemo)) {
            mRemarkTv.setText(couponMemo);
            mRemarkLabelTv.setVisibility(View.VISIBLE);
            mRemarkTv.setVisibility(View.VISIBLE);

        }

        if (!StringUtils2.isEmpty(backPic)) {
            ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageUrl(this, backPic, 55), mHeadImageIv, imageOptions2);
        }
        // couponType comes from the intent. The cases match those in initVoucherView, and any
        // other value leaves the value, explanation and icon untouched.
        switch (couponType) {
            case 1:
                // A single category makes the range row clickable; it is shown in the type colour
                // with an arrow and truncated to one line.
                if (applicableCategoryList != null && applicableCategoryList.size() == 1) {
                    isLimitRangeClick = true;
                    mLimitRangeTv.setTextColor(Color.parseColor("#FF5252"));
                    mLimitRangeRightArrow.setVisibility(View.VISIBLE);
                    mLimitRangeTv.setSingleLine(true);
                    mLimitRangeTv.setEllipsize(TextUtils.TruncateAt.END);
                }
                if (applicableItemList != null && applicableItemList.size() == 1) {
                    mLimitRangeTv.setSingleLine(true);
                    mLimitRangeTv.setEllipsize(TextUtils.TruncateAt.END);
                }
                mHeadImageIv.setImageResource(R.drawable.ic_voucher_detail_dai_and_fu_icon);


                // For example, couponValue "50" gives "50元代金券".
                mCouponValueTv.setText(couponValue + "元代金券");
                mVoucherExplain.setText("1." + useCouponTerminalTips + "，"
                        + "购买商品时，本券可抵购券面显示的现金价值。\n"
                        + "2.本券不得兑换现金不设找零。\n"
                        + "3.最终解释权归示例商城及示例商城商家所有。");
                break;
            case 3:
                if (applicableCategoryList != null && applicableCategoryList.size() == 1) {
                    isLimitRangeClick = true;
                    mLimitRangeTv.setTextColor(Color.parseColor("#ffac39"));
                    mLimitRangeRightArrow.setVisibility(View.VISIBLE);
                }
                if (applicableItemList != null && applicableItemList.size() == 1) {
                    mLimitRangeTv.setSingleLine(true);
                    mLimitRangeTv.setEllipsize(TextUtils.TruncateAt.END);
                }
                mHeadImageIv.setImageResource(R.drawable.ic_voucher_detail_you_icon);


                // For example, subTitle "满100可用" and couponValue "20" give "满100减20元".
                mCouponValueTv.setText(subTitle.replace("可用", "") + "减" + couponValue + "元");
                mVoucherExplain.setText("1." + useCouponTerminalTips + "，"
                        + "购买商品时，本券可抵购券面显示的现金价值。\n"
                        + "2.本券不得兑换现金不设找零。\n"
                        + "3.最终解释权归示例商城及示例商城商家所有。");
                break;
            case 4:
                if (applicableCategoryList != null && applicableCategoryList.size() == 1) {
                    isLimitRangeClick = true;
                    mLimitRangeTv.setTextColor(Color.parseColor("#ff8a57"));
                    mLimitRangeRightArrow.setVisibility(View.VISIBLE);
                }
                if (applicableItemList != null && applicableItemList.size() == 1) {
                    mLimitRangeTv.setSingleLine(true);
                    mLimitRangeTv.setEllipsize(TextUtils.TruncateAt.END);
                }
                // Type 4 relabels the row as redeemable goods. The value line is already hidden by
                // initVoucherView.
                TextView limitRangeLabel = (TextView) findViewById(R.id.limit_range_label);
                limitRangeLabel.setText("兑换商品：");


                if (!StringUtils2.isEmpty(title)) {
                    // The text after the first full-width colon in the title replaces the range
                    // text. For example, "礼品：保温杯" shows "保温杯".
                    mLimitRangeTv.setText(title.split("：")[1]);
                    mLimitRangeTv.setMaxLines(1);
                    mLimitRangeTv.setEllipsize(TextUtils.TruncateAt.END);
                    mLimitRangeTv.setTextColor(Color.parseColor("#ff8a57"));
                }
                mVoucherExplain.setText("1." + useCouponTerminalTips + "，"
                        + "购买商品时，本券可抵购券面显示的现金价值。\n"
                        + "2.本券不得兑换现金不设找零。\n"
                        + "3.最终解释权归示例商城及示例商城商家所有。");
                break;
            case 5:
                mHeadImageIv.setImageResource(R.drawable.ic_voucher_detail_dai_and_fu_icon);

                mReceiveInfoRl.setVisibility(View.VISIBLE);

                // For example, title "满100可用", couponValue "10" and totalIncrementValue 5 give
                // "满100减(10+5)".
                mCouponValueTv.setText(title.replace("可用", "") + "减(" + couponValue + "+" + totalIncrementValue + ")");
                mVoucherExplain.setText("1." + useCouponTerminalTips + "，"
                        + "购买商品时，本券可抵购券面显示的现金价值。\n"
                        + "2.福利券分享在用户获得福利券时即可参与，福利券分享给好友成功领取后，可获得一定金额的增值。\n"
                        + "3.每张福利券均有最多领取次数的限制，及最多增值金额的限制。\n"
                        + "4.本券不得兑换现金不设找零。\n"
                        + "5.最终解释权归示例商城及示例商城商家所有。");

                // The share value is truncated to whole yuan. For example, counts "2" and "5" with
                // shareAddValue "3.5" give "已有2/5人领取福利，每次增值3元".
                String receiveText = "已有" + alreadyIncrementCoupon + "/" + totalIncrementCoupon + "人领取福利，每次增值" + (int) NumberParser.toDouble(shareAddValue) + "元";
                mReceiveInfoTv.setText(Html.fromHtml(receiveText));
                // The arrow appears only when the received count parses above zero, which matches
                // the condition the receive-row click checks.
                if (StringUtils2.isEmpty(alreadyIncrementCoupon) || NumberParser.toInt(alreadyIncrementCoupon) <= 0) {
                    mReceiveInfoRightArrow.setVisibility(View.GONE);
                } else {
                    mReceiveInfoRightArrow.setVisibility(View.VISIBLE);
                }
                break;
        }


        // This runs after every view is filled, so the category list it checks is the one just
        // received.
        screenAdaptation();
    }

    /**
     * Adjusts the store row's margin and the range text's padding for three exact screen
     * densities. Any other density keeps the layout unchanged. Each branch replaces
     * mLimitStoreRl's params with full width and a height of 50dp.
     */
    public void screenAdaptation() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        LogUtil.e("density:" + density);
        // At densities 4 and 2.75, spacing changes only when the coupon lists more than one
        // category.
        if (density == 4) {
            if (applicableCategoryList != null && applicableCategoryList.size() > 1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 50.0F));
                layoutParams.setMargins(0, DisplayUtil.dip2px(this, 16.0F), 0, 0);// 4个参数按顺序分别是左上右下
                mLimitStoreRl.setLayoutParams(layoutParams);

                mLimitRangeTv.setPadding(0, DisplayUtil.dip2px(this, 16.0F), 0, 0);
            }

        } else if (density == 2) {
            // At density 2 the change always applies, and it uses a negative 16dp top margin that
            // pulls the store row upward.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 50.0F));
            layoutParams.setMargins(0, DisplayUtil.dip2px(this, -16.0F), 0, 0);// 4个参数按顺序分别是左上右下
            mLimitStoreRl.setLayoutParams(layoutParams);

            mLimitRangeTv.setPadding(0, DisplayUtil.dip2px(this, 16.0F), 0, 0);
        } else if (density == 2.75) {
            if (applicableCategoryList != null && applicableCategoryList.size() > 1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 50.0F));
                layoutParams.setMargins(0, DisplayUtil.dip2px(this, 6.0F), 0, 0);// 4个参数按顺序分别是左上右下
                mLimitStoreRl.setLayoutParams(layoutParams);

                mLimitRangeTv.setPadding(0, DisplayUtil.dip2px(this, 6.0F), 0, 0);
            }

        }
    }

    //获取定位
    private void initLocation() {
        // The listener is set before startLocation so that the first reported position reaches
        // onLocation.
        onceLocation.setListener(this);
        // This seeds the fields with the customer's cached position, so a request sent before a
        // new fix still carries coordinates if any are cached.
        latitude = App.getContext().customerLat;
        longitude = App.getContext().customerLng;
        onceLocation.startLocation(this);
    }

    @Override
    public void onLocation(double latitude, double longitude, String address) {
        // This overwrites the coordinates used by any later request; it does not resend the detail
        // request.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Sets the title text and the colours by coupon type. Type 3 and type 4 also recolour the page
     * root and swap the button-area background, and type 5 shows the share row. Other values
     * change nothing.
     */
    public void initVoucherView(int couponType) {
        RelativeLayout view = (RelativeLayout) findViewById(R.id.top_bar);
        switch (couponType) {
            case 1:
                title.setText("代金券详情");
                view.setBackgroundColor(getResources().getColor(R.color.main_color));
                break;
            case 3:
                title.setText("优惠券详情");
                view.setBackgroundColor(Color.parseColor("#ffac39"));
                findViewById(R.id.voucher_detail_root_ll).setBackgroundColor(Color.parseColor("#ffac39"));
                findViewById(R.id.voucher_detail_btn_ll).setBackgroundResource(R.drawable.ic_voucher_detail_dai_02);

                break;
            case 4:
                title.setText("礼品券详情");
                view.setBackgroundColor(Color.parseColor("#ff8a57"));
                // Gift coupons have no value line, so setCouponDetailData writes none for type 4.
                findViewById(R.id.coupon_value).setVisibility(View.GONE);
                findViewById(R.id.voucher_detail_root_ll).setBackgroundColor(Color.parseColor("#ff8a57"));
                findViewById(R.id.voucher_detail_btn_ll).setBackgroundResource(R.drawable.ic_voucher_detail_dai_03);
                break;
            case 5:
                title.setText("福利券详情");
                view.setBackgroundColor(getResources().getColor(R.color.main_color));
                findViewById(R.id.share_to_friends_rl).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Opens the code dialog with the given image URLs, labels it by coupon type and shows the
     * intent's coupon code. Empty URLs leave their image views unloaded.
     */
    protected void ShowQrAndBarCodeDialog(String qrCode, String barCode) {
        // The AlertDialog is created once and reused on later clicks.
        if (dialogCode == null) {
            dialogCode = new AlertDialog.Builder(this).create();
        }
        // The content view is replaced after show() on every opening, so the views looked up below
        // come from a fresh copy of the layout and the bar-code visibility does not carry over.
        dialogCode.show();

        dialogCode.getWindow().setContentView(
                R.layout.dialog_integral_record_code);

        ImageView iv_dialog_code_image = (ImageView) dialogCode.getWindow().findViewById(
                R.id.iv_dialog_code_image);
        ImageView iv_dialog_code2_image = (ImageView) dialogCode.getWindow().findViewById(
                R.id.iv_dialog_code2_image);

        if (!StringUtils2.isEmpty(qrCode)) {
            ImageLoader.getInstance().displayImage(qrCode, iv_dialog_code_image, imageOptions2);
        }
        // The bar-code view is made visible only when a bar-code URL exists.
        if (!StringUtils2.isEmpty(barCode)) {
            iv_dialog_code2_image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(barCode, iv_dialog_code2_image, imageOptions2);
        }

        TextView title = (TextView) dialogCode.getWindow().findViewById(R.id.dialog_code_title_tv);
        switch (couponType) {
            case 1:
                title.setText("代金券号");
                break;
            case 3:
                title.setText("优惠券号");
                break;
            case 4:
                title.setText("礼品券号");
                break;
            case 5:
                title.setText("福利券号");
                break;
        }
        TextView tv_dialog_exchange_code = (TextView) dialogCode.getWindow().findViewById(
                R.id.tv_dialog_exchange_code);
        // The top padding of 20 is in raw pixels and is not converted from dp.
        tv_dialog_exchange_code.setPadding(0, 20, 0, 0);
        tv_dialog_exchange_code.setText("券号：" + couponCode);


        TextView tv_dialog_tag = (TextView) dialogCode.getWindow().findViewById(
                R.id.tv_dialog_tag);
        tv_dialog_tag.setText("线下消费时，请向店员出示该二维码");


        ImageView iv_dialog_close = (ImageView) dialogCode.getWindow().findViewById(
                R.id.iv_dialog_close);
        iv_dialog_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogCode.dismiss();
            }
        });
    }

    private void shareToFriends() {
        // The limit check compares the counts as strings, so "5" and "5" block sharing. Before the
        // detail arrives both are null, which TextUtils.equals treats as equal, so the limit
        // message is shown instead.
        if (TextUtils.equals(alreadyIncrementCoupon, totalIncrementCoupon)) {
            dialogShow(0, "该券分享领取次数已达上限，不能分享了哦~");
            return;
        }
        String shareimage = AppSession.getShareImageUrl();
        MobclickAgent.onEvent(VoucherDetailNewActivity.this, "memberSendWearfareEvent");
        // The session is re-initialised when it or its guide bean is missing, because the business
        // name is read from that bean on the next line.
        if (AppSession.GlobalSession == null || AppSession.GlobalSession.getGuideBean() == null) {
            AppSession.init(VoucherDetailNewActivity.this);
        }
        String title = "快来领取" + AppSession.GlobalSession.getGuideBean().getBusinessName() + "的优惠券吧!";
        // The shared link points at the receive page for this record via recordId.
        String targeturl = AppSession.getBaseUrl() + "/coupon/vacToGet?couponDetailId=" + recordId;
        String summary = "领取" + AppSession.GlobalSession.getGuideBean().getBusinessName() + "的优惠券，线下门店消费时直接抵用，赶紧来领取~";

        U1CityShareBean bean = new U1CityShareBean();
        bean.setTitle(title);
        bean.setSummary(summary);
        bean.setImageurl(shareimage);
        bean.setTargeturl(targeturl);
        bean.setRemark("扫描免费领取优惠券");
        // The share value is truncated to whole yuan and shown in red inside the HTML tip, so
        // "3.5" becomes 3.
        String content = "<font color='#343434'>每个好友成功领取后,该券都将获得</font>" + "<font color='#FF0000'>" + (int) NumberParser.toDouble(shareAddValue) + "元</font>"
                + "<font color='#343434'>增值</font>";
        shareUtil.shareWithDialogTag(bean, content);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding runs the binder's unbind, which nulls every bound view field.
        ButterKnife.unbind(this);
    }

    /**
     * Shows the message in the dialog built by initShareFullDialog; the dialog must be initialised
     * first so that dialogContentView is set.
     */
    private void dialogShow(int type, String message) {
        dialogContentView.setText(message);
        dialog.show();
    }

    /**
     * 根据券能使用商品拼接中间以顿号分隔的字符串
     *
     * @param list
     * @param <T>
     * @return
     */
    public <T> String list2String(List<T> list) {
        // A null list gives an empty string. Callers here pass only non-empty lists of
        // ApplicableItem or ApplicableCategory.
        if (list == null)
            return "";
        StringBuffer sb = new StringBuffer();
        for (T t : list) {
            if (t instanceof CouponDetailBean.ApplicableItem) {
                sb.append(((CouponDetailBean.ApplicableItem) t).getTitle() + "、");
            } else if (t instanceof CouponDetailBean.ApplicableCategory) {
                sb.append(((CouponDetailBean.ApplicableCategory) t).getSecondLevelName() + "、");
            }
        }
        // Each entry adds a trailing "、", so dropping the last character removes the final
        // separator. For example, titles A and B build "A、B、" and return "A、B".
        return sb.substring(0, sb.length() - 1);
    }
}
