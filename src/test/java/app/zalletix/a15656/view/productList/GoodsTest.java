package app.zalletix.a15656.view.productList;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.core.SignIn;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.TabBar;

import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class GoodsTest {

    /**
     * A shop on the older home (the server's isNewHome 0, handed to the app at sign-in) shows the
     * goods tab: the menus from getGoodsTypes, the goods and two banners from getGoodsList; a sort
     * and a category chosen in the menus come back sorted and filtered by the server; a banner opens
     * its brand zone.
     */
    @Test
    public void goodsTabListsSortsAndFiltersTheServersGoods() throws Exception {
        ServerApp.server.store().object("settings").put("isNewHome", 0);
        MainActivity main = openTab1();
        RecyclerView list = recycler(tab1(main));
        assertEquals("[澳洲进口全脂奶粉 1kg, 日本保湿面霜 50g, 韩国海苔零食 10包, 德国不锈钢炒锅 32cm]", titles(list).toString());
        assertEquals(View.VISIBLE, footer(list).findViewById(R.id.brand_footer_in).getVisibility());
        ViewGroup tabs = (ViewGroup) tab1(main).findViewById(R.id.fragment_goods_etv);
        assertEquals("全部分类|默认排序", text(tabs.getChildAt(0)) + "|" + text(tabs.getChildAt(1)));

        choose(tabs.getChildAt(1), 3, -1);
        assertEquals("[德国不锈钢炒锅 32cm, 日本保湿面霜 50g, 澳洲进口全脂奶粉 1kg, 韩国海苔零食 10包]", titles(list).toString());
        choose(tabs.getChildAt(0), 1, 0);
        assertEquals("[澳洲进口全脂奶粉 1kg, 韩国海苔零食 10包]", titles(list).toString());
        choose(tabs.getChildAt(0), 1, 2);
        assertEquals("零食|价格由高到低", text(tabs.getChildAt(0)) + "|" + text(tabs.getChildAt(1)));
        assertEquals("[韩国海苔零食 10包]", titles(list).toString());

        ViewPager banner = (ViewPager) row(list, 0).findViewById(R.id.head_goods_fragment_banner_bvp);
        assertEquals(2, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        Intent brand = shadowOf(main).getNextStartedActivity();
        assertEquals(BrandPrefectureRcyActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(21, brand.getIntExtra("CURRENT_BRAND_ID", 0));
    }

    /**
     * The categories tab (the seed's isNewHome 1): a first level on the left shows its second
     * levels, one of which opens its goods; the brand tab lists the brand classes, whose brand
     * opens the brand zone, and "all brands" the brand list.
     */
    @Test
    public void categoriesTabOpensSecondLevelGoodsAndBrands() throws Exception {
        MainActivity main = openTab1();
        ListView left = (ListView) tab1(main).findViewById(R.id.fragment_goods_new_lv);
        AdapterView<?> grid = (AdapterView<?>) tab1(main).findViewById(R.id.pull_to_refresh_adapter_grid_view);
        assertEquals("[食品, 美妆, 家居]", texts(left, R.id.item_goods_left_title_tv).toString());
        click(left, 1);
        ServerApp.settle();
        assertEquals(1, grid.getAdapter().getCount());
        click(grid, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsSecondaryActivity.class.getName(), next.getComponent().getClassName());
        Activity secondary = Robolectric.buildActivity(GoodsSecondaryActivity.class, next).setup().get();
        ServerApp.settle();
        assertEquals("面霜", text(secondary.findViewById(R.id.tv_title)));
        assertEquals("[日本保湿面霜 50g]", goods(secondary));

        tab1(main).findViewById(R.id.fragment_goods_new_brand_Tv).performClick();
        ServerApp.settle();
        ListView brands = brandClasses(main);
        assertEquals("[食品, 美妆, 家居]", texts(brands, R.id.item_goods_brand_class_tv).toString());
        brandCell(brands, 1, 0).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(BrandPrefectureRcyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(22, next.getIntExtra("CURRENT_BRAND_ID", 0));
        tab1(main).findViewById(R.id.fragment_goods_new_all_brand_rl).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsBrandAllActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A first level without second levels says so, and its button opens all the goods of the first
     * level (second level "0").
     */
    @Test
    public void firstLevelWithoutSecondLevelsOpensAllItsGoods() throws Exception {
        ServerApp.server.store().find("categories", "firstLevelId", "13").getJSONArray("secondLevelList").clear();
        MainActivity main = openTab1();
        click((ListView) tab1(main).findViewById(R.id.fragment_goods_new_lv), 2);
        ServerApp.settle();
        assertEquals("暂无下级分类\n查看当前分类所有商品", text(tab1(main).findViewById(R.id.goods_category_empty_tv)));
        tab1(main).findViewById(R.id.goods_category_empty_bt).performClick();
        Activity secondary = Robolectric.buildActivity(GoodsSecondaryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ServerApp.settle();
        assertEquals("家居", text(secondary.findViewById(R.id.tv_title)));
        assertEquals("[【预售】德国不锈钢炒锅 32cm]", goods(secondary));
    }

    /**
     * The brand zone from the brands tab: the brand and its goods in the guide's store; a like on a
     * goods and the brand's favour are kept by the server (the favour reads back on the next
     * opening); the screening drawer's categories narrow the goods, to none for a category the brand
     * has no goods in.
     */
    @Test
    public void brandZoneKeepsFavourAndLikesAndNarrowsByCategory() throws Exception {
        MainActivity main = openTab1();
        tab1(main).findViewById(R.id.fragment_goods_new_brand_Tv).performClick();
        ServerApp.settle();
        ListView brands = brandClasses(main);
        brandCell(brands, 0, 0).performClick();
        Intent brandIntent = shadowOf(main).getNextStartedActivity();
        Activity zone = Robolectric.buildActivity(BrandPrefectureRcyActivity.class, brandIntent).setup().get();
        ServerApp.settle();
        RecyclerView list = recycler(zone.findViewById(android.R.id.content));
        View head = row(list, 0);
        assertEquals("牧场之选专区", text(zone.findViewById(R.id.tv_title)));
        assertEquals("共1件商品|喜欢", text(head.findViewById(R.id.tv_goods_total)) + "|" + text(head.findViewById(R.id.tv_bran_like)));
        assertEquals("[澳洲进口全脂奶粉 1kg]", titles(list).toString());

        TextView like = (TextView) row(list, 1).findViewById(R.id.item_goods_like_tv);
        assertEquals("36", text(like));
        like.performClick();
        ServerApp.settle();
        assertEquals("37", text(row(list, 1).findViewById(R.id.item_goods_like_tv)));
        assertTrue(ServerApp.server.store().object("likes").getJSONArray("10001").contains("1001"));

        head.findViewById(R.id.tv_bran_like).performClick();
        ServerApp.settle();
        assertEquals("已喜欢", text(head.findViewById(R.id.tv_bran_like)));
        assertTrue(ServerApp.server.store().object("brandFavors").getJSONArray("10001").contains("21"));

        head.findViewById(R.id.head_search_category_sort_btn).performClick();
        ExpandableListView categories = (ExpandableListView) zone.findViewById(R.id.spinner_drawer_elv);
        assertEquals(3, categories.getExpandableListAdapter().getGroupCount());
        pickCategory(categories, 0, 1);
        zone.findViewById(R.id.spinner_drawer_ok_btn).performClick();
        ServerApp.settle();
        assertEquals("[]", titles(list).toString());
        assertEquals("暂无相关商品,先去别的地方逛逛吧~", text(footer(list).findViewById(R.id.empty_view_tv)));
        assertEquals(View.VISIBLE, footer(list).findViewById(R.id.bran_empty_in).getVisibility());
        pickCategory(categories, 0, 1);
        pickCategory(categories, 0, 0);
        zone.findViewById(R.id.spinner_drawer_ok_btn).performClick();
        ServerApp.settle();
        assertEquals("[澳洲进口全脂奶粉 1kg]", titles(list).toString());

        Activity again = Robolectric.buildActivity(BrandPrefectureRcyActivity.class, brandIntent).setup().get();
        ServerApp.settle();
        RecyclerView list2 = recycler(again.findViewById(android.R.id.content));
        assertEquals("已喜欢", text(row(list2, 0).findViewById(R.id.tv_bran_like)));
    }

    /**
     * Search from the categories tab: the server's hot words; a typed word finds the goods whose
     * title holds it, a brand picked in the drawer narrows them, the price sort orders them high to
     * low and, tapped again, low to high; the word is kept in the history across openings until
     * cleared. An empty word: enter starts no search, and a sort tap is refused by the server.
     */
    @Test
    public void searchFindsByWordAndBrandAndKeepsHistory() throws Exception {
        MainActivity main = openTab1();
        tab1(main).findViewById(R.id.title_search_btn).performClick();
        Intent searchIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        BaseAbsActivity<?> search = Robolectric.buildActivity(ProSearchActivity.class, searchIntent).setup().get();
        ServerApp.settle();
        assertEquals("[奶粉, 面霜, 海苔]", children(search.findViewById(R.id.search_flow_layout)).toString());

        EditText word = (EditText) search.findViewById(R.id.title_search_cet);
        word.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ServerApp.settle();
        assertFalse(ServerApp.server.received().contains("searchGoods"));
        search.findViewById(R.id.head_search_saling_sort_btn).performClick();
        ServerApp.settle();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        word.setText("国");
        word.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ServerApp.settle();
        assertEquals("[韩国海苔零食 10包, 【预售】德国不锈钢炒锅 32cm]", goods(search));
        search.findViewById(R.id.head_search_price_sort_btn).performClick();
        ServerApp.settle();
        assertEquals("[【预售】德国不锈钢炒锅 32cm, 韩国海苔零食 10包]", goods(search));
        search.findViewById(R.id.head_search_price_sort_btn).performClick();
        ServerApp.settle();
        assertEquals("[韩国海苔零食 10包, 【预售】德国不锈钢炒锅 32cm]", goods(search));

        search.findViewById(R.id.head_search_like_brand_btn).performClick();
        ListView drawerBrands = (ListView) search.findViewById(R.id.secondary_drawer_lv);
        assertEquals("[牧场之选, 海味坊, 清泉肌, 铁匠坊]", texts(drawerBrands, 0).toString());
        click(drawerBrands, 3);
        search.findViewById(R.id.secondary_drawer_ok_btn).performClick();
        ServerApp.settle();
        assertEquals("[【预售】德国不锈钢炒锅 32cm]", goods(search));
        // pulled down: the list is asked again with the chosen brand
        search.onPullDownToRefresh(search.getPullToRefreshAdapterViewBase());
        ServerApp.settle();
        assertEquals("[【预售】德国不锈钢炒锅 32cm]", goods(search));

        BaseAbsActivity<?> again = Robolectric.buildActivity(ProSearchActivity.class, searchIntent).setup().get();
        ServerApp.settle();
        assertEquals("[奶粉, 面霜, 海苔, 国]", children(again.findViewById(R.id.search_flow_layout)).toString());
        ListView history = (ListView) again.findViewById(R.id.activity_search_lv);
        assertEquals("[国]", texts(history, 0).toString());
        history.getAdapter().getView(history.getAdapter().getCount() - 1, null, history).findViewById(R.id.ll_searchclear).performClick();
        assertEquals("[]", texts(history, 0).toString());
        again = Robolectric.buildActivity(ProSearchActivity.class, searchIntent).setup().get();
        ServerApp.settle();
        assertEquals("[]", texts((ListView) again.findViewById(R.id.activity_search_lv), 0).toString());
    }

    /** Signs in as the seed customer, opens MainActivity and taps its second tab. */
    private static MainActivity openTab1() throws Exception {
        return SignIn.intoMain(1);
    }

    private static RecyclerView recycler(View screen) {
        return ((PullToRefreshRecyclerView) screen.findViewById(R.id.pull_to_refresh_recycler_view)).getRefreshableView();
    }

    private static ListView brandClasses(MainActivity main) {
        return ((PullToRefreshListView) tab1(main).findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
    }

    private static View tab1(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView();
    }

    /** Opens the menu tab and taps the first menu's entry, then the second menu's (when it shows one). */
    private static void choose(View tab, int first, int second) throws Exception {
        tab.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup menus = (ViewGroup) ((ViewGroup) menu.getContentView()).getChildAt(0);
        click((ListView) menus.getChildAt(0), first);
        if (menu.isShowing()) {
            click((ListView) menus.getChildAt(1), second);
        }
        ServerApp.settle();
    }

    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Ticks (or unticks) a second level in the screening drawer. */
    private static void pickCategory(ExpandableListView categories, int group, int child) {
        categories.getExpandableListAdapter().getChildView(group, child, false, null, categories)
                .findViewById(R.id.item_child_gou_iv).performClick();
    }

    private static View brandCell(ListView brands, int row, int cell) {
        View classRow = brands.getAdapter().getView(brands.getHeaderViewsCount() + row, null, brands);
        AdapterView<?> cells = (AdapterView<?>) classRow.findViewById(R.id.item_goods_brand_gv);
        return cells.getAdapter().getView(cell, null, cells);
    }

    /** The goods titles of a goods grid screen's rows. */
    private static String goods(Activity activity) {
        return texts(((BaseAbsActivity<?>) activity).getPullToRefreshAdapterViewBase().getRefreshableView(),
                R.id.item_goods_title_tv).toString();
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static View footer(RecyclerView list) {
        return row(list, list.getAdapter().getItemCount() - 1);
    }

    /** The goods titles the recycler's rows show, headers and footers left out. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView title = (TextView) row(list, i).findViewById(R.id.item_goods_title_tv);
            if (title != null) {
                titles.add(text(title));
            }
        }
        return titles;
    }

    /** The texts of the list's rows (the row itself when id is 0), rows without that view left out. */
    private static List<String> texts(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View view = id == 0 ? row : row.findViewById(id);
            if (view instanceof TextView && row.getVisibility() == View.VISIBLE) {
                texts.add(text(view));
            }
        }
        return texts;
    }

    private static List<String> children(View group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
            texts.add(text(((ViewGroup) group).getChildAt(i)));
        }
        return texts;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
