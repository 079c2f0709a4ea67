/*
 * Runs a goods search screen: the user types a keyword or taps a history entry or a hot-search
 * tag, and the results are paged into a pull-to-refresh grid through GoodsAdapter. The sort
 * buttons, the brand drawer and, in shop mode, the category list write shared fields (keyWord,
 * orderType, orderTypeIndex, jsonBrandId, parentTypeId, childTypeId). onDataPrepare reads those
 * fields each time a page is requested, so any handler that changes them then calls getData(true)
 * or onDataPrepare(true) to reload from the first page. A panel of history and hot words sits
 * above the grid while the field has focus, and the show/hide helpers switch between that panel,
 * an empty overlay and the results.
 */
package app.zalletix.a15656.view.productList;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.center.ViewStyler;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.core.CacheManager;
import app.zalletix.a15656.model.goods.GoodsAllBrandHandler;
import app.zalletix.a15656.model.javabean.BaseBean;
import app.zalletix.a15656.model.javabean.GoodsBean;
import app.zalletix.a15656.model.javabean.productList.GoodsAllBrandBean;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.view.GoodsAdapter;
import app.zalletix.a15656.view.customView.SecondaryDrawerLayout;

import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.model.GoodsTypeModel;
import com.sylarix.module.pulltorefresh.PullToRefreshHeadableGridView;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.widget.ClearEditText;
import com.sylarix.module.widget.ExactlyListView;
import com.sylarix.module.widget.HeadableGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProSearchActivity extends BaseAbsActivity<PullToRefreshHeadableGridView> implements View.OnClickListener {
    private LayoutInflater layoutInflater;

    private TextView tvCancel;
    private ClearEditText searchCet;
    private ClearEditText focusCet;

    private RelativeLayout relativeLayout;
    private LinearLayout sortTypeLl;
    private LinearLayout llyt_brand_details_drawer;
    private ExpandableListView expandableListView;
    private DrawerLayout mDrawerLayout;
    private SecondaryDrawerLayout secondaryDrawerLayout;

    private View sortTypeBorderView;

    private String keyWord = "";
    /**
     * orderTypes and sortBtnIds are parallel arrays: the button at sortBtnIds[i] selects
     * orderTypes[i]. The last entry pairs the price button with order type 1, which onDataPrepare
     * checks through orderTypes[3].
     */
    private int[] orderTypes = {0, 2, 3, 1};// 排序方式
    private int[] sortBtnIds = {R.id.head_search_ordinary_sort_btn, R.id.head_search_saling_sort_btn, R.id.head_search_like_sort_btn,
            R.id.head_search_price_sort_btn};// 排序按钮Id

    /*
     * 销量且按照用户权重排序，表示客户喜欢程度排名
     */
    private int orderType = 0;// 0为综合排序1表示按价格排序2表示销量，3表示喜欢程度
    /**
     * Price direction sent with a price sort: 0 pairs with the falling arrow and 1 with the
     * ascending arrow. It is kept when another sort is chosen, so returning to price reuses the
     * last direction.
     */
    private int orderTypeIndex = 0;
    private ImageView priceSortIv;// 商品排序箭头
    /**
     * Set back to true whenever a non-price sort button is clicked, so the first click on price
     * only selects it and later clicks flip the direction.
     */
    private boolean isSortPriceFirstClick = true;// 是否是第一次点击价格排序

    /**
     * 0 sends the query to searchGoods, 1 to searchShopGoods. It also stops the Enter key from
     * starting a search in onEditorAction.
     */
    private int isShopGoodsSearch = 0;// 是否店铺商品搜索
    private int businessId = 0;// 商铺id
    private int parentTypeId = 0;// 一级分类Id
    private int childTypeId = 0;// 二级分类Id
    private String typeName = "";// 当前商品分类

    private ImageButton ibtBack;
    private TextView tvTypeName;
    /**
     * Category groups for the shop drawer. The shop branch of initView replaces this reference
     * with the list from the intent extra "goodsType", and SearchItem indexes into it by group
     * position.
     */
    private List<GoodsTypeModel> lst = Collections.synchronizedList(new ArrayList<GoodsTypeModel>());
    /**
     * Built against the first list. initCategoryListView creates a new adapter so that it wraps
     * the list that is current at that time.
     */
    private BrandItemCategoryAdapter categoryAdapter = new BrandItemCategoryAdapter(this, lst);
    private ImageView ivShopCategory;

    private View searchEmpty;// 添加一个控抵挡gridView
    private ScrollView searchScrollView;
    private ExactlyListView searchLv;
    private LinearLayout searchLl;
    private View lineV;
    private GoodsAllBrandHandler goodsAllBrandCallback;
    /**
     * Brand filter JSON produced by createString when the drawer's confirm button is pressed. It
     * is passed unchanged to searchGoods and stays null until then.
     */
    private String jsonBrandId;

    private SearchContentAdapter searchContentAdapter;
    private TextView searchTagTv;// 最近搜索关键字
    private TextView searchHotTv;// 热门搜索关键字

    /**
     * Filled by getHotWord and used as the backing list for the tag adapter. Its size decides
     * whether the hot-word block or the empty overlay is shown.
     */
    private List<String> hotTitles = new ArrayList<>();
    private HeadableGridView refreshView;

    private ImageView mScrollTopIv;
    private View searchListFooterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_search, 0);
        // The filter must be registered here so that onReceiveBroadCast receives the brand-refresh
        // action.
        setFilter();
    }
    private void setFilter() {
        // Only the single action "ACTION_REFRESH_GOODS_ALL_BRAND" is handed to setIntentFilter,
        // and onReceiveBroadCast below matches that same string.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REFRESH_GOODS_ALL_BRAND");
        setIntentFilter(filter);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        // Copies the brand list held by goodsAllBrandCallback into the secondary drawer. The
        // broadcast is then still passed on to the base class.
        if("ACTION_REFRESH_GOODS_ALL_BRAND".equals(intent.getAction())){
            secondaryDrawerLayout.setBrandList(goodsAllBrandCallback.getBrandList());
        }
        super.onReceiveBroadCast(context,intent);
    }

    @Override
    public void initData() {
        // The hot-word request is sent before the brand handler is created; the two requests are
        // independent of each other.
        getHotWord();
        goodsAllBrandCallback = new GoodsAllBrandHandler(this, null);
        // AppSession.GlobalSession is read here without a null check, while onResume only initializes
        // it afterwards; getHotWord has the same dependence.
        ApiClient.getInstance().getBrandList("" + AppSession.GlobalSession.getCustomerId(), "0", goodsAllBrandCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks ApiClient to cancel the requests made with this activity, so callbacks do not run
        // after the views are gone.
        ApiClient.getInstance().cancelRequests(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Creates the global session only when it is missing. Each read elsewhere that checks for
        // null falls back to skipping the history cache.
        if (null == AppSession.GlobalSession) {
            AppSession.init(this);
        }
    }

    @Override
    public void initView() {
        super.initView();

        layoutInflater = LayoutInflater.from(this);

        findViewById(R.id.custom_empty_view).setBackgroundResource(R.color.white);//已经消除emptyView的背景色

        initFlowLayout();

        Intent intent = this.getIntent();
        businessId = 0;
        ivShopCategory = (ImageView) findViewById(R.id.iv_shop_category);
        ivShopCategory.setOnClickListener(this);
        tvTypeName = (TextView) findViewById(R.id.tv_type_name);
        ibtBack = (ImageButton) findViewById(R.id.ibt_back);
        ibtBack.setOnClickListener(this);
        tvCancel = (TextView) findViewById(R.id.title_search_cancel_tv);
        tvCancel.setOnClickListener(this);
        searchCet = (ClearEditText) findViewById(R.id.title_search_cet);
        focusCet = (ClearEditText) findViewById(R.id.title_search_focus_cet);
        searchCet.setOnEditorActionListener(onEditorActionListener);
        searchCet.setOnClickListener(this);

        /* 设置焦点变化监听器 */
        searchCet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.debug(TAG, "onFocusChange=" + v + ";=" + hasFocus);
                // With focus in shop mode, the header swaps to the cancel button. In normal mode
                // it reloads the cached search history for the current customer and opens the
                // suggestion panel.
                if (hasFocus) {
                    if (businessId > 0) {
                        tvCancel.setVisibility(View.VISIBLE);
                        ibtBack.setVisibility(View.GONE);
                        ivShopCategory.setVisibility(View.GONE);
                    } else {
                        // 输入搜索关键字
                        if (null != AppSession.GlobalSession) {
                            ArrayList<BaseBean> list = CacheManager.getInstance(ProSearchActivity.this).getSearchHistory(AppSession.GlobalSession.getCustomerId());
                            searchContentAdapter.setModels(list);
                        }
                        showSearchContent();
                    }
                }

            }
        });

        /* 设置点击监听器 */
        searchCet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 0=down;1=up;2=move
                if (event.getAction() == 0) {
                    LogUtil.debug(TAG, "onFocusChange event if=" + event.getAction());
                    // 输入搜索关键字
                    showSearchContent();
                }
                // Returning false lets the EditText still handle the touch itself, for focus and
                // cursor placement, after the panel is shown on ACTION_DOWN (action 0).
                return false;
            }
        });
        refreshView = pullToRefreshAdapterViewBase.getRefreshableView();
        // 添加一个控抵挡gridView
        searchEmpty = findViewById(R.id.search_empty);
        // Brought in front of the grid so that, when visible, it covers the results.
        searchEmpty.bringToFront();
        searchEmpty.setClickable(false);
        searchEmpty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch so nothing reaches the grid beneath while the overlay is
                // shown.
                return true;
            }
        });
        searchScrollView = (ScrollView) findViewById(R.id.search_scrollView);
        searchLv = (ExactlyListView) findViewById(R.id.activity_search_lv);
        // Footer holding the "clear history" row. It is hidden by showSearchContent when the
        // history is empty and handled in onClick under ll_searchclear.
        searchListFooterView = layoutInflater.inflate(R.layout.item_searchclear, null);
        searchListFooterView.findViewById(R.id.ll_searchclear).setOnClickListener(this);
        searchLv.addFooterView(searchListFooterView);
        searchContentAdapter = new SearchContentAdapter(this);
        searchContentAdapter.setOnClickListener(onClickListener);
        searchLv.setAdapter(searchContentAdapter);
        searchLl = (LinearLayout) findViewById(R.id.activity_search_ll);
        lineV = findViewById(R.id.line);

        // The focus listener is already attached, so gaining focus here runs its hasFocus branch
        // and the history panel opens when the screen appears.
        searchCet.requestFocus();

        // A header row 2dp tall, used as a small gap above the first row of goods.
        View headerView = new View(this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 2.0F)));
        refreshView.addHeaderView(headerView);

        // Goods type 6 is handed to GoodsAdapter before the adapter is attached to the grid.
        adapter = new GoodsAdapter(this);
        ((GoodsAdapter) adapter).setGoodsType(6);
        refreshView.setAdapter(adapter);

        initEmptyView();
        
        initDrawerLayout();

        // 初始化排序按钮
        initSortButton();
        // 下拉刷新的底部帖子背景色
        setFooterViewBgColor(R.color.expandtab_text_background_color);

        // Shop mode reads category ids, category name, keyword and the category list from the
        // intent. It then shows the back and category buttons in place of cancel and builds the
        // category drawer.
        if (businessId > 0) {// 店铺搜索商品
            parentTypeId = intent.getIntExtra("parentTypeId", 0);
            childTypeId = intent.getIntExtra("childTypeId", 0);
            typeName = intent.getStringExtra("typeName");
            keyWord = intent.getStringExtra("keyWord");
            // The list reference changes here, which is why initCategoryListView builds a fresh
            // adapter instead of using the field initializer's one.
            lst = (List<GoodsTypeModel>) getIntent().getSerializableExtra("goodsType");
            isShopGoodsSearch = 1;

            ibtBack.setVisibility(View.VISIBLE);
            ivShopCategory.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.GONE);
            if (!StringUtils2.isEmpty(typeName)) {
                tvTypeName.setVisibility(View.VISIBLE);
                // The prefix 当前分类： is five characters long, matching the 5 passed to colorText
                // together with the color.
                tvTypeName.setText(StringUtils2.colorText("当前分类：" + typeName, "#f5463f", 5));
            }
            if (!StringUtils2.isEmpty(keyWord)) {
                searchCet.setText(keyWord);
            }

            initCategoryListView();
        }

        mScrollTopIv = (ImageView) findViewById(R.id.scroll_top_iv);
        mScrollTopIv.setOnClickListener(this);
        // Lets UIHelper control the scroll-to-top button as the grid scrolls. Its click handler in
        // onClick hides the button again.
        UIHelper.bindScrollTop(pullToRefreshAdapterViewBase, mScrollTopIv);
    }

    private int width;

    private void initFlowLayout() {
        searchTagTv = (TextView) findViewById(R.id.search_tag_tv);
        searchHotTv = (TextView) findViewById(R.id.hot_tv);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.search_flow_layout);
        // Rough count of 13dp characters that fit across the screen less 30px. For example, if the
        // screen is 1080px and dip2px(13) returns 39, then (1080 - 30) / 39 = 26 by integer
        // division.
        width = (DisplayUtil.getScreenWidth(this) - 30) / DisplayUtil.dip2px(this, 13.0F);
    }

    private void setFlowLayoutData() {
        if (hotTitles.size() > 0) {
            showFlowLayout();
            mFlowLayout.setAdapter(new TagAdapter<String>(hotTitles) {

                @Override
                public View getView(TagFlowLayout parent, int position, Object o) {
                    String title = (String) o;
                    LogUtil.debug(TAG, "width=" + width);
                    // With width 26, a title of 26 or more characters is cut to its first 25
                    // characters plus "...". Shorter titles are shown whole.
                    if (title.length() >= width) {
                        title = title.substring(0, width - 1) + "...";
                    }
                    TextView tv = (TextView) layoutInflater.inflate(R.layout.item_flow_layout, mFlowLayout, false);
                    ViewStyler.getInstance().applyInnerBorderColor(tv);
                    tv.setText(title);
                    return tv;
                }
            });
            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The full title is read from hotTitles, not the truncated text on the tag, so
                    // the search uses the complete word. The word is also saved to history when a
                    // session exists.
                    final String searchStr = hotTitles.get(position);
                    if (null != AppSession.GlobalSession) {
                        CacheManager.getInstance(ProSearchActivity.this).saveSearchHistory(searchStr, AppSession.GlobalSession.getCustomerId());
                    }
                    setSearch(searchStr);
                    allHide();
                    // Returning true marks the tag click as handled.
                    return true;
                }
            });
        } else {
            hideFlowLayout();
        }
    }

    private void showFlowLayout() {
        searchHotTv.setVisibility(View.VISIBLE);
        lineV.setVisibility(View.VISIBLE);
        mFlowLayout.setVisibility(View.VISIBLE);
    }

    private void hideFlowLayout() {
        searchHotTv.setVisibility(View.GONE);
        lineV.setVisibility(View.GONE);
        mFlowLayout.setVisibility(View.GONE);
    }

    private TagFlowLayout mFlowLayout;

    /**
     * Confirm button of the brand drawer: builds the brand filter, toggles the drawer (closing it
     * when it is open) and reloads results from the first page.
     */
    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            jsonBrandId = createString();
            showDrawerLayout();
            onDataPrepare(true);
        }
    };

    private void initDrawerLayout() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // 初始化加载搜索商品品牌列表
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_search_right_layout);
        secondaryDrawerLayout = new SecondaryDrawerLayout(this, relativeLayout, okClickListener);
        // The drawer starts locked closed, so it can only be opened from code, by the brand sort
        // button or the shop category button.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);// 关闭手势滑动
    }

    private void initEmptyView() {
        ((ImageView) findViewById(R.id.empty_view_iv)).setImageResource(R.drawable.ic_soushuo);
        ((TextView) findViewById(R.id.empty_view_tv)).setText("没找到合适的商品，换个其他词试试吧～");
    }

    @Override
    protected void viewHandler() {
        super.viewHandler();
    }

    /**
     * 初始化排序按钮
     */
    private void initSortButton() {
        sortTypeLl = (LinearLayout) findViewById(R.id.head_search_sort_type_ll);
        sortTypeBorderView = findViewById(R.id.head_search_sort_type_border_view);
        Button orderBtn = (Button) findViewById(R.id.head_search_ordinary_sort_btn);
        Button likeBtn = (Button) findViewById(R.id.head_search_like_sort_btn);
        Button salingBtn = (Button) findViewById(R.id.head_search_saling_sort_btn);
        Button priceBtn = (Button) findViewById(R.id.head_search_price_sort_btn);
        Button brandBtn = (Button) findViewById(R.id.head_search_like_brand_btn);
        priceSortIv = (ImageView) findViewById(R.id.head_search_price_sort_drawable_iv);

        if (businessId > 0) {
            likeBtn.setVisibility(View.GONE);
        }
        orderBtn.setOnClickListener(sortBtnClickListener);
        likeBtn.setOnClickListener(sortBtnClickListener);
        salingBtn.setOnClickListener(sortBtnClickListener);
        priceBtn.setOnClickListener(sortBtnClickListener);
        brandBtn.setOnClickListener(sortBtnClickListener);
        priceBtn.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.btn_falling), null);
        // The brand button is shown only when AppConfigUtils.isOpenBrand() is true.
        if (AppConfigUtils.isOpenBrand()) {
            brandBtn.setVisibility(View.VISIBLE);
        } else {
            brandBtn.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener sortBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Each sort click restarts loading from the first page.
            setFirstLoading(true);
            int id = view.getId();
            Button btn = (Button) view;
            btn.setTextColor(Color.parseColor("#f94d4d"));

            // Highlights the clicked sort button and greys the other three. For the brand button
            // no id matches, so orderType keeps its previous value and all four are greyed.
            for (int i = 0; i < sortBtnIds.length; i++) {
                if (id == sortBtnIds[i]) {
                    orderType = orderTypes[i];
                } else {
                    Button tem_btn = (Button) findViewById(sortBtnIds[i]);
                    tem_btn.setTextColor(getResources().getColor(R.color.normal_text_color));
                }
            }

            if (id != R.id.head_search_price_sort_btn) {
                isSortPriceFirstClick = true;
            }

            // The first click on price only selects price with the current direction. Each later
            // consecutive click flips orderTypeIndex and the arrow image, for example falling (0)
            // to ascending (1).
            if (id == R.id.head_search_price_sort_btn) {
                if (isSortPriceFirstClick) {
                    isSortPriceFirstClick = false;
                } else {
                    if (orderTypeIndex == 0) {
                        orderTypeIndex = 1;
                        priceSortIv.setImageResource(R.drawable.btn_ascending);
                    } else {
                        orderTypeIndex = 0;
                        priceSortIv.setImageResource(R.drawable.btn_falling);
                    }
                }
            }
            // The brand button unlocks the drawer and toggles it but does not reload; the reload
            // waits for the drawer's confirm button through okClickListener.
            if (id == R.id.head_search_like_brand_btn) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                // 按照喜欢品牌排序
                showDrawerLayout();
            } else {
                // Any other sort button resets the brand button's color, closes and re-locks the
                // drawer, then reloads with the new orderType.
                Button tem_btn = (Button) findViewById(R.id.head_search_like_brand_btn);
                tem_btn.setTextColor(getResources().getColor(R.color.normal_text_color));
                if (mDrawerLayout.isDrawerOpen(relativeLayout))
                    mDrawerLayout.closeDrawer(relativeLayout);

                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                getData(true);
            }
        }
    };

    /**
     * Toggles the brand drawer: closes it if it is open, otherwise opens it.
     */
    private void showDrawerLayout() {
        if (mDrawerLayout.isDrawerOpen(relativeLayout))
            mDrawerLayout.closeDrawer(relativeLayout);
        else {
            mDrawerLayout.openDrawer(relativeLayout);
        }
    }

    /**
     * Moving focus to the second field takes it off searchCet, so the next tap on searchCet is a
     * new focus gain that reopens the history panel.
     */
    private void setSearch(String searchStr) {
        this.keyWord = searchStr;
        searchCet.setText(keyWord);
        focusCet.requestFocus();
        setFirstLoading(true);
        getData(true);
    }


    /**
     * 热搜词
     */
    private void getHotWord() {
        // The hot words are appended to hotTitles in server order, from each entry's
        // "hotSearchWord" field in "hotSearchWordList". Then the tag layout is built and the panel
        // refreshed so it can choose between hot words and the empty overlay.
        ApiClient.getInstance().getHotSearchWords(AppSession.GlobalSession.getCustomerId(), new ApiCallback2(this) {
            @Override
            public void onSuccess(ApiResult result) throws Exception {
                LogUtil.debug(TAG, "Hot baseAnalysis=" + result);
                JSONArray array = result.getResultJson().getJSONArray("hotSearchWordList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObj = (JSONObject) array.get(i);
                    String hotSearchWord = jsonObj.getString("hotSearchWord");
                    hotTitles.add(hotSearchWord);
                }
                setFlowLayoutData();
                // Runs after the words arrive because showSearchContent checks hotTitles.size() to
                // decide what to display.
                showSearchContent();
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // Hides the suggestion panel and keyboard before each page load. Requests are sent only
        // when AppSession.isLogin() is true.
        hideSearchContent();
        if (AppSession.isLogin()) {
            // Direction is sent only for the price sort. For example, orderType 2 with
            // orderTypeIndex 1 still sends 0.
            int finalOrderTypeIndex = 0;
            if (orderType == orderTypes[3]) {
                finalOrderTypeIndex = orderTypeIndex;// 如果选择了价格排序，按升序或倒序排序
            }
            LogUtil.debug(TAG, "orderType:" + orderType + " -- finalOrderTypeIndex:" + finalOrderTypeIndex);
            // The keyword is always re-read from the text field here, so whatever the field shows
            // at load time is what gets searched.
            keyWord = searchCet.getText().toString();
            ApiCallback2 callback = new ApiCallback2(ProSearchActivity.this) {

                @Override
                public void onSuccess(ApiResult result) {
                    JsonBeanParser parser = new JsonBeanParser();
                    try {
                        // Parses the "localItems" array into goods and hands them, with the total
                        // count, to the base class. That call is expected to replace or append
                        // rows depending on isRefresh.
                        List<GoodsBean> goodsList = parser.parseList(result.getString("localItems"), GoodsBean.class);
                        executeOnLoadDataSuccess(goodsList, result.getTotal(), isRefresh);
                    } catch (JSONException e3) {
                        e3.printStackTrace();
                    }
                }

                // On failure the pull-to-refresh indicator is stopped so the grid is not left in a
                // refreshing state.
                @Override
                public void onError(int errorCode) {
                    ((PullToRefreshHeadableGridView) pullToRefreshAdapterViewBase).onRefreshComplete();
                }
            };
            if (isShopGoodsSearch == 0) {
                // Pages hold 20 items, and indexPage comes from the base class. This call includes
                // the guide id and the brand filter; the shop variant below sends the shop and
                // category ids instead.
                ApiClient.getInstance().searchGoods("" + AppSession.GlobalSession.getCustomerId(), AppSession.GlobalSession.getGuideBean().getGuiderId(), keyWord, indexPage, 20, orderType, finalOrderTypeIndex, jsonBrandId, "", callback);
            } else {
                ApiClient.getInstance().searchShopGoods("" + AppSession.GlobalSession.getCustomerId(), businessId, keyWord, indexPage, 20, orderType, finalOrderTypeIndex, parentTypeId, childTypeId, callback);
            }
        }
    }

    /**
     * Saves the keyword to history when a session exists, and clears any category filter so a
     * typed search covers all categories. Then it reloads from the first page.
     */
    private void startSearch(String str) {
        if (null != AppSession.GlobalSession) {
            CacheManager.getInstance(ProSearchActivity.this).saveSearchHistory(str, AppSession.GlobalSession.getCustomerId());
        }
        keyWord = str;
        parentTypeId = 0;
        childTypeId = 0;
        typeName = "";
        tvTypeName.setVisibility(View.GONE);
        setFirstLoading(true);
        getData(true);
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
            LogUtil.debug(TAG, "onFocusChange onEditorAction1:" + actionId + ";tv=" + tv.getId() + ";tag" + tv.getTag());
            // A search is accepted from the keyboard's send action or from an Enter key event;
            // event can be null for IME actions, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_SEND // 软键盘发送
                    || ( event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER )) {
                searchCet.setFocusable(true);
                searchCet.requestFocus();
                // Only a non-empty field in normal mode starts a search, and the trimmed text is
                // what gets saved to history.
                if (!StringUtils2.isEmpty(searchCet.getText().toString()) && 0 == isShopGoodsSearch)// 店铺搜索禁用enter键搜索
                    startSearch(searchCet.getText().toString().trim());

            }
            // The panel is hidden for every editor action, not only for send and Enter. Returning
            // false leaves the default IME handling in place.
            allHide();
            return false;
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideSoftInputFromWindow();
    }

    /**
     * 弹出软键盘
     *
     * @param v
     */
    private void keyBoradHandler(View v) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 2 is InputMethodManager.SHOW_FORCED.
        inputManager.showSoftInput(v, 2);
    }

    @SuppressWarnings({"deprecation"})
    private void hideSoftInputFromWindow() {
        // The keyboard is hidden only while the input method is active, using searchCet's window
        // token.
        InputMethodManager imm = (InputMethodManager) searchCet.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏输入法
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(searchCet.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    private void showSearchContent() {
        searchScrollView.setVisibility(View.VISIBLE);
        searchLv.setVisibility(View.VISIBLE);
        searchLl.setVisibility(View.GONE);
        if (null != AppSession.GlobalSession) {
            ArrayList<BaseBean> list = CacheManager.getInstance(ProSearchActivity.this).getSearchHistory(AppSession.GlobalSession.getCustomerId());
            searchContentAdapter.setModels(list);
        }
        // With no history, the history label and clear footer are hidden. The panel then shows hot
        // words if any were loaded, or the empty overlay if none were.
        if (null == searchContentAdapter.getModels() || searchContentAdapter.getModels() != null && searchContentAdapter.getModels().size() <= 0) {
            searchTagTv.setVisibility(View.GONE);
            searchListFooterView.setVisibility(View.GONE);
            if (hotTitles.size() == 0) {
                showEmpty();
                hideFlowLayout();
            } else {
                hideEmpty();
                showFlowLayout();
            }
        } else {
            // With history present, the clear footer and label are shown and the empty overlay is
            // removed.
            searchListFooterView.setVisibility(View.VISIBLE);
            searchEmpty.setVisibility(View.GONE);
            searchTagTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only the history list and shows the results area. The scroll view stays visible and is
     * hidden by allHide.
     */
    private void hideSearchContent() {
        searchLv.setVisibility(View.GONE);
        searchLl.setVisibility(View.VISIBLE);
        hideSoftInputFromWindow();
    }

    private void showEmpty() {
        searchLl.setVisibility(View.VISIBLE);
        searchEmpty.setVisibility(View.VISIBLE);
        searchScrollView.setVisibility(View.GONE);
    }

    private void hideEmpty() {
        searchEmpty.setVisibility(View.GONE);
        searchScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Used after a search is chosen, to clear both the overlay and the suggestion panel so the
     * results grid is exposed.
     */
    private void allHide() {
        searchEmpty.setVisibility(View.GONE);
        searchScrollView.setVisibility(View.GONE);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The adapter stores each row's position under R.id.tag_position, which is why the
            // lookup here uses that key.
            int pos = (Integer) v.getTag(R.id.tag_position);
            BaseBean obj = (BaseBean) searchContentAdapter.getItem(pos);
            if (null != obj) {
                String searchStr = obj.getContent();
                if (null != AppSession.GlobalSession) {
                    CacheManager.getInstance(ProSearchActivity.this).saveSearchHistory(searchStr, AppSession.GlobalSession.getCustomerId());
                }
                setSearch(searchStr);
            }
            allHide();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the adapter and the cached history, then showSearchContent re-reads the
            // now-empty cache and falls back to hot words or the empty overlay.
            case R.id.ll_searchclear:
                searchContentAdapter.clear();
                if (null != AppSession.GlobalSession) {
                    CacheManager.getInstance(ProSearchActivity.this).clearSearchHistory(AppSession.GlobalSession.getCustomerId());
                }
                showSearchContent();
                break;
            case R.id.title_search_cancel_tv:
                // In shop mode, cancel only leaves editing: it restores the back and category
                // buttons, hides the keyboard and drops focus. Otherwise it closes the screen.
                if (businessId > 0) {
                    tvCancel.setVisibility(View.GONE);
                    ivShopCategory.setVisibility(View.VISIBLE);
                    ibtBack.setVisibility(View.VISIBLE);
                    hideSoftInputFromWindow();
                    searchCet.clearFocus();
                } else {
                    finishAnimation();
                }
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.iv_shop_category:
                hideSoftInputFromWindow();
                if (mDrawerLayout != null) {
                    // Opens the left drawer that holds the category list.
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.scroll_top_iv:
                // Starts a smooth scroll and then jumps straight to the top with setSelection, and
                // hides the button.
                refreshView.smoothScrollToPosition(0);
                refreshView.setSelection(0);
                mScrollTopIv.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Group clicks pass -1 as the child position, which SearchItem reads as "no subcategory
     * chosen".
     */
    private void initCategoryListView() {
        try {
            expandableListView = (ExpandableListView) findViewById(R.id.left_drawer);
            llyt_brand_details_drawer = (LinearLayout) findViewById(R.id.llyt_brand_details_drawer);
            expandableListView.setGroupIndicator(null);

            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    SearchItem(groupPosition, childPosition);
                    // Returning false keeps the list's default click behavior, so groups still
                    // expand and collapse.
                    return false;
                }
            });
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    SearchItem(groupPosition, -1);
                    return false;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Recreated here so the adapter wraps the list assigned in initView's shop branch.
        categoryAdapter = new BrandItemCategoryAdapter(ProSearchActivity.this, lst);
        expandableListView.setAdapter(categoryAdapter);
    }

    /**
     * A group click records the parent id and name. It reloads only when the group has no
     * subcategories (getTotal() <= 0); otherwise it waits for a child click. Integer.parseInt
     * throws NumberFormatException if an id is not numeric.
     */
    private void SearchItem(int groupPosition, int childPosition) {
        if (groupPosition > -1) {
            GoodsTypeModel typeModel = (GoodsTypeModel) lst.get(groupPosition);
            if (null != typeModel) {
                parentTypeId = Integer.parseInt(typeModel.getId());
                typeName = typeModel.getName();
                if (childPosition > -1 && null != typeModel.getSubGoodsTypes() && typeModel.getSubGoodsTypes().size() > 0) {
                    GoodsTypeModel.SubGoodsTypeModel subTypeModel = (GoodsTypeModel.SubGoodsTypeModel) typeModel.getSubGoodsTypes().get(childPosition);
                    childTypeId = Integer.parseInt(subTypeModel.getId());
                    // A child named 全部 keeps the parent's name as the shown category, while its id
                    // still becomes childTypeId.
                    if (!subTypeModel.getName().equals("全部")) {
                        typeName = subTypeModel.getName();
                    }
                    tvTypeName.setVisibility(View.VISIBLE);
                    tvTypeName.setText(StringUtils2.colorText("当前分类：" + typeName, "#f5463f", 5));
                    getData(true);
                } else if (typeModel.getTotal() <= 0) {// 不是多级分类时
                    tvTypeName.setVisibility(View.VISIBLE);
                    tvTypeName.setText(StringUtils2.colorText("当前分类：" + typeName, "#f5463f", 5));
                    getData(true);
                }
            }
        }
    }

    /**
     * Builds the brand filter from the drawer's checked brands. For example, checked brands 5 and
     * 7 give {"BrandInfo": [{"BrandId":"5"},{"BrandId":"7"}]}, and no checked brands gives
     * {"BrandInfo": []}.
     */
    private String createString() {
        StringBuffer buffer = new StringBuffer();

        SecondaryDrawerLayout.SpinnerAdapter spinnerAdapter=secondaryDrawerLayout.getSpinnerAdapter();
        if(spinnerAdapter!=null) {
            int temp = spinnerAdapter.getCount();
            for (int i = 0; i < temp; i++) {
                GoodsAllBrandBean bean = (GoodsAllBrandBean) spinnerAdapter.getItem(i);
                // When "all" is checked in the drawer, every brand bean is also marked checked
                // here, which changes the adapter's items, so every brand ends up in the filter.
                if (secondaryDrawerLayout.isAllChecked()) {
                    bean.setChecked(true);
                }
                if (bean.isChecked()) {
                    buffer.append("{\"BrandId\":\"" + bean.getBrandId() + "\"},");
                }
            }
        }
        // Replaces the trailing comma after the last entry with the closing "]}". When nothing was
        // appended there is no comma, so the closing is appended instead.
        int index = buffer.lastIndexOf(",");
        // 没有选中任何品牌时直接闭合数组
        if (index >= 0) {
            buffer.replace(index, index + 1, "]}");
        } else {
            buffer.append("]}");
        }
        LogUtil.debug(TAG, "secondaryBuffer={\"BrandInfo\": [" + buffer.toString());
        // The opening {"BrandInfo": [ is added only here, in front of the entries collected above.
        return "{\"BrandInfo\": [" + buffer.toString();
    }

}
