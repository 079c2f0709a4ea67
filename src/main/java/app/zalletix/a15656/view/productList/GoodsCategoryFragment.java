/*
 * Shows a two-tab product browser: a category tab with a left list of first-level categories and a
 * grid of their second-level categories, and a brand tab with a paged pull-to-refresh brand list.
 * initView wires the search button, both indicators, the brand loader and the grid, then requests
 * the category list through ApiClient with categoryCallBack as the handler. The selected
 * first-level index is kept in categoryPosition, which is set by left-item clicks or by the
 * ACTION_REFRESH_GOODS_CATEGORY broadcast. setRefreshCategory then reads the list held by
 * categoryCallBack to fill the grid and the left list. Tapping a grid cell, a brand row or the
 * empty-state button opens another activity carrying the chosen item's ids.
 */
package app.zalletix.a15656.view.productList;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.goods.GoodsBrandHandler;
import app.zalletix.a15656.model.goods.GoodsCategoryHandler;
import app.zalletix.a15656.model.javabean.productList.GoodsBrandBean;
import app.zalletix.a15656.model.javabean.productList.GoodsCategoryBean;
import app.zalletix.a15656.utils.AppConfigUtils;

import com.dodola.rocoo.Hack;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.pulltorefresh.DataLoader;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 商品分类
 */
public class GoodsCategoryFragment extends BaseAbsFragment<PullToRefreshListView> implements View.OnClickListener, GoodsCategoryIndicator.TopIndicatorListener, GoodsLabelIndicator.LeftItemListener{

    /**
     * Hidden at start and shown only when the brand tab is chosen and the brand list has data.
     */
    private PullToRefreshListView mListView;//品牌列表
    private DataLoader brandDataLoader; //品牌数据加载

    private View headView;
    private GoodsCategoryIndicator topIndicator;//顶部指示器
    private GoodsLabelIndicator leftIndicator;//左侧导航指示器
    /**
     * The first-level entry currently shown; it stays null until setRefreshCategory gets a valid
     * index, and both the empty-state button and the category-tab check read it.
     */
    private GoodsCategoryBean goodsCategoryBean;//商品分类Bean

    private GridView mGridView;//分类列表
    private GoodsCategoryAdapter typeAdapter;
    private View lvRl;

    private GoodsBrandHandler brandCallBack;//品牌回调
    private GoodsCategoryHandler categoryCallBack;//分类回调

    /**
     * Index into categoryCallBack's category list; Java starts it at 0, so the first request and
     * the first grid fill target the first entry.
     */
    private int categoryPosition;

    public GoodsCategoryFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, R.layout.fragment_goods_category, false, true);
    }

    @Override
    public void initView() {
        super.initView();
        setFilters();
        initSearchTitle();
        initTopIndicator();
        initLeftIndicator();
        initOther();
        initBrandAdapter();
        initTypeAdapter();
    }

    private void setFilters() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_GOODS_CATEGORY");

        setIntentFilter(intentFilter);
    }

    @Override
    public void onReceiveBroadCast(android.content.Context context, Intent intent) {
        if ("ACTION_REFRESH_GOODS_CATEGORY".equals(intent.getAction())) {
            // A missing position extra falls back to 0, the first category; the value is stored so
            // later grid clicks and tab switches use the same index.
            categoryPosition = intent.getIntExtra("position", 0);
            setRefreshCategory(categoryPosition);
        }

        // The base class still gets every broadcast after the local handling.
        super.onReceiveBroadCast(context, intent);
    }


    /**
     * 搜索
     */
    private void initSearchTitle() {
        findViewById(R.id.title_search_btn).setOnClickListener(this);
        findViewById(R.id.custom_empty_view).setBackgroundResource(R.color.white);
    }

    private void initLeftIndicator() {
        ListView mLeftListView = (ListView) findViewById(R.id.fragment_goods_new_lv);
        // Built once per fragment instance; later calls only bind the listener again.
        if (leftIndicator == null){
            leftIndicator = new GoodsLabelIndicator(getActivity(),mLeftListView);
        }
        leftIndicator.setLeftItemListener(this);
    }

    /**
     * 初始化顶部指示器
     */
    private void initTopIndicator() {

        View brandLayout = findViewById(R.id.fragment_goods_operate_ll);
        TextView mTypeTv = (TextView) findViewById(R.id.fragment_goods_new_type_Tv);
        View mTypeView = findViewById(R.id.fragment_goods_new_type_indicator_v);
        TextView mBrandTv = (TextView) findViewById(R.id.fragment_goods_new_brand_Tv);
        View mBrandView = findViewById(R.id.fragment_goods_new_brand_indicator_v);

        View mTypeRl = findViewById(R.id.fragment_goods_new_type_rl);
        View mBrandRl = findViewById(R.id.fragment_goods_new_brand_rl);

        //获取是否开启品牌入口
        if (AppConfigUtils.isOpenBrand()) {
            brandLayout.setVisibility(View.VISIBLE);
        } else {
            brandLayout.setVisibility(View.GONE);
        }

        if (topIndicator == null){
            topIndicator = new GoodsCategoryIndicator(getActivity(),mTypeTv,mTypeView,mBrandTv,mBrandView,mTypeRl,mBrandRl);
        }
        topIndicator.setTopListener(this);
    }

    /**
     * 初始化商品分类Adapter
     */
    private void initTypeAdapter() {
        mGridView = (GridView) findViewById(R.id.pull_to_refresh_adapter_grid_view);
        mGridView.setOnItemClickListener(categoryItemClickListener);
        // categoryCallBack must exist before refreshCategoryData and before any broadcast, left
        // click or grid click, because all of them read it.
        categoryCallBack = new GoodsCategoryHandler(this);
        typeAdapter = new GoodsCategoryAdapter(getActivity());
        mGridView.setAdapter(typeAdapter);

        //初始化数据
        refreshCategoryData(categoryPosition);
    }

    /**
     * Tells the handler which first-level index the request is for, then asks for the category
     * list for the current customer and store, with both ids converted to strings and the third
     * argument fixed at "0".
     */
    private void refreshCategoryData(int position){
        categoryCallBack.setPosition(position);

        //请求数据
        ApiClient.getInstance().getGoodsCategoryList(AppSession.GlobalSession.getCustomerId() + "", AppConfigUtils.getCurrentStoreId(getActivity()) + "", "0", categoryCallBack);
    }

    /**
     * If position is inside the held list, that entry's second-level items fill the grid and the
     * whole list goes to the left indicator; otherwise the left indicator is reset. With 3
     * entries, position 2 picks the last one and position 3 leads to reset.
     */
    private void setRefreshCategory(int position) {
        List<GoodsCategoryBean> mListBean = categoryCallBack.getCategoryList();
        if (mListBean.size() > position) {
            //根据首类目 ID 显示二级分类目
            goodsCategoryBean = mListBean.get(position);
            List<GoodsCategoryBean.CategoryModel> data = goodsCategoryBean.getSecondLevelList();
            //查询结束时，如果无二类目，则隐藏
            if (data != null && data.size() == 0) {
                mGridView.setVisibility(View.GONE);
                goneCategory();
            }else{
                mGridView.setVisibility(View.VISIBLE);
                findViewById(R.id.goods_category_empty_rl).setVisibility(View.GONE);
            }

            // Clearing first keeps the previous entry's cells out of the grid before the new
            // models are set.
            typeAdapter.clear();
            typeAdapter.setModels(data);
            leftIndicator.setCategories(mListBean);
        } else {
            leftIndicator.reset();
        }
    }

    /**
     * 隐藏分类
     */
    private void goneCategory(){
        findViewById(R.id.goods_category_empty_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.goods_category_empty_bt).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.goods_category_empty_tv)).setText("暂无下级分类\n查看当前分类所有商品");
    }

    AdapterView.OnItemClickListener categoryItemClickListener = new AdapterView.OnItemClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            List<GoodsCategoryBean> mListBean = categoryCallBack.getCategoryList();
            if (categoryPosition < mListBean.size()) {
                // categoryPosition must index mListBean; the size check skips an empty list and
                // a stale index after the list shrinks.
                String mFirstLevelId = mListBean.get(categoryPosition).getFirstLevelId();
                // The second-level list is read again here, so it has to match what the grid shows
                // for position to index it.
                GoodsCategoryBean.CategoryModel secondLevelBean = mListBean.get(categoryPosition).getSecondLevelList().get(position);
                String mSecondLevelId = secondLevelBean.getSecondLevelId();
                String mSecondLevelName = secondLevelBean.getSecondLevelName();

                Intent sencondLevelIntent = new Intent(getActivity(), GoodsSecondaryActivity.class);
                sencondLevelIntent.putExtra("firstLevelId", mFirstLevelId);
                sencondLevelIntent.putExtra("secondLevelId", mSecondLevelId);
                sencondLevelIntent.putExtra("secondLevelName", mSecondLevelName);
                startActivity(sencondLevelIntent, false);
            }
        }
    };


    /**
     * 初始化品牌Adapter
     */
    private void initBrandAdapter() {
        // A header row holding the all-brands entry is added to the inner list view, and a
        // DataLoader drives paging; brandCallBack is given the loader and the adapter gets the row
        // click listener.
        mListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_adapter_view);

        //添加headView
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_goods_category, null);
        headView.findViewById(R.id.fragment_goods_new_all_brand_rl).setOnClickListener(this);
        // typeTopListener hides this header on the category tab and shows it on the brand tab.
        mListView.getRefreshableView().addHeaderView(headView);

        brandDataLoader = new DataLoader(this, mListView);

        brandCallBack = new GoodsBrandHandler(this);
        GoodsBrandAdapter brandAdapter = new GoodsBrandAdapter(getActivity(), clickListener);
        brandCallBack.setLoader(brandDataLoader);
        brandDataLoader.setAdapter(brandAdapter);
        // Hidden at start because the category tab is the one selected first.
        mListView.setVisibility(View.GONE);

        brandDataLoader.setDataSource(new DataLoader.DataSource() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDataPrepare(boolean isRefresh) {
                // Each page request sends the loader's current page index and page size, so paging
                // state lives in the DataLoader, not in this fragment.
                ApiClient.getInstance().requestBrandList(AppSession.GlobalSession.getCustomerId() + "", brandDataLoader.getIndexPage() + "", brandDataLoader.getPageSize() + "", brandCallBack);
            }
        });

        brandDataLoader.setViewHandler(new DataLoader.ViewHandler() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void handledView() {
                // total is how many items the loaded pages can hold; for example, page 2 with a
                // page size of 20 gives 40, which is compared with the loader's total.
                int total = brandDataLoader.getIndexPage() * brandDataLoader.getPageSize();
                if (total < brandDataLoader.getTotal()) {
                    brandDataLoader.setFooterVisibility(View.GONE);
                } else if (brandDataLoader.getAdapter() != null && brandDataLoader.getAdapter().getCount() > 0) {
                    brandDataLoader.setFooterVisibility(View.GONE);
                } else {
                    brandDataLoader.setFooterVisibility(View.GONE);
                }
            }
        });

        //初始化背景颜色
        brandDataLoader.setBackgroundResource(R.color.white);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View view) {
            // The clicked view has to carry a GoodsBrandBean.BrandList tag; with no tag the click
            // does nothing.
            GoodsBrandBean.BrandList brandBean = (GoodsBrandBean.BrandList)view.getTag();
            if(brandBean != null) {
                String otherTag = brandBean.getOtherTag();
                // A row at position 15 whose show-more flag is "1" opens the all-brands screen for
                // its first-level class; any other row opens that brand's own page.
                if ((15 == brandBean.getPosition()) && "1".equals(brandBean.getShowMore())) {
                    String classId = brandBean.getFirstClassId();
                    // When the tag is "其他", the class id sent is "0" instead of the row's
                    // first-level class id.
                    if (!StringUtils2.isEmpty(otherTag) && "其他".equals(otherTag)) {
                        classId = "0";
                    }
                    Intent intentBrandName = new Intent(getActivity(), GoodsBrandAllActivity.class);

                    intentBrandName.putExtra("BrandClassId", classId);
                    intentBrandName.putExtra("BrandName", otherTag);
                    startActivity(intentBrandName, false);
                } else {
                    Intent intentBrandName = new Intent(getActivity(), BrandPrefectureRcyActivity.class);
                    intentBrandName.putExtra("isBrand", "brand");
                    // NumberParser turns the brand id and the guide's store id into ints for the
                    // extras.
                    intentBrandName.putExtra("CURRENT_BRAND_ID", NumberParser.toInt(brandBean.getBrandId()));
                    intentBrandName.putExtra("CURRENT_BRAND_STOREID", NumberParser.toInt(AppSession.GlobalSession.getGuideBean().getStoreId()));
                    startActivity(intentBrandName, false);
                }
            }
        }
    };

    private void initOther() {
        //装分类的整个布局
        lvRl = findViewById(R.id.fragment_goods_new_rl);
        findViewById(R.id.goods_category_empty_bt).setOnClickListener(this);
    }


    @Override
    public View onGetView(int position, View convertView, ViewGroup viewGroup) {
        return null;
    }


    @Override
    protected void onDataPrepare(boolean isRefresh) {

    }

    @Override
    public void onRefresh() {

    }


    @Override
    public void typeTopListener(String title) {
        if ("分类".equals(title)) {
            headView.setVisibility(View.GONE);
            lvRl.setVisibility(View.VISIBLE);

            mGridView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);


            //判断商品类目是否为空
            if (goodsCategoryBean == null || goodsCategoryBean.getSecondLevelList() == null || !goodsCategoryBean.getSecondLevelList().isEmpty()) {
                findViewById(R.id.goods_category_empty_rl).setVisibility(View.GONE);
                return;
            }
            goneCategory();
            refreshCategoryData(categoryPosition);

        } else {
            mGridView.setVisibility(View.GONE);
            headView.setVisibility(View.VISIBLE);
            lvRl.setVisibility(View.GONE);

            // The brand list held by brandCallBack is handed to the loader again on every switch
            // to this tab, together with the loader's own refresh flag.
            List<GoodsBrandBean> data = brandCallBack.getBrandList();
            if (data == null || data.size() <= 0) {
                mListView.setVisibility(View.GONE);
                findViewById(R.id.goods_category_empty_rl).setVisibility(View.VISIBLE);
                findViewById(R.id.goods_category_empty_bt).setVisibility(View.GONE);
                ((TextView)findViewById(R.id.goods_category_empty_tv)).setText("暂无品牌");
            } else {
                mListView.setVisibility(View.VISIBLE);
                findViewById(R.id.goods_category_empty_rl).setVisibility(View.GONE);
            }
            brandDataLoader.onLoadDataSuccess(data, brandCallBack.getTotal(), brandDataLoader.isRefresh());
        }
    }

    @Override
    public void onLeftItemClick(int categoryPosition) {
        refreshCategoryData(categoryPosition);

        this.categoryPosition = categoryPosition;
        setRefreshCategory(categoryPosition);
    }

    @Override
    public void onClick(View v) {
        // Handles the search button, the all-brands header row and the empty-state button.
        switch (v.getId()) {
            case R.id.title_search_btn:
                MobclickAgent.onEvent(getActivity(), "goodsSearchEvent");
                Intent intent = new Intent(getActivity(), ProSearchActivity.class);
                startActivity(intent, false);
                break;
            case R.id.fragment_goods_new_all_brand_rl:
                Intent mIntentAllBrand = new Intent(getActivity(), GoodsBrandAllActivity.class);
                startActivity(mIntentAllBrand, false);
                break;
            case R.id.goods_category_empty_bt:
                // Opens the selected first-level category with second-level id "0" and the
                // first-level name as title, but only once an entry has been selected.
                if (goodsCategoryBean != null) {
                    //首类目下的所有商品
                    Intent sencondLevelIntent = new Intent(getActivity(), GoodsSecondaryActivity.class);
                    sencondLevelIntent.putExtra("firstLevelId", goodsCategoryBean.getFirstLevelId());
                    sencondLevelIntent.putExtra("secondLevelId", "0");
                    sencondLevelIntent.putExtra("secondLevelName", goodsCategoryBean.getFirstLevelName());
                    startActivity(sencondLevelIntent, false);
                }
                break;
        }
    }

}
