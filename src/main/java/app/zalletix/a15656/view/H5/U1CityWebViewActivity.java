/*
 * Hosts an H5 page in a WebView and bridges it to native screens. Each page start and finish is
 * classified by URL substring to set the header title and buttons, the loadType code, the id used
 * for likes and sharing, and whether back navigation is blocked on payment pages. After each load,
 * injected scripts report page values back through the "local_obj" bridge into shared fields that
 * the share, like and title code read later. Pages on the app's own hosts can also call the
 * "android" bridge to start payment, product, cart and order screens. initData uses the views and
 * params that initView resolves, and initView sets nothing up when the "catalog" extra is absent.
 */
package app.zalletix.a15656.view.H5;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.OrderBroadcasts;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.core.TBaoAuthUtil;
import app.zalletix.a15656.model.javabean.H5.RequestParamsBean;
import app.zalletix.a15656.model.javabean.order.OrderBean;
import app.zalletix.a15656.model.javabean.share.U1CityShareBean;
import app.zalletix.a15656.sdk.IM.IMManager;
import app.zalletix.a15656.sdk.pay.PayAction;
import app.zalletix.a15656.sdk.pay.PayResultNavigator;
import app.zalletix.a15656.sdk.umeng.share.UmengShareHelper;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import app.zalletix.a15656.view.RealBaseActivity;
import app.zalletix.a15656.view.customView.ConfirmDialog;
import app.zalletix.a15656.view.integral.IntegralParadiseActivity;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.common.picturetaker.PictureTakeDialog;
import com.sylarix.module.common.picturetaker.PictureTaker;
import com.sylarix.module.util.ClickAvoider;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.SharedPrefUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webView
 */
public class U1CityWebViewActivity extends RealBaseActivity {
    /**
     * Assigned in initView only when the "catalog" extra exists, and set back to null by
     * recycleWebView in onDestroy; loadType() checks for that null before loading.
     */
    private WebView webView;
    private TextView tvTitle, tvClose;
    private ImageView ivHeadStore, ivHeadShare,ivGuideLogo;
    private View viewDynamic;
    /**
     * Each keeps the payment-page URL that carried "tradeNo=", so startPayResultByLakalaOrBank can
     * read the tradeId and tradeNo query parameters from it when params does not supply them.
     */
    private String lakalaUrl = "", onLineBankUrl = "";
    /**
     * Overwritten by every showSource call, whatever its type and even when the value is empty, so
     * it holds the last value any injected script reported. The back button compares it with
     * "支付成功" to jump straight to the payment result. Being static, it keeps its value across
     * instances of this activity.
     */
    public static String bankPayTitle = "";
    private U1CityShareBean shareData = new U1CityShareBean();
    /**
     * Holds the current page URL; it starts as the H5 base URL, is replaced in both onPageStarted
     * and onPageFinished, and shareData uses it as the share target.
     */
    private StringBuffer loadUrl = null;
    /**
     * Holds either an id parsed from the URL in onPageStarted or one reported by the page
     * (showSource types 6 and 7). shareData and submitFavorBusiness run it through
     * Integer.parseInt, so it must hold only digits when those run.
     */
    private String loadId = "";
    /**
     * Page-kind code used across the class: 1 item detail, 2 article, 3 notice, 4 store home, 5
     * dynamic, 9 "aaa" pages, 10 and 11 the ORDER_PAY_LAKALA and ORDER_PAY_ONLINEBANK payment
     * pages. It starts from params and is only changed by the branches that set it, so it carries
     * over to pages that set no code.
     */
    public int loadType = 0;// 加载类型
    /**
     * itemType is 0 for ITEM_DETAIL and 1 for BUSINESS_ITEM_DETAIL URLs and is sent with like
     * requests; imageNum defaults to -1 when the "image_num" extra is missing.
     */
    private int userId = 0, itemType = 0, imageNum = -1, storeId = 0;
    /**
     * isPageFinished is false from onPageStarted to the end of onPageFinished, and the contact,
     * like and share buttons do nothing while it is false. shouldGoBack becomes false on payment
     * and order-check URLs, which routes back presses to confirmation dialogs.
     * shouldShopCarRefresh turns true once an item or cart page starts and makes onDestroy
     * broadcast a refresh.
     */
    private boolean isPageFinished = true, isStore, shouldGoBack = true,
            shouldShopCarRefresh = false;
    /**
     * Reset to false on each page finish and then set true only for store home, "aaa",
     * pay-success, map and unmatched pages; showSource type 1 writes the page title into the
     * header only while it is true.
     */
    private boolean isSetTitle = false;//是否可以设置title ,有些h5页面不可更改title
    /**
     * Recomputed in onPageStarted by comparing the URL host with the hosts of the base URL and the
     * H5 base URL. clickOnAndroid reads it inside its posted runnable, so the value at run time
     * decides, not the value at call time.
     */
    private boolean onShopPage = true;//当前页面是否商城自己的页面，只有它可调用 clickOnAndroid
    /**
     * Taken from params.isShowShare(); the contact bar appears only when operateSetting asks for
     * it and this is also true.
     */
    private boolean isOwnStores;
    private TextView tvGuideName, tvGuideDistance;

    /**
     * Filled by showSource types 1, 2 and 3; shareData falls back to params values while they are
     * empty. They are not cleared on navigation, so a value from an earlier page stays until a
     * later page reports a non-empty one.
     */
    private String shareTitle = "", shareSummary = "", shareImageurl = "";

    private RequestParamsBean params = null;
    private UmengShareHelper shareUtil = new UmengShareHelper(this);
    private PictureTakeDialog pictureTakeDialog;
    /**
     * At most one style is used per request: the single-Uri callback comes from the older
     * openFileChooser path, and the Uri-array callback comes from onShowFileChooser on API 21 and
     * up.
     */
    private ValueCallback<Uri> uploadFileCallback;
    private ValueCallback<Uri[]> uploadFilesCallback;
    private PictureTaker pictureTaker;
    /**
     * Constructed together with the activity on the main thread, so Runnables posted from the
     * JavaScript bridge thread run on the UI thread.
     */
    private Handler mHandler = new Handler();
    private PayAction payAction;
    /**
     * Reset to true on every page start; orderPay only starts a payment while it is true.
     */
    private boolean shouldPay = true;
    // 该值用来判别当前支付是否是积分换购支付
    private boolean isIntegralOrderPay = false;
    // 回到本页时是否重新加载页面
    private boolean intentProductDetail = false;
    /**
     * Both dialogs are built on first use and then reused for every later back press.
     */
    private ConfirmDialog shouldGobackDialog;
    private ConfirmDialog orderCheckReturnDialog;

    /**
     * URL fragments matched with case-sensitive String.contains against whole URLs, so the order
     * of the checks decides which one wins when several match. For example, "pay/paySuccess?" also
     * contains "/paySuccess?", while "businessItemDetail" does not contain "itemDetail" because of
     * the capital I.
     */
    private static final String ITEM_STORE_LIST = "itemStoreList";
    private static final String PRODUCT_NOT_FOUND = "productNotFound";
    public static final String ARTICLE_DETAIL = "articleDetail";
    public static final String DYNAMIC_DETAIL = "dynamicDetail";
    public static final String BUSINESS_ITEM_DETAIL = "businessItemDetail";
    public static final String ITEM_DETAIL = "itemDetail";
    public static final String NOTICE_DETAIL = "announcementDetail";
    public static final String HOME = "home?";
    public static final String ORDER_EXCHANGE_CHECK = "orderStyle?";
    public static final String ORDER_EXCHANGE_SUCCESS = "exchangeSuccess";
    public static final String SHOP_CART = "shopCart";
    public static final String ORDER_PAY = "payOrder?";
    public static final String ORDER_PAY_ONLINEBANK2 = "/pay.soopay.net/upay";
    public static final String ORDER_PAY_NET_BANK = "pay.soopay.net/upay/pluginPay.do";
    public static final String ORDER_PAY_SUCCESS = "/paySuccess?";
    public static final String ORDER_PAY_FAILED = "/payFailed?";
    public static final String ORDER_WIXIN_PAY = "/genOrder?";
    public static final String ORDER_PAY_BY_INTEGRAL = "pay/orderStyle";
    public static final String H5_ORDER_PAY_SUCCESS = "pay/paySuccess?";
    public static final String ORDER_TRADE_DETAIL = "tradeDetail";
    public static final String ORDER_REQUEST_REFEND = "requestRefend?";
    public static final String ORDER_PAY_BANK_RESULT = "result?";
    public static final String ORDER_PAY_NET_CONFIRM_ORDER = "mobile/views/phone/zh_CN/index.html?";
    public static final String ORDER_CHECK = "pay/orderCheck?";
    private static final String MAP_DETAIL = "goToMap";
    public static final String ORDER_PAY_LAKALA = "/lakala";
    public static final String ORDER_PAY_LAKALA2 = "ppayGate/CrossBorderHtml5Pay";
    public static final String ORDER_PAY_ONLINEBANK = "/bank";
    /**
     * A URL that holds "tradeNo=" together with ORDER_PAY_LAKALA or ORDER_PAY_ONLINEBANK switches
     * loadType to 10 or 11 in onPageStarted and is remembered for the later result lookup.
     */
    public static final String TRADE_NUMBER = "tradeNo=";
    private static final String ORDER_CHECK_TOP = "orderCheck/topBuy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreate");
        // The share helper receives the saved state before the base class builds the screen from
        // the content layout and the title-bar layout passed to super.onCreate.
        shareUtil.initWeiboShare(savedInstanceState, 1);
        super.onCreate(savedInstanceState, R.layout.activity_webview, R.layout.title_baike_details_new);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every new intent is handed to the share helper, because share results can come back to
        // this activity through onNewIntent.
        shareUtil.handleWeiboIntent(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // The session is initialised before any session value is read below.
        AppSession.init(this);
        Intent intent = getIntent();
        // The rest of initView depends on this extra; when it is missing, no views are looked up
        // and no listeners or picture taker are set.
        params = (RequestParamsBean) intent.getSerializableExtra("catalog");
        if (params != null) {
            userId = AppSession.GlobalSession.getCustomerId();
            imageNum = intent.getIntExtra("image_num", -1);
            // Seeds the URL buffer with the H5 base URL; the first onPageStarted replaces it with
            // the real page URL.
            loadUrl = new StringBuffer(AppSession.getH5BaseUrl());
            loadId = params.getId();
            loadType = params.getLoadType();
            isOwnStores = params.isShowShare();
            isStore = params.isStore();
            storeId = params.getStoreId();
            webView = (WebView) findViewById(R.id.webview);
            tvClose = (TextView) findViewById(R.id.tv_close);
            tvTitle = (TextView) findViewById(R.id.tv_title);
            ivHeadStore = (ImageView) findViewById(R.id.iv_head_store);
            ivHeadShare = (ImageView) findViewById(R.id.iv_head_share);
            viewDynamic = findViewById(R.id.activity_webview_contact_layout);
            ivGuideLogo=(ImageView)findViewById(R.id.item_home_shop_guide_iv);
            tvGuideName=(TextView)findViewById(R.id.item_home_shop_guide_name_tv);
            tvGuideDistance=(TextView)findViewById(R.id.item_home_shop_guide_distance_tv);
            findViewById(R.id.tv_back).setOnClickListener(onClickListener);
            tvClose.setOnClickListener(onClickListener);
            ivHeadStore.setOnClickListener(onClickListener);
            ivHeadShare.setOnClickListener(onClickListener);
            TextView item_home_contact_guider_btn=(TextView)findViewById(R.id.item_home_contact_guider_btn);
            // The button label is "联系" followed by the guider alias from app config.
            item_home_contact_guider_btn.setText("联系" + AppConfigUtils.getGuiderAlias(this));
            item_home_contact_guider_btn.setOnClickListener(onClickListener);
            pictureTaker = new PictureTaker(this, "/LDY");
            pictureTaker.setPictureSize(800);
            pictureTaker.setOnTakePictureListener(new PictureTaker.OnTakePictureListener() {
                @Override
                public void onPictureTaked(Bitmap cutPhoto) {
                    // A picture that arrives with no pending chooser callback is ignored.
                    if (uploadFileCallback == null && uploadFilesCallback == null) {
                        return;
                    }
                    // A non-null bitmap means a photo was taken and saved, so the URI the taker
                    // exposes is handed to whichever callback is pending. A null bitmap answers
                    // with null, which ends the WebView chooser request so the page can ask again.
                    if (cutPhoto != null) {
                        if (uploadFileCallback != null) {
                            uploadFileCallback.onReceiveValue(pictureTaker.getPictureUri());
                        }
                        if (uploadFilesCallback != null) {
                            uploadFilesCallback.onReceiveValue(new Uri[]{pictureTaker.getPictureUri()});
                        }
                    } else {
                        if (uploadFileCallback != null) {
                            uploadFileCallback.onReceiveValue(null);
                        }
                        if (uploadFilesCallback != null) {
                            uploadFilesCallback.onReceiveValue(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Used only by startPayResultByLakalaOrBank, where it drops repeated calls that arrive in
     * quick succession.
     */
    private ClickAvoider fastClickAvoider = new ClickAvoider();

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:// 点击了“返回”
                    // The current URL picks the exit route, and the order of the checks matters.
                    // For example, a URL containing "/paySuccess?" or "payOrder?" opens order tab
                    // 2, broadcasts the tab change and closes this screen.
                    String url = webView.getUrl();
                    if (shouldGoBack) {
                        if (url.contains(ORDER_PAY_SUCCESS) || url.contains
                                (ORDER_PAY)) {
                            UIHelper.openOrders(U1CityWebViewActivity.this, 2);
                            OrderBroadcasts.sendChangeOrderTab(
                                    U1CityWebViewActivity.this, 2);
                            finishAnimation();
                        } else if (url.contains(ORDER_EXCHANGE_SUCCESS)) {
                            finishAnimation();
                        } else if (url.contains(ORDER_PAY_BANK_RESULT) && url
                                .contains(ORDER_PAY_NET_CONFIRM_ORDER)) {
                            startPayResultByLakalaOrBank(true, onLineBankUrl);
                        } else if (!url.contains(ORDER_PAY_BANK_RESULT) && url
                                .contains(ORDER_PAY_NET_CONFIRM_ORDER)) {
                            showShouldGoBack();
                        } else if (bankPayTitle.equals("支付成功")) {
                            startPayResultByLakalaOrBank(true, onLineBankUrl);
                        } else {
                            // Steps back in WebView history and reveals the close button so the
                            // whole screen can still be left. With no history left, the screen
                            // finishes with result code 5.
                            if (webView.canGoBack()) {
                                if (tvClose.getVisibility() == View.GONE) {
                                    tvClose.setVisibility(View.VISIBLE);
                                }
                                webView.goBack();
                            } else {
                                Intent intent = new Intent();
                                setResult(5, intent);
                                finishAnimation();
                            }
                        }
                    } else {
                        // shouldGoBack is false here, so this is a payment or order page:
                        // order-check pages ask whether to abandon the order, and every other
                        // blocked page asks whether to cancel payment.
                        if (url.contains(ORDER_CHECK)) {
                            showOrderCheckReturn();
                        } else {
                            showShouldGoBack();
                        }
                    }
                    break;
                case R.id.item_home_contact_guider_btn:
                    // The guider chat entry opens only once the page has finished loading.
                    if(isPageFinished)
                        IMManager.getInstance().showGuiderEntry(U1CityWebViewActivity.this,null);
                    break;
                case R.id.tv_close:// 点击了“关闭”
                    finishAnimation();
                    break;
                case R.id.iv_head_store:// 点击了“喜欢”
                    if (isPageFinished) {
                        // A store home page (loadType 4) favours the business; every other page
                        // likes the goods.
                        if (loadType == 4) {
                            submitFavorBusiness();
                        } else {
                            store();
                        }
                    }
                    break;
                case R.id.iv_head_share:// 点击了“分享”
                    if (isPageFinished) {
                        shareData();
                    }
                    break;
            }
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Location is granted only when the requesting origin has the same host as the H5 base
            // URL; a null host is denied. Passing false for retain means the question comes back
            // on the next request.
            String h5Host = Uri.parse(String.valueOf(AppSession.getH5BaseUrl())).getHost();
            boolean allow = h5Host != null && h5Host.equals(Uri.parse(origin).getHost());
            callback.invoke(origin, allow, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @TargetApi(21)
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] accept = fileChooserParams.getAcceptTypes();
                if (accept != null && accept.length > 0 && "image/*".equals
                        (accept[0])) {
                    showPictureTakerDialog();
                    // The callback is kept until the picture taker reports a photo, or until the
                    // dialog's cancel listener answers it with null.
                    uploadFilesCallback = filePathCallback;
                    return true;
                }
            }
            return false;
        }

        // 旧版 WebView 的文件选择回调
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String
                acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String
                acceptType) {
            // Requests for any other type get no answer here.
            if ("image/*".equals(acceptType)) {
                showPictureTakerDialog();
                uploadFileCallback = uploadMsg;
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "image/*");
        }
    };

    /**
     * 显示PictureTakerDialog
     */
    public void showPictureTakerDialog() {
        // Built on first use. Its cancel listener answers both pending callbacks with null so the
        // page's file input is released.
        if (pictureTakeDialog == null) {
            pictureTakeDialog = new PictureTakeDialog(this, pictureTaker);
            pictureTakeDialog.setOnCancelListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (uploadFileCallback != null) {
                        uploadFileCallback.onReceiveValue(null);
                    }
                    if (uploadFilesCallback != null) {
                        uploadFilesCallback.onReceiveValue(null);
                    }
                }
            });
        }
        pictureTakeDialog.show();
    }

    @Override
    public void initData() {
        super.initData();
        // The guide's logo, name and the distance saved under the "distance" preference key fill
        // the contact bar; an empty name or distance leaves the layout text as it is.
        ImageLoader.getInstance().displayImage(AppSession.GlobalSession.getGuideBean().getGuiderLogo(), ivGuideLogo, ImageOptionsUtil.getOptions(R.drawable.img_default_guider));
        String distance= SharedPrefUtil.getString(this, "distance");
        if(!StringUtils2.isEmpty(distance))
            tvGuideDistance.setText(distance);
        if(!StringUtils2.isEmpty(AppSession.GlobalSession.getGuideBean().getGuiderNick()))
            tvGuideName.setText(AppSession.GlobalSession.getGuideBean().getGuiderNick());
        // Both bridges are added before the first loadUrl, because an added interface only becomes
        // visible to pages loaded after the call. "local_obj" receives the values that
        // catchContentFromH5 scripts report, and "android" exposes clickOnAndroid.
        webView.addJavascriptInterface(new H5ContentBridge(), "local_obj");
        // 执行Activity
        webView.addJavascriptInterface(new NativeJsBridge(), "android");
        WebSettings mWebSettings = webView.getSettings();
        if (mWebSettings != null) {
            mWebSettings.setBuiltInZoomControls(true);
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setDisplayZoomControls(false);
            // On KitKat and later, images load right away and remote debugging follows the app's
            // debuggable flag. Earlier versions defer images, and onPageFinished switches them on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebSettings.setLoadsImagesAutomatically(true);
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags
                        & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            } else {
                mWebSettings.setLoadsImagesAutomatically(false);
            }
            mWebSettings.setDatabaseEnabled(true);
            // The app-private "database" directory is used as the geolocation database path.
            String appCacheDir = this.getApplicationContext().getDir("database",
                    Context.MODE_PRIVATE).getPath();
            // 启用地理定位
            mWebSettings.setGeolocationEnabled(true);
            // 设置定位的数据库路径
            mWebSettings.setGeolocationDatabasePath(appCacheDir);
            // 开启DOM storage API 功能
            mWebSettings.setDomStorageEnabled(true);
        }

        // Both clients are attached before the first load so the very first page already passes
        // through the URL classification below.
        webView.setWebViewClient(mWebClient);
        webView.setWebChromeClient(webChromeClient);
        loadType();
    }

    /**
     * Loads params.getLoadUrl(). The null check covers the case where initView found no "catalog"
     * extra and never assigned the WebView, or where it has already been destroyed.
     */
    private void loadType() {
        if (webView == null) {
            return;
        }
        webView.loadUrl(params.getLoadUrl());
    }

    protected WebViewClient mWebClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs containing ORDER_CHECK_TOP with no session token are stopped: logged-out users
            // stay on the current page, and logged-in users are sent to TBaoAuthUtil.showOrderPage
            // first. Every other URL is reloaded in this same WebView and true is returned, so
            // links never leave the app through the default handler.
            String token = AppSession.getToken();
            if(url.contains(ORDER_CHECK_TOP) && StringUtils2.isEmpty(token)){
                if(!AppSession.isLogin()){
                    view.stopLoading();
                }else{
                    TBaoAuthUtil.showOrderPage(U1CityWebViewActivity.this, url);
                    view.stopLoading();
                }
            }else{
                view.loadUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            // Only pages whose host equals the base URL host or the H5 base URL host may use
            // clickOnAndroid; a URL with no host counts as foreign.
            String host = Uri.parse(url).getHost();
            onShopPage = host != null && (host.equals(Uri.parse(String.valueOf(AppSession.getBaseUrl())).getHost())
                    || host.equals(Uri.parse(String.valueOf(AppSession.getH5BaseUrl())).getHost()));
            // 判断是否打开拉卡拉或网银支付的Url
            if (url.contains(ORDER_PAY_LAKALA) && url.contains(TRADE_NUMBER)) {
                loadType = 10;
                lakalaUrl = url;
            }
            if (url.contains(ORDER_PAY_ONLINEBANK) && url.contains(TRADE_NUMBER)) {
                loadType = 11;
                onLineBankUrl = url;
            }
            if (loadType == 10) {
                if (url.contains(H5_ORDER_PAY_SUCCESS)) {
                    startPayResultByLakalaOrBank(true, lakalaUrl);
                }
            } else if (loadType == 11) {
                if (url.contains(H5_ORDER_PAY_SUCCESS)) {
                    startPayResultByLakalaOrBank(true, onLineBankUrl);
                }
            }
            startLoading();
            // 只有在整个页面加载完成之后isPageFinished字段才被设置为true
            isPageFinished = false;
            // Each new page allows one more orderPay call to reach PayAction.
            shouldPay = true;
            LogUtil.info(BaseActivity.TAG, "onPageStarted");
            LogUtil.e("onPageStarted", url);
            LogUtil.e("onPageStarted", "LoadType" + params.getLoadType());

            // 如果是客户端可处理的支付链接便不可再返回
            shouldGoBack = !url.contains(ORDER_WIXIN_PAY) && !url.contains
                    (ORDER_PAY_FAILED) && !url.contains(ORDER_PAY) && !url
                    .contains(ORDER_PAY_LAKALA) && !url.contains
                            (ORDER_PAY_LAKALA2) && !url.contains
                            (ORDER_CHECK) && !url
                    .contains(ORDER_PAY_ONLINEBANK) && !url
                    .contains(ORDER_PAY_ONLINEBANK2) && !url
                            .contains(ORDER_PAY_NET_BANK);

            LogUtil.info(BaseActivity.TAG, "http shouldGoBack：" + shouldGoBack);
            LogUtil.debug(BaseActivity.TAG, "=============url:" + url
                    + "====shouldGoBack:" + shouldGoBack);
            // The buffer always mirrors the latest URL so that shareData shares the page actually
            // shown.
            loadUrl.delete(0, loadUrl.length());
            loadUrl.append(url);
            LogUtil.e("onPageStarted", url);
            startLoading();

            // 从url中解析商品或店铺id

            if (url.contains(ITEM_DETAIL) || url.contains(BUSINESS_ITEM_DETAIL)) {
                // ----------------------------------------商品详情

                if (url.contains(ITEM_DETAIL)) {
                    itemType = 0;

                } else if (url.contains(BUSINESS_ITEM_DETAIL)) {
                    itemType = 1;
                }
                // Visiting an item or cart page makes onDestroy ask the customer home to refresh.
                shouldShopCarRefresh = true;
                Pattern p = Pattern.compile(PATTERN);
                Matcher m = p.matcher(url);
                if (m.find()) {
                    loadId = m.group(2);
                }
                String[] split = loadId.split("&");
                loadId = split[0];

            } else if (url.contains(SHOP_CART)) {
                // -----------------------------------------购物车
                shouldShopCarRefresh = true;
            } else if (url.contains(HOME)) {
                // -----------------------------------------店铺首页
                Pattern p1 = Pattern.compile("(tmallShopId=)(.+?)(&easyAgentId=)");
                Matcher m1 = p1.matcher(url);
                if (m1.find()) {
                    loadId = m1.group(2);
                }
                String[] split = loadId.split("&");
                loadId = split[0];
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            stopLoading();
            // Each branch below decides again whether the page's own title may replace the header
            // text.
            isSetTitle = false;
            LogUtil.e(BaseActivity.TAG, url);
            LogUtil.debug("==========" + "onPageFinished", url);
            LogUtil.info(BaseActivity.TAG, "onPageFinished");

            loadUrl.delete(0, loadUrl.length());
            loadUrl.append(url);
            // Turns image loading back on for the older versions where initData deferred it.
            if (null != webView && null != webView.getSettings()
                    && !webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
            if (url.contains(ORDER_PAY_BY_INTEGRAL)) {
                isIntegralOrderPay = true;
            }

            // The first matching fragment wins. It sets loadType and the header through
            // operateSetting (title, like, share, contact), then injects scripts that call
            // showSource with a type code: 1 title, 2 summary, 3 image, 6 and 7 ids, 11 like
            // state. showSource has no case for codes 4 and 14. If an element is missing, the
            // script throws inside the page and nothing is reported.
            if (url.contains(ITEM_DETAIL) || url.contains(BUSINESS_ITEM_DETAIL)) {
                // 商品详情
                loadType = 1;
                operateSetting("商品详情", true, true, true);
                // 转发获取分享摘要
                catchContentFromH5(
                        view,
                        "showSource(2,document.getElementById('labDetailShopName').innerHTML);");
                // 转发获取分享图片
                catchContentFromH5(view,
                        "showSource(3,document.getElementById('hidItemPic').value);");
                // 收藏
                catchContentFromH5(view,
                        "showSource(11,document.getElementById('hidLike').value);");
            } else if (url.contains(ARTICLE_DETAIL)) {
                // 资讯
                loadType = 2;
                // Article pages show only the share button; their scripts report the summary,
                // image, shop id and item id, the ids overwriting loadId.
                operateSetting("资讯详情", false, true, false);
                // 转发获取分享信息
                // 转发获取分享摘要
                catchContentFromH5(view,
                        "showSource(2,document.getElementById('hidSummary').value);");
                // 转发获取分享图片
                catchContentFromH5(view,
                        "showSource(3,document.getElementById('hidWxImg').value);");
                // 转发获取店铺id
                catchContentFromH5(view,
                        "showSource(6,document.getElementById('hidTmallShopId').value);");
                // 转发获取商品id
                catchContentFromH5(
                        view,
                        "showSource(7,document.getElementById('hidItemWikipediaId').value);");
                // 收藏
                catchContentFromH5(view,
                        "showSource(14,document.getElementById('hidFavorite').value);");

            } else if (url.contains(NOTICE_DETAIL)) {

                loadType = 3;
                // Notice pages show a fixed title with no like, share or contact buttons.
                operateSetting("公告详情", false, false, false);

            } else if (url.contains(HOME)) {
                // 首页

                loadType = 4;
                // The like icon is drawn from isStore, which comes from params or from an earlier
                // like toggle, and is made visible. Both logo scripts report as type 3, so
                // whichever non-empty value arrives last sets shareImageurl.
                updateStoreDrawble(isStore);
                operateSetting("", isStore, true, false);
                isSetTitle = true;
                // 转发获取分享摘要
                catchContentFromH5(view,
                        "showSource(2,document.getElementById('hidWxContent').value);");
                // 转发获取店铺logo
                catchContentFromH5(
                        view,
                        "showSource(3,document.getElementsByClassName"
                                + "('BrandShop_logo')[0].getElementsByTagName"
                                + "('img').item(0)"

                                + ".getAttribute('data-original').trim"
                                + "());");
                // 转发获取店铺logo
                catchContentFromH5(
                        view,
                        "showSource(3,document.getElementById"
                                + "('hidlogo').value);");
                // 转发获取店铺名称
                catchContentFromH5(
                        view,
                        "showSource(4,document.getElementsByClassName('welcome')[0].innerHTML);");
            } else if (url.contains(DYNAMIC_DETAIL)) {
                // For dynamic pages, showSource replaces the reported title with a fixed share
                // title, and the first image inside the first list item becomes the share picture.
                loadType = 5;
                operateSetting("动态详情", false, true, false);
                // 转发获取分享标题
                catchContentFromH5(view,
                        "showSource(1,document.getElementById('hidWxTitle').value);");
                // 转发获取分享摘要
                catchContentFromH5(view,
                        "showSource(2,document.getElementById('hidWxTitle').value);");
                // 转发获取分享图片
                catchContentFromH5(
                        view,
                        "showSource(3,document.getElementsByTagName('li').item(0).getElementsByTagName('img').item(0).src);");

            } else if (url.contains("aaa")) {
                // These pages take their header title from params, use a fixed share summary, and
                // report the promotion name and picture.
                loadType = 9;
                operateSetting(params.getTitleString(), false, true, false);
                isSetTitle = true;
                shareSummary = "好货买不停，优惠活动等你来！";
                // 转发获取标题
                catchContentFromH5(view,
                        "showSource(1,document.getElementById('hidEasyPromotionName').value);");
                // 转发获取分享图片
                catchContentFromH5(view,
                        "showSource(3,document.getElementById('hidEasyPromotionPic').value);");

            } else if (url.contains(ORDER_PAY_LAKALA)) {// 拉卡拉支付
                // Reaching the payment page itself also sets the mode and keeps the URL when it
                // carries a trade number, for the case where onPageStarted missed it.
                loadType = 10;
                operateSetting("拉卡拉支付", false, false, false);
                if (url.contains(TRADE_NUMBER)) {
                    lakalaUrl = url;
                }
            } else if (url.contains(ORDER_PAY_ONLINEBANK)) {// 网银支付
                loadType = 11;
                operateSetting("银行卡支付", false, false, false);
                if (url.contains(TRADE_NUMBER)) {
                    onLineBankUrl = url;
                }
            } else if (url.contains(SHOP_CART)) { // 购物车
                // The remaining order pages only set a fixed title and hide all buttons; loadType
                // keeps whatever value it had.
                operateSetting("购物车", false, false, false);
            } else if (url.contains(ORDER_CHECK)) {
                operateSetting("填写订单", false, false, false);
            } else if (url.contains(ORDER_WIXIN_PAY)) {
                operateSetting("订单支付", false, false, false);
            } else if (url.contains(ORDER_TRADE_DETAIL)) {
                operateSetting("订单详情", false, false, false);
            } else if (url.contains(ORDER_REQUEST_REFEND)) {
                operateSetting("申请退款", false, false, false);
            } else if (url.contains(ORDER_PAY_SUCCESS)) {
                operateSetting("支付成功", false, false, false);
                isSetTitle = true;
            } else if (url.contains(ORDER_PAY_FAILED)) {
                operateSetting("支付失败", false, false, false);
            } else if (url.contains(MAP_DETAIL)) {
                // An empty title keeps the current header text, and isSetTitle lets the page title
                // replace it; the map page also asks for the contact bar.
                operateSetting("", false, false, true);
                isSetTitle = true;
            } else if (url.contains(ITEM_STORE_LIST)) {
                operateSetting("门店列表", false, false, true);
            } else {
                operateSetting("", false, false, false);
                isSetTitle = true;
            }

            // 更新标题
            catchContentFromH5(view,
                    "showSource(1,document.getElementsByTagName('title')[0].innerHTML);");
            // Set before the injected scripts report back, since their bridge calls arrive later
            // on another thread.
            isPageFinished = true;
        }
    };

    /**
     * Exposed to page scripts as "android". clickOnAndroid is called on a WebView background
     * thread, so it posts the work to mHandler and returns at once: 1 for action 10 and -1 for
     * every other action, whatever the posted work later does.
     */
    final class NativeJsBridge {
        @JavascriptInterface
        public int clickOnAndroid(final int action, final String data) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!onShopPage) {
                        return;
                    }
                    // Action codes: 1 and 2 pay with that pay type and data as the order id; 5
                    // pays from a JSON description; 3 opens product detail; 6 and 9 close and open
                    // the delayed success screen with 1 or 0; 4 closes; 12 opens order detail; 11
                    // closes and opens order tab 1; 10 opens the cart; 7 and 8 send refresh
                    // broadcasts; 13 opens IntegralParadiseActivity. Any other code does nothing.
                    switch (action) {
                        case 1:
                            orderPay(1, action, data);
                            break;
                        case 2:
                            orderPay(2, action, data);
                            break;
                        case 5:
                            orderPay(-1, action, data);
                            break;
                        case 3:
                            startProductDetail(data);
                            break;
                        case 6:
                            finishAnimation();
                            UIHelper.openPaySucceedDelayed(
                                    U1CityWebViewActivity.this, data, 1, true);
                            break;
                        case 9:
                            finishAnimation();
                            UIHelper.openPaySucceedDelayed(
                                    U1CityWebViewActivity.this, data, 0, true);
                            break;
                        case 4:
                            finishAnimation();
                            break;
                        case 12:
                            UIHelper.openOrderDetail((Context) U1CityWebViewActivity.this, data, "0");
                            break;
                        case 11:
                            finishAnimation();
                            UIHelper.openOrders(U1CityWebViewActivity.this, 1);
                            break;
                        case 10:
                            // 跳转购物车
                            if (!StringUtils2.isEmpty(data)) {
                                intentProductDetail = true;
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    int customerId = jsonObject
                                            .getInt("businessId");
                                    int storeId = jsonObject.getInt("storeId");
                                    UIHelper.openShoppingCart(U1CityWebViewActivity.this,
                                            customerId, storeId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 7:
                            OrderBroadcasts.sendRefreshShopCarNum(U1CityWebViewActivity.this);
                            OrderBroadcasts.sendRefreshShoppingCart(U1CityWebViewActivity.this);
                            break;
                        case 8:
                            OrderBroadcasts.sendRefreshProDetailInfo(U1CityWebViewActivity.this);
                            OrderBroadcasts.sendRefreshShoppingCart(U1CityWebViewActivity.this);
                            break;
                        case 13://积分天堂
                            Intent i = new Intent();
                            // The intent is started with the new-task flag, through the base
                            // class's two-argument startActivity.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setClass(U1CityWebViewActivity.this,
                                    IntegralParadiseActivity.class);
                            startActivity(i, false);
                            break;

                    }
                }
            });
            return action == 10 ? 1 : -1;
        }
    }

    /**
     * Capture group 2 is the lazy text between "localItemId=" and the first following
     * "&easyAgentId="; onPageStarted trims it further at the first "&".
     */
    public static final String PATTERN = "(localItemId=)(.+?)(&easyAgentId=)";

    /**
     * Exposed to page scripts as "local_obj" and called by the scripts that catchContentFromH5
     * injects. It runs on a WebView background thread, so fields are written directly while view
     * changes go through runOnUiThread.
     */
    final class H5ContentBridge {
        @JavascriptInterface
        public void showSource(int type, final String value) {
            LogUtil.debug("============标题：", value);
            bankPayTitle = value;
            // Empty values are dropped for every type, so a page cannot clear a share field once
            // it is set.
            if (!StringUtils2.isEmpty(value)) {
                switch (type) {
                    case 1:
                        // 标题
                        if (loadType == 5) {
                            shareTitle = "很有意思哟，你也看看~";
                        } else {
                            shareTitle = value.trim();
                        }
                        // isSetTitle is read when the value arrives, so it reflects the branch
                        // chosen in the latest onPageFinished.
                        if (isSetTitle) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvTitle.setText(value);
                                }
                            });
                        }
                        break;
                    case 2:
                        // 分享摘要
                        shareSummary = value;
                        break;
                    case 3:
                        // 分享图片url
                        shareImageurl = value;
                        break;
                    case 6:
                        // 店铺id
                        loadId = value;
                        break;
                    case 7:
                        // 商品id
                        loadId = value;
                        break;
                    case 11:
                        // 收藏内容
                        if (!StringUtils2.isEmpty(value)) {
                            // Only "true", ignoring case and surrounding spaces, marks the item as
                            // liked; any other text marks it as not liked.
                            isStore = value.trim().equalsIgnoreCase("true");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateStoreDrawble(isStore);
                                }
                            });
                        }
                        break;
                }
            }
        }

    }

    /**
     * Empty data does nothing. For action 5 the data is JSON with "orderNo", "payBusinessType" and
     * "payType", the last overriding the payType argument. Otherwise the data itself is the order
     * id and payBusinessType stays 0. For example, action 1 with data "A1" calls pay(customerId,
     * 1, 1, "A1", 0).
     */
    private void orderPay(int payType, int action, String data) {
        if (!StringUtils2.isEmpty(data)) {
            int payBusinessType = 0;

            try {
                String orderId;
                if (action == 5) {
                    JSONObject jsonObject = new JSONObject(data);
                    orderId = jsonObject.getString("orderNo");
                    payBusinessType = jsonObject.getInt("payBusinessType");
                    payType = jsonObject.getInt("payType");
                } else {
                    orderId = data;
                }
                // One PayAction is created on first use and reused for later payments from this
                // screen.
                if (payAction == null) {
                    payAction = new PayAction(this);
                }
                if (shouldPay) {
                    payAction.pay(AppSession.GlobalSession.getCustomerId(), 1, payType, orderId,
                            payBusinessType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消支付的确认对话框
     */
    private void showShouldGoBack() {
        // The dialog is 5/6 of the screen width; for example, a 1080-pixel-wide screen gives 900.
        if (shouldGobackDialog == null) {
            int width = DisplayUtil.getScreenWidth(this) * 5 / 6;
            shouldGobackDialog = new ConfirmDialog(U1CityWebViewActivity.this,
                    width);
            shouldGobackDialog.getTitleView().setText("确定取消支付？");
            shouldGobackDialog.setLeftButtonListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shouldGobackDialog.dismiss();
                }
            });
            shouldGobackDialog.getRightButton().setText("确定");
            shouldGobackDialog.setRightButtonListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shouldGobackDialog.dismiss();
                    String url = webView.getUrl();
                    // True when the current page is one of the card or bank payment pages,
                    // including the bank confirm page.
                    boolean isStartPayResult = url
                            .contains(ORDER_PAY_LAKALA)
                            || url.contains(ORDER_PAY_LAKALA2)
                            || url.contains(ORDER_PAY_ONLINEBANK)
                            || url.contains(ORDER_PAY_ONLINEBANK2)
                            || url.contains
                            (ORDER_PAY_NET_CONFIRM_ORDER);
                    // 非拉卡拉/网银支付页则进入订单界面，否则根据isIntegralOrderPay判断
                    if (!isStartPayResult) {
                        finishAnimation();
                        UIHelper.openOrders(U1CityWebViewActivity.this, 1);
                        OrderBroadcasts.sendRefreshOrder(U1CityWebViewActivity.this,0);
                        OrderBroadcasts.sendRefreshOrder(U1CityWebViewActivity.this,1);
                        return;
                    } else {
                        // Points-exchange payments step back in WebView history; with no history
                        // left, the dialog just closes.
                        if (isIntegralOrderPay) {
                            if (webView.canGoBack()) {
                                if (tvClose.getVisibility() == View.GONE) {
                                    tvClose.setVisibility(View.VISIBLE);
                                }
                                webView.goBack();
                            }
                        } else {
                            // Otherwise the payment result opens as not successful from the stored
                            // URL. When loadType is neither 10 nor 11, confirming only dismisses
                            // the dialog.
                            if (loadType == 10) {
                                startPayResultByLakalaOrBank(false,
                                        lakalaUrl);
                            } else if (loadType == 11) {
                                startPayResultByLakalaOrBank(false,
                                        onLineBankUrl);
                            }
                        }
                    }
                }

            });
        }
        shouldGobackDialog.show();
    }

    // 拉卡拉或网银支付完成后进入支付结果页面
    private void startPayResultByLakalaOrBank(boolean toPaySuccess,
                                              String requestUrl) {
        // 防抖
        if (fastClickAvoider.isFastClick()) {
            return;
        }
        String tradeId;
        String tradeNo;
        // The ids come from params only when both the id and the keyword are non-empty; otherwise
        // they are read from the URL query. For example, "...?tradeId=5&tradeNo=9" gives tradeId
        // "5" and tradeNo "9", and a missing parameter gives null.
        if (params != null && !StringUtils2.isEmpty(params.getId())
                && !StringUtils2.isEmpty(params.getKeyWord())) {
            tradeId = params.getId();
            tradeNo = params.getKeyWord();
            LogUtil.debug("tradeId:" + tradeId);
            LogUtil.debug("tradeNo:" + tradeNo);
        } else {
            Uri uri = Uri.parse(requestUrl);
            tradeId = uri.getQueryParameter("tradeId");
            tradeNo = uri.getQueryParameter("tradeNo");
        }
        OrderBean bean = new OrderBean();
        bean.setTid(tradeId);
        bean.setTaobaoTradeId(tradeNo);
        // This screen finishes before the result screen opens. Success goes to the delayed
        // pay-success screen keyed by tradeNo; anything else goes through PayResultNavigator with
        // both ids.
        finishAnimation();
        if (toPaySuccess) {
            UIHelper.openPaySucceedDelayed(U1CityWebViewActivity.this, tradeNo,
                    0, true);
        } else {
            PayResultNavigator.navigate(U1CityWebViewActivity.this, bean);
        }
    }

    // 放弃订单的确认对话框

    private void showOrderCheckReturn() {
        // Built once and reused; "是" closes this screen and "否" only dismisses the dialog.
        if (orderCheckReturnDialog == null) {
            int width = DisplayUtil.getScreenWidth(this) * 5 / 6;
            orderCheckReturnDialog = new ConfirmDialog(U1CityWebViewActivity.this,
                    width);
            orderCheckReturnDialog.getTitleView().setText("确定放弃该订单？");
            orderCheckReturnDialog.getLeftButton().setText("否");
            orderCheckReturnDialog.setLeftButtonListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderCheckReturnDialog.dismiss();
                }
            });
            orderCheckReturnDialog.getRightButton().setText("是");
            orderCheckReturnDialog.setRightButtonListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderCheckReturnDialog.dismiss();
                    finishAnimation();
                }
            });
        }
        orderCheckReturnDialog.show();
    }

    private void startProductDetail(String data) {
        // Set before parsing, so the page reloads on return even if the JSON turns out to be
        // malformed.
        intentProductDetail = true;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optInt fills missing keys with 0 for item id, -1 for item type and 0 for store id,
            // so only malformed JSON throws. For example, {"itemId":12,"storeId":3} opens item 12
            // with type -1 in store 3.
            int localItemId = jsonObject.optInt("itemId", 0);
            int itemType = jsonObject.optInt("itemType", -1);
            int storeId = jsonObject.optInt("storeId", 0);
            LogUtil.info("startProductDetailStoreId", String.valueOf(storeId));
            UIHelper.openProDetail(U1CityWebViewActivity.this, localItemId,
                    itemType, storeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过js获取html里的Javascript中的变量
     *
     * @param content js变量
     */
    @SuppressLint("NewApi")
    protected void catchContentFromH5(WebView view, String content) {
        // The content is appended to "javascript:window.local_obj.", so "showSource(1,...)" runs
        // in the page and calls H5ContentBridge.showSource. The value arrives later,
        // asynchronously, on the bridge thread.
        view.loadUrl("javascript:window.local_obj." + content);
        LogUtil.e(TAG, "javascript:window.local_obj." + content);
    }

    /**
     * 分享
     */
    private void shareData() {
        // One share bean is reused across calls, so fields such as the share type or remark that a
        // branch does not set keep their earlier values.
        if (params != null) {
            if (!StringUtils2.isEmpty(loadId)) {
                // loadId must be numeric here; an empty id leaves the previous share id in place.
                shareData.setShareId(Integer.parseInt(loadId));
            }

            shareData.setTargeturl(loadUrl.toString());
            switch (loadType) {
                case 1:// 商品

                    // Item shares append "&fromFound=1" to the current URL; for example,
                    // "itemDetail?localItemId=1&easyAgentId=2" becomes
                    // "itemDetail?localItemId=1&easyAgentId=2&fromFound=1".
                    shareData.setShareType(0);
                    shareData.setTargeturl(shareData.getTargeturl() + "&fromFound=1");
                    break;

                case 2:// 资讯

                    MobclickAgent.onEvent(this, "storeInfoEvent");

                    shareData.setShareType(1);
                    shareData.setRemark("扫码查看更多资讯信息");
                    break;

                // Store home shares log an analytics event and add the same suffix and a remark,
                // but do not set a share type.
                case 4:// 首页

                    MobclickAgent.onEvent(this, "discoverMainShareEvent");
                    shareData.setTargeturl(shareData.getTargeturl() + "&fromFound=1");
                    shareData.setRemark("扫码查看店铺主页");
                    break;

                case 5:// 动态

                    shareData.setShareType(2);
                    break;
            }

            // Each of title, summary and image falls back to the params value when no page value
            // has been reported.
            if (!StringUtils2.isEmpty(shareTitle)) {
                shareData.setTitle(shareTitle);
            } else {
                shareData.setTitle(params.getTitleString());
            }
            if (!StringUtils2.isEmpty(shareSummary)) {
                shareData.setSummary(shareSummary);
            } else {
                String summary = params.getSummary();
                // Dynamic pages with no summary anywhere fall back to the guide's business name.
                if (loadType == 5) {
                    if (StringUtils2.isEmpty(summary)) {
                        summary = AppSession.GlobalSession.getGuideBean()
                                .getBusinessName();
                    }
                }
                shareData.setSummary(summary);
            }
            if (!StringUtils2.isEmpty(shareImageurl)) {
                shareData.setImageurl(shareImageurl);
            } else {
                String picUrl = params.getPicUrl();
                shareData.setImageurl(picUrl);
            }
            LogUtil.e(TAG, "shareData:" + shareData.toString());
            shareUtil.shareWithDialog(shareData, false);
        }
    }

    /**
     * 页面操作，按选操作设置不同
     *
     * @param shopTitle   标题
     * @param showStore   是否显示收藏
     * @param showShare   是否显示分享
     * @param showContact 是否显示联系
     */
    public void operateSetting(String shopTitle, boolean showStore, boolean showShare,
                               boolean showContact) {
        // An empty title leaves the header text unchanged, which lets the page title fill it
        // later. Titles longer than 12 characters are cut to 12 plus "..."; for example, a
        // 15-character title becomes 15 characters again: 12 kept and three dots.
        if (!StringUtils2.isEmpty(shopTitle)) {
            // 标题超过12个字时截断并加上“...”
            if (shopTitle != null && shopTitle.length() > 12) {
                shopTitle = shopTitle.substring(0, 12) + "...";
            }

            // Each view is looked up again if still null, because this method can run from WebView
            // callbacks on a screen where initView found no extra.
            if (tvTitle == null) {
                tvTitle = (TextView) findViewById(R.id.tv_title);
            }
            tvTitle.setText(shopTitle);
        }
        // 收藏
        if (ivHeadStore == null) {
            ivHeadStore = (ImageView) findViewById(R.id.iv_head_store);
        }
        if (showStore) {
            ivHeadStore.setVisibility(View.VISIBLE);
        } else {
            ivHeadStore.setVisibility(View.GONE);
        }
        // 分享
        if (ivHeadShare == null) {
            ivHeadShare = (ImageView) findViewById(R.id.iv_head_share);
        }
        if (showShare) {
            ivHeadShare.setVisibility(View.VISIBLE);
        } else {
            ivHeadShare.setVisibility(View.GONE);
        }

        //联系
        if (viewDynamic == null) {
            viewDynamic = findViewById(R.id.activity_webview_contact_layout);
        }
        // The contact bar needs both showContact and isOwnStores; either one false hides it.
        if (showContact) {
            if (isOwnStores) {
                viewDynamic.setVisibility(View.VISIBLE);
            } else {
                viewDynamic.setVisibility(View.GONE);
            }
        } else {
            viewDynamic.setVisibility(View.GONE);
        }
    }

    // 商品喜欢/取消喜欢
    @SuppressWarnings("deprecation")
    private void store() {
        // Nothing is sent while params has no id. type 1 asks to like and 0 to unlike, chosen from
        // the current isStore, and the request sends loadId rather than the params id, together
        // with itemType and storeId.
        if (!StringUtils2.isEmpty(params.getId())) {
            LogUtil.info(TAG, "params.getId() :" + params.getId());
            int type = 0;
            // 收藏
            if (!isStore) {
                type = 1;
            }
            ApiClient.getInstance().likeGoods(itemType, "" + AppSession.GlobalSession.getCustomerId(), loadId, type, storeId,
                    new ApiCallback(U1CityWebViewActivity.this) {

                        @Override
                        public void onSuccess(JSONObject result) {
                            LogUtil.info(BaseActivity.TAG, "" + result);
                            ApiResult apiResult = new ApiResult(result);
                            // Only a successful result flips isStore, shows a toast and broadcasts
                            // the refresh; the icon is redrawn from isStore in every case.
                            if (apiResult.isSuccess()) {
                                Intent intent = new Intent("ACTION_REFRESH_FAVOR_NUM");
                                sendBroadcast(intent);
                                if (isStore) {
                                    // 取消收藏
                                    isStore = false;
                                    ToastUtil.show(U1CityWebViewActivity.this, "已取消喜欢");
                                } else {
                                    // 收藏
                                    isStore = true;
                                    ToastUtil.show(U1CityWebViewActivity.this, "已喜欢");
                                }

                            }
                            updateStoreDrawble(isStore);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // A network error only logs, leaving the like state and icon
                            // unchanged.
                            LogUtil.info(BaseActivity.TAG, "" + error.getMessage());
                        }
                    });
        }
    }

    // 首页店铺收藏
    private void submitFavorBusiness() {
        if (!StringUtils2.isEmpty(params.getId())) {
            int favorType = 0;
            // 收藏
            if (!isStore) {
                favorType = 1;
            }
            // loadId is parsed as the business id, so it must hold only digits. favorType uses the
            // same convention: 1 to favour, 0 to remove.
            ApiClient.getInstance().favorBusiness(AppSession.GlobalSession.getCustomerId(), Integer.parseInt(loadId), favorType, storeId,
                    new ApiCallback2(this) {
                        @Override
                        public void onSuccess(ApiResult apiResult) {
                            // On success the state flips, the store list and found screens are
                            // told to refresh, and the icon is redrawn; a failure changes nothing.
                            if (apiResult.isSuccess()) {
                                if (isStore) {
                                    // 取消收藏
                                    isStore = false;
                                    ToastUtil.show(U1CityWebViewActivity.this, "已取消收藏");
                                } else {
                                    // 收藏
                                    isStore = true;
                                    ToastUtil.show(U1CityWebViewActivity.this, "已收藏");
                                }
                                sendBroadcast(new Intent("ACTION_REFRESH_SHOP_STORE_LIST"));
                                sendBroadcast(new Intent("ACTION_REFRESH_FOUND"));
                                updateStoreDrawble(isStore);
                            }
                        }

                        @Override
                        public void onError(int errorCode) {

                        }
                    });

        }
    }

    // 更新页面的喜欢drawables
    private void updateStoreDrawble(boolean isStore) {
        // The parameter shadows the field of the same name. The icon is always made visible, so a
        // like-state report from the page shows the button even where operateSetting had hidden
        // it.
        if (isStore) {
            ivHeadStore.setImageResource(R.drawable.ic_love_press);
        } else {
            ivHeadStore.setImageResource(R.drawable.ic_love);
        }
        ivHeadStore.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picture taker sees every result first so camera and gallery picks reach the pending
        // chooser callback; the SDK's CallbackContext also receives each result.
        pictureTaker.handleActivityResult(data, requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event while back is allowed closes the screen with result code
        // 5, skipping WebView history, unlike the title back button. Blocked back presses fall to
        // the default handling, and onBackPressed below then shows the cancel-payment dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && shouldGoBack) {
            Intent intent = new Intent();
            setResult(5, intent);
            finishAnimation();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (shouldGoBack) {
            super.onBackPressed();
        } else {
            showShouldGoBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending API requests made for this activity are cancelled so their callbacks do not
        // touch views after destroy.
        ApiClient.getInstance().cancelRequests(this);
        recycleWebView();
        // Only sent when an item or cart page was visited during this screen's life.
        if (shouldShopCarRefresh) {
            sendBroadcast(new Intent("ACTION_REFRESH_CUSTOMER_HOME"));
        }
    }

    /**
     * 回收WebView
     */
    protected void recycleWebView() {
        if (webView != null) {
            // The WebView is hidden, emptied and destroyed, then dropped so later null checks such
            // as the one in loadType() skip it.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads once after returning from a product detail or cart opened through the bridge, so
        // the page shows changes made there.
        if (intentProductDetail) {
            webView.reload();
            intentProductDetail = false;
        }
    }
}
