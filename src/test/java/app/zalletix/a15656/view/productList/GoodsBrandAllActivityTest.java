/*
 * Checks GoodsBrandAllActivity, the brand list grouped by pinyin initials, as reached from the
 * brand view of MainActivity's second tab. Each test signs in through brandsTab, taps an entry of
 * that tab, builds the activity from the intent main started and waits on ServerApp.settle for the
 * requests to finish. rows then turns the whole list into one string of section letters and brand
 * names, so a full grouping is checked in one assert. The second test adds brands to the server's
 * store before signing in, so the tab and the list are built from them.
 */
package app.zalletix.a15656.view.productList;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.core.SignIn;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.TabBar;
import app.zalletix.a15656.view.customView.SideBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class GoodsBrandAllActivityTest {

    /**
     * "All brands" in the categories tab's brand list lists every brand of the server under the
     * initial of its pinyin; a letter of the side bar selects its section, a brand opens its brand
     * zone.
     */
    @Test
    public void allBrandsGroupedByInitialOpenTheBrandZone() throws Exception {
        MainActivity main = brandsTab();
        View tab = main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView();
        tab.findViewById(R.id.fragment_goods_new_all_brand_rl).performClick();
        GoodsBrandAllActivity brands = Robolectric.buildActivity(GoodsBrandAllActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets the brand list request finish before any row is read.
        ServerApp.settle();

        assertEquals("全部品牌", ((TextView) brands.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("[H] 海味坊 [M] 牧场之选 [Q] 清泉肌 [T] 铁匠坊 ", rows(brands));
        ListView list = brands.getPullToRefreshAdapterViewBase().getRefreshableView();
        SideBar sideBar = (SideBar) brands.findViewById(R.id.sidrbar);
        // Touches the middle of Q's slot: each letter gets height / letters.length pixels, so with
        // 27 letters on a 270 px bar Q at index 16 is hit at y = 16.5 × 10 = 165.
        float q = (Arrays.asList(SideBar.letters).indexOf("Q") + 0.5f) * sideBar.getHeight() / SideBar.letters.length;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, q, 0));
        // The section jump is posted to the main looper, so it is run here before the selection is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The selected position is expected to be the Q section header itself.
        View selected = list.getAdapter().getView(list.getSelectedItemPosition(), null, list);
        assertEquals("Q", ((TextView) selected.findViewById(R.id.item_brand_all_head_catalog)).getText().toString());
        // Rows after the headers are [H] 0, 海味坊 1, [M] 2, 牧场之选 3, [Q] 4, 清泉肌 5, so index 5 is the
        // Q brand, which opens brand 22 in store 401.
        list.getAdapter().getView(list.getHeaderViewsCount() + 5, null, list).findViewById(R.id.item_brand_all_main_ll).performClick();
        Intent zone = shadowOf(brands).getNextStartedActivity();
        assertEquals(BrandPrefectureRcyActivity.class.getName(), zone.getComponent().getClassName());
        assertEquals(22, zone.getIntExtra("CURRENT_BRAND_ID", 0));
        assertEquals(401, zone.getIntExtra("CURRENT_BRAND_STOREID", 0));
    }

    /**
     * A brand class with more brands shows "more", which lists only that class's brands under its
     * name: filed under the first letter of their pinyin ("#" for anything else, last), one section
     * per letter in A-Z order, brands of a letter in the server's order.
     */
    @Test
    public void moreListsTheClassBrandsUnderPinyinInitials() throws Exception {
        JSONObject home = ServerApp.server.store().find("brands", "brandClassId", "13");
        // With isShowMore "1", the class's grid ends in a more cell.
        home.put("isShowMore", "1");
        for (String name : new String[]{"耐克", "3M", "安踏", "zara", "阿迪达斯", "百丽"}) {
            // Ids are 90 plus the list size before each add, so with the one existing brand the
            // new ones get 91 to 96.
            home.getJSONArray("brandList").add(JSON.parseObject("{\"brandId\": \"" + (90 + home.getJSONArray("brandList").size())
                    + "\", \"brandName\": \"" + name + "\", \"brandLogo\": \"\", \"firstClassId\": \"13\", \"otherTag\": \"\"}"));
        }
        MainActivity main = brandsTab();
        View tab = main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView();
        ListView classes = ((PullToRefreshListView) tab.findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
        // Header count plus 2 is the third class row, the class with id 13 whose brands were
        // added.
        View homeRow = classes.getAdapter().getView(classes.getHeaderViewsCount() + 2, null, classes);
        AdapterView<?> cells = (AdapterView<?>) homeRow.findViewById(R.id.item_goods_brand_gv);
        // The more cell is the grid's last cell.
        View more = cells.getAdapter().getView(cells.getAdapter().getCount() - 1, null, cells);
        assertEquals("更多", ((TextView) more.findViewById(R.id.item_goods_brand_cell_tv)).getText().toString());
        more.performClick();
        GoodsBrandAllActivity brands = Robolectric.buildActivity(GoodsBrandAllActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ServerApp.settle();

        assertEquals("家居", ((TextView) brands.findViewById(R.id.tv_title)).getText().toString());
        // 安踏 comes before 阿迪达斯 because that is the order they were added in, and 3M, with no
        // letter initial, is filed under # at the end.
        assertEquals("[A] 安踏 阿迪达斯 [B] 百丽 [N] 耐克 [T] 铁匠坊 [Z] zara [#] 3M ", rows(brands));
    }

    private static MainActivity brandsTab() throws Exception {
        MainActivity main = SignIn.intoMain(1);
        // Switches the categories tab to its brand view, which asks the server for the brand
        // classes.
        main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView()
                .findViewById(R.id.fragment_goods_new_brand_Tv).performClick();
        ServerApp.settle();
        return main;
    }

    /** The list's rows: "[letter]" for a section header, else the brand's name. */
    private static String rows(GoodsBrandAllActivity activity) {
        ListView list = activity.getPullToRefreshAdapterViewBase().getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        // Header and footer views of the list are skipped, so only brand and section rows are
        // read.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView head = (TextView) row.findViewById(R.id.item_brand_all_head_catalog);
            TextView name = (TextView) row.findViewById(R.id.item_brand_all_main_title);
            // A section row is told apart by having the catalog view; any other row is read for
            // its brand name.
            rows.append(head != null ? "[" + head.getText() + "]" : name.getText()).append(' ');
        }
        return rows.toString();
    }
}
