/*
 * Shows a pull-to-refresh, two-column grid of goods under a banner header, filtered by a two-level
 * category popup and a sort popup. initView builds the list, header and both filter tabs, and
 * initData then fetches the category list and the first page, or falls back to cached payloads
 * when there is no network. onDataPrepare reads the popup selections, stores them in the app-wide
 * selection map and requests one page; loadGoods parses the reply into goods and banners, and
 * loadGoodsType fills the category menu. Both raw replies are kept in fields and cached together
 * once both have loaded. Broadcasts, pull gestures and popup changes all lead back into
 * onDataPrepare.
 */
package app.zalletix.a15656.view.productList;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.OrderBroadcasts;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.core.CacheManager;
import app.zalletix.a15656.model.javabean.GoodsBean;
import app.zalletix.a15656.model.javabean.login.GuideBean;
import app.zalletix.a15656.view.BannerAdapter;
import app.zalletix.a15656.view.MainActivity;

import com.jakewharton.rxbinding.view.RxView;
import com.sylarix.module.base.BaseFragment;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.expandtabview.DefaultExpandPopWindow;
import com.sylarix.module.expandtabview.ExpandTabView;
import com.sylarix.module.model.BaseModel;
import com.sylarix.module.model.GoodsTypeModel;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshRecyclerView;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.NetworkUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.BannerViewPager;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Acts as the search button's click listener and as the refresh callback that the category tab is
 * registered with in initCategaryExpandTabView.
 */
public class GoodsFragment extends BaseFragment implements View.OnClickListener, ExpandTabView.IRefreshCallBack {

    private static final String TAG = "GoodsRcyFragment";

    private LayoutInflater inflaters;
    private ExpandTabView expandTabView;
    private DefaultExpandPopWindow categaryPopWindow;
    private ToggleButton orderTab;
    private DefaultExpandPopWindow orderPopWindow;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    /**
     * Set by onResume and onPause, so a favourites broadcast can still refresh the list while tab
     * 1 is showing but the fragment is not in the foreground.
     */
    private boolean isPause = false;
    private BannerViewPager bannerVp;
    private BannerAdapter bannerAdapter;
    private GridLayoutManager gridLayoutManager;
    ImageView mScrollTopIv;
    private GoodsRcyAdapter mAdapter;
    private WrapAdapter mWrapAdapter;
    /**
     * Item count from the last successful page reply. It is compared with indexPage * pageSize to
     * decide whether another page exists, and with the adapter size to decide whether to show the
     * end footer.
     */
    private int total;
    /**
     * A value of -1 means no position was restored, and loadGoodsType then leaves the menu
     * selection alone.
     */
    public int selectPosition = -1;//第一级分类选择的位置
    public int selectParentId = 0;//分级分类的parentId
    public int selectChildId = 0;//分级分类的childId
    public String selectTypeName = "";//分级分类的typename
    /**
     * When true, the next onDataPrepare ignores the popup selections once and clears the flag, so
     * the request uses the ids just reset by the main-activity broadcast.
     */
    public boolean isRefreshMain = false;
    /**
     * isGoodsLoad and isGoodsTypeLoad are cleared when their request starts and set when data
     * arrives. Caching needs both of them, and onRefresh needs either one.
     */
    private boolean isGoodsLoad = false;
    private boolean isGoodsTypeLoad = false;
    /**
     * Blocks onRefresh until a first load has finished. It is cleared by loadGoodsType and by a
     * successful goods reply.
     */
    private boolean isFirstLoading = true;
    /**
     * Last raw goods reply, kept so cacheGoodsFragment can save it together with goodsType.
     */
    private JSONObject goods = null;
    private JSONObject goodsType = null;//缓存到本地
    private HashMap<String, String> selectedGoods = null;
    /**
     * 1-based page number sent to the server, reset to 1 on every refresh.
     */
    private int indexPage = 1;
    private int pageSize = 20;
    /**
     * Maps the sort menu's selected index to the order code in the request. The values equal the
     * indices, so index 3 sends order 3.
     */
    private int[] orders = {0, 1, 2, 3, 4};
    private CirclePageIndicator circlePageIndicator;
    private RelativeLayout bannerRl;
    private View headView;
    private View rootLayout, emptyV, footerV;
    /**
     * Header height taken in loadGoods and used to size the empty view. It is reset to 0 when each
     * request starts, so an error before any load gives the empty view the full screen height.
     */
    private int height;

    /**
     * Makes sure the empty/footer layout is added to the wrapper adapter only once.
     */
    private boolean isRootFirst = true;

    public GoodsFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Collects the three actions that onReceiveBroadCast branches on and hands the filter to
        // the base fragment before the layout is created.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("ACTION_REFRESH_SHOP_CAR_NUM");
        mFilter.addAction("ACTION_REFRESH_FAVOR_NUM");
        mFilter.addAction("ACTION_REFRESH_MAINACTIVITY");
        setIntentFilter(mFilter);
        return super.onCreateView(inflater, container, R.layout.fragment_goods, false, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        String action = intent.getAction();
        // The cast requires the host activity to be MainActivity.
        int currentTab = ((MainActivity) getActivity()).getCurrentTab();
        // 收藏夹中添加了宝贝
        if ("ACTION_REFRESH_FAVOR_NUM".equals(action) &&
                (currentTab != 1 || (currentTab == 1 && isPause))) {
            // A favourites change reloads page 1 unless tab 1 is the one showing and the fragment
            // is active.
            onDataPrepare(true);
        } else if (!"ACTION_REFRESH_SHOP_CAR_NUM".equals(action)
                && intent.getAction().equals("ACTION_REFRESH_MAINACTIVITY")) {
            // A main-activity refresh clears the category choice back to "none", so onDataPrepare
            // sends parent 0 and child 0. A shop-cart action matches neither branch and does
            // nothing.
            isRefreshMain = true;
            selectPosition = -1;
            selectParentId = 0;
            selectChildId = 0;
            // Puts the sort back on index 0 and its label, which matches orders[0].
            orderPopWindow.getFirstMenuAdapter().setSelectedId(0);
            orderTab.setText("默认排序");
            // Reloads the categories and page 1. Because isRefreshMain is set, onDataPrepare skips
            // the popup selections for this call.
            getGoodsType();
            onDataPrepare(true);
        }

    }

    @Override
    public void initView() {
        super.initView();
        // Restores the saved selection first, because initCategaryExpandTabView uses
        // selectTypeName as its tab label. initRecyclerView must run before initHeadView, since
        // the header is added to the wrapper adapter created there.
        getSelect();
        findViewById(R.id.title_search_btn).setOnClickListener(this);
        initRecyclerView();
        initHeadView();
        expandTabView = (ExpandTabView) findViewById(R.id.fragment_goods_etv);
        initCategaryExpandTabView();
        initOrderExpandTabView();
        expandTabView.windowTouchIntercepte();
    }

    private void initRecyclerView() {
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recycler_view);
        RecyclerView mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        mPullToRefreshRecyclerView.setFooterLayout(new GoodsFooterLayout(getContext()));
        // Two columns. The same manager is used by the scroll-to-top button.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Blocks list scrolling while a refresh is running.
        mPullToRefreshRecyclerView.setScrollingWhileRefreshingEnabled(false);
        mAdapter = new GoodsRcyAdapter(getContext(), 0);
        mAdapter.setGoodsType(5); //5代表goodsType
        // The wrapper holds the header and footer views around the goods adapter, and the goods
        // adapter keeps a reference to it.
        mWrapAdapter = new WrapAdapter<>(mAdapter);
        mWrapAdapter.adjustSpanSize(mRecyclerView);
        mAdapter.addWrapAdapter(mWrapAdapter);
        mRecyclerView.setAdapter(mWrapAdapter);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                LogUtil.debug(TAG, "GetBrandItemList onPullUpToRefresh 下拉刷新");
                // A pull-down is treated like a first load, so onRefresh stays blocked until it
                // completes.
                isFirstLoading = true;
                OrderBroadcasts.sendChangeLineRefreshShopCarNum(getActivity());
                indexPage = 1;
                onDataPrepare(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A new page is requested only while pages already asked for cover fewer than
                // total items. With pageSize 20 and total 45, page 2 gives 40 < 45, so page 3 is
                // requested; at page 3, 60 is not below 45, so nothing more is requested.
                if (indexPage * pageSize < total) {
                    indexPage++;
                    onDataPrepare(false);
                }
                // Ends the pull-up gesture at once, whether or not a page request is still
                // pending.
                mPullToRefreshRecyclerView.onRefreshComplete();
                LogUtil.debug(TAG, "GetBrandItemList onPullUpToRefresh 上拉加载indexPage=" + indexPage + ";total=" + total);
            }
        });
        // 置顶
        mScrollTopIv = (ImageView) findViewById(R.id.scroll_top_iv);
        UIHelper.bindScrollTop(mRecyclerView, mScrollTopIv, gridLayoutManager);
        bindEvent();
    }

    private void bindEvent() {
        // throttleFirst drops any further taps within one second of the first tap.
        RxView.clicks(mScrollTopIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                gridLayoutManager.scrollToPosition(0);
                mScrollTopIv.setVisibility(View.GONE);
            }
        });
    }


    private void initHeadView() {
        inflaters = LayoutInflater.from(getActivity());
        // The header holds the banner pager and its dot indicator. It starts with an empty banner
        // list that loadGoods fills.
        headView = inflaters.inflate(R.layout.head_goods, null);
        bannerVp = (BannerViewPager) headView.findViewById(R.id.head_goods_fragment_banner_bvp);
        circlePageIndicator = (CirclePageIndicator) headView.findViewById(R.id.head_goods_fragment_indicator);
        ArrayList<BaseModel> list = new ArrayList<>();
        bannerAdapter = new BannerAdapter(getActivity(), list);
        bannerVp.setAdapter(bannerAdapter);
        circlePageIndicator.setViewPager(bannerVp);
        bannerRl = (RelativeLayout) headView.findViewById(R.id.head_goods_fragment_banner_rl);
        mWrapAdapter.addHeaderView(headView);
    }


    /**
     * 加载数据
     */
    @Override
    public void initData() {
        super.initData();
        // With no network, a toast is shown and the last cached goods and categories are rendered
        // instead.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showNetworkError(getActivity());
            stopLoading();
            getCache();
        } else {
            isFirstLoading = true;
            getGoodsType();
            onDataPrepare(true);
        }
    }

    /**
     * 获取数据
     */
    protected void onDataPrepare(boolean refresh) {
        // onDataPrepare reads both pop windows, so initView must have built them first.
        startLoading();
        if (refresh) {
            indexPage = 1;
        }
        height = 0;
        // Gets the current selections from the category popup's two menus; either one may be null.
        GoodsTypeModel add = (GoodsTypeModel) categaryPopWindow.getFirstMenuAdapter().getSelectedItem();
        GoodsTypeModel.SubGoodsTypeModel sub = (GoodsTypeModel.SubGoodsTypeModel) categaryPopWindow.getSecondMenuAdapter().getSelectedItem();
        // Discards the selections once after a main-activity refresh, so the stored ids reset by
        // the broadcast are used instead.
        if (isRefreshMain) {
            add = null;
            sub = null;
            isRefreshMain = false;
        }
        boolean isItemOnClick = categaryPopWindow.getFirstMenuAdapter().getIsItemOnClick();
        String first;
        String typeName = "";
        String second;
        String subTypeName = "";
        // A first-level item is used if its id is positive, or if the user just clicked it, which
        // lets the id-0 entry be picked. Otherwise the stored selectParentId is sent, so a lost
        // selection keeps the previous filter.
        if ((add != null && Integer.parseInt(add.getId()) > 0) || (add != null && isItemOnClick)) {
            first = add.getId();
            selectParentId = Integer.parseInt(first);
            typeName = add.getName();
        } else {
            first = "" + selectParentId;
        }
        // Second-level ids of 0 are accepted. A null sub-item falls back to the stored
        // selectChildId.
        if ((sub != null && Integer.parseInt(sub.getId()) >= 0)) {
            second = sub.getId();
            selectChildId = Integer.parseInt(second);
            subTypeName = sub.getName();
        } else {
            second = "" + selectChildId;
        }
        // An empty or "all" sub-category name shows the parent's name instead. For example, parent
        // "Shoes" with sub "全部" stores "Shoes".
        if ("全部".equals(subTypeName)
                || StringUtils.isEmpty(subTypeName)) {
            selectTypeName = typeName;
        } else {
            selectTypeName = subTypeName;
        }

        // Parent 0 means no category, so the position and child are forced to 0 as well.
        if (selectParentId == 0) {
            selectPosition = 0;
            selectChildId = 0;
        }
        // The app-wide selection is emptied and replaced with four string entries. getSelect later
        // parses three of them with Integer.parseInt, so those three must stay numeric.
        App.getContext().selectedGoods.clear();
        //保存选择
        if (selectedGoods == null) {
            selectedGoods = new HashMap<>();
        }
        selectedGoods.clear();
        selectedGoods.put("GOODS_TYPE_SELECT_POSITION", "" + selectPosition);
        selectedGoods.put("GOODS_TYPE_SELECT_PARENTID", "" + selectParentId);
        selectedGoods.put("GOODS_TYPE_SELECT_CHILDID", "" + selectChildId);
        selectedGoods.put("GOODS_TYPE_SELECT_TYPENAME", selectTypeName);
        App.getContext().setSelectedGoods(selectedGoods);

        // With no parent category the child id is forced to "0" too. Both "0" marks the request as
        // unfiltered.
        if ("0".equals(first)) {
            second = "0";
        }
        int order = orders[orderPopWindow.getFirstMenuAdapter().getSelectedId()];
        boolean filter = true;
        if ("0".equals(first) && "0".equals(second)) {
            filter = false;
        }
        // No request is sent when the user is not logged in.
        if (AppSession.isLogin()) {
            GuideBean guide = AppSession.GlobalSession.getGuideBean();

            isGoodsLoad = false;
            final boolean finalFilter = filter;
            ApiCallback2 callback = new ApiCallback2(this) {
                @Override
                public void onSuccess(ApiResult result) {
                    // On success, total is updated before loadGoods, because initEmptyView inside
                    // it compares the adapter size with total.
                    total = result.getTotal();
                    isGoodsLoad = true;
                    mPullToRefreshRecyclerView.onRefreshComplete();
                    loadGoods(result.getJsonObject(), finalFilter, refresh);
                    isFirstLoading = false;
                    categaryPopWindow.getFirstMenuAdapter().setIsItemOnClick(false);

                }

                @Override
                public void onError(int errorNo) {
                    // A failed load-more steps indexPage back, for example from 3 to 2, so the
                    // next pull-up asks for the same page again.
                    if (!refresh && indexPage > 1) {
                        indexPage--;
                    }
                    //初始化空页面
                    initEmptyView(height);
                    mPullToRefreshRecyclerView.onRefreshComplete();
                }
            };

            LogUtil.debug(filter + "一级分类" + first + "; 二级分类" + second + "; 排序" + order);
            // Sends the customer id, the page, both category ids, the business id from the guide
            // bean, and the sort code.
            ApiClient.getInstance().getGoodsList("" + AppSession.GlobalSession.getCustomerId()
                    , indexPage, first
                    , second
                    , guide.getBusinessId()
                    , order
                    , callback);
        }

    }

    /**
     * 加载商品数据
     */
    private void loadGoods(final JSONObject goods, boolean filter, boolean needClear) {

        JsonBeanParser jp = new JsonBeanParser();
        List<GoodsBean> gabList;
        try {
            // Kept even if parsing fails, so a later cache save may include this reply.
            this.goods = goods;
            // The "Result" value is read as a string and parsed again into an object holding
            // "items" and "advertisementApiListModels". A missing key throws JSONException and
            // goes to the catch block.
            JSONObject goodsJsonObject = new JSONObject(goods.getString("Result").toString());
            gabList = jp.parseList(goodsJsonObject.getString("items").toString(), GoodsBean.class);
            JSONArray advertisements = goodsJsonObject.getJSONArray("advertisementApiListModels");
            ArrayList<BaseModel> adList = new ArrayList<>();
            for (int i = 0; i < advertisements.length(); i++) {
                // Entries that are not JSON objects give null and are skipped.
                JSONObject object = (JSONObject) advertisements.opt(i);
                if (object != null) {
                    BaseModel model = new BaseModel();
                    model.setType(object.optInt("advertisementType"));
                    model.setId(object.optInt("itemType"));
                    model.setPicUrl(object.optString("bannerUrl"));
                    // The url is set only when linkId is a non-empty string. linkId is also stored
                    // as an int, which optInt gives as 0 when it cannot be converted.
                    if (!StringUtils2.isEmpty(object.optString("linkId"))) {
                        model.setUrl(object.optString("linkId"));
                    }
                    model.setLinkId(object.optInt("linkId"));
                    model.setTitle(object.optString("title"));
                    model.setLinkValue(object.optString("linkValue"));
                    adList.add(model);
                }
            }
            isGoodsLoad = true;

            LogUtil.debug("记录总数" + gabList.size());

            // Read after layout, so the empty view below the header can be sized to fill what is
            // left of the screen.
            height = headView.getHeight();
            // Refresh replies replace the list; load-more replies are appended.
            if (needClear) {
                mAdapter.clearData();
            }


            mAdapter.addData(gabList);
            mWrapAdapter.notifyDataSetChanged();
            initEmptyView(height);

            // The dot indicator is hidden when there is only one banner. With no banners the whole
            // banner area is hidden.
            if (adList.size() > 0) {
                if (adList.size() == 1) {
                    circlePageIndicator.setVisibility(View.GONE);
                } else {
                    circlePageIndicator.setVisibility(View.VISIBLE);
                }
                bannerAdapter.setBanners(adList);
                // Sets the adapter again so the pager rebuilds its pages from the new banner list.
                bannerVp.setAdapter(bannerAdapter);
                bannerRl.setVisibility(View.VISIBLE);
            } else {
                bannerRl.setVisibility(View.GONE);
            }

            //缓存本地
            cacheGoodsFragment();
            // Resets the click flag, so the next onDataPrepare requires a positive id again unless
            // there is a new click.
            categaryPopWindow.getFirstMenuAdapter().setIsItemOnClick(false);

        } catch (JSONException e2) {
            mPullToRefreshRecyclerView.onRefreshComplete();
            initEmptyView(height);
            e2.printStackTrace();
        }
    }


    /**
     * 获取一级商品分类
     */
    private void getGoodsType() {
        if (AppSession.isLogin()) {
            isGoodsTypeLoad = false;
            ApiCallback2 callback = new ApiCallback2(this) {
                @Override
                public void onSuccess(ApiResult result) {
                    isGoodsTypeLoad = true;
                    loadGoodsType(result.getJsonObject());
                }

                // Failures are not acted on. isGoodsTypeLoad stays false, so nothing is cached
                // until a later type request succeeds.
                @Override
                public void onError(int errorNo) {
                }
            };

            ApiClient.getInstance().getGoodsTypes("" + AppSession.GlobalSession.getCustomerId()
                    , AppSession.GlobalSession.getGuideBean().getBusinessId()
                    , callback);
        }
    }


    /**
     * 加载一级商品分类数据
     */
    private void loadGoodsType(JSONObject obj) {
        // Stored before parsing, so cacheGoodsFragment can save it.
        this.goodsType = obj;
        JsonBeanParser jp = new JsonBeanParser();
        List<GoodsTypeModel> gtmList;
        try {
            // Like the goods reply, "Result" is a string holding JSON, and the first-level types
            // are in its "oneTypes" list.
            JSONObject goodsTypeObj = new JSONObject(obj.optString("Result").toString());
            gtmList = jp.parseList(goodsTypeObj.getString("oneTypes").toString(), GoodsTypeModel.class);
            // selectTypeName is passed with the items so the popup can mark the current category.
            categaryPopWindow.setFirstMenuItems(gtmList, selectTypeName);

            categaryPopWindow.getFirstMenuAdapter().notifyDataSetChanged();

            cacheGoodsFragment();
            // Only a restored or recorded position of 0 or more is applied to the menu.
            if (selectPosition >= 0) {
                categaryPopWindow.getFirstMenuAdapter().setSelectedId(selectPosition);
            }

            // Finishing a category load also unblocks onRefresh, including when it comes from the
            // cache.
            isFirstLoading = false;
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 缓存商品、商品分类数据
     */
    private void cacheGoodsFragment() {
        // Saves only once both replies have arrived in this session, so the cache always receives
        // a goods and a type payload together.
        if (isGoodsLoad && isGoodsTypeLoad) {
            CacheManager.getInstance(getActivity()).saveGoodsCache(goods, goodsType);
        }
    }

    public void getSelect() {
        // Restores the last selection from the app-wide map. An empty or missing map gives the
        // "nothing selected" defaults.
        selectedGoods = App.getContext().getSelectedGoods();
        if (selectedGoods != null && selectedGoods.size() > 0) {
            selectPosition = Integer.parseInt(selectedGoods.get("GOODS_TYPE_SELECT_POSITION"));
            selectParentId = Integer.parseInt(selectedGoods.get("GOODS_TYPE_SELECT_PARENTID"));
            selectChildId = Integer.parseInt(selectedGoods.get("GOODS_TYPE_SELECT_CHILDID"));
            selectTypeName = selectedGoods.get("GOODS_TYPE_SELECT_TYPENAME");
        } else {
            selectPosition = -1;
            selectParentId = 0;
            selectChildId = 0;
            selectTypeName = "";
        }
    }

    /**
     * 商品分类筛选框
     */
    private void initCategaryExpandTabView() {

        // The tab shows the restored category name, or the "all categories" label when none was
        // saved.
        String name = "全部分类";
        if (!StringUtils.isEmpty(selectTypeName)) {
            name = selectTypeName;
        }
        final ToggleButton categaryTab = expandTabView.newTab(R.layout.expandtab_toggle_button, name);
        categaryTab.setBackgroundResource(R.drawable.expand_tab_left_selector);
        categaryPopWindow = new DefaultExpandPopWindow(this.getActivity(), categaryTab) {
            @Override
            public String onGetFirstMenuItemText(int position) {
                // Besides returning the label, this updates selectPosition whenever the menu has a
                // positive selected id, so it follows the popup while items are drawn.
                int selectedId = categaryPopWindow.getFirstMenuAdapter().getSelectedId();
                if (selectedId > 0) {
                    selectPosition = selectedId;
                }
                return ((GoodsTypeModel) getFirstMenuAdapter().getItem(position)).getName();

            }

            @Override
            public void refresh() {
                // A menu choice goes through onRefresh, so it is ignored while the first load is
                // still running.
                onRefresh();
            }

            @Override
            public String onGetSecondMenuItemText(int position) {
                return ((GoodsTypeModel.SubGoodsTypeModel) (getSecondMenuAdapter().getItem(position))).getName();
            }

            @Override
            public List getSecondMenuItems(Object item) {
                // Second-level items are the chosen first-level model's sub-types.
                return ((GoodsTypeModel) item).getSubGoodsTypes();
            }
        };
        // The category popup has two levels; the sort popup set up below has one.
        categaryPopWindow.setSecondMenuEnable(true);
        categaryPopWindow.setContentBackgroundColor(getResources().getColor(R.color.over_lay_color));
        expandTabView.addTab(categaryTab, categaryPopWindow, true, this);
    }

    /**
     * 商品排序筛选框
     */
    private void initOrderExpandTabView() {
        orderTab = expandTabView.newTab(R.layout.expandtab_toggle_button, "");
        orderTab.setBackgroundResource(R.drawable.expand_tab_right_selector);

        orderPopWindow = new DefaultExpandPopWindow(this.getActivity(), orderTab) {
            @Override
            public String onGetFirstMenuItemText(int position) {
                return (String) getFirstMenuAdapter().getItem(position);
            }

            @Override
            public void refresh() {
                // Records an analytics event for a sort change before reloading.
                MobclickAgent.onEvent(getActivity(), "goodsSortEvent");
                onRefresh();
            }
        };

        orderPopWindow.setSecondMenuEnable(false);
        // The five labels line up with the indices of orders, from 0 to 4.
        List<String> orderList = Arrays.asList("默认排序", "最受喜欢", "销量优先", "价格由高到低", "价格由低到高");
        orderPopWindow.setFirstMenuItems(orderList, "");
        orderPopWindow.setContentBackgroundColor(getResources().getColor(R.color.over_lay_color));
        // Unlike the category tab, no refresh callback is registered here; sort changes reload
        // through the popup's refresh override.
        expandTabView.addTab(orderTab, orderPopWindow, false, null);

    }

    private void initEmptyView(int headHeight) {
        // The layout and its two child views are inflated once and reused on later calls.
        if (rootLayout == null) {
            rootLayout = inflaters.inflate(R.layout.brand_all_layout, null);
        }
        if (emptyV == null) {
            emptyV = rootLayout.findViewById(R.id.bran_empty_in);
        }
        if (footerV == null) {
            footerV = rootLayout.findViewById(R.id.brand_footer_in);
        }
        // Fills the height that the header leaves free. For example, a 1920-pixel screen with a
        // 600-pixel header gives an empty view 1320 pixels tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight(getContext()) - headHeight);
        emptyV.setLayoutParams(params);
        emptyV.setBackgroundColor(Color.WHITE);
        ImageView emptyIv = (ImageView) emptyV.findViewById(R.id.empty_view_iv);
        emptyIv.setImageResource(R.drawable.ic_brand_empty);
        TextView emptyTv = (TextView) emptyV.findViewById(R.id.empty_view_tv);
        emptyTv.setText("暂无相关商品,先去别的地方逛逛吧~");
        emptyTv.setTextSize(12);
        emptyTv.setTextColor(getResources().getColor(R.color.light_text_color));

        if (isRootFirst) {
            isRootFirst = false;
            mWrapAdapter.addFooterView(rootLayout);
        }

        // No items shows the empty view. Having at least total items shows the end footer.
        // Anything in between hides both, while more pages remain.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            footerV.setVisibility(View.GONE);
            emptyV.setVisibility(View.VISIBLE);
        } else {
            footerV.setVisibility(View.GONE);
            emptyV.setVisibility(View.GONE);
            if (mAdapter != null && mAdapter.getItemCount() >= total) {
                footerV.setVisibility(View.VISIBLE);
                emptyV.setVisibility(View.GONE);
            }
        }
        mAdapter.notifyDataSetChanged();
        mWrapAdapter.notifyDataSetChanged();
    }


    private void getCache() {
        // Index 0 holds the goods reply and index 1 the category reply, matching the order given
        // to saveGoodsCache.
        SparseArray<JSONObject> result = CacheManager.getInstance(App.getContext()).getGoodsCache();
        if (result != null) {
            JSONObject goods = result.get(0);
            JSONObject goodsType = result.get(1);
            if (goods != null) {
                LogUtil.debug(TAG, "getCache:" + goods.toString());

                // Loaded as a refresh, so any items already shown are replaced.
                loadGoods(goods, false, true);
            }
            if (goodsType != null) {
                LogUtil.debug(TAG, "getCache:" + goodsType.toString());
                loadGoodsType(goodsType);

            }
        }
    }

    @Override
    public void onRefresh() {
        //首次加载完成后才允许刷新
        if (!isFirstLoading
                && (isGoodsLoad || isGoodsTypeLoad)) {
            // Allowed only after the first load finishes and at least one reply has arrived. It
            // reloads page 1 and also sends a shopping-cart refresh broadcast.
            onDataPrepare(true);
            OrderBroadcasts.sendRefreshShoppingCart(getActivity());
        }

    }

    @Override
    public void refreshData() {
        // Reloads only the categories. onRefresh stays blocked until loadGoodsType clears the flag
        // again.
        isFirstLoading = true;
        getGoodsType();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Records an analytics event and opens the product search screen.
            case R.id.title_search_btn:
                MobclickAgent.onEvent(getActivity(), "goodsSearchEvent");
                startActivity(new Intent(getActivity(), ProSearchActivity.class), false);
                break;
        }
    }
}
