/*
 * Shows the brands of one brand class in a list grouped under letter headers, with a side bar that
 * jumps to a letter. Pull-down refresh and initData request the brand list; the callback copies
 * each brand, gives it an upper-case pinyin initial or "#", sorts the copies and groups them by
 * SideBar.letters into brandMap. BrandAllAdapter reads brandMap for its sections and rows, and the
 * side-bar lookup walks the same map. Tapping a row opens that brand's page with its id and the
 * session's store id.
 */
package app.zalletix.a15656.view.productList;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.productList.GoodsAllBrandBean;
import app.zalletix.a15656.model.javabean.productList.GroupBrandBean;
import app.zalletix.a15656.utils.CharacterParser;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import app.zalletix.a15656.utils.PinyinComparator;
import app.zalletix.a15656.view.customView.SideBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.pinnedheaderlistview.PinnedHeaderListView;
import com.sylarix.module.pinnedheaderlistview.SectionedBaseAdapter;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshPinnedHeaderListView;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 全部品牌界面
 *
 */
public class GoodsBrandAllActivity extends BaseAbsActivity<PullToRefreshPinnedHeaderListView> implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    private PinnedHeaderListView pinnedListView;
    private BrandAllAdapter adapter1;

    private String brandClassId;//品牌分类id,用于查询品牌
    private String brandName;//品牌名字

    /**
     * Keys are consecutive section positions 0, 1, 2… in SideBar.letters order, so get(k) with a
     * section index finds that section directly.
     */
    private LinkedHashMap<Integer, GroupBrandBean> brandMap = new LinkedHashMap<>();//品牌分区
    private DisplayImageOptions options = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);

    private TextView titleTv;

    private SideBar sideBar;//侧边选择
    private TextView dialog;//侧边选择字母显示
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;// 汉字转拼音的工具类对象
    /**
     * Flattened mirror of the list holding only sort letters: one entry per section header
     * followed by one per brand. It is filled by getSelectItemNum and emptied on each successful
     * load.
     */
    private LinkedList<GoodsAllBrandBean> sourceDateList = new LinkedList<>();//主界面选择字母选择到右侧控件用的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class takes the content layout and the title bar layout.
        super.onCreate(savedInstanceState, R.layout.activity_goods_brand_all, R.layout.title_default);

    }

    @Override
    protected void viewHandler() {
        // The whole brand list arrives in one response with no paging, so the load-more footer is
        // hidden.
        setFooterVisible(View.GONE);
    }

    @Override
    protected void onDataPrepare(boolean isLoadMore) {

    }

    @Override
    public View onGetView(int groupPosition, View view, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void initView() {
        super.initView();

        Intent intent = getIntent();
        // Either extra may be absent. An empty class id is later sent as "0", and an empty name
        // gives the default title.
        brandClassId = intent.getStringExtra("BrandClassId");//品牌分类id,用于查询品牌
        brandName = intent.getStringExtra("BrandName");//品牌名字

        initTitle();

        initCurrentLv();
    }

    private void initCurrentLv() {
        // The pinned-header list is the refreshable view inside the pull-to-refresh wrapper. The
        // activity registers itself as the refresh listener, so a pull-down calls initData again.
        pinnedListView = getPullToRefreshAdapterViewBase().getRefreshableView();
        ((PullToRefreshPinnedHeaderListView) getPullToRefreshAdapterViewBase()).setOnRefreshListener(this);
        adapter1 = new BrandAllAdapter();

        pinnedListView.setAdapter(adapter1);

        setFooterText("");
        setFooterViewBgColor(R.color.white);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        // While a letter is touched, the side bar shows it in this text view.
        sideBar.setTextView(dialog);

        // 設置右側觸摸監聽
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                int position = getSelectItemNum(s);
                LogUtil.debug(TAG, "mSortList=" + position);
                // -1 means no brand has the touched letter, so the list does not move.
                if(position != -1){
                    pinnedListView.setSelection(position);
                }
            }
        });
    }

    private void initTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);

        titleTv = (TextView) findViewById(R.id.tv_title);
        if (StringUtils2.isEmpty(brandName)) {
            titleTv.setText("全部品牌");

        }else{
            StringUtils2.setText(titleTv,brandName);
        }


    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        initData();
    }

    @Override
    public void initData() {

        super.initData();

        String classId = StringUtils2.isEmpty(brandClassId) ? "0" : brandClassId;

        // The customer id is turned into a string by concatenation, and the result goes to
        // callback.
        ApiClient.getInstance().getBrandList("" + AppSession.GlobalSession.getCustomerId(), classId, callback);

    }

    private ApiCallback2 callback = new ApiCallback2(this, false, false) {
        @Override
        public void onSuccess(ApiResult apiResult) throws Exception {

            // Both structures are emptied before they are refilled, so a refresh does not append
            // duplicate sections or stale header entries.
            if (!sourceDateList.isEmpty()) {
                sourceDateList.clear();
            }
            if (!brandMap.isEmpty()) {
                brandMap.clear();
            }

            String brandListJsonStr = apiResult.getString("brandList");

            List<GoodsAllBrandBean> goodsAllBrandBeans = new JsonBeanParser<GoodsAllBrandBean>().parseList(
                    brandListJsonStr, GoodsAllBrandBean.class);

            List<GoodsAllBrandBean> goodsAllBrands = filledData(goodsAllBrandBeans);

            initSectionMap(goodsAllBrands);

            // The refresh indicator stops only after initSectionMap has notified the adapter.
            getPullToRefreshAdapterViewBase().onRefreshComplete();

        }

        @Override
        public void onError(int code) {
            // Failures also end the refresh, so the pull-down indicator does not stay showing.
            getPullToRefreshAdapterViewBase().onRefreshComplete();
        }
    };

    /**
     * Builds the flattened header-and-row list from brandMap, then returns one past the index of
     * the first entry whose letter equals s. For example, section A with two brands and section B
     * with one give [A, A, A, B, B], so touching "B" matches index 3 and returns 4.
     */
    private int getSelectItemNum(String s) {

        for (int k = 0; k < brandMap.size(); k++) {

            GoodsAllBrandBean goodsAllBrandBeanLeft = new GoodsAllBrandBean();
            goodsAllBrandBeanLeft.setSortLetters(brandMap.get(k).getFirstLetters());
            sourceDateList.add(goodsAllBrandBeanLeft);

            List<GoodsAllBrandBean> sortModels = brandMap.get(k).getSortModels();
            for (int l = 0; l < sortModels.size(); l++) {
                GoodsAllBrandBean goodsAllBrandBeanSec = new GoodsAllBrandBean();
                goodsAllBrandBeanSec.setSortLetters(sortModels.get(l).getSortLetters());
                sourceDateList.add(goodsAllBrandBeanSec);

            }
        }

        LogUtil.debug(TAG, "mSortList--" + sourceDateList.size());

        for (int k = 0; k < sourceDateList.size(); k++) {
            // Concatenating with "" turns a null sort letter into the text "null" instead of
            // throwing.
            if(s.equals(""+sourceDateList.get(k).getSortLetters())) {
                return k+1;
            }
        }
        return -1;
    }

    /**
     * Returns new beans carrying only name, logo, id and a computed sort letter, sorted by
     * pinyinComparator.
     */
    private List<GoodsAllBrandBean> filledData(List<GoodsAllBrandBean> goodsAllBrandBeans) {

        List<GoodsAllBrandBean> mSortList = new ArrayList<>();

        for (int i = 0; i < goodsAllBrandBeans.size(); i++) {
            GoodsAllBrandBean goodsAllBrandBean = new GoodsAllBrandBean();

            GoodsAllBrandBean brandBean = goodsAllBrandBeans.get(i);
            String brandName = brandBean.getBrandName();

            goodsAllBrandBean.setBrandName(brandName);
            goodsAllBrandBean.setBrandLogo(brandBean.getBrandLogo());
            goodsAllBrandBean.setBrandId(brandBean.getBrandId());

            // 汉字转换成拼音
            String pinyin = characterParser.toPinyin(brandName);
            // The sort letter is the upper-cased first character of the brand name's pinyin. For
            // example, pinyin "nike" gives "N".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                goodsAllBrandBean.setSortLetters(sortString.toUpperCase());
            } else {
                // A first character outside A–Z, such as a digit, puts the brand in the "#" group.
                goodsAllBrandBean.setSortLetters("#");
            }

            mSortList.add(goodsAllBrandBean);
        }

        // 根据a-z进行排序
        Collections.sort(mSortList, pinyinComparator);

        LogUtil.debug(TAG, "mSortList=" + mSortList.size());

        return mSortList;

    }

    /**
     * Groups the sorted brands into sections in the order of SideBar.letters. A brand whose sort
     * letter is not in that array gets no section.
     */
    private void initSectionMap(List<GoodsAllBrandBean> goodsAllBrands) {

        List<String> bList = new ArrayList<>();

        int i = 0;
        // Letters form the outer loop, so sections follow the side bar's order and not the order
        // of the brand list.
        for (int k = 0; k < SideBar.letters.length; k++) {

            GroupBrandBean sectionBean = null;
            List<GoodsAllBrandBean> midList = null;
            String letter = SideBar.letters[k];
            for (int m = 0; m < goodsAllBrands.size(); m++) {

                GoodsAllBrandBean brandBean = goodsAllBrands.get(m);

                if (letter.equals("" + brandBean.getSortLetters())) {
                    // Only the first brand with this letter creates the section and its list.
                    // Later matches add to that same list.
                    if (!bList.contains(letter)) {
                        midList = new ArrayList<>();
                        sectionBean = new GroupBrandBean();
                        sectionBean.setFirstLetters(letter);
                    }
                    bList.add(letter);
                    if (midList != null) {
                        midList.add(brandBean);
                    }
                }
            }

            // A letter with no brands adds no entry and does not advance i, so keys stay
            // consecutive. For example, brands sorted A, A, C give {0: A with two brands, 1: C
            // with one}.
            if (midList != null) {
                sectionBean.setSortModels(midList);
                brandMap.put(i, sectionBean);
                i++;
            }
        }

        LogUtil.debug(TAG, "brandMap=" + brandMap.toString());//打印hash表

        adapter1.notifyDataSetChanged();

    }

    /**
     * Sections and rows are read straight from brandMap by position, so brandMap must be fully
     * rebuilt before notifyDataSetChanged.
     */
    class BrandAllAdapter extends SectionedBaseAdapter {
        @Override
        public Object getItem(int section, int position) {
            return null;
        }

        @Override
        public long getItemId(int section, int position) {
            return 0L;
        }

        @Override
        public int getSectionCount() {
            return brandMap.size();
        }

        @Override
        public int getCountForSection(int section) {
            // A section's row count is the size of its brand list. Every section in the map has at
            // least one brand.
            return brandMap.get(section).getSortModels().size();
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {

            final GoodsAllBrandBean goodsAllBrandBean = brandMap.get(section).getSortModels().get(position);

            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_all_main, null);
            }

            View itemLayout = ViewUtil.findView(view, R.id.item_brand_all_main_ll);
            // The click handler reads the bean from the view's tag, not from goodsAllBrandBean. A
            // recycled row therefore opens whichever brand was bound to it last.
            itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GoodsAllBrandBean tag = (GoodsAllBrandBean) v.getTag();

                    if (tag != null) {

                        Intent brandIntent = new Intent(GoodsBrandAllActivity.this, BrandPrefectureRcyActivity.class);
                        brandIntent.putExtra("isBrand", "brand");
                        // Brand id and store id are sent as ints parsed from the bean and the
                        // session's guide bean.
                        brandIntent.putExtra("CURRENT_BRAND_ID", NumberParser.toInt(tag.getBrandId()));
                        brandIntent.putExtra("CURRENT_BRAND_STOREID", NumberParser.toInt(AppSession.GlobalSession.getGuideBean().getStoreId()));
                        startActivity(brandIntent, false);

                    }

                }
            });

            ImageView logo = (ImageView) ViewUtil.findView(view, R.id.item_brand_all_main_logo);
            ImageLoader.getInstance().displayImage(goodsAllBrandBean.getBrandLogo(), logo, options);
            StringUtils2.setText((TextView) ViewUtil.findView(view, R.id.item_brand_all_main_title),
                    goodsAllBrandBean.getBrandName());

            // The tag is set after the listener, so each bind replaces the brand that a click will
            // open.
            itemLayout.setTag(goodsAllBrandBean);

            return view;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            String catalog = brandMap.get(section).getFirstLetters();

            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_all_head, null);
            }

            TextView allText = (TextView) ViewUtil.findView(view, R.id.item_brand_all_head_catalog);
            StringUtils2.setText(allText, catalog);
            return view;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibt_back:
                // Closing by the back button uses the base class's finishing animation.
                finishAnimation();
                break;
        }
    }


}
