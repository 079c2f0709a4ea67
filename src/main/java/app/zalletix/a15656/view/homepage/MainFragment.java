/*
 * Builds a store home screen on a pull-to-refresh grid and chooses one of two layouts from a
 * server flag. A pull-down calls getIsNewHome. If the flag is 1, the grid becomes one column and
 * getMainData turns the "homeDataList" modules into row views through parseNewHomeData. Otherwise
 * the grid becomes two columns, initPageView builds fixed header sections, and two requests run in
 * parallel; isGettingCustomerHome and isGettingCustomerInfoHome track them, and
 * checkAndStopRefresh ends the load and saves both JSON responses once neither is pending. With no
 * network, onNetNotAvailable replays the cached JSON of whichever layout was saved last, while
 * broadcasts, a one-shot location fix and click handlers feed data into later requests and open
 * other screens.
 */
package app.zalletix.a15656.view.homepage;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.OnceLocation;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.core.CacheManager;
import app.zalletix.a15656.model.javabean.homepage.ArticleInfoBean;
import app.zalletix.a15656.model.javabean.homepage.BannerAdBean;
import app.zalletix.a15656.model.javabean.homepage.HomeContentBean;
import app.zalletix.a15656.model.javabean.homepage.HomeGoodsModulesBean;
import app.zalletix.a15656.model.javabean.homepage.HomeHeadBean;
import app.zalletix.a15656.model.javabean.homepage.HomeModularBean;
import app.zalletix.a15656.model.javabean.homepage.NewArrivalBean;
import app.zalletix.a15656.model.javabean.homepage.PromotionGoodsBean;
import app.zalletix.a15656.model.javabean.homepage.PromotionpListGoodsBean;
import app.zalletix.a15656.model.javabean.login.GuideBean;
import app.zalletix.a15656.sdk.IM.CustomerServiceInfo;
import app.zalletix.a15656.sdk.IM.IMManager;
import app.zalletix.a15656.sdk.IM.IMUnreadListener;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import app.zalletix.a15656.view.BannerAdapter;
import app.zalletix.a15656.view.GoodsAdapter;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.coupon.VouchersActivity;
import app.zalletix.a15656.view.customView.VerticalSwitchTextView;
import app.zalletix.a15656.view.guiderStation.WayStationActivity;
import app.zalletix.a15656.view.integral.IntegralParadiseActivity;
import app.zalletix.a15656.view.integral.SignInActivity;
import app.zalletix.a15656.view.productList.ProSearchActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.model.BaseModel;
import com.sylarix.module.pulltorefresh.PullToRefreshHeadableGridView;
import com.sylarix.module.util.ClickAvoider;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.NetworkUtils;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.PermissionCheck;
import com.sylarix.module.util.SharedPrefUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.BannerViewPager;
import com.sylarix.module.widget.HeadableGridView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseAbsFragment<PullToRefreshHeadableGridView> implements View.OnClickListener, OnceLocation.OnLocationListener {

    /**
     * Log tag passed to LogUtil from onResume, onPause and the two cache readers.
     */
    protected static final String TAG = "HomeFragment";
    /**
     * Codes for the older home's header sections. initPageView splits this on "," and tests each
     * piece with contains, so the spaces in " D001" and " F001" do not stop a match. The order
     * here is the top-to-bottom order of the header, so E001 places the new-arrival section above
     * the special-sale section.
     */
    private String moduleList = "A001,B001,C001,E001, D001, F001";


    /**
     * Set by getIsNewHome from the server flag. It chooses the load-more path in onDataPrepare and
     * how ACTION_REFRESH_FAVOR_NUM is filtered; onNetNotAvailable reads the persisted flag
     * instead.
     */
    private boolean isNewHome;

    /**
     * Raw JSON of the last head response and the last goods response, set by loadCustomerData and
     * loadCustomerInfoData. checkAndStopRefresh saves both together, so either one can be null or
     * left over from an earlier load.
     */
    private JSONObject customerCache = null;
    private JSONObject customerInfoCache = null;

    /**
     * True while the matching request is in flight. Each flag is set when its call is issued and
     * cleared in its callback's onSuccess or onError; only when both are false do
     * checkAndStopRefresh and checkAndToastError act.
     */
    private boolean isGettingCustomerHome = false;
    private boolean isGettingCustomerInfoHome = false;
    /**
     * One-shot locator. initLocation sets this fragment as its listener and starts it, and
     * onDestroy stops it.
     */
    private OnceLocation onceLocation = new OnceLocation();
    /**
     * Coordinates sent with getMainData and getCustomerHome. They start from the App-wide customer
     * values and are overwritten by onLocation. 0 is read as no fix: getMainData retries location
     * when latitude is 0.0, and initGuiderAndTabs hides the distance when both are 0.
     */
    private double latitude;
    private double longitude;
    /**
     * Last value passed to onDataPrepare. Callbacks read it when the response arrives to choose
     * between replacing and appending rows, and getMainData only caches the modules on a
     * pull-down.
     */
    private boolean isDrawDown = true;
    private ImageView mScrollTopIv;
    private HeadableGridView mSgv;
    /**
     * Section views of the older home's header. guiderView is also reused by the new home for
     * module type 2, and initPageView replaces all of these views on each old-home pull-down.
     */
    private View bannerView, guiderView, hotNewsView, specialSaleView, newArrivalView, goodsTitleView, hotSaleView, promotionView;
    private LinearLayout headerLayout;
    /**
     * Active-store count from the last head data. It is passed to HotNewsHolder and becomes the
     * refresh extra when the news screen opens.
     */
    private int shopActiveNum = 0;
    /**
     * Guider-station count from the head data. It sets the badge and the refresh extra in
     * startShopGuideActivity.
     */
    private int dynamicNum = 0;
    /**
     * Image options that show the default guider picture while the avatar loads.
     */
    private DisplayImageOptions guiderOption = ImageOptionsUtil.getOptions(R.drawable.img_default_guider);
    /**
     * Image options that show the loading banner while the special-sale image loads.
     */
    private DisplayImageOptions imageOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_special_banner);
    private VerticalSwitchTextView hotNewsMsgTv;
    /**
     * Set by onPause and cleared by onResume. onReceiveBroadcast treats a paused home tab like a
     * hidden one.
     */
    private boolean isPause = false;
    /**
     * First special-sale banner, used by the click handler. An empty list later does not clear it,
     * but then its layout is hidden and cannot be tapped.
     */
    private NewArrivalBean specialModel;
    /**
     * Drops rapid repeat taps on the check-in button so signIn is not sent twice.
     */
    public ClickAvoider fastClickAvoider = new ClickAvoider();

    /**
     * 首次加载数据的标记，用以首页刷新的判断
     */
    private boolean firstLoadingData = true;
    /**
     * Spacer height in dp and spacer colour for module type 5. They are fields, so a spacer module
     * without data reuses the values from the last spacer that had them.
     */
    private int spacingHeight = 5;
    private String spacingColor = "#f4f4f4";

    /**
     * Row adapter for the new home. It is created by getIsNewHome, or lazily by parseNewHomeData
     * when the cache is parsed first.
     */
    private HomeModelViewAdapter modelViewAdapter;
    /**
     * One shared list that parseNewHomeData fills and returns. It is cleared only when the modules
     * JSON is non-empty, so an empty JSON returns the views from the previous parse unchanged.
     */
    private List<View> viewList = new ArrayList<>();

    /**
     * Collects the broadcast actions this fragment reacts to and hands the filter to the base
     * class before it inflates fragment_main. onReceiveBroadcast decides what each action
     * triggers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_im_has_read");
        filter.addAction("ACTION_REFRESH_VOUCHERS");
        filter.addAction("ACTION_REFRESH_CUSTOMER_HOME");
        filter.addAction("ACTION_REFRESH_FAVOR_NUM");
        filter.addAction("ACTION_REFRESH_SHOP_CAR_NUM");
        filter.addAction("ACTION_IM_REINIT");
        filter.addAction("ACTION_REFRESH_MAINACTIVITY");
        filter.addAction("ACTION_CHANGELINE_REFRESH__SHOP_CAR_NUM");

        setIntentFilter(filter);
        return super.onCreateView(inflater, container, R.layout.fragment_main, false, true);
    }


    /**
     * Sets up views that exist in both layouts. Placeholder goodsTitleView and guiderView are
     * inflated here, so viewHandler and new-home module type 2 have views to work on before
     * initPageView has run.
     */
    @Override
    public void initView() {
        super.initView();
        initTitle();
        goodsTitleView = LayoutInflater.from(getActivity()).inflate(R.layout.header_home_choice, null);
        guiderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dymatic_item, null);
        headerLayout = new LinearLayout(getActivity());
        headerLayout.setOrientation(LinearLayout.VERTICAL);

        // Starts the location fix early so later home requests can carry coordinates.
        initLocation();
        //初始化IM

        if (AppConfigUtils.isIMEnabled()) {
            reInitIM();
        } else {
            IMManager.getInstance().setUnreadListener((IMUnreadListener) null);
        }

        // The header container is attached once; later loads only replace its children.
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headerLayout);

        // The page size of 10 goes into both the new-home request and the goods-page request.
        setPageSize(10);
        // Starts the first refresh 500 ms after setup instead of at once.
        pullToRefreshAdapterViewBase.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshAdapterViewBase.setRefreshing(true);
            }
        }, 500);
        mScrollTopIv = (ImageView) findViewById(R.id.scroll_top_iv);
        mScrollTopIv.setOnClickListener(this);
        mSgv = pullToRefreshAdapterViewBase.getRefreshableView();
        mSgv.setSmoothScrollbarEnabled(true);
        // Links the scroll-to-top button to the list's scrolling; onClick hides the button again
        // after it is used.
        UIHelper.bindScrollTop(pullToRefreshAdapterViewBase, mScrollTopIv);

        setFooterViewBgColor(R.color.background_color);
    }


    /**
     * A pull-down refresh asks the server again which home layout to use. Loading more fetches
     * the next page for the new home, or the next goods page for the older home.
     */
    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        // Stored because the response callbacks read it later to choose between replacing and
        // appending rows.
        this.isDrawDown = isDrawDown;
        LogUtil.debug("isDrawDown", isDrawDown + "");
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (isDrawDown) {
                getIsNewHome();
            } else {
                if (isNewHome) {
                    getMainData();
                    return;
                }
                // On the older home, load-more fetches only the next goods page, without the head
                // data. Only isGettingCustomerInfoHome is set, so checkAndStopRefresh waits for
                // just this call.
                GuideBean guiderBean = AppSession.GlobalSession.getGuideBean();
                isGettingCustomerInfoHome = true;
                ApiClient.getInstance().getCustomerInfoHome(AppSession.GlobalSession.getCustomerId(), guiderBean.getBusinessId(), guiderBean.getGuiderId(), indexPage, getPageSize(), customerInfoHomeCallBack);
            }
        } else {
            // Offline, the page is rebuilt from cached data instead.
            onNetNotAvailable();
        }
    }

    /**
     * Asks the server which home layout to use, then starts that layout's loading. It does nothing
     * when no user is logged in.
     */
    private void getIsNewHome() {
        if (AppSession.isLogin()) {
            ApiCallback2 apiCallback = new ApiCallback2(this) {
                @Override
                public void onSuccess(ApiResult dataResult) throws Exception {
                    // An empty result leaves the layout as it was.
                    if (StringUtils2.isEmpty(dataResult.getResult())) {
                        return;
                    }

                    // The flag is persisted and read back at once. onNetNotAvailable uses the
                    // saved value to pick the matching cache when offline.
                    AppConfigUtils.saveIsNewHome(dataResult.getInt("isNewHome"));

                    if (AppConfigUtils.getIsNewHome() == 1) {
                        isNewHome = true;
                        modelViewAdapter = new HomeModelViewAdapter(getActivity());
                        initAdapter(modelViewAdapter);
                        // One full-width column, because each new-home module is a whole row view.
                        pullToRefreshAdapterViewBase.getRefreshableView().setNumColumns(1);
                        pullToRefreshAdapterViewBase.getRefreshableView().setHorizontalSpacing(0);
                        pullToRefreshAdapterViewBase.getRefreshableView().setColumnWidth(0);
                        getMainData();
                        getShopCartCount();
                    } else {
                        isNewHome = false;
                        initAdapter(new GoodsAdapter(getActivity()));
                        // Two columns of goods with 15 px between them. The header is rebuilt, and
                        // the head and goods requests are sent in parallel; both in-flight flags
                        // stay true until their callbacks run.
                        pullToRefreshAdapterViewBase.getRefreshableView().setNumColumns(2);
                        pullToRefreshAdapterViewBase.getRefreshableView().setHorizontalSpacing(15);
                        headerLayout.removeAllViews();
                        initPageView();
                        GuideBean guiderBean = AppSession.GlobalSession.getGuideBean();
                        ApiClient.getInstance().getCustomerHome(AppSession.GlobalSession.getCustomerId(), guiderBean.getBusinessId(), guiderBean.getGuiderId(), longitude, latitude, newCustomerCallBack);
                        isGettingCustomerHome = true;
                        ApiClient.getInstance().getCustomerInfoHome(AppSession.GlobalSession.getCustomerId(), guiderBean.getBusinessId(), guiderBean.getGuiderId(), indexPage, getPageSize(), customerInfoHomeCallBack);
                        isGettingCustomerInfoHome = true;
                    }
                }

                // On errors, the spinner is stopped so the refresh does not hang.
                @Override
                public void onError(int status) {
                    pullToRefreshAdapterViewBase.onRefreshComplete();
                }

                @Override
                public void onFailure(ApiResult dataResult) {
                    super.onFailure(dataResult);
                    pullToRefreshAdapterViewBase.onRefreshComplete();
                }
            };
            ApiClient.getInstance().getIsNewHome(AppSession.GlobalSession.getCustomerId(), apiCallback);
        }
    }

    /**
     * Requests one page of new-home modules, sending the coordinates, the app version string, the
     * page index and the page size.
     */
    private void getMainData() {
        String versionName = getString(R.string.APP_VERSION);
        ApiCallback2 apiCall = new ApiCallback2(MainFragment.this) {
            @Override
            public void onSuccess(ApiResult dataResult) throws Exception {
                // The new home shows everything as adapter rows, so the old header sections are
                // removed.
                if (headerLayout != null) {
                    headerLayout.removeAllViews();
                }

                // Only pull-down results are cached, so the offline cache holds the data from a
                // pull-down and not from a later page.
                if (isDrawDown) {
                    AppConfigUtils.saveCacheNewHome(dataResult.getString("homeDataList"));
                }

                List<View> viewList = parseNewHomeData(dataResult.getString("homeDataList"));
                // The server's total count goes to the base class together with the views, and the
                // base class uses it to decide whether more pages exist.
                executeOnLoadDataSuccess(viewList, dataResult.getTotal(), isDrawDown);
            }

            @Override
            public void onFailure(ApiResult dataResult) {
                super.onFailure(dataResult);
                // A failure while latitude is still 0.0 asks for a location again, so the next
                // attempt can send coordinates.
                if (latitude == 0.0) {
                    initLocation();
                }
                pullToRefreshAdapterViewBase.onRefreshComplete();
            }

            @Override
            public void onError(int status) {
                if (latitude == 0.0) {
                    initLocation();
                }
                pullToRefreshAdapterViewBase.onRefreshComplete();
            }
        };

        ApiClient.getInstance().getHomeData(AppSession.GlobalSession.getCustomerId(), longitude, latitude, versionName, getIndexPage(), getPageSize(), apiCall);
    }

    /**
     * Turns the module JSON into row views, one or more per module, based on modularType: 0
     * banner, 1 goods modules built by ModularViewFactory, 2 the guider head, 3 promotion, 4 hot
     * news, 5 spacer. Other types add nothing. The views come back in server order through the
     * shared viewList.
     */
    private List<View> parseNewHomeData(String modulesJson) {

        // Covers the offline case, where cached modules are parsed before getIsNewHome has created
        // the adapter.
        if (modelViewAdapter == null) {
            modelViewAdapter = new HomeModelViewAdapter(getActivity());
            initAdapter(modelViewAdapter);
            pullToRefreshAdapterViewBase.getRefreshableView().setNumColumns(1);
            pullToRefreshAdapterViewBase.getRefreshableView().setHorizontalSpacing(0);
            pullToRefreshAdapterViewBase.getRefreshableView().setColumnWidth(0);
        }


        // Empty module data sets the saved flag to 0, so the next offline start uses the older
        // home cache.
        if (StringUtils2.isEmpty(modulesJson)) {
            AppConfigUtils.saveIsNewHome(0);
        } else {
            //新的一页的数据重新开始，新数据，清除旧数据
            viewList.clear();
            JSONArray modulesArray = JSON.parseArray(modulesJson);
            if (modulesArray != null && modulesArray.size() != 0) {
                for (int i = 0; i < modulesArray.size(); i++) {
                    com.alibaba.fastjson.JSONObject moduleObj = modulesArray.getJSONObject(i);
                    // fastjson's getIntValue gives 0 when the key is missing, so a module without
                    // modularType is built as a banner.
                    int modularType = moduleObj.getIntValue("modularType");
                    JsonBeanParser<HomeModularBean> parser = new JsonBeanParser<>();
                    parser.setParseMode(1);
                    HomeModularBean homeModularBean = parser.parseObject(moduleObj.toString(), HomeModularBean.class);
                    switch (modularType) {
                        case 0:
                            // The banner layout is added even when its data list is empty, so it
                            // still takes up a row.
                            HomeBannerLayout mBannerLayout = new HomeBannerLayout(getActivity());
                            if (!StringUtils2.isEmpty(homeModularBean.getModularDataList())) {
                                List<BannerAdBean> mBannerBeanList = new JsonBeanParser<BannerAdBean>().parseList(homeModularBean.getModularDataList(), BannerAdBean.class);
                                mBannerLayout.setBannerData(getActivity(), homeModularBean.getModularStyle(), mBannerBeanList, homeModularBean.getModularHeight());
                            }
                            viewList.add(mBannerLayout);
                            break;
                        case 1:
                            if (moduleObj != null) {
                                HomeGoodsModulesBean goodsModulesBean = JSON.parseObject(moduleObj.toJSONString(), HomeGoodsModulesBean.class);
                                // The factory receives viewList and appends its own views, which
                                // is why nothing is added to the list here.
                                ModularViewFactory modularViewFactory = new ModularViewFactory(getActivity(), viewList, goodsModulesBean);
                                modularViewFactory.addView();
                            }
                            break;
                        case 2:
                            // Only the first element of the data list is used as the head data.
                            if (!StringUtils2.isEmpty(homeModularBean.getModularDataList())) {
                                JSONArray jsonArray = JSONArray.parseArray(homeModularBean.getModularDataList());
                                if (jsonArray.size() == 0) {
                                    break;
                                }
                                HomeHeadBean homeHeadBean = JSON.parseObject(jsonArray.getString(0), HomeHeadBean.class);
                                initGuiderAndTabs(homeHeadBean);
                                // guiderView is the same view instance on every parse, with its
                                // dynamic item part hidden in the new home.
                                guiderView.findViewById(R.id.dymatic_item_view).setVisibility(View.GONE);
                                viewList.add(guiderView);
                            }
                            break;
                        case 3:
                            if (!StringUtils2.isEmpty(moduleObj.toJSONString())) {
                                PromotionpListGoodsBean promotionpListGoodsBean = JSON.parseObject(moduleObj.toJSONString(), PromotionpListGoodsBean.class);
                                // The items are parsed separately from "modularDataList" and
                                // attached to the bean before the promotion view is built.
                                List<PromotionGoodsBean> promotionGoodsBeanList = new JsonBeanParser<PromotionGoodsBean>().parseList(moduleObj.getString("modularDataList"), PromotionGoodsBean.class);
                                promotionpListGoodsBean.setItemList(promotionGoodsBeanList);
                                promotionView = new PromotionView(getActivity(), promotionpListGoodsBean).createView();
                                viewList.add(promotionView);
                            }
                            break;
                        case 4:
                            if (!StringUtils2.isEmpty(homeModularBean.getModularDataList())) {
                                List<ArticleInfoBean> mArticleInfoBean = new JsonBeanParser<ArticleInfoBean>().parseList(homeModularBean.getModularDataList(), ArticleInfoBean.class);
                                HotNewsHolder articleHolder = new HotNewsHolder();
                                // shopActiveNum is the value from the latest type 2 module, either
                                // from earlier in this parse or from a previous load, so a head
                                // module placed first decides the count shown here.
                                View hotNewsView = articleHolder.createView((BaseActivity) getActivity(), shopActiveNum);
                                articleHolder.bindArticles(mArticleInfoBean);
                                viewList.add(hotNewsView);
                            }
                            break;
                        case 5:
                            if (!StringUtils2.isEmpty(homeModularBean.getModularDataList())) {
                                // Height and colour come from the first data element. A missing
                                // spacingHeight becomes 0, and the colour is only replaced when
                                // the value is non-empty.
                                JSONArray jsonArray = JSONArray.parseArray(homeModularBean.getModularDataList());
                                if (jsonArray.size() != 0) {
                                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(jsonArray.getString(0));
                                    spacingHeight = jsonObject.getIntValue("spacingHeight");
                                    String newSpacingColor = jsonObject.getString("spacingColor");
                                    if (!StringUtils2.isEmpty(newSpacingColor)) {
                                        spacingColor = newSpacingColor;
                                    }
                                }
                            }

                            LinearLayout spacingLayout = new LinearLayout(getActivity());
                            spacingLayout.setOrientation(LinearLayout.VERTICAL);
                            // The height is spacingHeight / 2 in dp, using integer division: 5
                            // gives 2 dp and 1 gives 0. Color.parseColor throws
                            // IllegalArgumentException for a string it cannot parse.
                            spacingLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getActivity(), spacingHeight / 2)));
                            spacingLayout.setBackgroundColor(Color.parseColor(spacingColor));

                            // A 1 px line in the border colour runs across the top of the spacer.
                            View line = new View(getActivity());
                            line.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
                            line.setBackgroundColor(getResources().getColor(R.color.ordinary_border_color));
                            spacingLayout.addView(line);

                            viewList.add(spacingLayout);

                            break;
                    }
                }
            }
        }

        return viewList;
    }

    /**
     * Inflates fresh section views and adds them to the header in moduleList order, with the goods
     * title always last. Replacing guiderView here drops the placeholder inflated in initView.
     */
    private void initPageView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        bannerView = inflater.inflate(R.layout.item_main_banner, null);
        guiderView = inflater.inflate(R.layout.layout_dymatic_item, null);
        hotNewsView = inflater.inflate(R.layout.layout_hotnews_home, null);
        specialSaleView = inflater.inflate(R.layout.item_main_ad, null);
        newArrivalView = inflater.inflate(R.layout.layout_news_arrival, null);
        goodsTitleView = inflater.inflate(R.layout.header_home_choice, null);
        hotSaleView = inflater.inflate(R.layout.item_hot_sale, null);

        String[] moduleArray = moduleList.split(",");
        if (moduleArray != null && moduleArray.length > 0) {
            for (int i = 0; i < moduleArray.length; i++) {
                String module = moduleArray[i];
                if (module.contains("A00")) {
                    headerLayout.addView(bannerView);
                } else if (module.contains("B00")) {
                    headerLayout.addView(guiderView);
                } else if (module.contains("C00")) {
                    headerLayout.addView(hotNewsView);
                } else if (module.contains("E00")) {
                    headerLayout.addView(newArrivalView);
                } else if (module.contains("D00")) {
                    headerLayout.addView(specialSaleView);
                } else if (module.contains("F00")) {
                    headerLayout.addView(hotSaleView);
                }
            }
        }
        headerLayout.addView(goodsTitleView);
    }

    /**
     * Shows only the first special-sale banner, or hides the section when the list is empty. The
     * image height is one third of the screen width, for example 1080 px gives 360 px. The list
     * must not be null.
     */
    private void initSpecialSale(List<NewArrivalBean> specialSalesList) {
        LinearLayout specialSaleLayout = (LinearLayout) specialSaleView.findViewById(R.id.llyt_ad);
        specialSaleLayout.setVisibility(View.GONE);
        ImageView specialSaleIv = (ImageView) specialSaleView.findViewById(R.id.head_home_fragment_special_sales_banner_iv);
        specialSaleIv.getLayoutParams().height = DisplayUtil.getScreenWidth(getActivity()) / 3;
        specialSaleIv.setOnClickListener(this);
        if (specialSalesList.size() > 0) {
            specialModel = specialSalesList.get(0);

            specialSaleLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(specialModel.getBannerUrl(), specialSaleIv, imageOptions);
        } else {
            specialSaleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both home callbacks are set not to show a loading indicator before the base class starts
     * loading. A logged-in user's business name is then written into the title.
     */
    @Override
    public void initData() {
        customerInfoHomeCallBack.setShowLoading(false);
        newCustomerCallBack.setShowLoading(false);
        super.initData();
        if (AppSession.isLogin() && !StringUtils2.isEmpty(AppSession.GlobalSession.getGuideBean().getBusinessName())) {
            TextView titleTv = (TextView) findViewById(R.id.tv_title);
            if (titleTv != null) {
                titleTv.setText(AppSession.GlobalSession.getGuideBean().getBusinessName());
            }
        }
    }

    /**
     * Seeds the coordinates from the App-wide values, then starts a one-shot fix. If fine location
     * is not granted it asks for it first; on refusal it shows a toast and the seeded coordinates
     * stay in use.
     */
    private void initLocation() {
        onceLocation.setListener(this);

        latitude = App.getContext().customerLat;
        longitude = App.getContext().customerLng;

        PermissionCheck permissionCheck = ((BaseActivity) getActivity()).getPermissionCheck();
        if (!permissionCheck.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            permissionCheck.setOnPermissionCheckListener(new PermissionCheck.OnPermissionCheckListener() {
                @Override
                public void onSuccess(String permission) {
                    onceLocation.startLocation(getActivity());
                }

                @Override
                public void onFail(String permission, int status) {
                    ToastUtil.show(getActivity(), "权限限制，将无法使用定位，如需使用，请进入应用权限管理解除限制");
                }
            });
            permissionCheck.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"});
        } else {
            onceLocation.startLocation(getActivity());
        }
    }

    /**
     * With no total, an empty TextView footer is used and the goods title image is hidden.
     * Otherwise footer_adapterview_none_data is shown with the background colour.
     */
    @Override
    protected void viewHandler() {
        super.viewHandler();
        if (getTotalCount() <= 0) {
            setFooter(new TextView(getActivity()));
            goodsTitleView.findViewById(R.id.fine_goods_title_iv).setVisibility(View.GONE);
        } else {
            setFooter(R.layout.footer_adapterview_none_data);
            setFooterViewBgColor(R.color.background_color);
            goodsTitleView.findViewById(R.id.fine_goods_title_iv).setVisibility(View.VISIBLE);
        }
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.iv_share)).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info(TAG, "resume");
        isPause = false;
    }

    /**
     * Waits 200 ms so newly bound rows are laid out before the view scrolls back to 0,0.
     */
    public void scrollToTop() {
        pullToRefreshAdapterViewBase.getRefreshableView().postDelayed(new Runnable() {

            @Override
            public void run() {
                pullToRefreshAdapterViewBase.getRefreshableView().scrollTo(0, 0);
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onceLocation.stopLocation();
    }

    /**
     * Copies the head data into a GuideBean, saves it through CacheManager, and re-runs IM login
     * when the guider differs from the one in the session. The comparison runs before
     * AppSession.init, so it reads the session as it was before that call, and it is skipped on
     * the first load. The avatar and nickname are then read from the session, not from the head
     * bean.
     */
    private void setGuider(HomeHeadBean homeHeadBean) {
        guiderView.findViewById(R.id.item_home_shop_guide_message_rl).setOnClickListener(this);
        ImageView guiderIv = (ImageView) guiderView.findViewById(R.id.item_home_shop_guide_iv);
        guiderIv.setOnClickListener(this);
        guiderView.findViewById(R.id.item_home_shop_guide_rl).setOnClickListener(this);
        guiderView.findViewById(R.id.item_home_contact_guider_btn).setOnClickListener(this);

        GuideBean guideBean = new GuideBean();
        guideBean.setGuiderLogo(homeHeadBean.getGuiderLogo());
        guideBean.setGuiderNick(homeHeadBean.getGuiderNick());
        guideBean.setGuiderBack(homeHeadBean.getGuiderBack());
        guideBean.setBusinessId(homeHeadBean.getBusinessId());
        guideBean.setBusinessName(homeHeadBean.getBusinessName());
        guideBean.setBusinessLogo(homeHeadBean.getBusinessLogo());
        guideBean.setGuiderId(homeHeadBean.getGuiderId() + "");
        guideBean.setStoreId(homeHeadBean.getStoreId() + "");
        guideBean.setStoreName(homeHeadBean.getStoreName());

        TextView shopNameTv = (TextView) guiderView.findViewById(R.id.item_home_shop_guide_shop_name_tv);
        StringUtils2.setText(shopNameTv, guideBean.getStoreName());
        TextView shopAliasTv = (TextView) guiderView.findViewById(R.id.item_home_shop_guide_shop_guideralias_tv);
        // The label is "专属" followed by the configured guider alias.
        StringUtils2.setText(shopAliasTv, "专属" + AppConfigUtils.getGuiderAlias(getActivity()));

        CacheManager.getInstance(getActivity()).saveGuideBean(guideBean);
        //判断心的向导，是否已更新
        boolean isChange = !firstLoadingData && AppSession.isLogin() && guideBean.getGuiderId() != AppSession.GlobalSession.getGuideBean().getGuiderId();
        if (isChange) {
            reInitIM();
        }

        AppSession.init(getActivity());

        TextView guiderTv = (TextView) guiderView.findViewById(R.id.item_home_shop_guide_name_tv);
        if (AppSession.isLogin()) {
            GuideBean guiderBeanSes = AppSession.GlobalSession.getGuideBean();
            ImageLoader.getInstance().displayImage(guiderBeanSes.getGuiderLogo(),
                    guiderIv, guiderOption);
            if (!StringUtils2.isEmpty(AppSession.GlobalSession.getGuideBean().getGuiderNick())) {
                guiderTv.setText(AppSession.GlobalSession.getGuideBean().getGuiderNick());
            } else {
                guiderTv.setText("");
            }
        }

    }

    /**
     * Only acts when an IM kit exists. After the re-login it broadcasts
     * ACTION_REFRESH_MAINACTIVITY, which this fragment also receives; onReceiveBroadcast reloads
     * for it only when the home tab is not showing.
     */
    private void reInitIM() {
        if (IMManager.getInstance().getImKit() != null) {
            IMManager.getInstance().refreshLogin();
            getActivity().sendBroadcast(new Intent("ACTION_REFRESH_MAINACTIVITY"));
        }
    }

    /**
     * Callback for the older home's goods page. On success, loadCustomerInfoData builds the
     * sections and calls checkAndStopRefresh itself. On error the flag is cleared and the refresh
     * stops and the toast shows only once no request is still pending, so two failures give one
     * toast.
     */
    private ApiCallback2 customerInfoHomeCallBack = new ApiCallback2(MainFragment.this) {
        @Override
        public void onSuccess(ApiResult dataResult) throws Exception {
            isGettingCustomerInfoHome = false;
            loadCustomerInfoData(dataResult.getJsonObject());
        }

        @Override
        public void onError(int status) {
            isGettingCustomerInfoHome = false;
            checkAndStopRefresh();
            checkAndToastError();
        }
    };
    /**
     * Callback for the older home's head data. The customer-service info is saved from the result
     * before the head sections are built.
     */
    private ApiCallback2 newCustomerCallBack = new ApiCallback2(MainFragment.this) {
        @Override
        public void onSuccess(ApiResult dataResult) throws Exception {
            isGettingCustomerHome = false;
            CustomerServiceInfo.saveCustomerServiceInfo(dataResult);
            loadCustomerData(dataResult.getJsonObject());
        }

        @Override
        public void onError(int status) {
            isGettingCustomerHome = false;
            checkAndStopRefresh();
            checkAndToastError();
        }
    };

    /**
     * Builds the older home's body from a goods response, either live or from the cache. The raw
     * JSON is kept for saving, then new arrivals, special sale and hot sale are filled, and the
     * goods list goes to the base class with its total.
     */
    private void loadCustomerInfoData(JSONObject data) {
        ApiResult dataResult = new ApiResult(data);
        HomeContentBean homeContentBean = (HomeContentBean) new JsonBeanParser<>().parseObject(dataResult.getResult(), HomeContentBean.class);
        customerInfoCache = data;
        //新品上架
        initNewsArrival(homeContentBean);
        //初始化特卖活动
        initSpecialSale(homeContentBean.getBannerUrlList());
        //热销商品
        initHotSale(homeContentBean);
        //精品推荐
        executeOnLoadDataSuccess(homeContentBean.getLocalItems(), homeContentBean.getLocalItemsTotal(), isDrawDown);
        checkAndStopRefresh();
    }

    /**
     * Hides the whole section when the total is 0, and shows the "more" link only when the total
     * is above 3; for example, a total of 5 shows the link. The row is cleared first and null
     * items are skipped, so only the items the server sent are drawn.
     */
    private void initHotSale(HomeContentBean homeContentBean) {
        LinearLayout mainLayout = (LinearLayout) hotSaleView.findViewById(R.id.hot_sale_ll);
        LinearLayout scrollView = (LinearLayout) hotSaleView.findViewById(R.id.hot_sale_scroll_ll);
        TextView moreTextView = (TextView) hotSaleView.findViewById(R.id.hot_sale_more_tv);
        moreTextView.setOnClickListener(this);
        scrollView.removeAllViews();
        int totalhotSaleProduct = homeContentBean.getTotalhotSaleProduct();
        if (totalhotSaleProduct > 0) {
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            mainLayout.setVisibility(View.GONE);
        }
        if (totalhotSaleProduct > 3) {
            moreTextView.setVisibility(View.VISIBLE);
        } else {
            moreTextView.setVisibility(View.INVISIBLE);
        }
        List<NewArrivalBean> hotProductList = homeContentBean.getHotSaleProductList();
        if (hotProductList != null) {
            for (int i = 0; i < hotProductList.size(); i++) {
                if (hotProductList.get(i) != null) {
                    scrollView.addView(getHotSaleGoodsView(hotProductList.get(i)));
                }
            }
        }
    }

    /**
     * Inflates one hot-sale cell. The member price is shown unless it is exactly 0.0: member 0.0
     * and price 59.0 give "￥59.0". The bean is stored as the tag so onClick can open its detail
     * page.
     */
    private View getHotSaleGoodsView(NewArrivalBean hotSaleGoods) {
        View goodsView = LayoutInflater.from(getActivity()).inflate(R.layout.item_hot_sale_goods, null);
        ImageView goodsImage = (ImageView) goodsView.findViewById(R.id.hot_sale_goods_iv);
        TextView goodsTitle = (TextView) goodsView.findViewById(R.id.hot_sale_goods_title_tv);
        TextView goodsPrice = (TextView) goodsView.findViewById(R.id.hot_sale_goods_price_tv);
        ImageLoader.getInstance().displayImage(hotSaleGoods.getPicUrl(), goodsImage, ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2));
        StringUtils2.setText(goodsTitle, hotSaleGoods.getTitle());
        if (hotSaleGoods.getMemberPrice() != 0.0) {
            goodsPrice.setText("￥" + hotSaleGoods.getMemberPrice());
        } else {
            goodsPrice.setText("￥" + hotSaleGoods.getPrice());
        }
        goodsView.findViewById(R.id.item_hot_sale_goods_ll).setTag(hotSaleGoods);
        goodsView.findViewById(R.id.item_hot_sale_goods_ll).setOnClickListener(this);
        return goodsView;
    }

    /**
     * The ViewPager height is (screen width − 30 dp) × 35 / 69 in integer pixels; a 1080 px screen
     * at density 3 gives 990 × 35 / 69 = 502. The section is hidden when there are no items, and
     * the indicator shows only with two or more pages. getNewLocalItems must not return null.
     */
    private void initNewsArrival(HomeContentBean homeContentBean) {
        LinearLayout mainLayout = (LinearLayout) newArrivalView.findViewById(R.id.layout_news_arrival_ll);
        TextView newsArrivalTextView = (TextView) newArrivalView.findViewById(R.id.tv_news_arrival_more);
        // The whole section only becomes a link to the new-arrival list when isNewProduct is 1.
        if (homeContentBean.getIsNewProduct() == 1) {
            mainLayout.setOnClickListener(this);
            newsArrivalTextView.setVisibility(View.VISIBLE);
        } else {
            newsArrivalTextView.setVisibility(View.GONE);
        }
        LinePageIndicator indicator = (LinePageIndicator) newArrivalView.findViewById(R.id.layout_news_arrival_indicator);
        NewsArrivalPagerAdapter newsArrivalPagerAdapter = new NewsArrivalPagerAdapter((BaseActivity) getActivity());
        ViewPager newsArrivalViewPager = (ViewPager) newArrivalView.findViewById(R.id.layout_news_arrival_viewpager);
        int winWidth = DisplayUtil.getScreenWidth(getActivity()) - DisplayUtil.dip2px(getActivity(), 30.0F);
        newsArrivalViewPager.getLayoutParams().height = winWidth * 35 / 69;
        newsArrivalViewPager.setAdapter(newsArrivalPagerAdapter);
        if (homeContentBean.getNewLocalItems().size() > 0) {
            mainLayout.setVisibility(View.VISIBLE);
            newsArrivalPagerAdapter.setNewArrivalBeen(homeContentBean.getNewLocalItems());
            newsArrivalViewPager.setAdapter(newsArrivalPagerAdapter);
            newsArrivalViewPager.setCurrentItem(0);
            indicator.setViewPager(newsArrivalViewPager);

        } else {
            mainLayout.setVisibility(View.GONE);
        }
        if (homeContentBean.getNewLocalItems().size() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the network-error toast only after neither request is still pending.
     */
    private void checkAndToastError() {
        if (!isGettingCustomerHome && !isGettingCustomerInfoHome) {
            ToastUtil.showNetworkError(getActivity());
        }
    }

    /**
     * 检查两个结果是否都已经返回回来了
     */
    private void checkAndStopRefresh() {
        if (!isGettingCustomerHome && !isGettingCustomerInfoHome) {
            executeOnLoadFinish();
            // Both responses are saved together, and firstLoadingData is cleared here, so later
            // loads count as refreshes.
            CacheManager.getInstance(getActivity()).saveHomeCache(customerCache, customerInfoCache);
            firstLoadingData = false;
        }
    }

    /**
     * Builds the older home's head from a head response, live or cached. The banners come from
     * "storeBannerListModel" through org.json. A JSONException, such as a missing array, skips
     * only the banner; hot news, the saved store id and the guider section still run.
     */
    private void loadCustomerData(JSONObject data) {
        ApiResult dataResult = new ApiResult(data);
        // 根据json数据加载UI界面
        HomeHeadBean homeHeadBean = (HomeHeadBean) new JsonBeanParser<>().parseObject(dataResult.getResult(), HomeHeadBean.class);
        customerCache = data;
        try {
            JSONObject jsonObject = new JSONObject(dataResult.getResult());
            org.json.JSONArray jsonArray = jsonObject.getJSONArray("storeBannerListModel");
            ArrayList<BaseModel> models = new ArrayList<BaseModel>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = (JSONObject) jsonArray.opt(i);
                if (obj != null) {
                    BaseModel model = new BaseModel();
                    model.setType(obj.optInt("advertisementType"));
                    model.setId(obj.optInt("itemType"));
                    model.setPicUrl(obj.optString("bannerUrl"));
                    // linkId is stored twice: as the URL string when non-empty, and through
                    // optInt, which gives 0 for non-numeric text. "abc" becomes URL "abc" with
                    // linkId 0.
                    if (!StringUtils2.isEmpty(obj.optString("linkId"))) {
                        model.setUrl(obj.optString("linkId"));
                    }
                    model.setLinkId(obj.optInt("linkId"));
                    model.setTitle(obj.optString("title"));
                    model.setLinkValue(obj.optString("linkValue"));
                    models.add(model);
                }
            }
            initBanner(models);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        initHotNews(homeHeadBean.getHotStoreActiveList());

        AppConfigUtils.saveCurrentStoreId(getActivity(), homeHeadBean.getStoreId());
        initGuiderAndTabs(homeHeadBean);
        // Only the first load scrolls back to the top.
        if (firstLoadingData) {
            scrollToTop();
        }
        checkAndStopRefresh();
    }


    /**
     * Fills the guider section from head data. A signPointNum of -1 shows the signed-in icon. The
     * distance is formatted and stored under "distance" only when there is a location fix and the
     * server sent a distance; otherwise the text and its divider are hidden.
     */
    private void initGuiderAndTabs(HomeHeadBean homeHeadBean) {
        shopActiveNum = homeHeadBean.getShopActiveNum();
        toggleSignStatus(homeHeadBean.getSignPointNum() == -1);
        setCouponNum(homeHeadBean.getCouponNum());
        guiderView.findViewById(R.id.item_home_shop_guide_activity_tv).setOnClickListener(this);
        dynamicNum = homeHeadBean.getDynmaicNum();
        setNoticeNum(dynamicNum);
        setGuider(homeHeadBean);
        TextView distanceTv = (TextView) guiderView.findViewById(R.id.item_home_shop_guide_distance_tv);
        View line = guiderView.findViewById(R.id.item_home_shop_guide_border_view);

        boolean hasLocation = !(latitude == 0 && longitude == 0);
        String orignDistance = homeHeadBean.getDistance();
        if (hasLocation && !StringUtils2.isEmpty(orignDistance)) {
            double distance = NumberParser.toDouble(orignDistance);
            String distanceStr = StringUtils2.formatNumber(distance);
            SharedPrefUtil.putString(getActivity(), "distance", distanceStr);
            distanceTv.setText(distanceStr);
            line.setVisibility(View.VISIBLE);
        } else {
            distanceTv.setText("");
            line.setVisibility(View.GONE);
        }

    }

    /**
     * The banner height is three fifths of the screen width, for example 1080 px gives 648 px. Its
     * page indicator is looked up in guiderView, and it shows only when there is more than one
     * banner.
     */
    private void initBanner(ArrayList<BaseModel> models) {
        int maxHeight = DisplayUtil.getScreenWidth(getActivity()) * 3 / 5;
        BannerAdapter mainContentPagerAdapter = new BannerAdapter(getActivity(), maxHeight);
        BannerViewPager bannerViewPager = (BannerViewPager) bannerView.findViewById(R.id.head_home_fragment_banner_bvp);
        ViewGroup.LayoutParams bannerViewLayoutParams = bannerViewPager.getLayoutParams();
        bannerViewLayoutParams.height = maxHeight;
        bannerViewPager.setLayoutParams(bannerViewLayoutParams);
        mainContentPagerAdapter.setBanners(models);
        bannerViewPager.setAdapter(mainContentPagerAdapter);

        LinePageIndicator headHomeFragmentIndicator = (LinePageIndicator) guiderView.findViewById(R.id.head_home_fragment_indicator); //设置底部指示器
        headHomeFragmentIndicator.setViewPager(bannerViewPager);
        if (mainContentPagerAdapter.getCount() > 1) {
            headHomeFragmentIndicator.setVisibility(View.VISIBLE);
        } else {
            headHomeFragmentIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * 设置消息数量
     */
    private void setNoticeNum(int num) {
        // The label is the guider alias followed by "小站". The badge is hidden for 0 or less and
        // capped, so 120 shows "99+".
        TextView tvNotice = (TextView) guiderView.findViewById(R.id.item_home_shop_guide_dymatic_tv);
        tvNotice.setOnClickListener(this);
        StringUtils2.setText(tvNotice, AppConfigUtils.getGuiderAlias(getActivity()) + "小站");
        TextView tvNoticeMsg = (TextView) guiderView.findViewById(R.id.item_home_shop_guide_dymatic_message_tv);
        if (num > 0) {
            tvNoticeMsg.setVisibility(View.VISIBLE);
            if (num <= 99) {
                tvNoticeMsg.setText(num + "");
            } else {
                tvNoticeMsg.setText("99+");
            }
        } else {
            tvNoticeMsg.setVisibility(View.GONE);
        }
    }

    /**
     * 设置代金券数量
     */
    private void setCouponNum(int num) {
        // The badge is hidden for 0 or less and capped at single digits: 12 shows "9+". onClick
        // calls this with 0 to clear the badge before opening vouchers.
        guiderView.findViewById(R.id.item_home_shop_guide_cash_coupon_tv).setOnClickListener(this);
        TextView tvNotice = (TextView) guiderView.findViewById(R.id.item_home_shop_guide_cash_coupon_message_tv);
        if (num > 0) {
            tvNotice.setVisibility(View.VISIBLE);
            if (num <= 9) {
                tvNotice.setText(num + "");
            } else {
                tvNotice.setText("9+");
            }
        } else {
            tvNotice.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the news row when the list is null or empty. Otherwise at most the first three titles
     * rotate; 5 articles give 3 titles. Tapping a title opens the news screen, asking it to
     * refresh when shopActiveNum is above 0.
     */
    private void initHotNews(ArrayList<ArticleInfoBean> mArticleInfoList) {
        LinearLayout mainActivitiesLayout = (LinearLayout) hotNewsView.findViewById(R.id.hot_news_ll);
        mainActivitiesLayout.setOnClickListener(this);
        hotNewsMsgTv = (VerticalSwitchTextView) hotNewsView.findViewById(R.id.hot_news_message_tv);
        hotNewsMsgTv.setOnClickListener(this);

        if (mArticleInfoList == null || mArticleInfoList.size() == 0) {
            mainActivitiesLayout.setVisibility(View.GONE);
        } else {
            mainActivitiesLayout.setVisibility(View.VISIBLE);
            List<String> titleList = new ArrayList<>();
            int topNewsSize = mArticleInfoList.size() < 3 ? mArticleInfoList.size() : 3;
            if (topNewsSize > 0) {
                for (int index = 0; index < topNewsSize; index++) {
                    titleList.add(mArticleInfoList.get(index).getTitle());
                }
            }
            hotNewsMsgTv.setCbInterface(new VerticalSwitchTextView.VerticalSwitchTextViewCbInterface() {
                @Override
                public void showNext(int index) {

                }

                @Override
                public void onItemClick(int index) {
                    Intent intentActivityNewAct = new Intent(getActivity(), ActivityNewsActivity.class);
                    intentActivityNewAct.putExtra("EXTRA_HAS_TO_CALL_REFREASH", shopActiveNum > 0);//是否要刷新
                    startActivity(intentActivityNewAct, false);
                }
            });
            // 设置文字内容
            // list里放置的是要轮播的字体
            hotNewsMsgTv.setTextContent(titleList);
        }
    }

    /**
     * A refresh request reloads through initData.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * One handler for every clickable view on both layouts, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scroll_top_iv:
                mSgv.smoothScrollToPosition(0);
                mSgv.setSelection(0);
                mScrollTopIv.setVisibility(View.GONE);
                break;
            case R.id.iv_share:
                MobclickAgent.onEvent(getActivity(), "storeSearchEvent");
                startActivity(new Intent(getActivity(), ProSearchActivity.class), false);
                break;
            case R.id.head_home_fragment_special_sales_banner_iv:
                if (specialModel != null) {
                    // Type 4 opens the special-sales list. For other types a BaseModel is built:
                    // type 3 uses linkId as the URL, and types 1, 2 and 5 go through
                    // Integer.parseInt, which needs a numeric linkId.
                    if (specialModel.getAdvertisementType() == 4) {
                        Intent intent = new Intent(getActivity(), SpecialSalesActivity.class);
                        startActivity(intent, false);
                    } else {
                        BaseModel model = new BaseModel();
                        model.setTitle(specialModel.getTitle());
                        model.setPicUrl(specialModel.getBannerUrl());
                        model.setId(specialModel.getItemType());
                        model.setType(specialModel.getAdvertisementType());
                        if (specialModel.getAdvertisementType() == 3) {
                            model.setUrl(specialModel.getLinkId());
                        } else if (specialModel.getAdvertisementType() == 1 ||
                                specialModel.getAdvertisementType() == 2 ||
                                specialModel.getAdvertisementType() == 5) {
                            model.setLinkId(Integer.parseInt(specialModel.getLinkId()));
                        }
                        UIHelper.openModelLink((BaseActivity) getActivity(), model);
                    }
                }
                break;
            case R.id.hot_sale_more_tv:
                startActivity(new Intent(getActivity(), ProHotSaleActivity.class), false);
                break;
            case R.id.item_hot_sale_goods_ll:
                NewArrivalBean proHotSale = (NewArrivalBean) v.getTag();
                UIHelper.openProDetail((BaseActivity) getActivity(), NumberParser.toInt(proHotSale.getLocalItemId()), 1);
                break;
            // Needs a network and ignores fast repeat taps. The sign-in request and the sign-in
            // screen start at the same time.
            case R.id.item_home_shop_guide_check_in_tv:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (!fastClickAvoider.isFastClick()) {
                        signIn();
                        startActivity(new Intent(getActivity(), SignInActivity.class), false);
                        MobclickAgent.onEvent(getActivity(), "storeRegistrationEvent");
                    }
                } else {
                    ToastUtil.showNetworkError(getActivity());
                }
                break;
            case R.id.item_home_shop_guide_cash_coupon_tv://代金券
                // The badge is cleared on tap, before the vouchers screen opens.
                setCouponNum(0);
                MobclickAgent.onEvent(getActivity(), "storeCouponEvent");
                startActivity(new Intent(getActivity(), VouchersActivity.class), false);
                break;
            case R.id.item_home_shop_guide_activity_tv://积分
                MobclickAgent.onEvent(getActivity(), "storePointEvent");
                Intent intent=new Intent(getActivity(), IntegralParadiseActivity.class);
                startActivity(intent, false);
                break;
            case R.id.item_home_shop_guide_dymatic_tv:
                MobclickAgent.onEvent(getActivity(), "storeGuiderSmallEvent");
                startShopGuideActivity();
                break;
            case R.id.item_home_shop_guide_rl:
            case R.id.item_home_contact_guider_btn:
                MobclickAgent.onEvent(getActivity(), "storeWangwangEvent");
                IMManager.getInstance().showGuiderEntry(getActivity(), null);
                break;
            case R.id.item_home_shop_guide_iv:
            case R.id.item_home_shop_guide_message_rl:
                MobclickAgent.onEvent(getActivity(), "storeGuiderEvent");
                MobclickAgent.onEvent(getActivity(), "storeWangwangEvent");
                IMManager.getInstance().showGuiderEntry(getActivity(), null);
                break;
            case R.id.hot_news_ll:
            case R.id.hot_news_message_tv:
                Intent intentActivityNewAct = new Intent(getActivity(), ActivityNewsActivity.class);
                intentActivityNewAct.putExtra("EXTRA_HAS_TO_CALL_REFREASH", shopActiveNum > 0);//是否要刷新
                startActivity(intentActivityNewAct, false);
                break;
            case R.id.layout_news_arrival_ll:
                startActivity(new Intent(getActivity(), ProNewArrivalActivity.class), false);
                break;
        }
    }


    /**
     * Opens the guider station, asking it to refresh when dynamicNum is above 0.
     */
    private void startShopGuideActivity() {
        Intent intent = new Intent(getActivity(), WayStationActivity.class);
        intent.putExtra("EXTRA_HAS_TO_CALL_REFREASH", dynamicNum > 0);//是否要刷新
        this.startActivity(intent, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.info(TAG, "onPause");
        isPause = true;
    }


    /**
     * Returns null; the rows come from the adapters this fragment passes to initAdapter.
     */
    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }


    /**
     * Stores the fix for the next requests and saves it as "latitude,longitude", for example
     * "31.2,121.5", together with the city name.
     */
    @Override
    public void onLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        SharedPrefUtil.putString(getActivity(), "CurrentLocation", latitude + "," + longitude);
        SharedPrefUtil.putString(getActivity(), "currentCity", city);
    }

    /**
     * Uses the persisted layout flag because isNewHome is only set after an online response. A
     * saved 0 rebuilds the older home's adapter and header before replaying its cache; any other
     * value replays the cached modules.
     */
    @Override
    public void onNetNotAvailable() {
        if (AppConfigUtils.getIsNewHome() == 0) {
            if (headerLayout != null) {
                headerLayout.removeAllViews();
            }
            initAdapter(new GoodsAdapter(getActivity()));
            initPageView();
            getCache();
        } else {
            getNewHomeCache();
        }
    }

    /**
     * 从缓存中查找，老的首页
     */
    private void getCache() {
        // Key 0 goes to loadCustomerData and key 1 to loadCustomerInfoData; a missing entry is
        // skipped. With no request pending, the checkAndStopRefresh inside each loader completes
        // the load.
        SparseArray<JSONObject> array = CacheManager.getInstance(App.getContext()).getHomeCache();
        JSONObject customerCache = array.get(0);
        JSONObject customerInfoCache = array.get(1);
        if (customerCache != null) {
            LogUtil.info(TAG, "getCache:" + customerCache.toString());
            loadCustomerData(customerCache);
        }
        if (customerInfoCache != null) {
            LogUtil.info(TAG, "getCache:" + customerInfoCache.toString());
            loadCustomerInfoData(customerInfoCache);
        }
    }

    /**
     * 新的首页获取缓存
     */
    private void getNewHomeCache() {
        // The number of views becomes the total: 4 cached modules give a total of 4.
        String modulesJson = AppConfigUtils.getCacheNewHome();
        if (!StringUtils2.isEmpty(modulesJson)) {
            List<View> viewList = parseNewHomeData(modulesJson);
            executeOnLoadDataSuccess(viewList, viewList.size(), isDrawDown);
        }
    }

    /**
     * 获取购物车数量
     */
    private void getShopCartCount() {
        if (!AppSession.isLogin()) {

        }
    }

    /**
     * Sends the sign-in request; success switches the icon to signed-in, and errors are ignored.
     */
    public void signIn() {
        ApiCallback2 apiCallback = new ApiCallback2(this, true) {
            @Override
            public void onSuccess(ApiResult dataResult) {
                toggleSignStatus(true);
            }

            @Override
            public void onError(int status) {
            }
        };
        ApiClient.getInstance().signIn(AppSession.GlobalSession.getCustomerId(), apiCallback);
    }

    /**
     * setCompoundDrawables uses the drawable's bounds, so they are set to its minimum size first.
     */
    private void toggleSignStatus(boolean isSigned) {
        int drawableResId = isSigned ? R.drawable.ic_signed_in : R.drawable.ic_sign;
        Drawable drawable = getResources().getDrawable(drawableResId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        TextView checkTv = (TextView) guiderView.findViewById(R.id.item_home_shop_guide_check_in_tv);
        checkTv.setOnClickListener(this);
        checkTv.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Maps each action to work. On the new home, any favourites action reloads. On the older home
     * it reloads only when the home tab is hidden or paused, so tab 0 while resumed ignores it.
     * Voucher and customer-home actions always reload, the main-activity refresh reloads only when
     * the home tab is not showing, and ACTION_IM_REINIT re-runs IM login.
     */
    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        String reviceAction = intent.getAction();

        final boolean isRefreshFavorsData;
        if (isNewHome) {
            isRefreshFavorsData = "ACTION_REFRESH_FAVOR_NUM".equals(reviceAction);
        } else {
            int currentTab = ((MainActivity) getActivity()).getCurrentTab();
            isRefreshFavorsData = "ACTION_REFRESH_FAVOR_NUM".equals(reviceAction) && (currentTab != 0 || (currentTab == 0 && isPause));
        }

        final boolean isRefreshVouchersData = "ACTION_REFRESH_VOUCHERS".equals(reviceAction);
        final boolean isCustomerHome = "ACTION_REFRESH_CUSTOMER_HOME".equals(reviceAction);
        final boolean isRefreshMainActivity = reviceAction.equals("ACTION_REFRESH_MAINACTIVITY");
        final boolean isIMReInitNetState = reviceAction.equals("ACTION_IM_REINIT");
        final boolean isRefreshShopCarNum = reviceAction.equals("ACTION_REFRESH_SHOP_CAR_NUM") || reviceAction.equals("ACTION_CHANGELINE_REFRESH__SHOP_CAR_NUM");

        if (isRefreshShopCarNum) {
        }

        if (isRefreshFavorsData || isRefreshVouchersData || isCustomerHome || (isRefreshMainActivity && (((MainActivity) getActivity()).getCurrentTab() != 0))) {
            initData();
        }

        if (isIMReInitNetState) {
            reInitIM();
        }
    }
}
