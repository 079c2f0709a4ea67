/*
 * Shows one brand's goods in a two-column pull-to-refresh grid, with a brand header (banner, logo,
 * intro, like button, sort buttons) and a right-side category drawer. initView wires the views in
 * a fixed order, and initData then requests the category list and the first page of goods. Every
 * reload goes through onDataPrepare, which reads the shared sort, page and category fields. On
 * success it fills the header (on refresh only), replaces or appends goods, and updates the empty
 * view or end-of-list footer. Sort clicks, pull-down and category picks reset to page 1 and
 * refresh, while pull-up appends the next page if more items remain.
 */
package app.zalletix.a15656.view.productList;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.center.ViewStyler;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.goods.GoodsCategoryHandler;
import app.zalletix.a15656.model.javabean.GoodsBean;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshRecyclerView;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import rx.functions.Action1;

/**
 * Description:    品牌专区
 */

public class BrandPrefectureRcyActivity extends BaseActivity implements View.OnClickListener, SpinnerDrawerLayout.SelectCategory {

    /**
     * Parallel to sortBtnIds: the button at index i selects orderTypes[i], so the ordinary, sales,
     * like and price buttons map to 0, 1, 2 and 3. Index 3 is the price sort that onDataPrepare
     * checks.
     */
    private int[] orderTypes = {0,1,2,3};
    private int[] sortBtnIds = {
            R.id.head_search_ordinary_sort_btn,
            R.id.head_search_saling_sort_btn,
            R.id.head_search_like_sort_btn,
            R.id.head_search_price_sort_btn,};
    /**
     * Current sort type, sent with every goods request; it starts at 0, the ordinary sort.
     */
    private int orderType = 0;
    /**
     * Price direction, flipped between 0 and 1 by repeat price clicks; 1 shows the ascending arrow
     * and 0 the falling one. It is sent only while price sort is active, and it keeps its value
     * when another sort is chosen.
     */
    private int orderTypeIndex = 0;

    /**
     * Brand id from the launching intent, used for the goods-list request. The like request uses
     * brandIds, the id returned by the server.
     */
    private int brandId = 0;
    private int storeId;

    /**
     * 1-based page index; reset to 1 on pull-down, sort change and category pick.
     */
    private int indexPage = 1;
    private int pageSize = 20;
    /**
     * Total item count from the last successful response; together with pageSize it decides
     * whether pull-up has another page and whether the end footer shows.
     */
    private  int total;
    private DrawerLayout drawerLayout;
    private int brandIds;
    private RelativeLayout relativeLayout ;
    /**
     * Favourite flag from the server as a string. "0" means not liked and any other value is
     * treated as liked; after load it changes only when a like request succeeds.
     */
    private String isFavorBrand;
    private TextView tvLikeBran;
    private ImageView ivBrandBg;
    private ImageView rivBrandPic;
    private TextView tvBrandName;
    private TextView tvBrandIntro;
    private TextView tvGoodsTotal;
    private View headView;
    private LinearLayout llytArrowDown;
    private ImageView ivArrowDown;
    private ImageView priceSortIv;
    private View rootLayout,emptyV,footerV;
    /**
     * Header height, measured after each successful load. onDataPrepare resets it to 0 first, so
     * an error sizes the empty view to the full screen height.
     */
    private int  height;
    private  GoodsRcyAdapter mAdapter;
    private  GridLayoutManager gridLayoutManager;
    private WrapAdapter mWrapAdapter;
    private String isBrand;
    private String jsonItemCategoryId;
    private GoodsCategoryHandler categoryCallBack;
    private SpinnerDrawerLayout spinnerDrawerLayout;
    private boolean isSortPriceFirstClick = true;//价格排序第一次被点击
    /**
     * True while the intro is collapsed to two lines; each click on the arrow row flips it.
     */
    private boolean isDown = true;
    /**
     * Rough count of intro characters that fit in two lines, set in initOther; only longer intros
     * get the collapse check and arrow click.
     */
    private int width;
    /**
     * Pixel size of 13sp text, used to derive width.
     */
    private int sp;
    @Bind(R.id.scroll_top_iv)
    ImageView mScrollTopIv;

    private TextView tvTitle;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private LayoutInflater inflaters;


    /**排序按钮点击监听*/
    private View.OnClickListener sortBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setFirstLoading(true);
            int id = v.getId();
            Button btn = (Button)v;
            // Only the clicked button turns red; the loop below resets each other sort button to
            // the normal colour and takes the order type from the clicked index.
            btn.setTextColor(Color.parseColor("#f94d4d"));
            //改变排序方式
            for (int i = 0; i < sortBtnIds.length; i++) {
                if(id == sortBtnIds[i]){
                    orderType = orderTypes[i];
                }else{
                    Button others = (Button)findViewById(sortBtnIds[i]);
                    others.setTextColor(getResources().getColor(R.color.normal_text_color));
                }
            }
         /*价格排序按钮关联价格升降序*/
            if(id != R.id.head_search_price_sort_btn){
                //点击除了价格排序按钮以外的其他按钮价格排序按钮状态自动重置
                isSortPriceFirstClick = true;
            }
            // The first price click only switches to price sort with the stored direction, and
            // later clicks while price stays selected flip it. Example: click price (no flip),
            // click again (0 to 1, ascending), click sales, then price (no flip, still 1).
            if(id == R.id.head_search_price_sort_btn){
                if(isSortPriceFirstClick){
                    isSortPriceFirstClick = false;//后面价格升降序按钮点击才生效
                }else{
                    if(orderTypeIndex == 0){
                        orderTypeIndex = 1;
                        priceSortIv.setImageResource(R.drawable.btn_ascending);//升序箭头图标
                    }else{
                        orderTypeIndex = 0;
                        priceSortIv.setImageResource(R.drawable.btn_falling);//降序箭头图标
                    }
                }
            }
       //锁定侧边栏，禁止手势打开
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // A sort change always reloads and replaces the list from the first page.
            indexPage = 1;
            onDataPrepare(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_brand_prefecture_rcy, R.layout.title_last_point);
        setFilters();
    }
    /**
     * Registers the single action that onReceiveBroadCast handles, through the base class's
     * setIntentFilter.
     */
    private void setFilters() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REFRESH_GOODS_BRAND");
        setIntentFilter(filter);
    }
    @Override
    public void onReceiveBroadCast(Context arg0, Intent arg1) {
        //刷新分类列表
        if ("ACTION_REFRESH_GOODS_BRAND".equals(arg1.getAction())) {
            // Rebuilds the drawer's categories from the group list held by the handler that
            // initData passed to the category request.
            spinnerDrawerLayout.setData(categoryCallBack.getGroupList());
        }
        super.onReceiveBroadCast(arg0, arg1);
    }
    @Override
    public void initView() {
        super.initView();
        // Order matters: initOther binds mScrollTopIv and reads storeId, and initRecyclerView uses
        // both. initRecyclerView creates mWrapAdapter, which addHeaderView needs, and
        // initDrawerLayout sets drawerLayout, which sort clicks use.
        initOther();
        initTitle();
        initRecyclerView();//初始化RecyclerView
        initDrawerLayout();
        addHeaderView();
    }

    /**初始化RecyclerView*/
    private void initRecyclerView() {
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView)findViewById(R.id.pull_to_refresh_recycler_view);
        RecyclerView mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        //设置上拉加载底部布局
        mPullToRefreshRecyclerView.setFooterLayout(new GoodsFooterLayout(this));
        //设置布局管理器
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSmoothScrollbarEnabled(true);

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mPullToRefreshRecyclerView.setScrollingWhileRefreshingEnabled(false);
        //设置适配器
        mAdapter = new GoodsRcyAdapter(BrandPrefectureRcyActivity.this, storeId);
        mAdapter.setIsBrandPrefecture(true);
        // The goods adapter is wrapped so header and footer views can sit around the goods, and
        // the goods adapter keeps a reference to the wrapper.
        mWrapAdapter =new WrapAdapter(mAdapter) ;

        mWrapAdapter.adjustSpanSize(mRecyclerView);
        mAdapter.addWrapAdapter(mWrapAdapter);
        mRecyclerView.setAdapter(mWrapAdapter);
        //下拉刷新和上划加载监听
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                LogUtil.debug(TAG, "GetBrandItemList onPullUpToRefresh 下拉刷新");
                // Pull-down always restarts at page 1 and replaces the list.
                indexPage =1;
                onDataPrepare(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Requests a page only if the loaded pages don't cover total. Example: page 2,
                // size 20, total 50 gives 40 < 50, so page 3 loads; with total 40 nothing is
                // requested.
                if (indexPage * pageSize < total) {
                    //请求下一页
                    indexPage++;
                    onDataPrepare(false);
                }
                // Called even when a page was requested; the request's callbacks call it again
                // when they finish.
                mPullToRefreshRecyclerView.onRefreshComplete();
                LogUtil.debug(TAG, "GetBrandItemList onPullUpToRefresh 上拉加载indexPage=" + indexPage + ";total=" + total);
            }
        });
        //返回顶部
        UIHelper.bindScrollTop(mRecyclerView, mScrollTopIv, gridLayoutManager);
        bindEvent();
    }

    private void bindEvent() {
        // throttleFirst passes the first click and ignores any further clicks within one second,
        // so a burst scrolls only once.
        RxView.clicks(mScrollTopIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        gridLayoutManager.scrollToPosition(0);
                        mScrollTopIv.setVisibility(View.GONE);
                    }
                });
    }

    private void initTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    private void initOther() {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Both ids default to 0 when the intent lacks them.
        brandId = intent.getIntExtra("CURRENT_BRAND_ID", 0);
        storeId = intent.getIntExtra("CURRENT_BRAND_STOREID", 0);
        isBrand = intent.getStringExtra("isBrand");
        int mScreenWidth = DisplayUtil.getScreenWidth(this);
        sp = DisplayUtil.sp2px(this,13.0F);
        // Integer math: a 1080-px screen with sp at 39 gives (1050 / 39) * 2 = 26 * 2 = 52
        // characters.
        width = (mScreenWidth - 30)/sp * 2;
    }

    private void initDrawerLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_brand_prefecture_drawer_layout);
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_brand_prefecture_right_layout);
        spinnerDrawerLayout = new SpinnerDrawerLayout(this,relativeLayout);
        spinnerDrawerLayout.setSelectCategory(this);
        //禁止手势滑动打开侧边栏
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**添加头部view*/
    private void addHeaderView() {
         inflaters = LayoutInflater.from(this);
        // Inflated without a parent; the view is attached by adding it to the wrapper at the end
        // of this method.
        headView = inflaters.inflate(R.layout.head_brand_prefecture, null);
        ImageView iv = (ImageView) headView.findViewById(R.id.iv_shade_bg);
        ivBrandBg = (ImageView) headView.findViewById(R.id.iv_brand_bg);
        ivBrandBg.setOnClickListener(this);
        rivBrandPic = (ImageView) headView.findViewById(R.id.iv_brand_pic);
        tvBrandName = (TextView) headView.findViewById(R.id.tv_brand_name);
        tvBrandIntro = (TextView) headView.findViewById(R.id.tv_brand_intro);
        tvLikeBran = (TextView) headView.findViewById(R.id.tv_bran_like);
        tvLikeBran.setOnClickListener(this);
        LinearLayout rlyt = (LinearLayout) headView.findViewById(R.id.rlyt_brand_details_top);
        tvGoodsTotal = (TextView) headView.findViewById(R.id.tv_goods_total);
        llytArrowDown = (LinearLayout) headView.findViewById(R.id.llyt_arrow_down);
        ivArrowDown = (ImageView) headView.findViewById(R.id.iv_arrow_down);
        Button ordinaryBtn = (Button)headView.findViewById(R.id.head_search_ordinary_sort_btn);
        Button likeBtn = (Button)headView.findViewById(R.id.head_search_like_sort_btn);
        Button saleBtn = (Button)headView.findViewById(R.id.head_search_saling_sort_btn);
        Button priceBtn = (Button)headView.findViewById(R.id.head_search_price_sort_btn);
        Button categoryBtn = (Button)headView.findViewById(R.id.head_search_category_sort_btn);
        priceSortIv = (ImageView) headView.findViewById((R.id.head_search_price_sort_drawable_iv));

        ordinaryBtn.setOnClickListener(sortBtnClickListener);
        likeBtn.setOnClickListener(sortBtnClickListener);
        saleBtn.setOnClickListener(sortBtnClickListener);
        priceBtn.setOnClickListener(sortBtnClickListener);
        categoryBtn.setOnClickListener(this);
        Drawable btFalling = getResources().getDrawable(R.drawable.btn_falling);

        priceBtn.setCompoundDrawables(null, null, btFalling, null);


        mWrapAdapter.addHeaderView(headView);
    }

    @Override
    public void getSelectValue(String JsonItemCategoryId) {
        // The drawer is open when a category is picked, so this toggle closes it.
        showDrawerLayout();
        LogUtil.debug(TAG,"GetBrandItemList JsonItemCategoryId value=" + JsonItemCategoryId);
        // A non-empty id sets the filter and reloads from page 1. An empty id only clears the
        // filter, and the clear takes effect on the next load.
        if(!StringUtils2.isEmpty(JsonItemCategoryId)){
            jsonItemCategoryId = JsonItemCategoryId;
            indexPage = 1;
            onDataPrepare(true);
        }else{
            jsonItemCategoryId = "";
        }
    }

    /**
     * Toggles the right drawer: closes it if open, otherwise opens it.
     */
    private void showDrawerLayout() {
        if(drawerLayout.isDrawerOpen(relativeLayout)){
            drawerLayout.closeDrawer(relativeLayout);
        }else {
            drawerLayout.openDrawer(relativeLayout);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Created once, so the broadcast handler always reads the same handler's group list.
        if(categoryCallBack == null){
            categoryCallBack = new GoodsCategoryHandler(this);
        }
        ApiClient.getInstance().getGoodsCategoryList(""+AppSession.GlobalSession.getCustomerId(), ""+storeId, "0", categoryCallBack);
        // The first goods page is requested at once, without waiting for the category list.
        onDataPrepare(true);
    }

    protected void onDataPrepare(final boolean isRef) {
        height = 0;
        // When not logged in nothing is requested, so neither refresh completion nor the empty
        // view runs.
        if (AppSession.isLogin()) {

            int finalOrderTypeIndex;
            // Only the price sort sends the stored direction; every other sort sends 0.
            if(orderType == orderTypes[3]){
                //价格排序
                finalOrderTypeIndex = orderTypeIndex;
            }else{
                finalOrderTypeIndex = 0;
            }

            ApiCallback2 handler = new ApiCallback2(this,false,false) {
                @Override
                public void onSuccess(ApiResult result) {
                    if (result != null){
                        // total feeds pull-up paging and the end-of-list footer check.
                        total = result.getTotal();
                    }
                    JsonBeanParser jp = new JsonBeanParser();
                    try {
                        // Header fields are filled only on refresh, so appending a page leaves the
                        // header as it is.
                        if(isRef){
                            String brandBannerUrl = result.getString("brandBannerUrl");//品牌life bg
                            String brandLogo = result.getString("brandLogo");//品牌logo
                            isFavorBrand = result.getString("isFavorBrand");//收藏标识
                            String totalItemNum = result.getString("totalItemNum");//商品总数
                            introduce = result.getString("brandIntroduce");//品牌简介
                            // The server's brand id is kept for like requests.
                            brandIds = result.getInt("brandId");//品牌id
                            String brandName = result.getString("brandName");
                            tvTitle.setText(brandName+"专区");

                            LogUtil.debug(TAG, "isFavorBrand url=" + isFavorBrand);
                            // "0" shows the not-liked label and icon; any other value shows the
                            // liked ones.
                            if ("0".equals(isFavorBrand)) {
                                setLikeTvDrawable(tvLikeBran, "喜欢", R.drawable.ic_brand_like02);
                            } else {
                                setLikeTvDrawable(tvLikeBran, "已喜欢", R.drawable.ic_brand_like01);
                            }
                            if (!StringUtils2.isEmpty(totalItemNum)) {
                                String goodsNum = "共" + totalItemNum + "件商品";
                                // Colours from index 1 up to where "件商品" starts: for "35" the text
                                // is "共35件商品", so indexes 1 to 3 cover the digits.
                                tvGoodsTotal.setText(StringUtils2.colorText(goodsNum, Color.parseColor("#ff5252"), 1, goodsNum.indexOf("件商品")));
                            }

                            if(!StringUtils2.isEmpty(brandBannerUrl)){
                                ImageLoader.getInstance().displayImage(brandBannerUrl, ivBrandBg, ImageOptionsUtil.getOptions(R.drawable.ic_img_default));
                            }else{
                                ivBrandBg.setImageResource(R.drawable.ic_brand_bg);
                            }

                            // The logo loads even when its URL is empty, with ic_no_picture as the
                            // default image.
                            ImageLoader.getInstance().displayImage(brandLogo, rivBrandPic, ImageOptionsUtil.getOptions(R.drawable.ic_no_picture));
                            tvBrandName.setText(brandName);
                            if (!StringUtils2.isEmpty(introduce)){
                                tvBrandIntro.setVisibility(View.VISIBLE);
                                // Longer intros enable the arrow-row click and get a line check
                                // after layout; shorter ones show whole, with the arrow hidden.
                                if(introduce.length() > width){

                                    setOnClickListener();
                                    tvBrandIntro.setText(introduce);
                                    tvBrandIntro.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {

                                            //移除监听，避免重复回调
                                            tvBrandIntro.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                            // The check runs after layout because getLineCount and
                                            // getLayout need a measured TextView.
                                            if(tvBrandIntro.getLineCount() > 2){
                                                ivArrowDown.setVisibility(View.VISIBLE);
                                                //只保留前两行文字
                                                int lineEndIndex =  tvBrandIntro.getLayout().getLineEnd(1);
                                                String text = tvBrandIntro.getText().subSequence(0 , lineEndIndex) + "...";
                                                tvBrandIntro.setText(text);
                                            }
                                        }
                                    });

                                }else{
                                    ivArrowDown.setVisibility(View.GONE);
                                    tvBrandIntro.setText(introduce);
                                }
                            }else{
                                tvBrandIntro.setVisibility(View.GONE);
                            }
                        }
                        // Parsed on every success, for refresh and page loads alike.
                        final List<GoodsBean> goodsBeans = jp.parseList(result.getString("itemList"), GoodsBean.class);

                        height = headView.getHeight();
                        // Refresh replaces the goods; page loads append to them.
                        if (isRef){
                            mAdapter.clearData();
                        }
                        mAdapter.addData(goodsBeans);
                        mWrapAdapter.notifyDataSetChanged();
                        // Runs after the data change, so the empty/footer choice sees the new item
                        // count.
                        initEmptyView(height);

                        mPullToRefreshRecyclerView.onRefreshComplete();
                    } catch (JSONException e) {
                        // A bad response still ends the refresh and updates the empty view, so the
                        // spinner doesn't hang.
                        mPullToRefreshRecyclerView.onRefreshComplete();
                        initEmptyView(height);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorNo) {
                    // Undoes the pull-up increment: a failed load of page 3 resets to 2, so the
                    // next pull-up retries page 3.
                    if (!isRef) {
                        indexPage--;
                    }
                    initEmptyView(height);
                    mPullToRefreshRecyclerView.onRefreshComplete();
                }

            };
            LogUtil.debug(TAG, "GetBrandItemList JsonItemCategoryId=" + jsonItemCategoryId + ";brandId=" + brandId + ";storeId=" + storeId + ";orderType=" + orderType + ";finalOrderTypeIndex=" + finalOrderTypeIndex);
            // Sends the shared fields as they are when the call is made: brand, store, customer,
            // page, size, sort, direction and category filter.
            ApiClient.getInstance().getBrandItemList(brandId + "",
                    storeId, AppSession.GlobalSession.getCustomerId() + "", indexPage, pageSize, orderType, finalOrderTypeIndex, jsonItemCategoryId, handler);
        }

    }



    public void setOnClickListener() {
        llytArrowDown.setOnClickListener(this);
    }

    /** 初始化商品缺省页面.*/
    private void initEmptyView(int height) {
        // The footer layout and its two views are inflated or looked up once and reused on every
        // call.
        if(rootLayout == null){
        rootLayout = inflaters.inflate(R.layout.brand_all_layout,null);//底部view
        }
        if(emptyV == null){
         emptyV = rootLayout.findViewById(R.id.bran_empty_in);//缺省页面view

        }
        if(footerV == null){
         footerV = rootLayout.findViewById(R.id.brand_footer_in);//footerTV
        }
        // The empty view fills the screen below the header, for example 1920 - 600 = 1320 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight(this)-height);
        emptyV.setLayoutParams(lp);
        emptyV.setBackgroundColor(Color.WHITE);
        ImageView iv = (ImageView) emptyV.findViewById(R.id.empty_view_iv);
        iv.setImageResource(R.drawable.ic_brand_empty);

        TextView emptyTextTV = (TextView) emptyV.findViewById(R.id.empty_view_tv);
        emptyTextTV.setText("暂无相关商品,先去别的地方逛逛吧~");
        emptyTextTV.setTextSize(12);
        emptyTextTV.setTextColor(getResources().getColor(R.color.light_text_color));
       // isRootFirst makes sure the footer layout is added to the wrapper only once.
       if(isRootFirst){
           isRootFirst = false;
           mWrapAdapter.addFooterView(rootLayout);
       }

        // Zero goods shows the empty view; loaded count at or above total shows the end footer;
        // otherwise both are hidden.
        if(mAdapter != null && mAdapter.getItemCount() == 0){
            footerV.setVisibility(View.GONE);
            emptyV.setVisibility(View.VISIBLE);
        }else{
            footerV.setVisibility(View.GONE);
            emptyV.setVisibility(View.GONE);
            if(mAdapter != null && mAdapter.getItemCount() >= total){
                footerV.setVisibility(View.VISIBLE);
                emptyV.setVisibility(View.GONE);
            }
        }
        mAdapter.notifyDataSetChanged();
        mWrapAdapter.notifyDataSetChanged();

    }
   private boolean  isRootFirst  = true;


    /**
     * Sets the like label, its left icon and its styling.
     */
    private void setLikeTvDrawable(TextView tvLikeBran, String like, int ic_brand_like02) {
        Drawable top = getApplicationContext().getResources().getDrawable(ic_brand_like02);
        // setCompoundDrawables draws with the drawable's bounds, so the bounds are set to its
        // natural size first.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        tvLikeBran.setCompoundDrawables(top, null, null, null);
        tvLikeBran.setCompoundDrawablePadding(5);
        // Styling is chosen by the label text: the not-liked label gets the main colour, and any
        // other label gets the light colour.
        if ("喜欢".equals(like)) {
            tvLikeBran.setTextColor(getResources().getColor(R.color.main_color));
            tvLikeBran.setPadding(10,3,10,3);
            ViewStyler.getInstance().applyPrimaryColorWithBorder(tvLikeBran);
        } else {
            tvLikeBran.setTextColor(getResources().getColor(R.color.light_text_color));
            tvLikeBran.setPadding(10,3,10,3);
            ViewStyler.getInstance().applyLightTextColorWithBorder(tvLikeBran);
        }
        tvLikeBran.setText(like);
    }

    private void setLikeSetting(String brandIds, final String state) {
        ApiCallback2 handler = new ApiCallback2(this) {

            @Override
            public void onSuccess(ApiResult result) {
                LogUtil.debug(TAG, "baseAnalysis==" + result);

                // The label and isFavorBrand change only after the server accepts; on error
                // nothing changes.
                if ("0".equals(state)){
                    setLikeTvDrawable(tvLikeBran, "喜欢", R.drawable.ic_brand_like02);
                }else{
                    setLikeTvDrawable(tvLikeBran, "已喜欢", R.drawable.ic_brand_like01);
                }
                isFavorBrand =state;

            }

            @Override
            public void onError(int errorNo) {

            }
        };
        ApiClient.getInstance().setBrandFavor(AppSession.GlobalSession.getCustomerId() + "", brandIds,state, handler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests started for this activity before its views are unbound.
        ApiClient.getInstance().cancelRequests(this);
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Re-creates the session if it is missing when the activity resumes.
        if (AppSession.GlobalSession == null) {
            AppSession.init(this);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acts only on the first key-down of a press, so a held back key doesn't close the
            // drawer and then finish.
            if (event.getRepeatCount() == 0) {
                if (drawerLayout.isDrawerOpen(relativeLayout)) {
                    drawerLayout.closeDrawer(relativeLayout);
                } else {
                    finishAnimation();
                }
            }
        }
        return false;
    }

    private String introduce ;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //品牌页面点喜欢和已喜欢
            case R.id.tv_bran_like:
                LogUtil.debug(TAG, "isFavorBrand=" + isFavorBrand);
                // Sends the opposite of the current flag: "0" becomes "1", and any other value
                // becomes "0".
                String state = "0".equals(isFavorBrand) ? "1" : "0";
                LogUtil.debug(TAG, "isFavorBrand state=" + state);
                setLikeSetting(brandIds + "",state);
                break;
            case R.id.llyt_arrow_down:
                // Expanding lifts the limit to 100 lines and shows the full intro; collapsing goes
                // back to 2 lines with an ellipsis at the end.
                if(isDown){

                    int newHeight = 0;
                    if(width !=0){
                        newHeight = (introduce.length() / (width / 2)) * sp;
                    }
                    LogUtil.debug(TAG,"rootHeight="+newHeight);
                    isDown = false;
                    ivArrowDown.setImageResource(R.drawable.ic_arrow_up);

                    tvBrandIntro.setMaxLines(100);
                    tvBrandIntro.setEllipsize(TextUtils.TruncateAt.END);
                    tvBrandIntro.setText(introduce);

                }else{
                    isDown = true;
                    ivArrowDown.setImageResource(R.drawable.ic_arrow_down);
                    ivArrowDown.setVisibility(View.VISIBLE);
                    tvBrandIntro.setMaxLines(2);
                    tvBrandIntro.setEllipsize(TextUtils.TruncateAt.END);
                    tvBrandIntro.setText(introduce);
                }

                break;
            case R.id.head_search_category_sort_btn:
                // Unlocks the drawer so it can open here; the next sort click locks it again.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                showDrawerLayout();
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }
}
