/*
 * Shows the detail page for one product. initData reads the item id, item type and store from the
 * launching intent. iniProData requests the detail from the API, and showProData parses the reply
 * into proDetailModel, which the click handlers, the SKU dialog callbacks and the title handler
 * then read. showProData and its helpers fill the banner, prices, store, promotion, cross-border,
 * evaluation and group-buy sections from that bean, and load the long description into a WebView.
 * Purchases come back from the SKU dialog through addCart or buyNow, which run an item-status
 * check first and only on success add to the cart or open order confirmation. Broadcasts, the
 * countdown finishing, onResume and some failure codes all reload the page through iniProData.
 */
package app.zalletix.a15656.view.productDetail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.center.OrderBroadcasts;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.H5.RequestParamsBean;
import app.zalletix.a15656.model.javabean.StoreBean;
import app.zalletix.a15656.model.javabean.evaluate.ProEvaluationBean;
import app.zalletix.a15656.model.javabean.found.SubbranchInfoBean;
import app.zalletix.a15656.model.javabean.productDetail.ProDetailBean;
import app.zalletix.a15656.model.javabean.productDetail.ProDetailCouponBean;
import app.zalletix.a15656.model.javabean.share.U1CityShareBean;
import app.zalletix.a15656.model.unread.UnreadBadgeLoader;
import app.zalletix.a15656.sdk.IM.IMManager;
import app.zalletix.a15656.sdk.IM.IMMessageConverter;
import app.zalletix.a15656.sdk.IM.LatestVisitGoodsCache;
import app.zalletix.a15656.sdk.umeng.share.UmengShareHelper;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.utils.CountDownUtil;
import app.zalletix.a15656.utils.DiscountFormatter;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import app.zalletix.a15656.utils.LocationChecker;
import app.zalletix.a15656.view.BannerAdapter;
import app.zalletix.a15656.view.RealBaseActivity;
import app.zalletix.a15656.view.found.ApplyStoreActivity;
import app.zalletix.a15656.view.found.SubbranchMapActivity;
import app.zalletix.a15656.view.groupOn.GroupOnActivity;
import app.zalletix.a15656.view.groupOn.GroupTipsDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.model.BaseModel;
import com.sylarix.module.util.ArrayUtil;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.ListUtil;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.SharedPrefUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewUtil;
import com.sylarix.module.widget.BannerViewPager;
import com.sylarix.module.widget.ExactlyGridView;
import com.sylarix.module.widget.ExactlyListView;
import com.sylarix.module.widget.MagnifyImageSaveTool;
import com.sylarix.module.widget.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */
public class ProDetailActivity extends RealBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ProSkuDialog.IProSkuOperatorListener {

    /**
     * Tag values stored on groupJoinBtn. The btn_join_group click switches on the tag:
     * SHARE_GROUP_STATE starts group sharing, WAIT_GROUP_STATE starts a new group, and any other
     * value opens the SKU dialog in mode 2. showGroupInfo sets the tag from the group status.
     */
    private static final int JOIN_GROUP_STATE = 0;
    private static final int SHARE_GROUP_STATE = 1;
    private static final int WAIT_GROUP_STATE = 2;
    /**
     * View references bound once in initView. showProData and the click handlers dereference them
     * without null checks, so initView must have run before any data arrives or any click is
     * handled.
     */
    private TextView tvPageCount, tvProName, tvCurrentPrice, tvOriginalPrice, tvLevelName,
            tvShopName, tvStoreName, tvStoreDistance, tvStoreAddress, tvShowallStore, tvPresellTipText,
            tvCartProCount, tvCouponLable, tvPromotionLable, tvPromotionLableTip, tvPinkageTip,
            tvPinkageLable, tvPinkageInfoLable, tvPinkageRemark, tvBrandName, tvNearShop, tvPinkageArrow,
            tvPresellLable, tvNearShopArrowRight, tvProEvaluateNum, tvEvaluateCustomerName,
            tvEvaluateCustomerLevel, tvEvaluationContent, tvEvaluationTime, tvEvaluationSku,
            tvNoExistProEvaluateTip, tvCountdownTime, tvSellPointTips, tvBusinessShopNotice,
            tvBrandProCount, tvSameOriginalprice, tvCrossBorderProductTips, tvCrossBorderNation,
            tvContactGuider;
    private LinearLayout llPresellTip, llProDetailContent, llytOperation, llCannotOperation, llCouponList,
            llytCrossBorderProductTips;
    private LinearLayout llPromotionInfo;
    private LinearLayout llPromotionInfoDetail;
    private LinearLayout llDiscountnfo;
    private LinearLayout llytBrand, llytProEvaluate, llytExistProEvaluate, llPinkageInfo;
    private RelativeLayout rlytNoExistProEvaluate, rlContactGuider;
    private ImageView ivArrow, ivFlagIconUrl;
    private ExactlyListView elvProDetailCoupon;
    private Button btnCannotOperation, btnAddcart, btnBuyNow;
    private RoundedImageView rivShopImage, rivBrand, rivEvaluateCustomer;
    private BannerViewPager bvpProductDetail;
    private RelativeLayout rlProductSpecification, rlAddCart;
    private TouchWebView wvProductDetail;
    private TextView tvTitle;
    private ImageView ivBack, ivShare, ivLove;
    private RelativeLayout rlTitle;
    private ProDetailScrollView svProDetrail;
    private ProSkuDialog proSelectSkuDialog;
    private ExactlyGridView gvEvaluationPicList;
    private ProgressBar loadingBar;
    private LinearLayout emptyLayout;

    /**
     * The most recently parsed product detail, replaced on every successful load. Click handlers,
     * the SKU dialog and the title handler read it. showProData, setPresellInfo and the like
     * callback also write derived values back into it through setProStatus and setHasLike.
     */
    private ProDetailBean proDetailModel;
    private BannerAdapter bannerAdapter;
    /**
     * Image-loader options: options shows a no-picture placeholder for product, brand, flag and
     * evaluation pictures, and portraitOptions shows a default avatar for reviewer portraits.
     */
    private DisplayImageOptions options, portraitOptions;
    private UmengShareHelper shareUtil;
    private TextView unReadTv;
    /**
     * Opens the enlarged, saveable gallery when an evaluation thumbnail is tapped.
     */
    private MagnifyImageSaveTool imageSaveTool;
    /**
     * Created lazily on the first tap of the free-shipping row and then reused. Its custom title
     * is applied only at creation, so a later reload that changes IsFreeShippingByItem does not
     * retitle it.
     */
    private ProFreeShippingRegionDiaolog proFreeShippingRegionDiaolog;
    private TextView saleNumLabelView;
    private TextView countDownTimeView;
    private TextView countDownTypeView;
    private TextView groupTipsView;
    private LinearLayout groupIntroduceLayout;
    private LinearLayout groupBiaoqianLayout;
    private Button groupJoinBtn;
    private Button buyDirectBtn;
    private LinearLayout proDetailOtherGroupLayout;
    private TextView groupTotalNumView;
    private ProDetailGroupItemView firstGroupItemView;
    private ProDetailGroupItemView secondGroupItemView;

    /**
     * Taken from the intent extras in initData and sent unchanged as ItemId, ItemType and StoreId
     * in every detail, status-check, cart and like request.
     */
    private String proId, proType, storeId;
    /**
     * Local mirror of the favourite flag: 0 means not liked, anything else means liked.
     * setHasLikeDrawable and setHasLikeStatus read it.
     */
    private int hasLike;

    /**
     * True while the promotion detail panel is expanded. It starts false, so the panel opens
     * collapsed with only the small header labels showing.
     */
    private boolean isShowPromotionInfo = false;
    /**
     * Set when a reload is requested by a broadcast or by a failed status check. showProData then
     * clears the SKU dialog's old attribute views before giving it new data. onReceiveBroadCast
     * overwrites it on every broadcast, so any other action resets it to false.
     */
    private boolean refreshProDetailInfo = false;
    /**
     * Whether the scroll view is at its top. It picks white title icons over the header image or
     * dark icons on the solid bar, and it limits the scroll-away message to one per departure from
     * the top.
     */
    private boolean isTop = true;
    /**
     * Two-decimal price formatter used by priceFormat. For example, 12.5 becomes "12.50".
     */
    private DecimalFormat format = new DecimalFormat("0.00");
    /**
     * One timer shared by the promotion and group countdowns. setCountDownTime cancels it before
     * restarting, so only one countdown ticks into tvCountdownTime at a time.
     */
    private CountDownUtil countDownUtil = new CountDownUtil();

    /**
     * Image options and the share helper are built in the constructor because onCreate uses
     * shareUtil before the base class sets up the page.
     */
    public ProDetailActivity() {
        options = ImageOptionsUtil.getOptions(R.drawable.ic_no_picture);
        portraitOptions = ImageOptionsUtil.getOptions(R.drawable.img_default_customer);
        shareUtil = new UmengShareHelper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands the saved state to the share helper before the base class builds the layout. The
        // same helper later receives new intents in onNewIntent for Weibo sharing.
        shareUtil.initWeiboShare(savedInstanceState, 2);
        super.onCreate(savedInstanceState, R.layout.activity_product_detail, 0);
    }

    @Override
    public void init() {
        // Listeners are attached after the base init. setListener dereferences views and the SKU
        // dialog created in initView, so those must already exist when this runs.
        super.init();
        setListener();
    }

    @Override
    public void initView() {
        super.initView();

        // The title bar text stays empty over the header image. The title handler fills it only
        // after the user scrolls away from the top, and the ellipsis and 10-em width keep a long
        // title on one line.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setEms(10);
        tvTitle.setTextSize(20);

        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivLove = (ImageView) findViewById(R.id.iv_love);

        rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);

        bvpProductDetail = (BannerViewPager) findViewById(R.id.bvp_product_detail);
        // Page changes reach onPageSelected, which keeps the "n/total" counter in step with the
        // banner.
        bvpProductDetail.setOnPageChangeListener(this);

        rlProductSpecification = (RelativeLayout) findViewById(R.id.rl_productspecification);
        tvPageCount = (TextView) findViewById(R.id.tv_pagecount);

        tvProName = (TextView) findViewById(R.id.tv_proname);

        tvCurrentPrice = (TextView) findViewById(R.id.tv_currentprice);
        tvOriginalPrice = (TextView) findViewById(R.id.tv_originalprice);
        tvLevelName = (TextView) findViewById(R.id.tv_levename);

        rivShopImage = (RoundedImageView) findViewById(R.id.riv_shop_image);

        tvShopName = (TextView) findViewById(R.id.tv_shopname);

        tvStoreName = (TextView) findViewById(R.id.tv_storename);
        tvStoreDistance = (TextView) findViewById(R.id.tv_storedistance);
        tvStoreAddress = (TextView) findViewById(R.id.tv_storeaddress);
        tvShowallStore = (TextView) findViewById(R.id.tv_showallstore);

        llytOperation = (LinearLayout) findViewById(R.id.llytOperation);

        llPresellTip = (LinearLayout) findViewById(R.id.ll_preselltip);
        tvPresellTipText = (TextView) findViewById(R.id.tv_preselltiptext);

        llProDetailContent = (LinearLayout) findViewById(R.id.ll_prodetailcontent);
        wvProductDetail = (TouchWebView) findViewById(R.id.wv_productdetail);

        llCannotOperation = (LinearLayout) findViewById(R.id.ll_CannotOperation);
        // The SKU dialog is created here so that setListener can register this activity as its
        // operator listener.
        proSelectSkuDialog = new ProSkuDialog(ProDetailActivity.this);
        tvCartProCount = (TextView) findViewById(R.id.tv_cart_proCount);

        elvProDetailCoupon = (ExactlyListView) findViewById(R.id.elv_ProDetailCoupon);
        ivArrow = (ImageView) findViewById(R.id.iv_Arrow);
        //未处于正常销售中状态
        btnCannotOperation = (Button) findViewById(R.id.btn_CannotOperation);
        tvPromotionLable = (TextView) findViewById(R.id.tvPromotionLable);
        tvCouponLable = (TextView) findViewById(R.id.tvCouponLable);
        llPromotionInfo = (LinearLayout) findViewById(R.id.llPromotionInfo);

        tvPromotionLableTip = (TextView) findViewById(R.id.tvPromotionLableTip);
        llCouponList = (LinearLayout) findViewById(R.id.llCouponList);
        llDiscountnfo = (LinearLayout) findViewById(R.id.llDiscountnfo);
        llPromotionInfoDetail = (LinearLayout) findViewById(R.id.llPromotionInfoDetail);
        tvPinkageTip = (TextView) findViewById(R.id.tvPinkageTip);
        llPinkageInfo = (LinearLayout) findViewById(R.id.llPinkageInfo);

        tvPinkageLable = (TextView) findViewById(R.id.tvPinkageLable);
        tvPinkageInfoLable = (TextView) findViewById(R.id.tvPinkageInfoLable);

        llytCrossBorderProductTips = (LinearLayout) findViewById(R.id.llytCrossBorderProductTips);
        tvCrossBorderProductTips = (TextView) findViewById(R.id.tvCrossBorderProductTips);
        tvPinkageRemark = (TextView) findViewById(R.id.tvPinkageRemark);
        rivBrand = (RoundedImageView) findViewById(R.id.rivBrand);
        tvBrandName = (TextView) findViewById(R.id.tvBrandName);
        rlContactGuider = (RelativeLayout) findViewById(R.id.rlContactGuider);

        svProDetrail = (ProDetailScrollView) findViewById(R.id.svProDetrail);

        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);

        ivBack = (ImageView) findViewById(R.id.iv_back);

        llytBrand = (LinearLayout) findViewById(R.id.llytBrand);
        tvPinkageArrow = (TextView) findViewById(R.id.tvPinkageArrow);
        tvNearShop = (TextView) findViewById(R.id.tvNearShop);
        tvPresellLable = (TextView) findViewById(R.id.tvPresellLable);

        btnAddcart = (Button) findViewById(R.id.btn_addcart);
        btnBuyNow = (Button) findViewById(R.id.btn_bugnow);
        rlAddCart = (RelativeLayout) findViewById(R.id.rlAddCart);

        tvNearShopArrowRight = (TextView) findViewById(R.id.tvNearShopArrowRight);

        unReadTv = (TextView) findViewById(R.id.product_detail_im_notice_tv);

        llytExistProEvaluate = (LinearLayout) findViewById(R.id.llytExistProEvaluate);
        rlytNoExistProEvaluate = (RelativeLayout) findViewById(R.id.rlytNoExistProEvaluate);

        tvProEvaluateNum = (TextView) findViewById(R.id.tvProEvaluateNum);

        rivEvaluateCustomer = (RoundedImageView) findViewById(R.id.rivEvaluateCustomer);
        tvEvaluateCustomerName = (TextView) findViewById(R.id.tvEvaluateCustomerName);
        tvEvaluateCustomerLevel = (TextView) findViewById(R.id.tvEvaluateCustomerLevel);
        tvEvaluationContent = (TextView) findViewById(R.id.tvEvaluationContent);
        tvEvaluationTime = (TextView) findViewById(R.id.tvEvaluationTime);
        tvEvaluationSku = (TextView) findViewById(R.id.tvEvaluationSku);

        gvEvaluationPicList = (ExactlyGridView) findViewById(R.id.gvEvaluationPicList);

        tvNoExistProEvaluateTip = (TextView) findViewById(R.id.tvNoExistProEvaluateTip);

        llytProEvaluate = (LinearLayout) findViewById(R.id.llytProEvaluate);
        tvCountdownTime = (TextView) findViewById(R.id.tvCountdownTime);

        tvSellPointTips = (TextView) findViewById(R.id.tvSellPointTips);

        tvBusinessShopNotice = (TextView) findViewById(R.id.tvBusinessShopNotice);
        tvBrandProCount = (TextView) findViewById(R.id.tvBrandProCount);
        tvSameOriginalprice = (TextView) findViewById(R.id.tvSameOriginalprice);

        ivFlagIconUrl = (ImageView) findViewById(R.id.ivFlagIconUrl);
        tvCrossBorderNation = (TextView) findViewById(R.id.tvCrossBorderNation);

        tvContactGuider = (TextView) findViewById(R.id.tvContactGuider);
        // The contact button label joins a fixed prefix with the configured alias for a shopping
        // guide.
        tvContactGuider.setText("联系" + AppConfigUtils.getGuiderAlias(ProDetailActivity.this));

        imageSaveTool = new MagnifyImageSaveTool();

        // The unread badge starts from the count saved in shared preferences. The two IM
        // broadcasts in onReceiveBroadCast then toggle it while the page is open.
        if (SharedPrefUtil.getInt(ProDetailActivity.this, "UN_READ_COUNT") > 0) {
            unReadTv.setVisibility(View.VISIBLE);
        } else {
            unReadTv.setVisibility(View.GONE);
        }

        //门店可能暂时没有，隐藏
        findViewById(R.id.rl_shop).setVisibility(View.GONE);
        findViewById(R.id.near_store_info_ll).setVisibility(View.GONE);
        // groupon view 初始化
        saleNumLabelView = (TextView) findViewById(R.id.sale_num_label_tv);
        groupTipsView = (TextView) findViewById(R.id.pro_group_tips_info_tv);
        countDownTypeView = (TextView) findViewById(R.id.pro_count_down_type_tv);
        // Uses the same view id as tvCountdownTime, so both fields point at one TextView.
        countDownTimeView = (TextView) findViewById(R.id.tvCountdownTime);

        groupIntroduceLayout = (LinearLayout) findViewById(R.id.pro_group_introduce_ll);
        groupBiaoqianLayout = (LinearLayout) findViewById(R.id.pro_group_biaoqian_ll);
        groupTotalNumView = (TextView) findViewById(R.id.pro_groups_total_tv);

        groupJoinBtn = (Button) findViewById(R.id.btn_join_group);
        buyDirectBtn = (Button) findViewById(R.id.btn_buy_direct);
        // Starts as WAIT_GROUP_STATE, so a tap before showGroupInfo runs takes the start-group
        // branch.
        groupJoinBtn.setTag(WAIT_GROUP_STATE);

        // The failure handler reaches into this layout by child index: child 0 is the ImageView
        // and child 1 is the TextView. Reordering the layout's children breaks those casts.
        emptyLayout = (LinearLayout) findViewById(R.id.pro_empty_ll);

        proDetailOtherGroupLayout = (LinearLayout) findViewById(R.id.pro_group_other_ll);
        firstGroupItemView = (ProDetailGroupItemView) findViewById(R.id.group_one_view);
        secondGroupItemView = (ProDetailGroupItemView) findViewById(R.id.group_two_view);

    }

    /**
     * Nearly every tappable view uses this activity as its click listener, and onClick dispatches
     * on the view id. The WebView, scroll view and SKU dialog get dedicated listeners.
     */
    private void setListener() {
        rlProductSpecification.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        findViewById(R.id.rlBack).setOnClickListener(this);
        findViewById(R.id.rl_showallstore).setOnClickListener(this);
        findViewById(R.id.rl_shop).setOnClickListener(this);
        findViewById(R.id.rl_store).setOnClickListener(this);
        btnCannotOperation.setOnClickListener(this);
        llCannotOperation.setOnClickListener(this);
        rlAddCart.setOnClickListener(this);
        rlContactGuider.setOnClickListener(this);
        ivLove.setOnClickListener(this);
        btnAddcart.setOnClickListener(this);
        btnBuyNow.setOnClickListener(this);
        findViewById(R.id.llPromotionInfo).setOnClickListener(this);
        ivShare.setOnClickListener(this);
        llytOperation.setOnClickListener(this);
        // The SKU dialog reports the user's choice back through addCart and buyNow on this
        // activity.
        proSelectSkuDialog.setIProSkuOperatorListener(this);
        // The custom client returns false from shouldOverrideUrlLoading, so links tapped in the
        // description page open inside this WebView.
        wvProductDetail.setWebViewClient(new ProDetailWebViewClient());
        llytBrand.setOnClickListener(this);
        rlContactGuider.setOnClickListener(this);
        // Watches touches on the outer scroll view to switch the title style and to pass scroll
        // gestures between the scroll view and the embedded WebView.
        svProDetrail.setOnTouchListener(new ScrollTouchListener());
        llPinkageInfo.setOnClickListener(this);
        findViewById(R.id.rlTitle).setOnClickListener(this);
        findViewById(R.id.rlytProEvaluateNum).setOnClickListener(this);

        findViewById(R.id.btn_buy_direct).setOnClickListener(this);
        findViewById(R.id.btn_join_group).setOnClickListener(this);
        findViewById(R.id.pro_group_introduce_info_rl).setOnClickListener(this);
        findViewById(R.id.more_group_rl).setOnClickListener(this);
        findViewById(R.id.rlCountdown).setOnClickListener(this);
        firstGroupItemView.setOnClickListener(this);
        secondGroupItemView.setOnClickListener(this);
        findViewById(R.id.rlMoreGroup).setOnClickListener(this);

        // A wide viewport with overview mode fits the H5 description to the screen width. Pinch
        // zoom is supported, but the on-screen zoom buttons are hidden. JavaScript is enabled for
        // the H5 detail page.
        WebSettings webSettings = wvProductDetail.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        wvProductDetail.setVerticalScrollBarEnabled(false);
        wvProductDetail.setVerticalScrollbarOverlay(false);
        wvProductDetail.setHorizontalScrollBarEnabled(false);
        wvProductDetail.setHorizontalScrollbarOverlay(false);

    }

    @Override
    public void initData() {
        super.initData();
        // Without extras no ids are read, no request is made and no broadcast filter is
        // registered.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            proId = bundle.getString("itemId");
            proType = bundle.getString("ItemType");
            storeId = bundle.getString("storeId");


            // A missing item type defaults to "1". setHasLikeStatus later parses proType as an
            // integer, so the default also keeps that parse working.
            if (StringUtils2.isEmpty(proType)) {
                proType = "1";
            }
            // 如果storeId为空，使用导购所属门店
            if (StringUtils2.isEmpty(storeId)) {
                // A missing store falls back to the current guide's own store, so StoreId is
                // filled in every later request.
                storeId = AppSession.GlobalSession.getGuideBean().getStoreId();
            }
            // First load of the detail. onResume also calls iniProData, so every return to this
            // page reloads the data.
            iniProData();

            // The base class delivers broadcasts matching these four actions to
            // onReceiveBroadCast.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_REFRESH_SHOP_CAR_NUM");
            intentFilter.addAction("ACTION_REFRESH_PRODETAILINFO");
            intentFilter.addAction("action_im_has_read");
            intentFilter.addAction("action_im_has_un_read");
            setIntentFilter(intentFilter);
        }
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        String method = intent.getAction();
        // Each broadcast carries one action, so at most one of these flags is true.
        boolean refreshShopCarNum = method.equals("ACTION_REFRESH_SHOP_CAR_NUM");// 刷新购物车数量
        // Also reused by showProData: on a detail-refresh broadcast the SKU dialog's old views are
        // cleared before the reload fills them again.
        refreshProDetailInfo = method.equals("ACTION_REFRESH_PRODETAILINFO");// 刷新商品详情数据
        if (refreshShopCarNum) {
            // Reloads the cart badge for the current business and store.
            setShopCarNum();
        }
        if (refreshProDetailInfo) {
            iniProData();
        }
        // The IM read and unread actions only toggle the badge. They do not touch the saved count.
        if ("action_im_has_read".equals(method)) {
            if (unReadTv != null) {
                unReadTv.setVisibility(View.GONE);
            }
        } else if ("action_im_has_un_read".equals(method)) {
            if (unReadTv != null) {
                unReadTv.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.rlContactGuider:
                // Caches the current product as the latest visited goods for the chat, marks that
                // the chat was entered from a product, logs an analytics event, and then opens the
                // guide chat entry.
                LatestVisitGoodsCache.saveLatestVisitGoods(IMMessageConverter.fromProDetailBean(proDetailModel));
                LatestVisitGoodsCache.setFromProduct(true);
                MobclickAgent.onEvent(ProDetailActivity.this, "goodsDetailContactEvent");
                IMManager.getInstance().showGuiderEntry(this, null);
                break;
            case R.id.rlAddCart:
                MobclickAgent.onEvent(ProDetailActivity.this, "goodsDetailCartEvent");
                // Opens the cart scoped to this product's business and to storeId parsed as an
                // int.
                UIHelper.openShoppingCart(ProDetailActivity.this, proDetailModel.getBusinessId(), NumberParser.toInt(storeId));
                break;
            // Opens the group-buy list page.
            case R.id.rlMoreGroup:
                startActivity(new Intent(this, GroupOnActivity.class), false);
                break;
            case R.id.more_group_rl://更多拼团
                // Opens the dialog in mode 2, the same value the buy-now button passes below.
                proSelectSkuDialog.setBtnState(WAIT_GROUP_STATE);
                proSelectSkuDialog.show();
                break;
            case R.id.btn_addcart: // 加入购物车
                // Dialog modes passed in this switch: 0 for picking a spec only, 1 for add to
                // cart, 2 for buy now, 3 for starting a group and 4 for direct purchase on a group
                // page. Mode 3 is later read back through getOperatottpeType in buy, addCartData
                // and getBugH5Params.
                proSelectSkuDialog.setBtnState(1);
                proSelectSkuDialog.show();
                break;
            case R.id.btn_bugnow: // 立即购买
                proSelectSkuDialog.setBtnState(2);
                proSelectSkuDialog.show();
                break;
            case R.id.btn_buy_direct:   //拼团直接购买
                //没有拼团的直接购买
                if(buyDirectBtn.getText().equals("直接购买")){
                    proSelectSkuDialog.setBtnState(4);
                    proSelectSkuDialog.show();
                }else{  //有拼团的查看我的团
                    // Opens the user's group by its group detail id, or by the group activity id
                    // when no detail id is present.
                    String groupDetailId = StringUtils2.isEmpty(proDetailModel.getGroupDetailId())?
                            proDetailModel.getGroupActivityId():proDetailModel.getGroupDetailId();
                    UIHelper.openGroupOnDetail(this,groupDetailId,proDetailModel.getGroupStauts());

                }
                break;
            case R.id.btn_join_group:   //立即开团(邀请)，参团，分享
                // The tag is an Integer set in initView and showGroupInfo; the cast unboxes it.
                switch ((int) groupJoinBtn.getTag()) {
                    case WAIT_GROUP_STATE:  //点立即开团，选择商品属性
                        // setBtnState(3) runs before either path, so buy() sees operator type 3
                        // through getOperatottpeType and sends the GroupActivityId.
                        proSelectSkuDialog.setBtnState(3);
                        //无属性且限购数量为1时直接下单，否则选择商品属性
                        if((proDetailModel.getSkuProps() == null ||
                                proDetailModel.getSkuProps().length == 0) && proDetailModel.getGroupLimitQuantity() == 1){
                            buy(limitOneNoSku(),groupJoinBtn);
                        }else{
                            proSelectSkuDialog.show();
                        }
                        break;
                    case SHARE_GROUP_STATE: // 邀请引导页
                        //分享拼团
                        UIHelper.shareGroupOn(
                                shareUtil,
                                proDetailModel.getGroupDetailId(),
                                proDetailModel.getSurplusNum() + "",
                                "",
                                AppSession.GlobalSession.getGuideBean().getStoreId(),
                                proDetailModel.getTitle(),
                                proDetailModel.getPicUrl());
                        break;
                    default:
                        proSelectSkuDialog.setBtnState(WAIT_GROUP_STATE);
                        proSelectSkuDialog.show();
                        break;
                }
                break;

            // Tells the user why purchase is blocked. The status read here may already have been
            // overwritten: showProData sets "2" when no store has stock and "1" for code 002, and
            // setPresellInfo sets "3" when the presale has ended.
            case R.id.btn_CannotOperation: // 点击状态不正确，提示信息
                // 0在架 1下架 2售罄 3预售结束
                switch (proDetailModel.getProStatus()) {
                    case 1:
                        ToastUtil.showLong(ProDetailActivity.this, "抱歉，您来晚啦，您心仪的宝贝已下架");
                        break;
                    case 2:
                        ToastUtil.showLong(ProDetailActivity.this, "抱歉，您来晚啦，您心仪的宝贝已售罄");
                        break;
                    case 3:
                        ToastUtil.showLong(ProDetailActivity.this, "抱歉，您来晚啦，您心仪的宝贝预售已结束");
                    default:
                        break;
                }
                break;
            case R.id.rlBack:
            case R.id.iv_back:
                finishAnimation();
                break;
            case R.id.iv_love: // 点击标题栏喜欢
                setHasLikeStatus();
                break;
            case R.id.iv_share: // 分享
                // 如果分享内容未获取完全，则不分享
                if (StringUtils2.isEmpty(proDetailModel.getTitle())) {
                    break;
                } else {
                    MobclickAgent.onEvent(ProDetailActivity.this, "goodsDetailShareEvent");
                    String shareTitile = proDetailModel.getTitle(), shareContent = proDetailModel.getBusinessName(), shareRemark = "扫码查看更多商品信息", shareUrl = "", shareImageUrl = "";
                    // Item type 0 links to the item detail page, and types 1 and 2 link to the
                    // business item detail page. Any other type leaves shareUrl empty.
                    switch (proDetailModel.getItemType()) {
                        case 0:
                            shareUrl = String.format("%s/itemDetail?localItemId=%s&itemType=%s&shareAgentId=%s&app=1&storeId=%s", AppSession.getH5BaseUrl(), proDetailModel.getLocalItemId(), proDetailModel.getItemType(), AppSession.GlobalSession.getCustomerId(), storeId);
                            break;
                        case 1:
                        case 2:
                            shareUrl = String.format("%s/businessItemDetail?businessItemId=%s&itemType=%s&shareAgentId=%s&app=1&storeId=%s", AppSession.getH5BaseUrl(), proDetailModel.getLocalItemId(), proDetailModel.getItemType(), AppSession.GlobalSession.getCustomerId(), storeId);
                            break;
                    }
                    // A missing picture becomes an empty string rather than null in the share
                    // bean.
                    shareImageUrl = StringUtils2.isEmpty(proDetailModel.getPicUrl()) ? "" : proDetailModel.getPicUrl();
                    U1CityShareBean shareBean = new U1CityShareBean();
                    shareBean.setTitle(shareTitile);
                    shareBean.setSummary(shareContent);
                    shareBean.setImageurl(shareImageUrl);
                    shareBean.setRemark(shareRemark);
                    // A product from another business than the guide's gets an extra fromFound=1
                    // parameter on the link.
                    if (proDetailModel.getBusinessId() == NumberParser.toInt(AppSession.GlobalSession.getGuideBean().getBusinessId())) {
                        shareBean.setTargeturl(shareUrl);
                    } else {
                        shareBean.setTargeturl(shareUrl + "&fromFound=1");
                    }
                    shareUtil.shareWithDialog(shareBean, false);
                }
                break;
                /**
                 * 点击拼团详情
                 */
            case R.id.pro_group_introduce_info_rl: {
                // Opens the group-buy rules as an H5 page keyed by the group activity id. The load
                // type 44 tells UIHelper which page to build.
                RequestParamsBean requestBean = new RequestParamsBean();
                requestBean.setLoadType(44);
                requestBean.setId(proDetailModel.getGroupActivityId());
                UIHelper.openWebView(this, requestBean, false);
            }
                break;
            case R.id.rlCountdown:
                if (StringUtils2.isEmpty(proDetailModel.getGroupActivityId())) {
                }
                break;
            case R.id.llPromotionInfo:
                // Expanding hides the small header labels and shows the detail panel. Collapsing
                // restores each label only if its own condition holds. For example, the coupon
                // label returns only when the coupon list is non-empty.
                if (isShowPromotionInfo) { // 如果正在显示促销信息
                    tvPromotionLableTip.setVisibility(View.GONE);// 隐藏促销模块
                    llPromotionInfoDetail.setVisibility(View.GONE);
                    ivArrow.setBackgroundResource(R.drawable.ic_arrow_down);
                    if (proDetailModel.getCouponList() != null && proDetailModel.getCouponList().length > 0) {
                        tvCouponLable.setVisibility(View.VISIBLE);
                    }
                    if (proDetailModel.getIsPromotion() == 1) {
                        tvPromotionLable.setVisibility(View.VISIBLE);
                    }
                    if (proDetailModel.getIsFreeShipping() == 1 || proDetailModel.getIsFreeShippingByItem() == 1) {
                        tvPinkageLable.setVisibility(View.VISIBLE);
                    }
                } else { // 如果正在隐藏促销信息，则显示头部的促销小标签
                    tvPromotionLableTip.setVisibility(View.VISIBLE);// 显示促销模块
                    llPromotionInfoDetail.setVisibility(View.VISIBLE);
                    tvCouponLable.setVisibility(View.GONE);
                    tvPromotionLable.setVisibility(View.GONE);
                    tvPinkageLable.setVisibility(View.GONE);
                    ivArrow.setBackgroundResource(R.drawable.ic_arrow_up);
                }
                isShowPromotionInfo = !isShowPromotionInfo;
                break;
            case R.id.llPinkageInfo:
                // Nothing happens when no free-shipping regions are listed. Otherwise the dialog
                // is refreshed with the current list on every tap.
                if (proDetailModel.getFreeShippingRegionList() != null && proDetailModel.getFreeShippingRegionList().length > 0) {
                    if (proFreeShippingRegionDiaolog == null) {
                        proFreeShippingRegionDiaolog = new ProFreeShippingRegionDiaolog(ProDetailActivity.this);
                        //如果此处为商品包邮，自定义标题
                        if (proDetailModel.getIsFreeShippingByItem() == 1)
                            proFreeShippingRegionDiaolog.setTitle("满件包邮指定区域：");
                    }
                    proFreeShippingRegionDiaolog.setData(proDetailModel.getFreeShippingRegionList());
                    proFreeShippingRegionDiaolog.show();
                }
                break;
            case R.id.group_one_view://拼团出去拼单详情
                // The first group row is shown only when the group list has at least one entry,
                // and the second only when it has two or more. So these indexes match the rows the
                // user can see.
                UIHelper.openGroupOnDetail(this,proDetailModel.getGroupList().get(0).getGroupId(),false,false);
                break;
            case R.id.group_two_view://拼团出去拼单详情
                UIHelper.openGroupOnDetail(this,proDetailModel.getGroupList().get(1).getGroupId(), false,false);
                break;
            case R.id.llytBrand:
                // Opens the brand page for this brand, limited to storeId.
                UIHelper.openBrandPrefecture(this, proDetailModel.getBrandId(), NumberParser.toInt(storeId));
                break;
            case R.id.rl_productspecification:
                MobclickAgent.onEvent(ProDetailActivity.this, "goodsDetailSKUEvent");
                // Mode 0 opens the dialog just to view or pick a spec.
                proSelectSkuDialog.setBtnState(0);
                proSelectSkuDialog.show();
                break;
            case R.id.rlytProEvaluateNum:
                // The local item id is a string in the bean and is parsed to an int for the
                // evaluation list.
                UIHelper.openProEvaluation(this, NumberParser.toInt(proDetailModel.getLocalItemId()));
                break;
            case R.id.rl_shop:
                MobclickAgent.onEvent(ProDetailActivity.this, "goodsDetailStoreEvent");
                UIHelper.openStoreHome(this, proDetailModel.getBusinessId(), null, false, NumberParser.toInt(storeId));
                break;
            case R.id.rl_showallstore: // 查看更多线下门店
                MobclickAgent.onEvent(ProDetailActivity.this, "goodsDetailAllStoreEvent");
                // Opens the store list for this product's business. The extras are
                // APPLYSTOREBUSINESSTYPE 1 and typeFrom 2 along with the two ids.
                Intent allStoreIntent = new Intent();
                Bundle allStoreBundle = new Bundle();
                allStoreBundle.putInt("APPLYSTOREBUSINESSTYPE", 1);
                allStoreBundle.putString("storeId", String.valueOf(storeId));
                allStoreBundle.putString("businessId", String.valueOf(proDetailModel.getBusinessId()));
                allStoreBundle.putInt("typeFrom", 2);
                allStoreIntent.setClass(ProDetailActivity.this, ApplyStoreActivity.class);
                allStoreIntent.putExtras(allStoreBundle);
                startActivity(allStoreIntent, false); // 打开门店列表
                break;
            case R.id.rl_store: // 跳转到门店地图页面
                // Only the first, nearest store is shown on the map. Its coordinates are turned
                // into strings for SubbranchInfoBean.
                StoreBean[] proStoreList = proDetailModel.getStoreList();
                if (!ArrayUtil.isEmpty(proStoreList)) {
                    MobclickAgent.onEvent(ProDetailActivity.this, "goodsDetailStoreAddressEvent");
                    Intent toSubbranchIntent = new Intent();
                    toSubbranchIntent.setClass(ProDetailActivity.this, SubbranchMapActivity.class);
                    Bundle b = new Bundle();
                    SubbranchInfoBean subbranchInfo = new SubbranchInfoBean();
                    StoreBean firstStoreInfo = proStoreList[0];
                    subbranchInfo.address = firstStoreInfo.getAddress();
                    subbranchInfo.storeName = firstStoreInfo.getStoreName();
                    subbranchInfo.lat = firstStoreInfo.getLat() + "";
                    subbranchInfo.lng = firstStoreInfo.getLng() + "";
                    b.putSerializable("detail_subbranch_info", subbranchInfo);
                    toSubbranchIntent.putExtras(b);
                    startActivity(toSubbranchIntent, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the detail request from the session customer, the intent ids and the customer's last
     * known coordinates. Each outcome is handled in the callback below.
     */
    private void iniProData() {

        Map<String, String> params = new HashMap<>();
        params.put("CustomerId", String.valueOf(AppSession.GlobalSession.getCustomerId()));
        params.put("ItemId", proId);
        params.put("ItemType", proType);
        params.put("StoreId", storeId);
        params.put("Longitude", String.valueOf(App.getContext().customerLng));
        params.put("Latitude", String.valueOf(App.getContext().customerLat));

        ApiCallback2 callback = new ApiCallback2(this) {

            @Override
            public void onSuccess(ApiResult result) {
                showProData(result, 0);
            }

            @Override
            public void onFailure(ApiResult result) {
                // Code 002 still renders the data, with type 1, which forces the cannot-buy bar.
                // Codes 003, 006 and 009 hide the content and show the empty layout: 003 with the
                // server message, 006 with the layout's default text, and 009 with a fixed image
                // and text. Any other failure code changes nothing on screen.
                if (result.getCode().equals("002")) {
                    showProData(result, 1);
                } else if (result.getCode().equals("003")) {
                    loadingBar.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    svProDetrail.setVisibility(View.GONE);
                    ((TextView) emptyLayout.getChildAt(1)).setText(result.getMessage());
                } else if (result.getCode().equals("006")) {
                    loadingBar.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    svProDetrail.setVisibility(View.GONE);
                } else if (result.getCode().equals("009")) {
                    loadingBar.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    svProDetrail.setVisibility(View.GONE);
                    ((ImageView) emptyLayout.getChildAt(0)).setImageResource(R.drawable.ic_wuneirong);
                    ((TextView) emptyLayout.getChildAt(1)).setText("啊哦~获取商品拼团信息失败~");
                }
            }


            @Override
            public void onError(int reLoadType) {
                loadingBar.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                svProDetrail.setVisibility(View.GONE);
            }
        };
        // The automatic error toast is turned off because every branch above shows its own empty
        // state instead.
        callback.setShowErrorToast(false);
        ApiClient.getInstance().getProDetail(params, callback);
    }


    /**
     * type is 0 for a normal success and 1 when the server answered with code 002. Type 1 forces
     * the product into the off-shelf or sold-out state below.
     */
    private void showProData(ApiResult result, int type) {
        // Resets the countdown row and the other-groups list before each render. showGroupInfo and
        // setCountDownTime show them again only when the new data calls for it, so a reload does
        // not leave stale rows.
        findViewById(R.id.rlCountdown).setVisibility(View.GONE);
        proDetailOtherGroupLayout.setVisibility(View.GONE);
        // If parsing yields null, nothing below runs, and the loading bar and old content stay as
        // they were.
        proDetailModel = (ProDetailBean) new JsonBeanParser<ProDetailBean>().parseObject(result.getResult(), ProDetailBean.class);
        if (proDetailModel != null) {
            // The contact-guide row is shown only for the guide's own business. It is not hidden
            // again here if a reload changes the business.
            if (proDetailModel.getBusinessId() == NumberParser.toInt(AppSession.GlobalSession.getGuideBean().getBusinessId())) {
                rlContactGuider.setVisibility(View.VISIBLE);
            }
            //商品卖点
            if (!StringUtils2.isEmpty(proDetailModel.getSellPointTips())) {
                tvSellPointTips.setText(proDetailModel.getSellPointTips());
                tvSellPointTips.setVisibility(View.VISIBLE);
            }
            //店铺公告
            if (!StringUtils2.isEmpty(proDetailModel.getBusinessShopNotice())) {
                tvBusinessShopNotice.setText(proDetailModel.getBusinessShopNotice());
                tvBusinessShopNotice.setVisibility(View.VISIBLE);
            }

            //品牌商品数量变色
            String btandProCount = String.format("共有商品%s件", proDetailModel.getBrandItemNum());
            int start = btandProCount.indexOf(String.valueOf(proDetailModel.getBrandItemNum()));
            if (start != -1) {
                SpannableStringBuilder ssb = StringUtils2.colorText(btandProCount, "#ff5252", start, start + String.valueOf(proDetailModel.getBrandItemNum()).length());
                tvBrandProCount.setText(ssb);
            }

            // 初始化Banner数据
            initBannerData();
            // 如果重新加载数据则清空产品属性信息
            if (refreshProDetailInfo) {
                // On a reload the SKU dialog's old attribute views are removed first, so
                // setProData does not add a second set.
                proSelectSkuDialog.removeAllProSkuView();
            }
            proSelectSkuDialog.setProData(proDetailModel, 0);

            // 判断是否下架、售罄
            if (proDetailModel.getStoreCount() > 0 && type != 1) { // 如果门店数大于0，则可以购买
                llCannotOperation.setVisibility(View.GONE);
                llytOperation.setVisibility(View.VISIBLE);
            } else {
                if (proDetailModel.getStoreCount() <= 0) { // 如果在售门店库存为0，则为售完
                    proDetailModel.setProStatus("2");
                    btnCannotOperation.setText("商品已售罄");
                } else {
                    proDetailModel.setProStatus("1"); // 否则为下架状态
                    btnCannotOperation.setText("商品已下架");
                }
                llCannotOperation.setVisibility(View.VISIBLE);
                llytOperation.setVisibility(View.GONE);
            }

            // 如果会员价与商品价格相同，则不显示商品价
            if (!StringUtils2.isEqual(proDetailModel.getMemberPrice(), proDetailModel.getPrice())) {
                StringUtils2.setText(tvCurrentPrice, proDetailModel.getMemberPrice()); // 当前价格显示为会员价
                if (proDetailModel.getPrice().contains("~")) { // 判断商品原价是否为区间
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                    StringUtils2.setText(tvOriginalPrice, "￥" + proDetailModel.getPrice()); // 原价显示为商品价格
                    tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 文字加中间删除线
                } else {
                    tvSameOriginalprice.setVisibility(View.VISIBLE);
                    StringUtils2.setText(tvSameOriginalprice, "￥" + proDetailModel.getPrice());
                    tvSameOriginalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
            } else {
                StringUtils2.setText(tvCurrentPrice, proDetailModel.getPrice()); // 否则当前价格显示为商品价
            }

            // May show the level name here; setSalesPromotionInfo runs last and can hide it again.
            setLevelInfo();

            // 如果商品是预售商品，则设置预售
            if (proDetailModel.getIsPreSale() == 1)
                setPresellInfo();

            StringUtils2.setText(tvProName, proDetailModel.getTitle()); // 显示商品标题
            StringUtils2.setText(tvShopName, proDetailModel.getBusinessName()); // 显示店铺名称
            ImageLoader.getInstance().displayImage(proDetailModel.getBusinessLogo(), rivShopImage, options); // 显示店铺Logo

            //品牌信息显示
            if (proDetailModel.getBrandId() > 0) {
                llytBrand.setVisibility(View.VISIBLE);

                StringUtils2.setText(tvBrandName, proDetailModel.getBrandName());
                ImageLoader.getInstance().displayImage(proDetailModel.getBrandLogo(), rivBrand, options);
            }

            initStoreInfo();

            // The promotion panel appears if any one of coupons, a promotion or free shipping
            // applies. Each part inside it is filled only when its own condition holds.
            List<ProDetailCouponBean> couponList = ListUtil.toList(proDetailModel.getCouponList());
            //如果优惠券，满减，包邮，有其一
            if (ListUtil.isEmpty(couponList) == false || proDetailModel
                    .getIsPromotion() == 1 || proDetailModel.getIsFreeShipping() == 1 || proDetailModel.getIsFreeShippingByItem() == 1) {
                //显示促销模块
                llPromotionInfo.setVisibility(View.VISIBLE);
                //如果优惠券不为空
                if (ListUtil.isEmpty(couponList) == false)
                    //初始化优惠券
                    initCouponList(couponList);
                //如果包邮
                if (proDetailModel.getIsFreeShipping() == 1 || proDetailModel.getIsFreeShippingByItem() == 1) {
                    //设置包邮信息
                    setPinkageInfo();
                }
                // The arrow hints that the free-shipping row can be tapped; the tap handler checks
                // the same non-empty region list.
                if (proDetailModel.getFreeShippingRegionList() != null && proDetailModel.getFreeShippingRegionList().length > 0) {
                    //设置指定包邮区域
                    tvPinkageArrow.setVisibility(View.VISIBLE);
                }
            }
            //设置跨境信息
            initCrossBorderInfo();
            //初始化商品评价数据
            initEvaluationInfo();
            // Takes the like state from the server. setHasLikeDrawable also uses isTop, so the
            // icon matches the current scroll position.
            hasLike = proDetailModel.getHasLike(); // 是否已收藏
            setHasLikeDrawable(); // 显示收藏图标
            // The description is an H5 page addressed by the local item id and item type.
            String wapUrl = String.format("%s/pageDetail?itemId=%s&itemType=%s", AppSession.getH5BaseUrl(), proDetailModel.getLocalItemId(), proDetailModel.getItemType()); // H5地址
            wvProductDetail.loadUrl(wapUrl); // 加载商品详情H5
            llProDetailContent.setVisibility(View.VISIBLE);
            svProDetrail.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.VISIBLE);
            ivLove.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            // Refreshing the cart badge needs the business id from proDetailModel, so it can only
            // run after a successful parse.
            setShopCarNum();

            // An empty group activity id selects the normal layout, and any value selects the
            // group-buy layout.
            if (StringUtils2.isEmpty(proDetailModel.getGroupActivityId())) {
                showGroupInfo(false);
            } else {
                showGroupInfo(true);
            }
            // Runs last because it overrides tvLevelName visibility and may start the promotion
            // countdown. Its own condition skips that countdown for group products.
            setSalesPromotionInfo();
        }
    }

    /**
     * Switches between the group-buy and normal layouts and fills the group section. It also sets
     * groupJoinBtn's tag and buyDirectBtn's label, which onClick reads to decide what the buttons
     * do.
     */
    private void showGroupInfo(boolean isGroup) {
        if (isGroup) { // 团购
            findViewById(R.id.more_group_rl).setVisibility(View.GONE);
            findViewById(R.id.rlMoreGroup).setVisibility(View.VISIBLE);
            findViewById(R.id.normal_pro_detail_ll).setVisibility(View.GONE);
            findViewById(R.id.group_pro_detail_ll).setVisibility(View.VISIBLE);
            groupTipsView.setVisibility(View.VISIBLE);
            groupIntroduceLayout.setVisibility(View.VISIBLE);
            groupBiaoqianLayout.setVisibility(View.VISIBLE);
            tvLevelName.setVisibility(View.GONE);
            findViewById(R.id.rlCountdown).setVisibility(View.VISIBLE);

            // setCompoundDrawables draws a drawable only at the bounds it already has, so the
            // bounds are set to its natural size first.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_pintuan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            countDownTypeView.setCompoundDrawables(drawable, null, null, null);

            // The group countdown starts only when both times are present and the group status is
            // not 3. Otherwise the row stays visible without a running timer.
            if (!StringUtils2.isEmpty(proDetailModel.getGroupEndTime()) && !StringUtils2.isEmpty(proDetailModel.getServerTime()) &&
                    proDetailModel.getGroupStauts() != 3) //拼团结束了就不要去倒计时了
                setCountDownTime(proDetailModel.getGroupEndTime(), proDetailModel.getServerTime(), 2);

            groupTotalNumView.setText(proDetailModel.getGroupNum() + "人");// 拼团总数


            // A group price that differs from the list price is shown in two-decimal form with the
            // list price struck through. For example, "9.9~19" becomes "9.90~19.00". An empty
            // group price leaves the price set in showProData.
            if (!StringUtils2.isEmpty(proDetailModel.getGroupPrice())) { //拼团价
                if (!StringUtils2.isEqual(proDetailModel.getGroupPrice(), proDetailModel.getPrice())) {
                    priceFormat(proDetailModel.getGroupPrice());
                    if (proDetailModel.getPrice().contains("~")) {
                        tvOriginalPrice.setVisibility(View.VISIBLE);
                        StringUtils2.setText(tvOriginalPrice, "￥" + proDetailModel.getPrice());
                        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        tvSameOriginalprice.setVisibility(View.VISIBLE);
                        StringUtils2.setText(tvSameOriginalprice, "￥" + proDetailModel.getPrice());
                        tvSameOriginalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }
                } else {
                    StringUtils2.setText(tvCurrentPrice, proDetailModel.getPrice()); // 否则当前价格显示为商品价
                }
            }
            String shareTopayString;
            String shareTomatchString;
            // Status 1 shows "invite friends" and "view my group" and the share tag. Any other
            // status shows "start group now" and "buy directly" with the wait tag. The labels and
            // tags drive the two button branches in onClick.
            switch (proDetailModel.getGroupStauts()) {
                case 1://分享中
                    groupJoinBtn.setText("邀请好友");
                    groupJoinBtn.setTag(SHARE_GROUP_STATE);
                    buyDirectBtn.setText("查看我的团");
                    findViewById(R.id.more_group_rl).setVisibility(View.VISIBLE);
                    findViewById(R.id.rlMoreGroup).setVisibility(View.GONE);
                    break;
                default:
                    groupJoinBtn.setText("立即开团");
                    groupJoinBtn.setTag(WAIT_GROUP_STATE);
                    buyDirectBtn.setText("直接购买");
                    findViewById(R.id.more_group_rl).setVisibility(View.GONE);
                    findViewById(R.id.rlMoreGroup).setVisibility(View.VISIBLE);

                    break;
            }
            //已售数量
            saleNumLabelView.setText("已售：" + proDetailModel.getSaleNum() + " 件");
            //拼团要点
            String shareTo = proDetailModel.getGroupTips();
            String payTxt = null;
            String surplusTxt = null;
            if (!StringUtils2.isEmpty(shareTo)) {
                shareTopayString = "支付成功后";
                payTxt = DiscountFormatter.substringBetween(shareTopayString, "邀请", shareTo);
                if (proDetailModel.getSurplusNum() == 0) {
                    shareTomatchString = "邀请";
                    surplusTxt = DiscountFormatter.substringBetween(shareTomatchString, "参团", shareTo);
                } else {
                    surplusTxt = proDetailModel.getSurplusNum() + "人";
                }
            }
            // The EDITABLE buffer lets the colored pieces be appended one after another onto the
            // fixed opening text.
            groupTipsView.setText("支付成功后", TextView.BufferType.EDITABLE);
            if (payTxt != null) {
                groupTipsView.append(StringUtils2.colorText(payTxt, getResources().getColor(R.color.main_color), 0, payTxt.length()));
            }
            groupTipsView.append("邀请");
            if (surplusTxt != null) {
                groupTipsView.append(StringUtils2.colorText(surplusTxt, getResources().getColor(R.color.main_color), 0, surplusTxt.length()));
            }
            groupTipsView.append("参团，人数不足将退款");

            //其他正在开团
            if (proDetailModel.getGroupList() == null || proDetailModel.getGroupList().size() == 0) {
                proDetailOtherGroupLayout.setVisibility(View.GONE);
            } else {
                proDetailOtherGroupLayout.setVisibility(View.VISIBLE);
                firstGroupItemView.setData(proDetailModel.getGroupList().get(0), proDetailModel.getServerTime());
                if (proDetailModel.getGroupList().size() > 1) {
                    secondGroupItemView.setVisibility(View.VISIBLE);
                    secondGroupItemView.setData(proDetailModel.getGroupList().get(1), proDetailModel.getServerTime());
                } else {
                    secondGroupItemView.setVisibility(View.GONE);
                }
            }
        } else { // 非团购
            // The normal layout hides every group-only view and uses a clock icon for any
            // promotion countdown.
            findViewById(R.id.rlAddCart).setVisibility(View.VISIBLE);
            findViewById(R.id.more_group_rl).setVisibility(View.GONE);
            findViewById(R.id.rlMoreGroup).setVisibility(View.GONE);
            findViewById(R.id.normal_pro_detail_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.group_pro_detail_ll).setVisibility(View.GONE);
            groupTipsView.setVisibility(View.GONE);
            groupIntroduceLayout.setVisibility(View.GONE);
            groupBiaoqianLayout.setVisibility(View.GONE);

            Drawable drawable = getResources().getDrawable(R.drawable.ic_clock);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            countDownTypeView.setCompoundDrawables(drawable, null, null, null);
            findViewById(R.id.tvCountdownArrow).setVisibility(View.GONE);
            saleNumLabelView.setText("已售：" + proDetailModel.getSaleNum() + " 件");
        }
    }

    /**
     * 初始化跨境信息
     */
    private void initCrossBorderInfo() {
        // Cross-border products with tax tips show the tips row. Cross-border products with empty
        // tips leave the row's visibility as it was. Others hide it.
        if (proDetailModel.getIsCrossBorderBusiness() == 1) { //跨境商品
            if (!StringUtils2.isEmpty(proDetailModel.getItemTaxTips())) {
                if (!StringUtils2.isEmpty(proDetailModel.getFlagIconUrl()))
                    ImageLoader.getInstance().displayImage(proDetailModel.getFlagIconUrl(), ivFlagIconUrl, options);
                TextView tvCrossBorderProductTips_Two = (TextView) findViewById(R.id.tvCrossBorderProductTips_Two);
                if (!StringUtils2.isEmpty(proDetailModel.getCountry())) {
                    StringUtils2.setText(tvCrossBorderNation, proDetailModel.getCountry());
                    // A country name longer than six characters switches to the second tips view,
                    // which the layout presumably places on its own line. Shorter names use the
                    // first view.
                    if (proDetailModel.getCountry().length() > 6) {
                        tvCrossBorderProductTips_Two.setVisibility(View.VISIBLE);
                        tvCrossBorderProductTips.setVisibility(View.GONE);
                    } else {
                        tvCrossBorderProductTips_Two.setVisibility(View.GONE);
                        tvCrossBorderProductTips.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvCrossBorderProductTips_Two.setVisibility(View.GONE);
                    tvCrossBorderProductTips.setVisibility(View.VISIBLE);
                }
                llytCrossBorderProductTips.setVisibility(View.VISIBLE);
                // Colors the tax amount plus the one character after it. For example, a fee
                // "12.50" found at index 5 colors indexes 5 to 11, taking in a following unit
                // character.
                if (NumberParser.toDouble(proDetailModel.getTaxFee()) > 0) {//处理“商品关税：”变色
                    int start = proDetailModel.getItemTaxTips().indexOf(proDetailModel.getTaxFee());
                    if (start != -1) {
                        int end = start + proDetailModel.getTaxFee().length() + 1;
                        SpannableStringBuilder ssb = StringUtils2.colorText(proDetailModel.getItemTaxTips(), getResources().getColor(R.color.main_color), start, end);
                        tvCrossBorderProductTips.setText(ssb);
                        tvCrossBorderProductTips_Two.setText(ssb);
                    } else {
                        StringUtils2.setText(tvCrossBorderProductTips, proDetailModel.getItemTaxTips());
                        StringUtils2.setText(tvCrossBorderProductTips_Two, proDetailModel.getItemTaxTips());
                    }
                } else {
                    StringUtils2.setText(tvCrossBorderProductTips, proDetailModel.getItemTaxTips());
                    StringUtils2.setText(tvCrossBorderProductTips_Two, proDetailModel.getItemTaxTips());
                }
            }
        } else
            llytCrossBorderProductTips.setVisibility(View.GONE);
    }

    /**
     * 初始化门店信息数据
     */
    private void initStoreInfo() {
        // Shows the nearest store, the first in the list, and the total store count. An empty or
        // null list leaves the store section as it is.
        StoreBean[] proStoreList = proDetailModel.getStoreList();
        if (proStoreList != null && proStoreList.length > 0) {
            tvNearShop.setText("线下门店" + "(" + proDetailModel.getTotalStoreCount() + ")");
            findViewById(R.id.llyt_storeInfo).setVisibility(View.VISIBLE);
            StoreBean firstStoreInfo = proStoreList[0];
            StringUtils2.setText(tvStoreName, firstStoreInfo.getStoreName());

            // Distance is shown only when location services are on and at least one coordinate is
            // non-zero. Otherwise the nearest-store row and its distance label are hidden.
            if (LocationChecker.isLocationEnabled(this) && (App.getContext().customerLng != 0.0 || App.getContext().customerLat != 0.0)) {
                //显示最近门店距离
                Drawable leftLocDrawable = getResources().getDrawable(R.drawable.ic_location_orange);
                Drawable rightArrowDrawable = getResources().getDrawable(R.drawable.ic_arrow_right);
                leftLocDrawable.setBounds(0, 0, leftLocDrawable.getMinimumWidth(), leftLocDrawable.getMinimumHeight());
                rightArrowDrawable.setBounds(0, 0, rightArrowDrawable.getMinimumWidth(), rightArrowDrawable.getMinimumHeight());
                tvNearShopArrowRight.setCompoundDrawables(leftLocDrawable, null, rightArrowDrawable, null);
                // The server distance is in metres. Below 1 km it stays in metres, for example 850
                // gives "850.00米". From 1 km on it is divided by 1000, for example 2300 gives
                // "2.30公里".
                double distance = NumberParser.toDouble(firstStoreInfo.getDistance()) / 1000;
                DecimalFormat df = new DecimalFormat("0.00");
                if (distance < 1) {
                    tvNearShopArrowRight.setText(String.format("最近门店距您%s以内", df.format(NumberParser.toDouble(firstStoreInfo.getDistance())) + "米"));
                    StringUtils2.setText(tvStoreDistance, df.format(NumberParser.toDouble(firstStoreInfo.getDistance())) + "米");
                } else {
                    tvNearShopArrowRight.setText(String.format("最近门店距您%s以内", df.format(distance) + "公里"));
                    StringUtils2.setText(tvStoreDistance, df.format(distance) + "公里");
                }
            } else {
                findViewById(R.id.llytLatestStoreInfo).setVisibility(View.GONE);
                findViewById(R.id.tv_ClosestDistance).setVisibility(View.GONE);
                // Placeholder distance text used when no location is available.
                StringUtils2.setText(tvStoreDistance, "大于0米");
            }
            StringUtils2.setText(tvStoreAddress, firstStoreInfo.getAddress());
        }
    }

    /**
     * Settles the level-name label and the promotion countdown once the rest of the page is
     * filled. The promotion label and the discount row are made visible whatever the flags say.
     */
    private void setSalesPromotionInfo() {

        //限时促销和团购标签
        tvPromotionLable.setVisibility(View.VISIBLE);
        // The level name shows only for a non-promotion, non-group product that has a level name.
        // Every promotion case hides it.
        if (proDetailModel.getIsPromotion() == 0) {
            if (StringUtils2.isEmpty(proDetailModel.getLevelName())) {
                tvLevelName.setVisibility(View.GONE);
            } else {
                if (StringUtils2.isEmpty(proDetailModel.getGroupActivityId())) {
                    tvLevelName.setVisibility(View.VISIBLE);
                    StringUtils2.setText(tvLevelName, proDetailModel.getLevelName());
                } else {
                    tvLevelName.setVisibility(View.GONE);
                }
            }
        } else {
            if (StringUtils2.isEmpty(proDetailModel.getLevelName())) {
                tvLevelName.setVisibility(View.GONE);
            } else {
                tvLevelName.setVisibility(View.GONE);
            }
        }
        //显示倒计时模块
        llDiscountnfo.setVisibility(View.VISIBLE);
        //如果促销结束时间和服务器现在时间都不为空才显示倒计时
        if (!StringUtils2.isEmpty(proDetailModel.getPromotionEndTime()) && !StringUtils2.isEmpty(proDetailModel.getServerTime()) &&
                proDetailModel.getPromotionStatus() == 2 && StringUtils2.isEmpty(proDetailModel.getGroupActivityId())) {
            //设置促销倒计时
            setCountDownTime(proDetailModel.getPromotionEndTime(), proDetailModel.getServerTime(), 1);
        }
    }

    /**
     * Restarts the shared timer from the server's own time rather than the device clock. Each tick
     * writes the remaining time into tvCountdownTime, and reaching zero reloads the whole detail
     * so the new state shows.
     */
    private void setCountDownTime(String endTime, String serverTime, int type) {
        if (countDownUtil != null)
            countDownUtil.cancel();
        countDownUtil.setCountdownListener(new CountDownUtil.CountdownListener() {
            @Override
            public void onTick(CharSequence ss) {
                tvCountdownTime.setText(ss);
            }

            @Override
            public void onFinish() {
                iniProData();
            }
        });
        try {
            // Both times must match "yyyy-MM-dd HH:mm:ss". For example, end 12:00:00 and server
            // 11:58:30 give 90000 ms. A parse failure is caught and printed, and then the row is
            // not shown and no timer starts.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateDownTime = simpleDateFormat.parse(endTime);
            Date dateServerTime = simpleDateFormat.parse(serverTime);
            //计算出来毫秒
            long millis = dateDownTime.getTime() - dateServerTime.getTime();
            // The timer ticks every 1000 ms over the computed span.
            countDownUtil.start(millis, 1000, 1);
            RelativeLayout rlCountdown = (RelativeLayout) findViewById(R.id.rlCountdown);
            findViewById(R.id.rlCountdown).setVisibility(View.VISIBLE);
            switch (type) {
                case 1:
                    // A promotion countdown (type 1) shows the arrow and becomes tappable only on
                    // a promotion page. A group countdown (type 2) always shows the arrow.
                    if (proDetailModel.getIsPromotionPage() == 1) { // 是促销专页
                        findViewById(R.id.tvCountdownArrow).setVisibility(View.VISIBLE);
                        rlCountdown.setOnClickListener(this);
                    }
                    break;
                case 2:
                    //显示箭头
                    findViewById(R.id.tvCountdownArrow).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the free-shipping row and label. The per-quantity case relabels both, the memo appears
     * only when present, and the tip text is always set.
     */
    private void setPinkageInfo() {
        llPinkageInfo.setVisibility(View.VISIBLE);
        tvPinkageLable.setVisibility(View.VISIBLE);
        if (proDetailModel.getIsFreeShippingByItem() == 1) { // 如果满件包邮
            tvPinkageLable.setText("满件包邮");
            tvPinkageInfoLable.setText("满件包邮"); // 显示满件包邮标签
        }
        if (!StringUtils2.isEmpty(proDetailModel.getFreeShippingMemo())) {
            tvPinkageRemark.setVisibility(View.VISIBLE);
            StringUtils2.setText(tvPinkageRemark, proDetailModel.getFreeShippingMemo());
        }
        StringUtils2.setText(tvPinkageTip, proDetailModel.getFreeShippingTips()); // 显示包邮提示
    }

    /**
     * The level name shows only for the guide's own business, item type 1, a member price that
     * differs from the list price and a non-empty level name.
     */
    private void setLevelInfo() {
        //本店商品且会员价与商品价不同时显示会员等级
        if (proDetailModel.getBusinessId() == NumberParser.toInt(AppSession.GlobalSession.getGuideBean().getBusinessId()) &&
                !StringUtils2.isEqual(proDetailModel.getMemberPrice(), proDetailModel.getPrice()) && proDetailModel.getItemType() == 1 &&
                !StringUtils2.isEmpty(proDetailModel.getLevelName())) {
            tvLevelName.setVisibility(View.VISIBLE);
            StringUtils2.setText(tvLevelName, proDetailModel.getLevelName());
        }
    }

    /**
     * Presale hides both add-to-cart controls. An ended presale disables buy now, greys it out and
     * sets status "3" for the cannot-operate toast. An active presale gets the orange buy button.
     */
    private void setPresellInfo() {
        llPresellTip.setVisibility(View.VISIBLE);
        btnAddcart.setVisibility(View.GONE); // 预售状态不可加入购物车
        rlAddCart.setVisibility(View.GONE);
        if (proDetailModel.getIsPreSaleEnd() == 1) { // 预售是否结束
            btnBuyNow.setText("预售结束");
            btnBuyNow.setEnabled(false);
            btnBuyNow.setBackgroundColor(getResources().getColor(R.color.light_text_color));
            tvPresellLable.setText("预售结束");
            tvPresellLable.setBackgroundResource(R.drawable.bg_textview_presellpast_corners_graybg);
            proDetailModel.setProStatus("3");
        } else {
            tvPresellLable.setText("预售");
            btnBuyNow.setBackgroundColor(Color.parseColor("#ffa72d"));
        }
        if (!StringUtils2.isEmpty(proDetailModel.getPreSaleTips())) {
            StringUtils2.setText(tvPresellTipText, proDetailModel.getPreSaleTips()); // 显示预售提示信息
            tvPresellTipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The main picture always comes first, followed by the other pictures minus any copy of it.
     * For example, main A with list [A, B, C] gives A, B, C and a counter of "1/3".
     */
    private void initBannerData() {
        String[] picPathList = proDetailModel.getPicsPathList();
        ArrayList<BaseModel> picList = new ArrayList<>();
        BaseModel baseModel_0 = new BaseModel();
        baseModel_0.setPicUrl(proDetailModel.getPicUrl());
        picList.add(baseModel_0);
        if (picPathList != null && picPathList.length > 0) {
            for (int i = 0; i < picPathList.length; i++) {
                if (!StringUtils2.isEqual(picPathList[i], proDetailModel.getPicUrl())) {
                    BaseModel baseModel = new BaseModel();
                    baseModel.setPicUrl(picPathList[i]);
                    picList.add(baseModel);
                }
            }
        }
        // Banner images fill a fixed 350 dp height with center crop.
        int defHeight = DisplayUtil.dip2px(ProDetailActivity.this, 350);
        bannerAdapter = new BannerAdapter(ProDetailActivity.this, picList, defHeight, ImageView.ScaleType.CENTER_CROP, 1);
        bvpProductDetail.setAdapter(bannerAdapter);
        tvPageCount.setText("1/" + bannerAdapter.getCount());
    }

    /**
     * Shows the coupon block and fills a non-scrolling list with one row per coupon, each with its
     * type icon and name.
     */
    private void initCouponList(List<ProDetailCouponBean> list) {
        // 活动促销信息
        llCouponList.setVisibility(View.VISIBLE); // 显示优惠券模块
        tvCouponLable.setVisibility(View.VISIBLE); // 显示优惠券标签
        ivArrow.setVisibility(View.VISIBLE);
        final U1CityAdapter couponAdapter = new U1CityAdapter<ProDetailCouponBean>();
        couponAdapter.addData(list);

        couponAdapter.setOnGetViewListener(new U1CityAdapter.OnGetViewListener() {

            @Override
            public View onGetView(int arg0, View arg1, ViewGroup arg2) {
                // Each row is inflated fresh rather than reusing the recycled view. That is
                // workable only because the list holds few coupons.
                View convertView = LayoutInflater.from(ProDetailActivity.this).inflate(R.layout.list_item_coupon, null);
                ProDetailCouponBean couponItemBean = (ProDetailCouponBean) couponAdapter.getItem(arg0);
                ImageView ivCouponType = (ImageView) convertView.findViewById(R.id.iv_CouponType);
                setCouponImage(ivCouponType, couponItemBean.getCouponType());
                TextView tvCouponName = (TextView) convertView.findViewById(R.id.tv_CouponName);
                StringUtils2.setText(tvCouponName, couponItemBean.getCouponName());
                return convertView;
            }
        });
        elvProDetailCoupon.setAdapter(couponAdapter);
        elvProDetailCoupon.setVisibility(View.VISIBLE);
    }

    /**
     * With any evaluations, the first one is shown in full. If the total is positive but the list
     * is empty, the existing block shows without its header count.
     */
    private void initEvaluationInfo() {
        if (proDetailModel.getEvaluationTotal() > 0) {
            llytExistProEvaluate.setVisibility(View.VISIBLE);
            rlytNoExistProEvaluate.setVisibility(View.GONE);

            if (proDetailModel.getEvaluationList() != null && proDetailModel.getEvaluationList().length > 0) {
                ProEvaluationBean proEvaluation = proDetailModel.getEvaluationList()[0];
                StringUtils2.setText(tvProEvaluateNum, String.format("商品评价（%s）", proDetailModel.getEvaluationTotal()));
                ImageLoader.getInstance().displayImage(proEvaluation.getCustomerLogo(), rivEvaluateCustomer, portraitOptions); // 显示评论用户头像
                StringUtils2.setText(tvEvaluateCustomerName, proEvaluation.getCustomerName());

                // The level badge is shown only when a VIP level is present and reads "Lv." plus
                // the level.
                if (!StringUtils2.isEmpty(proEvaluation.getVipLevel())) {
                    tvEvaluateCustomerLevel.setVisibility(View.VISIBLE);
                    StringUtils2.setText(tvEvaluateCustomerLevel, "Lv." + proEvaluation.getVipLevel());
                }
                StringUtils2.setText(tvEvaluationContent, proEvaluation.getEvaluationContent());
                StringUtils2.setText(tvEvaluationTime, proEvaluation.getEvaluationTime());
                if (!StringUtils2.isEmpty(proEvaluation.getSku())) {
                    StringUtils2.setText(tvEvaluationSku, proEvaluation.getSku());
                }
                if (!ArrayUtil.isEmpty(proEvaluation.getPicUrlList())) {
                    gvEvaluationPicList.setVisibility(View.VISIBLE);

                    // Two views of the same picture URLs: BaseModel objects for the enlarged
                    // gallery and plain strings for the grid adapter.
                    final ArrayList<BaseModel> evaluationPicList = new ArrayList<>();
                    List<String> listProEvaluation = Arrays.asList(proEvaluation.getPicUrlList());

                    for (int i = 0; i < listProEvaluation.size(); i++) {
                        BaseModel model = new BaseModel();
                        model.setPicUrl(listProEvaluation.get(i));
                        evaluationPicList.add(model);
                    }

                    final U1CityAdapter picAdapter = new U1CityAdapter<String>();
                    picAdapter.addData(Arrays.asList(proEvaluation.getPicUrlList()));

                    gvEvaluationPicList.setAdapter(picAdapter);
                    picAdapter.setOnGetViewListener(new U1CityAdapter.OnGetViewListener() {

                        @Override
                        public View onGetView(final int arg0, View arg1, ViewGroup arg2) {
                            if (arg1 == null) {
                                arg1 = LayoutInflater.from(ProDetailActivity.this).inflate(R.layout.item_proevaluationpic, null);
                            }
                            final ImageView pic = ViewUtil.findView(arg1, R.id.ivProEvaluation);
                            ViewGroup.LayoutParams params = pic.getLayoutParams();
                            //屏幕宽度减去左右边距除以4之后当高度
                            params.height = (DisplayUtil.getScreenWidth(ProDetailActivity.this) - DisplayUtil.dip2px(ProDetailActivity.this, 95.0F)) / 4;
                            pic.setLayoutParams(params);
                            String picUrl = (String) picAdapter.getItem(arg0);
                            ImageLoader.getInstance().displayImage(picUrl, pic, options);
                            pic.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Opens the gallery at the tapped index, animating from this
                                    // thumbnail.
                                    imageSaveTool.setDatas(ProDetailActivity.this, evaluationPicList, arg0);
                                    imageSaveTool.setShowDown(pic);
                                }
                            });
                            return arg1;
                        }
                    });
                }
            }
        } else {
            // With no evaluations, the server tip is shown if there is one; otherwise the whole
            // evaluation section is hidden.
            if (!StringUtils2.isEmpty(proDetailModel.getEvaluationTips())) {
                llytExistProEvaluate.setVisibility(View.GONE);
                rlytNoExistProEvaluate.setVisibility(View.VISIBLE);
                tvNoExistProEvaluateTip.setText(proDetailModel.getEvaluationTips());
            } else {
                llytProEvaluate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Types 1, 3 and 4 get their own icons. Any other type keeps the layout's default image.
     */
    private void setCouponImage(ImageView iv, int couponType) {
        switch (couponType) {
            case 1: // 现金券
                iv.setImageResource(R.drawable.ic_vouchers_prodetail);
                break;
            case 3: // 福利
                iv.setImageResource(R.drawable.ic_welfare_prodetail);
                break;
            case 4: // 礼品券
                iv.setImageResource(R.drawable.ic_gift_prodetail);
                break;
            default:
                break;
        }
    }

    private void setShopCarNum() {
        // The badge loader needs the business id, so proDetailModel must already be parsed when
        // this runs.
        new UnreadBadgeLoader().refreshUnreadBadge(this, tvCartProCount, proDetailModel.getBusinessId(), NumberParser.toInt(storeId));
    }

    /**
     * Adds to the cart in two steps: checkItemStatus first, and only on success addToCart with the
     * same fields plus StoreNo. Failure code 001 reloads the detail with the SKU views cleared.
     * The tapped button is disabled while the check runs.
     */
    private void addCartData(final Map<String, String> dataMap, final Button btnAdd) {

        Map<String, String> params = new HashMap<>();
        params.put("CustomerId", String.valueOf(AppSession.GlobalSession.getCustomerId()));
        params.put("ItemId", proId);
        params.put("ItemType", proType);
        params.put("ItemCount", dataMap.get("PRONNUM"));
        params.put("SkuId", dataMap.get("SELECTSKUID"));
        params.put("StoreId", storeId);
        // Operator type 3, set by the join-group branch, asks the server to check for an existing
        // group order.
        if (proSelectSkuDialog.getOperatottpeType() == 3) {
            params.put("IsVerifyExistGroupOrder", "1");
        } else {
            params.put("IsVerifyExistGroupOrder", "0");
        }
        ApiCallback2 callback = new ApiCallback2(ProDetailActivity.this, true) {

            @Override
            public void onSuccess(ApiResult paramApiResult) {
                MobclickAgent.onEvent(ProDetailActivity.this, "goodsDetailAddCartEvent");
                Map<String, String> params = new HashMap<>();
                params.put("CustomerId", String.valueOf(AppSession.GlobalSession.getCustomerId()));
                params.put("ItemId", proId);
                params.put("ItemType", proType);
                params.put("StoreNo", proDetailModel.getStoreNo());
                params.put("StoreId", storeId);
                params.put("ItemCount", dataMap.get("PRONNUM"));
                params.put("SkuId", dataMap.get("SELECTSKUID"));
                if (proSelectSkuDialog.getOperatottpeType() == 3) {
                    params.put("IsVerifyExistGroupOrder", "1");
                } else {
                    params.put("IsVerifyExistGroupOrder", "0");
                }
                ApiClient.getInstance().addToCart(
                        params,
                        new ApiCallback2(ProDetailActivity.this, true) {

                            @Override
                            public void onSuccess(ApiResult paramApiResult) {
                                ToastUtil.show(context, "添加购物车成功");
                                // Tells other screens and this page's receiver to refresh the cart
                                // count.
                                OrderBroadcasts.sendRefreshShopCarNum(ProDetailActivity.this);
                            }
                            @Override
                            public void onError(int reLoadType) {

                            }
                        });
            }
            @Override
            public void onError(int reLoadType) {

            }
            @Override
            public void onFailure(ApiResult result) {
                if (result.getCode().equals("001")) {
                    refreshProDetailInfo = true;
                    iniProData();
                }
            }
        };
        callback.setDisabledView(btnAdd);
        ApiClient.getInstance().checkItemStatus(params, callback);
    }

    /**
     * Checks the item before ordering. On success it opens order confirmation with the H5
     * parameter string. On failure, codes 001 and 004 reload and show the message, and codes 005
     * to 008 open GroupTipsDialog with modes 0, 2, 1 and 3 together with the server result.
     */
    private void buy(final Map<String, String> dataMap, final Button btnAdd) {
        Map<String, String> params = new HashMap<>();
        params.put("CustomerId", String.valueOf(AppSession.GlobalSession.getCustomerId()));
        params.put("ItemId", proId);
        params.put("ItemType", proType);
        params.put("ItemCount", dataMap.get("PRONNUM"));
        params.put("SkuId", dataMap.get("SELECTSKUID"));
        params.put("StoreId", storeId);
        // Only a start-group purchase (mode 3) sends the group activity id and asks the server to
        // check for an existing group order.
        if (proSelectSkuDialog.getOperatottpeType() == 3) {
            params.put("GroupActivityId", proDetailModel.getGroupActivityId());
            params.put("IsVerifyExistGroupOrder", "1");
        } else {
            params.put("IsVerifyExistGroupOrder", "0");
        }

        ApiCallback2 callback = new ApiCallback2(this, false, false) {
            @Override
            public void onSuccess(ApiResult paramApiResult) {
                MobclickAgent.onEvent(ProDetailActivity.this, "goodsDetailBuyEvent");
                String params = getBugH5Params(dataMap);
                UIHelper.openOrderCheck(ProDetailActivity.this, params, proDetailModel.getItemType());
            }
            @Override
            public void onError(int reLoadType) {

            }
            @Override
            public void onFailure(ApiResult result) {
                String params = getBugH5Params(dataMap);
                if (result.getCode().equals("001") || result.getCode().equals("004")) {
                    refreshProDetailInfo = true;
                    iniProData();
                    ToastUtil.showLong(context, result.getMessage());
                }else if(result.getCode().equals("005")){
                    new GroupTipsDialog(context).setProData(proDetailModel, 0, params,result.getResult());
                }else if(result.getCode().equals("006")){
                    new GroupTipsDialog(context).setProData(proDetailModel, 2, params,result.getResult());
                }else if (result.getCode().equals("007")){
                    new GroupTipsDialog(context).setProData(proDetailModel, 1, params,result.getResult());
                }else if (result.getCode().equals("008")){
                    new GroupTipsDialog(context).setProData(proDetailModel, 3, params,result.getResult());
                }
            }

        };
        callback.setDisabledView(btnAdd);
        ApiClient.getInstance().checkItemStatus(params, callback);
    }

    /**
     * Builds the query string the order page expects for one cart item at index 0. For example,
     * quantity 2 and SKU 15 start with
     * "storeCartItems[0].checked=true&storeCartItems[0].addQuantity=2&storeCartItems[0].skuId=15".
     * Item type 1 adds price, picture, SKU names, cross-border and promotion fields.
     */
    private String getBugH5Params(Map<String, String> dataMap) {
        StringBuffer params = new StringBuffer();
        params.append(String.format("storeCartItems[0].checked=%s", "true"));
        params.append(String.format("&storeCartItems[0].addQuantity=%s", dataMap.get("PRONNUM")));
        params.append(String.format("&storeCartItems[0].skuId=%s", dataMap.get("SELECTSKUID")));
        params.append(String.format("&storeCartItems[0].tmallShopId=%s", proDetailModel.getBusinessId()));
        params.append(String.format("&storeCartItems[0].localItemId=%s", proDetailModel.getLocalItemId()));
        params.append(String.format("&storeCartItems[0].storeNo=%s", proDetailModel.getStoreNo()));
        params.append(String.format("&storeId=%s", storeId));
        if (proDetailModel.getItemType() == 1) {
            params.append(String.format("&storeCartItems[0].price=%s", dataMap.get("SELECTSKUPRICE")));
            params.append(String.format("&storeCartItems[0].itemType=%s", proDetailModel.getItemType()));
            params.append(String.format("&storeCartItems[0].picUrl=%s", proDetailModel.getPicUrl()));
            params.append(String.format("&storeCartItems[0].skuList=%s", dataMap.get("SELECTSKUNAMEGROUP")));
            params.append(String.format("&storeCartItems[0].isCrossBorder=%s", proDetailModel.getIsCrossBorderProduct()));//判断是否是跨境商品
            // Without a group activity, isPromotion is "1" when the dialog sent no promotion entry
            // and "0" otherwise. In a group, mode 3 sends the group id and "1", and other modes
            // pass the dialog's value through.
            if (StringUtils2.isEmpty(proDetailModel.getGroupActivityId()))
                params.append(String.format("&isPromotion=%s", dataMap.get("SELECTSKUIDGRISPROMOTION") == null ? "1" : "0"));
            else {
                if (proSelectSkuDialog.getOperatottpeType() == 3) {
                    params.append(String.format("&groupActivityId=%s", proDetailModel.getGroupActivityId()));
                    params.append(String.format("&isPromotion=%s", "1"));
                } else {
                    params.append(String.format("&isPromotion=%s", dataMap.get("SELECTSKUIDGRISPROMOTION")));
                }
            }
        }
        return params.toString();
    }

    /**
     * Sends the opposite of the current like state: 0 becomes 1, and anything else becomes 0. The
     * local flag flips only after the server accepts, and a favourite-count refresh broadcast is
     * then sent.
     */
    private void setHasLikeStatus() {
        int _hasLike = 0;
        if (hasLike == 0) {
            _hasLike = 1;
        }
        ApiCallback2 callback = new ApiCallback2(ProDetailActivity.this) {

            @Override
            public void onSuccess(ApiResult paramApiResult) {
                hasLike = hasLike == 0 ? 1 : 0;
                if (hasLike == 1) {
                    MobclickAgent.onEvent(ProDetailActivity.this, "goodsDetailLikeEvent");
                    ToastUtil.show(context, "成功喜欢该宝贝~");
                } else {
                    MobclickAgent.onEvent(ProDetailActivity.this, "goodsDetailCancelLikeEvent");
                    ToastUtil.show(context, "不再喜欢该宝贝~");
                }
                proDetailModel.setHasLike(hasLike + "");
                setHasLikeDrawable();
                Intent intent = new Intent();
                intent.setAction("ACTION_REFRESH_FAVOR_NUM");
                context.sendBroadcast(intent);
            }

            @Override
            public void onError(int reLoadType) {

            }
        };
        callback.setDisabledView(ivLove);
        // proType is parsed with Integer.parseInt; initData defaults it to "1" when missing.
        ApiClient
                .getInstance()
                .likeGoods(Integer.parseInt(proType), String.valueOf(AppSession.GlobalSession.getCustomerId()), proId, _hasLike, NumberParser.toInt(storeId),
                        callback);
    }

    /**
     * A liked item always shows the filled icon. An unliked item shows the white icon over the
     * header at the top and the dark icon once scrolled.
     */
    private void setHasLikeDrawable() {
        Drawable drawable = null;
        if (hasLike == 0) { // 未收藏
            if (isTop) { // 是否滑到顶部
                drawable = getResources().getDrawable(R.drawable.ic_collection_white);
            } else {
                drawable = getResources().getDrawable(R.drawable.ic_love);
            }
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_loved);
        }
        ivLove.setImageDrawable(drawable);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Page positions are zero-based. For example, position 1 of 5 shows "2/5".
        tvPageCount.setText(arg0 + 1 + "/" + bannerAdapter.getCount());
    }

    /**
     * Called by the SKU dialog with its selection map, which holds PRONNUM, SELECTSKUID and
     * related keys, and the button to disable during the request.
     */
    @Override
    public void addCart(final Map<String, String> dataMap, final Button btnAdd) {
        addCartData(dataMap, btnAdd);
    }

    @Override
    public void buyNow(final Map<String, String> dataMap, final Button btnAdd) {
        buy(dataMap, btnAdd);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareUtil.handleWeiboIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the dialog's receiver, stops the countdown so its finish cannot reload a
        // closed page, and cancels requests tagged with this activity.
        super.onDestroy();
        if (proSelectSkuDialog != null)
            proSelectSkuDialog.unRegisterBroadCast();
        if (countDownUtil != null)
            countDownUtil.cancel();
        ApiClient.getInstance().cancelRequests(this);
    }

    //限购一件并且无属性下单
    private Map<String, String> limitOneNoSku() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("PRONNUM", "1");
        dataMap.put("SELECTSKUID", "0");//没有sku，因此传0
        dataMap.put("SELECTSKUNAMEGROUP", "");
        if(!StringUtils2.isEmpty(proDetailModel.getGroupActivityId()))//团购与会员价是不一样的
            dataMap.put("SELECTSKUPRICE",proDetailModel.getGroupPrice());
        else
            dataMap.put("SELECTSKUPRICE",proDetailModel.getMemberPrice());
        dataMap.put("SELECTSKUIDGRISPROMOTION",String.valueOf(proDetailModel.getIsPromotion()));
        return dataMap;
    }
    /**
     * Formats a single price or a "low~high" range to two decimals each. For example, "9.9"
     * becomes "9.90" and "5~12.5" becomes "5.00~12.50".
     */
    private void priceFormat(String price) {
        if (price.contains("~")) {
            String[] moneySplit = price.split("~");
            StringUtils2.setText(tvCurrentPrice,format.format(NumberParser.toDouble(moneySplit[0])) + "~" + format.format(NumberParser.toDouble(moneySplit[1])));
        }else{
            StringUtils2.setText(tvCurrentPrice,format.format(NumberParser.toDouble(price)));
        }
    }

    /**
     * 滚动监听
     */
    private class ScrollTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stops the scroll view's parents from taking the gesture. The WebView is blocked from
            // its parent on down and released on up and move, which lets it scroll the
            // description.
            svProDetrail.requestDisallowInterceptTouchEvent(true);
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    wvProductDetail.requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_UP:
                    wvProductDetail.requestDisallowInterceptTouchEvent(false);
                    break;

                case MotionEvent.ACTION_MOVE:
                    int scrollY = v.getScrollY();// 当前scrollView中滚动条滑动的距离
                    int height = v.getHeight();// 当前显示布局的高度
                    int scrollViewMeasuredHeight = svProDetrail.getChildAt(0).getMeasuredHeight();
                    // At the top a restore message is sent on every move. Leaving the top sends
                    // the solid-bar message once, because isTop gates it.
                    if (scrollY == 0) {
                        isTop = true;
                        Message msg = titleHandler.obtainMessage();
                        msg.arg1 = 0;
                        titleHandler.sendMessage(msg);
                    } else if (scrollY > 0) {
                        if (isTop) {
                            isTop = false;
                            Message msg = titleHandler.obtainMessage();
                            msg.arg1 = 1;
                            titleHandler.sendMessage(msg);
                        }
                    }
                    wvProductDetail.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    wvProductDetail.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }
    }

    @Override
    protected void onResume() {
        // Reloads on each return to the page, for example after an order or a cart change
        // elsewhere.
        super.onResume();
        iniProData();
    }

    /**
     * WebView处理
     */
    class ProDetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Created on the main thread, so title changes posted from the touch listener run on the UI
     * thread. Message 1 gives the solid bar, dark icons and a title, and anything else gives the
     * gradient, white icons and no title. The love icon changes only while not liked, so the
     * filled icon stays.
     */
    private Handler titleHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.arg1 == 1) {
                rlTitle.setBackgroundColor(getResources().getColor(R.color.background_color));
                ivBack.setImageResource(R.drawable.ic_back);
                if (proDetailModel.getHasLike() == 0)
                    ivLove.setImageResource(R.drawable.ic_love);
                ivShare.setImageResource(R.drawable.ic_title_share);
                tvTitle.setText("商品详情");
            } else {
                rlTitle.setBackgroundResource(R.drawable.bg_gradient_uptodown);
                if (proDetailModel.getHasLike() == 0)
                    ivLove.setImageResource(R.drawable.ic_collection_white);
                ivShare.setImageResource(R.drawable.ic_share_white);
                ivBack.setImageResource(R.drawable.ic_back_white);
                tvTitle.setText("");
            }
        }
    };
}
