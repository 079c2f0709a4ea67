/*
 * Builds the customer's "me" page: it fetches the mine-info response from ApiClient, or reads the
 * cached copy when offline, and parses its "Result" member into NewCustomerMineInfoBean. It then
 * caches the response, updates the current guider through CacheManager and AppSession, and fills
 * the header, wallet, level, points, coupon counts and order badges. A single click handler sends
 * each tile to its screen, mostly after logging a MobclickAgent event. The header image stretches
 * when the page is pulled down from the top and animates back on release. Data reloads on
 * initData, on every onResume and on selected broadcasts, and a level higher than the one stored
 * in shared preferences fetches gifts for a level-up dialog.
 */
package app.zalletix.a15656.view.customer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.core.CacheManager;
import app.zalletix.a15656.model.javabean.customer.GiftBean;
import app.zalletix.a15656.model.javabean.customer.NewCustomerMineInfoBean;
import app.zalletix.a15656.model.javabean.login.GuideBean;
import app.zalletix.a15656.model.javabean.share.U1CityShareBean;
import app.zalletix.a15656.sdk.IM.CustomerServiceInfo;
import app.zalletix.a15656.sdk.IM.IMManager;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.coupon.VouchersActivity;
import app.zalletix.a15656.view.evaluate.EvaluatsCenterActivity;
import app.zalletix.a15656.view.groupOn.GroupOnListActivity;
import app.zalletix.a15656.view.integral.IntegralParadiseActivity;
import app.zalletix.a15656.view.message.SystemMsgActivity;
import app.zalletix.a15656.view.order.OrdersActivity;
import app.zalletix.a15656.view.order.RefundListActivity;
import app.zalletix.a15656.view.productList.MyLikeNewActivity;
import app.zalletix.a15656.view.settings.SettingActivity;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.BaseFragment;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.NetworkUtils;
import com.sylarix.module.util.SharedPrefUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * The fragment itself is the click listener for every tile wired in initView and
 * initUnifiedCustomerCenter, and onClick tells them apart by view id, so a new tile needs both a
 * setOnClickListener(this) call and a matching case there.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    protected static final String TAG = "MeFragment";
    /**
     * Built once per fragment from the customer placeholder drawable; used only for the avatar in
     * loadMineInfo.
     */
    private DisplayImageOptions imageOptions = ImageOptionsUtil.getOptions(R.drawable.img_default_customer);
    /**
     * Used for both the QR code and the barcode images in showCodeDialog.
     */
    private DisplayImageOptions imageOptions2 = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);
    /**
     * The last parsed response; null until loadMineInfo succeeds. The iv_code click checks it, and
     * showMemberLevelUpDialog reads it again when its own response arrives.
     */
    private NewCustomerMineInfoBean newCustomerMineInfo;
    private TextView userName, daiVouchersNum, youVouchersNum, liVouchersNum, fuVouchersNum, pointNum, waitPaymentNum, waitSendNum, deliveryNum, currentVIPLevel;
    private ImageView userImage;
    private TextView favorNum;
    private TextView shareNum;
    private TextView shopCarNumTv;
    /**
     * Passed to the share sheet by the ll_share click; it stays null until loadMineInfo has run,
     * then holds the points tip or an empty string depending on getIsOpenSendPoint.
     */
    private String shareFriendsTips;
    private ImageView unread;
    private ImageView unreadSystemMsg;
    /**
     * Always two decimals, so a balance of 12.5 is shown as "12.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private TextView evaluateNum;
    private TextView refundNum;
    private TextView levelTv;
    private TextView tvWallet;

    private ScrollView sv_anim_scroll;
    private ImageView iv_anim_scroll;
    /**
     * After initView these hold the header image's resting size in pixels: the screen width and
     * the height that keeps the drawable's aspect ratio. replyImage animates back to exactly these
     * values.
     */
    private float imgHeight, imgWidth;
    private float ratio;//图片宽高比
    /**
     * Refreshed on every move while the list sits at the top and no stretch is active; once
     * stretching starts it stays fixed until ACTION_UP, so the pull distance is measured from one
     * point.
     */
    private float mFirstPosition = 0;//首次按下按钮的Y方向上的位置
    /**
     * While true, the move handler skips the top-of-scroll check, so the stretch continues even
     * though the finger keeps moving.
     */
    private Boolean mScaling = false;//是否处于放大状态
    /**
     * Created lazily in showCodeDialog and reused on later taps instead of building a new dialog
     * each time.
     */
    private AlertDialog dialogCode;
    private TextView memberVipLevelRemark;

    /**
     * Every action onReceiveBroadCast reacts to must be listed in this filter, which is handed to
     * the base class before the layout is inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        IntentFilter intentFilter = new IntentFilter("ACTION_REFRESH_SHOP_CAR_NUM");
        intentFilter.addAction("ACTION_REFRESH_ME");
        intentFilter.addAction("action_im_has_read");
        intentFilter.addAction("ACTION_REFRESH_FAVOR_NUM");
        intentFilter.addAction("ACTION_REFRESH_MAINACTIVITY");
        intentFilter.addAction("ACTION_CHANGELINE_REFRESH__SHOP_CAR_NUM");

        setIntentFilter(intentFilter);

        return super.onCreateView(inflater, container, R.layout.fragment_me, false, true);
    }

    /**
     * Binds views and wires clicks, then sizes the header image; the sizing reads the screen width
     * from getActivity(), so the fragment must be attached.
     */
    @Override
    public void initView() {
        super.initView();
        memberVipLevelRemark = (TextView) findViewById(R.id.tv_member_vip_level_remark);
        userName = (TextView) findViewById(R.id.tv_user_name);
        userImage = (ImageView) findViewById(R.id.riv_user_image);
        pointNum = (TextView) findViewById(R.id.tv_point_num);
        favorNum = (TextView) findViewById(R.id.tv_favor_num);
        currentVIPLevel = (TextView) findViewById(R.id.tv_user_vip_level);

        shareNum = ((TextView) findViewById(R.id.tv_share_num));
        unread = ((ImageView) findViewById(R.id.iv_unread));
        shopCarNumTv = ((TextView) findViewById(R.id.fragment_me_message_note_tv));
        levelTv = ((TextView) findViewById(R.id.tv_level));
        tvWallet = (TextView) findViewById(R.id.tv_wallet);
        daiVouchersNum = (TextView) findViewById(R.id.tv_dai_vouchers_num);
        liVouchersNum = (TextView) findViewById(R.id.tv_li_vouchers_num);
        youVouchersNum = (TextView) findViewById(R.id.tv_you_vouchers_num);
        fuVouchersNum = (TextView) findViewById(R.id.tv_fu_vouchers_num);
        unreadSystemMsg = ((ImageView) findViewById(R.id.iv_unread_system_msg));
        waitPaymentNum = (TextView) findViewById(R.id.tv_payment_num);
        waitSendNum = ((TextView) findViewById(R.id.tv_waiting_send_num));
        deliveryNum = ((TextView) findViewById(R.id.tv_delivery_num));
        refundNum = ((TextView) findViewById(R.id.tv_refund_num));
        evaluateNum = ((TextView) findViewById(R.id.tv_nocommend_num));

        findViewById(R.id.ll_groupon).setOnClickListener(this);
        findViewById(R.id.ll_wallet).setOnClickListener(this);
        findViewById(R.id.ll_level).setOnClickListener(this);
        findViewById(R.id.ll_point).setOnClickListener(this);
        findViewById(R.id.rl_order).setOnClickListener(this);
        findViewById(R.id.ll_favor).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_more).setOnClickListener(this);
        findViewById(R.id.rl_my_info).setOnClickListener(this);
        findViewById(R.id.iv_code).setOnClickListener(this);
        findViewById(R.id.iv_wangwang).setOnClickListener(this);
        findViewById(R.id.iv_message).setOnClickListener(this);
        findViewById(R.id.iv_cart).setOnClickListener(this);
        findViewById(R.id.ll_dai_vouchers).setOnClickListener(this);
        findViewById(R.id.ll_you_vouchers).setOnClickListener(this);
        findViewById(R.id.ll_li_vouchers).setOnClickListener(this);
        findViewById(R.id.ll_fu_vouchers).setOnClickListener(this);
        findViewById(R.id.rl_payment).setOnClickListener(this);
        findViewById(R.id.rl_waiting_send).setOnClickListener(this);
        findViewById(R.id.rl_delivery).setOnClickListener(this);
        findViewById(R.id.rl_to_evaluate).setOnClickListener(this);
        findViewById(R.id.rl_reimbursed).setOnClickListener(this);

        // The customer-service entry also sends its clicks to onClick, under
        // unified_customer_center_ll.
        initUnifiedCustomerCenter();

        sv_anim_scroll = (ScrollView) findViewById(R.id.sv_anim_scroll);
        iv_anim_scroll = (ImageView) findViewById(R.id.iv_anim_scroll);
        // UNSPECIFIED specs let the image report its natural size before any layout pass; that
        // size is used only to get the height-to-width ratio.
        int w1 = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h1 = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        iv_anim_scroll.measure(w1, h1);
        imgWidth = iv_anim_scroll.getMeasuredWidth();
        imgHeight = iv_anim_scroll.getMeasuredHeight();
        // For example, a natural size of 750x400 gives a ratio of about 0.533, so on a screen 1080
        // pixels wide the height becomes 576.
        ratio = imgHeight / imgWidth;
        imgWidth = DisplayUtil.getScreenWidth(getActivity());
        imgHeight = imgWidth * ratio;
        // Decodes the background already subsampled toward the target size rather than at full
        // resolution, then fixes the view to the computed size.
        Bitmap bitmap = resizeBitMap(R.drawable.img_background_me, (int) imgWidth, (int) imgHeight);
        iv_anim_scroll.setImageBitmap(bitmap);
        setImageLayoutParams(iv_anim_scroll, (int) imgWidth, (int) imgHeight);
        // Pull-to-stretch: dragging down while the list is at its top enlarges the header image
        // instead of scrolling, and lifting the finger animates it back to the resting size.
        sv_anim_scroll.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility", "NewApi"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (!mScaling) {
                            // Only a pull that starts with the scroll view at its top may stretch;
                            // otherwise break reaches return false and the ScrollView scrolls as
                            // usual.
                            if (sv_anim_scroll.getScrollY() == 0) {
                                mFirstPosition = event.getY();// 滚动到顶部时记录位置，否则正常返回
                            } else {
                                break;
                            }
                        }
                        LogUtil.info("MeFragment", "onMove");
                        // On the first qualifying move mFirstPosition equals the current Y, so the
                        // distance is 0 and the image is set to its base size. Later moves grow
                        // it; for example, 100 pixels of finger travel give a distance of 60.
                        int distance = (int) ((event.getY() - mFirstPosition) * 0.6); // 滚动距离乘以一个系数
                        // Dragging above the recorded point falls through to return false, so the
                        // ScrollView handles that event.
                        if (distance < 0) { // 当前位置比记录位置要小，正常返回
                            break;
                        }
                        mScaling = true;
                        // The width grows by the distance and the height follows the ratio; a base
                        // width of 1080, a ratio of 0.533 and a distance of 60 give 1140x607.
                        setImageLayoutParams(iv_anim_scroll, (int) imgWidth + distance, (int) ((imgWidth + distance) * ratio));
                        // Consuming the move keeps the ScrollView from scrolling while the image
                        // is stretched.
                        return true; // 返回true表示已经完成触摸事件，不再处理

                    // Ends the stretch and starts the spring-back animation; because the switch
                    // then returns false, the ScrollView still receives the up event.
                    case MotionEvent.ACTION_UP:
                        mScaling = false;
                        LogUtil.info("MeFragment", "onTouchup");
                        replyImage(iv_anim_scroll);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 初始化统一客服入口
     */
    private void initUnifiedCustomerCenter() {
        // The entry is shown only when customer service is open, but its click listener is
        // attached in both cases.
        LinearLayout llParent = (LinearLayout) findViewById(R.id.unified_customer_center_ll);

        //判断是否打开在线客服
        if (CustomerServiceInfo.isCustomerServiceOpen()) {
            llParent.setVisibility(View.VISIBLE);

            //获取未读消息数量并显示
            int unreadNum = IMManager.getInstance().getUnreadCount(1);
            TextView unreadTv = (TextView) findViewById(R.id.unified_customer_center_unread_tv);
            // For example, 5 unread messages become "5条未读", with the highlight from index 0 to 1
            // covering only the digits; a count of zero or less clears the label.
            if (unreadNum > 0) {
                String unreadStr = unreadNum + "";
                unreadTv.setText(StringUtils2.highlightSpan(unreadStr + "条未读", 0, unreadStr.length()));
            } else {
                unreadTv.setText("");
            }

        } else {
            llParent.setVisibility(View.GONE);
        }

        llParent.setOnClickListener(this);
    }

    //按目标尺寸计算采样率并解码图片
    private Bitmap resizeBitMap(int res, int targetWidth, int targetHeight) {
        // Chooses a power-of-two sample size from whichever dimension is further from its target,
        // then decodes with it.
        double hType = 0;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight; no pixels are decoded.
        opt.inJustDecodeBounds = true;
        // get the original size of the image
        BitmapFactory.decodeResource(getResources(), res, opt);// 此时返回bm为空
        // Picks the axis with the larger gap. A 1080x600 resource aimed at 540x300 has a height
        // gap of 300 and a width gap of 540, so the width is used.
        Boolean ishType = Math.abs(opt.outHeight - targetHeight) >= Math.abs(opt.outWidth - targetWidth);
        // Below this threshold hType stays 0, and BitmapFactory treats an inSampleSize of 1 or
        // less as no subsampling.
        if (opt.outHeight * opt.outWidth * 2 >= 1638) {//宽高乘积的两倍不小于1638时计算采样率
            if (ishType == true) {
                // Integer division, so 1080/540 gives 2, and 1600/540 also gives 2.
                hType = opt.outHeight / targetHeight;
            } else {
                hType = opt.outWidth / targetWidth;
            }
            // Rounds down to a power of two: 2 stays 2, 3 becomes 2 and 5 becomes 4.
            hType = (int) Math.pow(2.0, Math.floor(Math.log(hType) / Math.log(2.0)));
        }
        opt.inJustDecodeBounds = false;
        // Small scratch buffer the decoder uses while reading.
        opt.inTempStorage = new byte[128];
        // get it to decode the previously calculated scale
        while (true) {
            try {
                opt.inSampleSize = (int) hType;
                return BitmapFactory.decodeResource(getResources(), res, opt);
            } catch (Exception e) {
                hType = hType * 2;
            }
        }
    }

    /**
     * Called from updateGuider after every loadMineInfo that gets past its early return, so both
     * network and cached data pass through here.
     */
    private void setGuider(GuideBean guide) {
        CacheManager.getInstance(getActivity()).saveGuideBean(guide);
        // The IM re-init and main refresh broadcasts fire only when a guider already existed and
        // its id changed. The new guider is saved to the cache before the comparison, and
        // AppSession is reloaded after it, so the old id is still in memory when compared.
        if (AppSession.hasGuider() && guide.getGuiderId() != AppSession.GlobalSession.getGuideBean().getGuiderId()) {
            getActivity().sendBroadcast(new Intent("ACTION_IM_REINIT"));//重新登录IM
            getActivity().sendBroadcast(new Intent("ACTION_REFRESH_MAINACTIVITY"));//刷新主界面
        }

        //刷新全局变量
        AppSession.init(getActivity());
    }

    /**
     * The first load uses the same getData path as onResume and the refresh broadcasts.
     */
    @Override
    public void initData() {
        getData();
    }

    /**
     * Offline, it shows the network error, ends the loading state and fills the views from the
     * cached response. Online, it requests mine info for the session's customer.
     */
    public void getData() {
        if (NetworkUtils.isNetworkAvailable(getActivity()) == false) {
            ToastUtil.showNetworkError(getActivity());
            stopLoading();
            getCache();
        } else if (AppSession.GlobalSession != null) {
            ApiClient.getInstance().getMineInfo(
                    AppSession.GlobalSession.getCustomerId(), standardCallback);
        }


    }

    private void getCache() {
        JSONObject jsonObject = CacheManager.getInstance(App.getContext()).getMineInfo();
        // With nothing cached, the views are left untouched.
        if (jsonObject != null) {
            LogUtil.debug("MeFragment", "getCache:" + jsonObject.toString());
            loadMineInfo(jsonObject);
        }
    }

    /**
     * Network results arrive here. onError has an empty body, so a failed request leaves the data
     * already on screen.
     */
    private ApiCallback2 standardCallback = new ApiCallback2(this) {

        @Override
        public void onError(int errorNo) {

        }

        @Override
        public void onSuccess(ApiResult result) throws Exception {
            try {
                // These config values are saved before IM init and before the views are filled, so
                // they persist even if a later step in this block throws.
                AppConfigUtils.saveBusinessMobile(App.getContext(), result.getString("businessMobile"));
                AppConfigUtils.saveGuiderAlias(App.getContext(), result.getString("guiderAlias"));
                AppConfigUtils.saveBrandConfig(result);
                AppConfigUtils.saveIsOpenFound(App.getContext(), result.getString("isOpenFound"));

                //初始化IM
                IMManager.getInstance().init(result);
                // The whole response object is passed on, and loadMineInfo reads its "Result"
                // member, the same shape getCache supplies.
                loadMineInfo(result.getJsonObject());
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception in the steps above lands here; because onError is empty, the views
                // keep their previous state.
                onError(1);
            }
        }
    };

    private void loadMineInfo(JSONObject jObj) {
        newCustomerMineInfo = new JsonBeanParser<NewCustomerMineInfoBean>().parseObject(jObj.optString("Result"), NewCustomerMineInfoBean.class);
        // Returning here comes before the save below, so a response that parses to null never
        // replaces the cached copy, and nothing on screen changes.
        if (newCustomerMineInfo == null || AppSession.GlobalSession == null) {
            return;
        }

        //保存至本地
        CacheManager.getInstance(getActivity()).saveMineInfo(jObj);

        //更新当前导购
        updateGuider(newCustomerMineInfo);

        // The wallet row and its divider are shown together only when getIsOpenWallet is 1; any
        // other value hides both.
        if (newCustomerMineInfo.getIsOpenWallet() == 1) {
            findViewById(R.id.ll_wallet).setVisibility(View.VISIBLE);
            findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            // The balance is formatted by df, so 12.5 reads "账户余额： ¥12.50"; colorText gets start
            // index 5, the position just after the five-character "账户余额：".
            SpannableStringBuilder ChargeStr = StringUtils2.colorText("账户余额： \u00A5" + df.format(newCustomerMineInfo.getAccountAmount()), "#ff5252", 5);
            tvWallet.setText(ChargeStr);
        } else {
            findViewById(R.id.view_line).setVisibility(View.GONE);
            findViewById(R.id.ll_wallet).setVisibility(View.GONE);
        }

        // An empty remark leaves the previous text rather than clearing it.
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getCurrentVIPLevelRemark())) {
            memberVipLevelRemark.setText(newCustomerMineInfo.getCurrentVIPLevelRemark());
        }

        // The avatar URL comes from the session, not from this response.
        if (!StringUtils2.isEmpty(AppSession.GlobalSession.getCustomerLogo())) {
            ImageLoader.getInstance().displayImage(AppSession.GlobalSession.getCustomerLogo(), userImage, imageOptions);
        }

        // The name falls back in order: nickname from the response, then the session's customer
        // name, then its name, then its mobile number.
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getNickName())) {
            userName.setText(newCustomerMineInfo.getNickName());
        } else if (!StringUtils2.isEmpty(AppSession.GlobalSession.getCustomerName())) {
            userName.setText(AppSession.GlobalSession.getCustomerName());
        } else if (!StringUtils2.isEmpty(AppSession.GlobalSession.getName())) {
            userName.setText(AppSession.GlobalSession.getName());
        } else {
            userName.setText(AppSession.GlobalSession.getMobile());
        }

        // A number joined with "" is never an empty string, so the remark alone decides whether
        // this label changes; level 3 with remark "Gold" shows "Lv.3 Gold".
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getCurrentVIPLevel() + "") && !StringUtils2.isEmpty(newCustomerMineInfo.getCurrentVIPLevelRemark())) {
            levelTv.setText("Lv." + newCustomerMineInfo.getCurrentVIPLevel() + " " + newCustomerMineInfo.getCurrentVIPLevelRemark());
        }

        // Shows the points in red followed by "积分"; an empty value keeps the old text.
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getPointNum())) {
            pointNum.setText(Html.fromHtml("<font color='#ff5252'>" + newCustomerMineInfo.getPointNum() + " </font>积分"));
        }

        // The favorite count is written even when it is zero.
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getFavorCount() + "")) {
            favorNum.setText(newCustomerMineInfo.getFavorCount() + "");
        } else {
            favorNum.setText("");
        }
        // The small level badge is made visible and set, for example "Lv.3".
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getCurrentVIPLevel() + "")) {
            currentVIPLevel.setVisibility(View.VISIBLE);
            currentVIPLevel.setText("Lv." + newCustomerMineInfo.getCurrentVIPLevel());
        }

        // A reward of zero leaves the old invitation text. Otherwise 50 gives "邀请新用户即可获得 50 个积分",
        // and indices 10 to 12 are colored: the prefix before the number is 10 characters, so only
        // the digits are colored.
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getDownLoadPointNum() + "") && newCustomerMineInfo.getDownLoadPointNum() != 0) {
            String number = newCustomerMineInfo.getDownLoadPointNum() + "";
            SpannableStringBuilder ChargeStr = StringUtils2.colorText("邀请新用户即可获得 " + number + " 个积分", "#ff5252", 10, 10 + number.length());
            shareNum.setText(ChargeStr);
        }
        // Each coupon count is written as a plain number, zero included.
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getCashCouponNum() + "")) {
            daiVouchersNum.setText(newCustomerMineInfo.getCashCouponNum() + "");

        }
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getGiftCouponNum() + "")) {
            liVouchersNum.setText(newCustomerMineInfo.getGiftCouponNum() + "");
        }
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getDisCountCouponNum() + "")) {
            youVouchersNum.setText(newCustomerMineInfo.getDisCountCouponNum() + "");
        }
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getWelfareCouponNum() + "")) {
            fuVouchersNum.setText(newCustomerMineInfo.getWelfareCouponNum() + "");
        }
        // These rules hold for every order badge below and for the refund badge. Zero hides the
        // badge. Above 99 it becomes a wrap-content "99+" with 2dp padding. Otherwise it is a
        // fixed 15dp square showing the number.
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getWaitBuyerPayNum() + "") && newCustomerMineInfo.getWaitBuyerPayNum() != 0) {
            if (newCustomerMineInfo.getWaitBuyerPayNum() > 99) {
                //重新设置属性
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_payment);
                // The badge is placed right of its label, and the negative left margin pulls it
                // back 15dp so it overlaps the label's right edge.
                params.setMargins(DisplayUtil.dip2px(getActivity(), -15), 0, 0, 0);
                waitPaymentNum.setLayoutParams(params);
                waitPaymentNum.setPadding(DisplayUtil.dip2px(getActivity(), 2), DisplayUtil.dip2px(getActivity(), 2), DisplayUtil.dip2px(getActivity(), 2), DisplayUtil.dip2px(getActivity(), 2));
                waitPaymentNum.setText("99+");
            } else {
                //重新设置属性
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        DisplayUtil.dip2px(getActivity(), 15), DisplayUtil.dip2px(getActivity(), 15));
                params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_payment);
                params.setMargins(DisplayUtil.dip2px(getActivity(), -15), 0, 0, 0);
                waitPaymentNum.setLayoutParams(params);
                waitPaymentNum.setText("" + newCustomerMineInfo.getWaitBuyerPayNum());
            }
            // Counts above 10 get the alternate background: 11 and 150 use bg_me_order_num_1,
            // while 10 uses bg_me_order_num.
            if (newCustomerMineInfo.getWaitBuyerPayNum() > 10) {
                //重新设置属性
                waitPaymentNum.setBackgroundResource(R.drawable.bg_me_order_num_1);
            } else {
                waitPaymentNum.setBackgroundResource(R.drawable.bg_me_order_num);
            }
            waitPaymentNum.setVisibility(View.VISIBLE);
        } else {
            waitPaymentNum.setVisibility(View.GONE);
        }
        // The badge for orders waiting to ship follows the same size, text and background rules,
        // anchored to tv_waiting_send.
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getWaitSellerSendGoodsNum() + "") && newCustomerMineInfo.getWaitSellerSendGoodsNum() != 0) {
            if (newCustomerMineInfo.getWaitSellerSendGoodsNum() > 99) {
                //重新设置属性
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_waiting_send);
                params.setMargins(DisplayUtil.dip2px(getActivity(), -15), 0, 0, 0);
                waitSendNum.setLayoutParams(params);
                waitSendNum.setPadding(DisplayUtil.dip2px(getActivity(), 2), DisplayUtil.dip2px(getActivity(), 2), DisplayUtil.dip2px(getActivity(), 2), DisplayUtil.dip2px(getActivity(), 2));
                waitSendNum.setText("99+");
            } else {
                //重新设置属性
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        DisplayUtil.dip2px(getActivity(), 15), DisplayUtil.dip2px(getActivity(), 15));
                params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_waiting_send);
                params.setMargins(DisplayUtil.dip2px(getActivity(), -15), 0, 0, 0);
                waitSendNum.setLayoutParams(params);
                waitSendNum.setText(newCustomerMineInfo.getWaitSellerSendGoodsNum() + "");
            }
            if (newCustomerMineInfo.getWaitSellerSendGoodsNum() > 10) {
                waitSendNum.setBackgroundResource(R.drawable.bg_me_order_num_1);
            } else {
                waitSendNum.setBackgroundResource(R.drawable.bg_me_order_num);
            }
            waitSendNum.setVisibility(View.VISIBLE);
        } else {
            waitSendNum.setVisibility(View.GONE);
        }
        // The shipped-orders badge follows the same rules, anchored to tv_delivery.
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getWaitBuyerConfirmGoodsNum() + "") && newCustomerMineInfo.getWaitBuyerConfirmGoodsNum() != 0) {
            if (newCustomerMineInfo.getWaitBuyerConfirmGoodsNum() > 99) {
                //重新设置属性
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_delivery);
                params.setMargins(DisplayUtil.dip2px(getActivity(), -15), 0, 0, 0);
                deliveryNum.setLayoutParams(params);
                deliveryNum.setPadding(DisplayUtil.dip2px(getActivity(), 2), DisplayUtil.dip2px(getActivity(), 2), DisplayUtil.dip2px(getActivity(), 2), DisplayUtil.dip2px(getActivity(), 2));
                deliveryNum.setText("99+");
            } else {
                //重新设置属性
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        DisplayUtil.dip2px(getActivity(), 15), DisplayUtil.dip2px(getActivity(), 15));
                params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_delivery);
                params.setMargins(DisplayUtil.dip2px(getActivity(), -15), 0, 0, 0);
                deliveryNum.setLayoutParams(params);
                deliveryNum.setText(newCustomerMineInfo.getWaitBuyerConfirmGoodsNum() + "");

            }
            if (newCustomerMineInfo.getWaitBuyerConfirmGoodsNum() > 10) {
                deliveryNum.setBackgroundResource(R.drawable.bg_me_order_num_1);
            } else {
                deliveryNum.setBackgroundResource(R.drawable.bg_me_order_num);
            }
            deliveryNum.setVisibility(View.VISIBLE);
        } else {
            deliveryNum.setVisibility(View.GONE);
        }
        //待评价数量
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getUnEvaluationItemNum() + "") && newCustomerMineInfo.getUnEvaluationItemNum() != 0) {
            // The unevaluated-items badge follows the same rules, anchored to tv_to_evaluate.
            if (newCustomerMineInfo.getUnEvaluationItemNum() > 99) {
                //重新设置属性
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_to_evaluate);
                params.setMargins(DisplayUtil.dip2px(getActivity(), -15), 0, 0, 0);
                evaluateNum.setLayoutParams(params);
                evaluateNum.setPadding(DisplayUtil.dip2px(getActivity(), 2), DisplayUtil.dip2px(getActivity(), 2), DisplayUtil.dip2px(getActivity(), 2), DisplayUtil.dip2px(getActivity(), 2));
                evaluateNum.setText("99+");
            } else {
                //重新设置属性
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        DisplayUtil.dip2px(getActivity(), 15), DisplayUtil.dip2px(getActivity(), 15));
                params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_to_evaluate);
                params.setMargins(DisplayUtil.dip2px(getActivity(), -15), 0, 0, 0);
                evaluateNum.setLayoutParams(params);
                evaluateNum.setText(newCustomerMineInfo.getUnEvaluationItemNum() + "");
            }
            if (newCustomerMineInfo.getUnEvaluationItemNum() > 10) {
                evaluateNum.setBackgroundResource(R.drawable.bg_me_order_num_1);
            } else {
                evaluateNum.setBackgroundResource(R.drawable.bg_me_order_num);
            }
            evaluateNum.setVisibility(View.VISIBLE);
        } else {
            evaluateNum.setVisibility(View.GONE);
        }
        //退款订单数量
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getReturnGoodsNum() + "") && newCustomerMineInfo.getReturnGoodsNum() != 0) {
            if (newCustomerMineInfo.getReturnGoodsNum() > 99) {
                //重新设置属性
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_refund);
                // The refund badge overlaps its label by 25dp instead of 15dp; otherwise it
                // follows the same rules.
                params.setMargins(DisplayUtil.dip2px(getActivity(), -25), 0, 0, 0);
                refundNum.setLayoutParams(params);
                refundNum.setPadding(DisplayUtil.dip2px(getActivity(), 2), DisplayUtil.dip2px(getActivity(), 2), DisplayUtil.dip2px(getActivity(), 2), DisplayUtil.dip2px(getActivity(), 2));
                refundNum.setText("99+");
            } else {
                //重新设置属性
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        DisplayUtil.dip2px(getActivity(), 15), DisplayUtil.dip2px(getActivity(), 15));
                params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_refund);
                params.setMargins(DisplayUtil.dip2px(getActivity(), -25), 0, 0, 0);
                refundNum.setLayoutParams(params);
                refundNum.setText(newCustomerMineInfo.getReturnGoodsNum() + "");
            }
            if (newCustomerMineInfo.getReturnGoodsNum() > 10) {
                refundNum.setBackgroundResource(R.drawable.bg_me_order_num_1);
            } else {
                refundNum.setBackgroundResource(R.drawable.bg_me_order_num);
            }
            refundNum.setVisibility(View.VISIBLE);
        } else {
            refundNum.setVisibility(View.GONE);
        }

        // 显示未读系统消息标记
        if (newCustomerMineInfo.getUnReadSystemMsg() != 0) {
            // Any non-zero unread system message count shows the iv_unread dot.
            unread.setVisibility(View.VISIBLE);
        } else {
            unread.setVisibility(View.GONE);
        }


        // 判断积分开关是否关闭
        if (newCustomerMineInfo.getIsOpenSendPoint() == 1) {
            // For example, 20 points gives "成功邀请好友并下载即可获得 20 积分哦~", which the ll_share click
            // passes to the share sheet.
            shareFriendsTips = "成功邀请好友并下载即可获得 " + newCustomerMineInfo.getDownLoadPointNum() + " 积分哦~";
        } else {
            shareFriendsTips = "";
        }
        // Level-up check against "currentMemberLevel" in shared preferences. A stored 0 counts as
        // nothing stored, so that run only saves the level. Later runs show the dialog when the
        // new level is higher, for example stored 2 and new 3, and then save the new level. A
        // lower level is saved without a dialog.
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getCurrentVIPLevel() + "")) {
            if (SharedPrefUtil.getInt(getActivity(), "currentMemberLevel", 0) == 0) {
                SharedPrefUtil.putInt(getActivity(), "currentMemberLevel", newCustomerMineInfo.getCurrentVIPLevel());
            } else {
                int level = SharedPrefUtil.getInt(getActivity(), "currentMemberLevel", 1);
                if (level < newCustomerMineInfo.getCurrentVIPLevel()) {
                    showMemberLevelUpDialog();
                }
                SharedPrefUtil.putInt(getActivity(), "currentMemberLevel", newCustomerMineInfo.getCurrentVIPLevel());
            }

        }
    }

    /**
     * 更新当前导购
     */
    private void updateGuider(NewCustomerMineInfoBean newCustomerMineInfo) {
        // Copies the guider and store fields from the response into a new GuideBean; the numeric
        // ids become strings through + "".
        GuideBean guide = new GuideBean();
        guide.setGuiderLogo(newCustomerMineInfo.getGuiderLogo());
        guide.setGuiderNick(newCustomerMineInfo.getGuiderNick());
        guide.setGuiderBack(newCustomerMineInfo.getGuiderBack());
        guide.setBusinessId(newCustomerMineInfo.getBusinessId());
        guide.setBusinessName(newCustomerMineInfo.getBusinessName());
        guide.setBusinessLogo(newCustomerMineInfo.getBusinessLogo());
        guide.setGuiderId(newCustomerMineInfo.getGuiderId() + "");
        guide.setStoreId(newCustomerMineInfo.getStoreId() + "");

        setGuider(guide);
    }

    /**
     * Empty; refreshing is done by getData from onResume and the broadcasts.
     */
    @Override
    @Deprecated
    public void onRefresh() {
    }

    /**
     * Most branches log a MobclickAgent event and then open a screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cart:
                MobclickAgent.onEvent(getActivity(), "memberShopCarEvent");
                UIHelper.openShoppingCart((BaseActivity) getActivity());
                break;
            case R.id.iv_message:
                MobclickAgent.onEvent(getActivity(), "memberSysMessageEvent");
                startActivity(new Intent(getActivity(), SystemMsgActivity.class), false);
                break;
            case R.id.iv_code:
                // Does nothing until loadMineInfo has stored info with a QR code URL; the barcode
                // URL may be empty and is checked in showCodeDialog.
                if (newCustomerMineInfo != null && !StringUtils2.isEmpty(newCustomerMineInfo.getQrCodeUrl())) {
                    MobclickAgent.onEvent(getActivity(), "memberQRcodeEvent");
                    showCodeDialog(newCustomerMineInfo.getQrCodeUrl(), newCustomerMineInfo.getBarCodeUrl());
                }
                break;
            case R.id.rl_my_info:
                MobclickAgent.onEvent(getActivity(), "memberHeadEvent");
                startActivity(new Intent(getActivity(), MyInfoActivity.class), false);
                break;
            case R.id.rl_order:
                startActivity(new Intent(getActivity(), OrdersActivity.class), false);
                break;
            case R.id.rl_payment://待付款
                MobclickAgent.onEvent(getActivity(), "memberWaitPayEvent");
                // The tab id reaches OrdersActivity as EXTRA_ORDER_TAB_ID: 1 for awaiting payment,
                // 2 for awaiting shipment and 3 for shipped, matching the case labels.
                startOrder(1);
                break;
            case R.id.rl_waiting_send://待发货
                MobclickAgent.onEvent(getActivity(), "memberWaitSendEvent");
                startOrder(2);
                break;
            case R.id.rl_delivery://已发货
                MobclickAgent.onEvent(getActivity(), "memberAlreadySendEvent");
                startOrder(3);
                break;
            case R.id.rl_to_evaluate:
                MobclickAgent.onEvent(getActivity(), "memberToEvaluate");
                startActivity(new Intent(getActivity(), EvaluatsCenterActivity.class), false);
                break;
            //退款订单列表
            case R.id.rl_reimbursed:
                MobclickAgent.onEvent(getActivity(), "memberRefundReturndEvent");
                startActivity(new Intent(getActivity(), RefundListActivity.class), false);
                break;
            case R.id.ll_dai_vouchers:
                MobclickAgent.onEvent(getActivity(), "memberMoneyTicEvent");
                // Only this coupon tile broadcasts ACTION_REFRESH_VOUCHERS, with CouponType 1,
                // before it opens VouchersActivity with the same type; the other tiles open it
                // with types 3, 4 and 5.
                Intent intent1 = new Intent("ACTION_REFRESH_VOUCHERS");
                intent1.putExtra("CouponType", 1);
                getActivity().sendBroadcast(intent1);
                Intent intentT = new Intent();
                intentT.setClass(getActivity(), VouchersActivity.class);
                intentT.putExtra("CouponType", 1);
                startActivity(intentT, false);
                break;
            case R.id.ll_you_vouchers:
                MobclickAgent.onEvent(getActivity(), "memberFavorableTicEvent");
                Intent intent3 = new Intent();
                intent3.setClass(getActivity(), VouchersActivity.class);
                intent3.putExtra("CouponType", 3);
                startActivity(intent3, false);
                break;
            case R.id.ll_li_vouchers:
                MobclickAgent.onEvent(getActivity(), "memberPresentTicEvent");
                Intent intent4 = new Intent();
                intent4.setClass(getActivity(), VouchersActivity.class);
                intent4.putExtra("CouponType", 4);
                startActivity(intent4, false);
                break;
            case R.id.ll_fu_vouchers:
                MobclickAgent.onEvent(getActivity(), "memberWearfareTicEvent");
                Intent intent5 = new Intent();
                intent5.setClass(getActivity(), VouchersActivity.class);
                intent5.putExtra("CouponType", 5);
                // Only the type-5 tile also passes fromType 1.
                intent5.putExtra("fromType", 1);
                startActivity(intent5, false);
                break;
            case R.id.ll_groupon:
                startActivity(new Intent(getActivity(), GroupOnListActivity.class), false);
                break;
            case R.id.ll_wallet:
                startActivity(new Intent(getActivity(), MyWalletActivity.class), false);
                break;
            case R.id.ll_level:
                MobclickAgent.onEvent(getActivity(), "memberLevelEvent");
                startActivity(new Intent(getActivity(), MyPrivilegeActivity.class), false);
                break;
            case R.id.ll_point:
                MobclickAgent.onEvent(getActivity(), "memberMyIntegralEvent");
                startActivity(new Intent(getActivity(), IntegralParadiseActivity.class), false);
                break;
            case R.id.ll_favor:
                startActivity(new Intent(getActivity(), MyLikeNewActivity.class), false);
                break;
            case R.id.unified_customer_center_ll:
                MobclickAgent.onEvent(getActivity(), "CustomerServerIMEvent");
                IMManager.getInstance().openConversationList(getActivity());
                break;
            case R.id.ll_share:
                MobclickAgent.onEvent(getActivity(), "memberMyShareEvent");
                // The image URL is read before the session may be reloaded below.
                String shareImgUrl = AppSession.getShareImageUrl();
                // Reloads the session when it or its guider is missing, because the title needs
                // the business name.
                if (AppSession.GlobalSession == null || AppSession.GlobalSession.getGuideBean() == null) {
                    AppSession.init(getActivity());
                }
                String title = "重要的事只说一遍！“" + AppSession.GlobalSession.getGuideBean().getBusinessName() + "”会员身份限量领取啦！";
                // The link carries the customer id as easyAgentId under the app's base URL.
                String targetUrl = AppSession.getBaseUrl() + "/downShare?share=1&easyAgentId=" + AppSession.GlobalSession.getCustomerId();
                String summary = "领特殊身份，享会员特权，还能召唤暖暖的专属" + AppConfigUtils.getGuiderAlias(getActivity()) + "哦！";

                // The share sheet is taken from the host, so this branch requires the host
                // activity to be MainActivity. shareFriendsTips is still null if loadMineInfo has
                // not run.
                U1CityShareBean shareBean = new U1CityShareBean();
                shareBean.setTitle(title);
                shareBean.setSummary(summary);
                shareBean.setImageurl(shareImgUrl);
                shareBean.setTargeturl(targetUrl);
                shareBean.setRemark("扫码限量领取会员身份");
                ((MainActivity) getActivity()).getShareUtil().shareWithSource(shareBean, shareFriendsTips, 1, false);
                break;

            case R.id.ll_more:
                startActivity(new Intent(getActivity(), SettingActivity.class), false);
                break;

            default:
                break;
        }
    }

    private void startOrder(int orderTabId) {
        Intent intent = new Intent(getActivity(), OrdersActivity.class);
        intent.putExtra("EXTRA_ORDER_TAB_ID", orderTabId);
        startActivity(intent, false);
    }

    /**
     * show() runs first and the content view is replaced after it, so findViewById on the window
     * sees the new layout. Because the layout is inflated again on every call, each view,
     * including the barcode view, starts from its layout state each time.
     */
    protected void showCodeDialog(String imgUrl, String imgUrl2) {

        // A single dialog is kept in dialogCode and reused on later taps.
        if (dialogCode == null) {
            dialogCode = new AlertDialog.Builder(getActivity()).create();
        }

        dialogCode.show();
        dialogCode.getWindow().setContentView(R.layout.dialog_integral_record_code);

        ImageView codeIv = (ImageView) dialogCode.getWindow().findViewById(R.id.iv_dialog_code_image);
        ImageView codeIv2 = (ImageView) dialogCode.getWindow().findViewById(R.id.iv_dialog_code2_image);
        if (!StringUtils2.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, codeIv, imageOptions2);
        }
        //条形码
        if (!StringUtils2.isEmpty(imgUrl2)) {
            // The barcode view becomes visible only when its URL is non-empty.
            codeIv2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imgUrl2, codeIv2, imageOptions2);
        }
        ((TextView) dialogCode.getWindow().findViewById(R.id.dialog_code_title_tv)).setText("我的会员码");
        TextView textCode = (TextView) dialogCode.getWindow().findViewById(R.id.tv_dialog_exchange_code);
        // The top padding is 20 raw pixels, not dp.
        textCode.setPadding(0, 20, 0, 0);
        // The member code shown is the customer's mobile number, and this line requires
        // AppSession.GlobalSession to be non-null.
        textCode.setText("会员码：" + AppSession.GlobalSession.getMobile());
        ((TextView) dialogCode.getWindow().findViewById(R.id.tv_dialog_tag)).setText("结算时向店员出示二维码，立即享受会员权益");
        ((ImageView) dialogCode.getWindow().findViewById(R.id.iv_dialog_close)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses the same reused dialog so that the next tap can show it again.
                dialogCode.dismiss();
            }
        });
    }

    /**
     * When offline, each resume shows the network toast again and reloads from the cache.
     */
    @Override
    public void onResume() {
        super.onResume();
        //刷新积分、优惠券数量等数据
        getData();
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        final String intentAction = intent.getAction();
        // The shopping-cart count actions match here but change nothing, and the IM-read branch
        // below is also empty.
        if ("ACTION_REFRESH_SHOP_CAR_NUM".equals(intentAction) || "ACTION_CHANGELINE_REFRESH__SHOP_CAR_NUM".equals(intentAction)) {
        } else if ("ACTION_REFRESH_ME".equals(intentAction) || "ACTION_REFRESH_FAVOR_NUM".equals(intentAction)) {
            //刷新个人信息
            getData();
        } else if ("action_im_has_read".equals(intentAction)) {
            //IM消息已读
        }

        // This is checked apart from the chain above. setGuider in this class sends this action,
        // so after a guider change the fragment refetches here unless MainActivity reports tab 3
        // as current; the cast requires MainActivity as host.
        if (intentAction.equals("ACTION_REFRESH_MAINACTIVITY")) {
            if (((MainActivity) getActivity()).getCurrentTab() != 3)
                getData();
        }
    }


    /**
     * Requests the gift packages for the current level. A successful result parses "packageList"
     * into a new MemberLevelUpDialog, an empty result shows the dialog with null, and errors or
     * other results show nothing.
     */
    protected synchronized void showMemberLevelUpDialog() {
        ApiClient.getInstance().getMemberLevelGifts(
                AppSession.GlobalSession.getCustomerId(), newCustomerMineInfo.getCurrentVIPLevel(), new ApiCallback(this) {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(JSONObject jo) {
                        ApiResult result = new ApiResult(jo);
                        LogUtil.info("MeFragment", jo.toString());
                        List<GiftBean> giftList;
                        // The level for the dialog is read from newCustomerMineInfo when the
                        // response arrives, so a reload in between changes which level is shown.
                        if (result.isSuccess()) {
                            try {
                                giftList = new JsonBeanParser<GiftBean>().parseList(result.getString("packageList"), GiftBean.class);
                                MemberLevelUpDialog memberLevelUpDialog = new MemberLevelUpDialog((BaseActivity) getActivity(), newCustomerMineInfo.getCurrentVIPLevel());
                                memberLevelUpDialog.showGifts(giftList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (result.isEmpty()) {
                            // The dialog still opens when no gifts are returned, with a null list.
                            MemberLevelUpDialog memberLevelUpDialog = new MemberLevelUpDialog((BaseActivity) getActivity(), newCustomerMineInfo.getCurrentVIPLevel());
                            memberLevelUpDialog.showGifts(null);
                        }
                    }
                });
    }

    /**
     * Animates the image from its current layout size back to imgWidth by imgHeight over 200 ms.
     */
    @SuppressLint("NewApi")
    public void replyImage(final ImageView img) {
        // The start size is captured once, so each frame interpolates between fixed ends; going
        // from 1140 to 1080, an animated value of 0.5 gives 1110.
        final float w = img.getLayoutParams().width;
        final float h = img.getLayoutParams().height;
        final float newW = imgWidth;
        final float newH = imgHeight;
        ValueAnimator anim = ObjectAnimator.ofFloat(0.0F, 1.0F).setDuration(
                200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                setImageLayoutParams(img, (int) (w - (w - newW) * cVal), (int) (h - (h - newH) * cVal));

            }
        });
        anim.start();
        LogUtil.info("MeFragment", "Resize");
    }

    /**
     * Writes into the view's existing params, so the type its parent expects is kept, and
     * setLayoutParams then requests a new layout; the view must already have layout params.
     */
    public void setImageLayoutParams(ImageView view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }


}
