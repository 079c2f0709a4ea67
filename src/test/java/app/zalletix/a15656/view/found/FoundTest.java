package app.zalletix.a15656.view.found;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.TestServer;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.core.SignIn;
import app.zalletix.a15656.model.javabean.found.SubbranchInfoBean;
import app.zalletix.a15656.view.H5.U1CityWebViewActivity;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.TabBar;
import app.zalletix.a15656.view.customView.CallConfirmDialog;
import app.zalletix.a15656.view.login.AddShopActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.LocationManagerProxy;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The found tab, its stores and a store's detail, signed in as the seed customer; the AMap
 * stand-in reports the fix a test sets (at a store: 人民广场店 31.2304,121.4737; 徐家汇店
 * 31.1951,121.4375, 5.2km apart).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class FoundTest {
    private static final String AT_PEOPLES_SQUARE = "31.2304,121.4737,上海市,人民大道100号";

    @After
    public void tearDown() {
        // Clears the fix so the next test starts without one;
        // withoutAFixTheNearbyPaneAndThenTheCustomersStores depends on that.
        LocationManagerProxy.setFix(null);
    }

    /**
     * The first page goes out before the fix arrives, so rows show the stores' cities; a pull down
     * asks again from the fix: the strip, the collected and the recommended stores with distances.
     */
    @Test
    public void foundTabListsTheStoresAroundTheFixAndOpensItsEntries() throws Exception {
        LocationManagerProxy.setFix(AT_PEOPLES_SQUARE);
        FoundNewFragment found = openFound();
        View page = found.getView();
        assertEquals("发现", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Arrays.asList("环球优选 上海市", "海淘汇 上海市"), rows(page, R.id.fragment_found_all_store_ptr));

        pullDown(page, R.id.fragment_found_all_store_ptr);
        assertEquals(View.GONE, page.findViewById(R.id.fragment_found_nearby_store_ll).getVisibility());
        assertEquals(Arrays.asList("环球优选 0m", "海淘汇 5.2km"), rows(page, R.id.fragment_found_all_store_ptr));
        assertEquals(Arrays.asList("环球优选 人民广场店", "距您0m以内", "环球优选 徐家汇店", "距您5.2km以内"),
                texts(page.findViewById(R.id.left_slide_content)));
        assertEquals(Arrays.asList("收藏门店", "环球优选 徐家汇店", "漕溪北路200号", "5.2km", "环球优选 人民广场店", "人民大道100号", "0m"),
                collected(page));
        // With only two collected stores the head shows no 更多 and does not open the full list.
        assertFalse(page.findViewById(R.id.ll_collect_store_head).isClickable());

        page.findViewById(R.id.head_all_store_nearly_rl).performClick();
        assertEquals(MoreSubbranchActivity.class.getName(), nextStarted(found.getActivity()).getComponent().getClassName());
        page.findViewById(R.id.tv_rightBtn).performClick();
        assertEquals(AddShopActivity.class.getName(), nextStarted(found.getActivity()).getComponent().getClassName());
        ((ViewGroup) page.findViewById(R.id.left_slide_content)).getChildAt(1).findViewById(R.id.store_image).performClick();
        Intent detail = nextStarted(found.getActivity());
        assertEquals(SubbranchInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("402", ((SubbranchInfoBean) detail.getSerializableExtra("subbranchInfo")).getStoreId());
    }

    /**
     * A recommended shop opens its home; its heart favours it (it already is) and then no longer
     * does, which the server keeps and the found page, refreshed by the broadcast, shows.
     */
    @Test
    public void recommendedShopIsNoLongerFavouredFromItsHome() throws Exception {
        FoundNewFragment found = openFound();
        ListView list = ((PullToRefreshListView) found.getView().findViewById(R.id.fragment_found_all_store_ptr)).getRefreshableView();
        // Skipping the headers, +1 lands on the second recommended row, 海淘汇; 环球优选 keeps its favour
        // throughout.
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).performClick();
        U1CityWebViewActivity home = Robolectric.buildActivity(U1CityWebViewActivity.class, nextStarted(found.getActivity())).setup().get();
        home.findViewById(R.id.iv_head_store).performClick();
        until(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.iv_head_store).performClick();
        until(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Only the customer's other favoured shop is left in the server's list.
        assertEquals(Arrays.<Object>asList("501"), ServerApp.server.store().object("storeFavors").getJSONArray("10001"));
        until(() -> rows(found.getView(), R.id.fragment_found_all_store_ptr).size() == 1);
        assertEquals(Arrays.asList("环球优选 上海市"), rows(found.getView(), R.id.fragment_found_all_store_ptr));
    }

    /**
     * Without a fix, and with no stores of the customer's own, the nearby pane lists the stores
     * ten a page without distances; once the customer has more than three stores, a refresh shows
     * three of them with their cities, and their head (with 更多) opens CollectStoreActivity.
     */
    @Test
    public void withoutAFixTheNearbyPaneAndThenTheCustomersStores() throws Exception {
        // With no collected and no favoured stores the customer has none of their own, which is
        // what shows the nearby pane instead of the stores pane.
        ServerApp.server.store().object("storeCollects").put("10001", new JSONArray());
        ServerApp.server.store().object("storeFavors").put("10001", new JSONArray());
        // The two seeded stores plus ten copies make 12: a first page of ten and a pull-up page of
        // two.
        addStores(10);
        FoundNewFragment found = openFound();
        View page = found.getView();
        assertEquals(View.GONE, page.findViewById(R.id.fragment_found_all_store_ll).getVisibility());
        assertEquals("附近的\"环球优选\"分店", ((TextView) page.findViewById(R.id.head_nearby_store_title_tv)).getText().toString());
        List<String> nearby = rows(page, R.id.fragment_found_nearby_store_ptr);
        assertEquals(10, nearby.size());
        // Only the seeded 人民广场店 has a sale activity; the copies are added without one.
        assertEquals(Arrays.asList("环球优选 人民广场店 人民大道100号 门店活动", "环球优选 徐家汇店 漕溪北路200号"), nearby.subList(0, 2));
        pullUp(page, R.id.fragment_found_nearby_store_ptr);
        assertEquals(12, rows(page, R.id.fragment_found_nearby_store_ptr).size());

        // Four collected stores, more than three, make the head show 更多 and become clickable; only
        // the first three (401, 402, 410) are listed.
        ServerApp.server.store().object("storeCollects").put("10001", new JSONArray(Arrays.<Object>asList("401", "402", "410", "411")));
        found.getActivity().sendBroadcast(new Intent("ACTION_REFRESH_FOUND"));
        until(() -> page.findViewById(R.id.fragment_found_all_store_ll).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("收藏门店", "更多", "环球优选 人民广场店", "人民大道100号", "上海市", "环球优选 徐家汇店", "漕溪北路200号",
                "上海市", "分店0", "人民大道100号", "上海市"), collected(page));
        page.findViewById(R.id.ll_collect_store_head).performClick();
        assertEquals(CollectStoreActivity.class.getName(), nextStarted(found.getActivity()).getComponent().getClassName());
    }

    /**
     * 全部分店: twenty stores a page, nearest the fix first once asked from it; a row opens the store.
     */
    @Test
    public void moreStoresArePagedNearestFirst() throws Exception {
        // The fix sits on 徐家汇店, so it sorts first at 0m and 人民广场店 follows at 5.2km.
        LocationManagerProxy.setFix("31.1951,121.4375,上海市,漕溪北路200号");
        // The two seeded stores plus twenty copies make 22: a page of twenty and a second page of
        // two.
        addStores(20);
        FoundNewFragment found = openFound();
        found.getView().findViewById(R.id.head_all_store_nearly_rl).performClick();
        MoreSubbranchActivity more = Robolectric.buildActivity(MoreSubbranchActivity.class, nextStarted(found.getActivity())).setup().get();
        until(() -> more.getCount() > 0);
        assertEquals("全部分店", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
        // The first page went out before the fix; this pull asks again from it, which puts the
        // nearest store first.
        pullDown(more.getWindow().getDecorView(), R.id.pull_to_refresh_adapter_view);
        List<String> rows = rows(more.getWindow().getDecorView(), R.id.pull_to_refresh_adapter_view);
        assertEquals(20, rows.size());
        assertEquals(Arrays.asList("环球优选 徐家汇店 漕溪北路200号 0m", "环球优选 人民广场店 人民大道100号 5.2km 门店活动"), rows.subList(0, 2));
        more.onPullUpToRefresh(more.getPullToRefreshAdapterViewBase());
        until(() -> more.getCount() > 20);
        assertEquals(22, rows(more.getWindow().getDecorView(), R.id.pull_to_refresh_adapter_view).size());

        ListView list = more.getPullToRefreshAdapterViewBase().getRefreshableView();
        // Item positions count the list's header, so position 2 is the second store row: 人民广场店
        // (401), behind 徐家汇店 at 0m.
        list.performItemClick(null, 2, 0);
        Intent detail = nextStarted(more);
        assertEquals(SubbranchInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("401", ((SubbranchInfoBean) detail.getSerializableExtra("subbranchInfo")).getStoreId());
    }

    /**
     * 分店详情 from a store of the strip: its data, its sales twenty a page (running or ended by
     * their end date, ended without one; a page the network failed is asked again), the call dialog with its number, and the map handed the store.
     */
    @Test
    public void storeDetailShowsItsSalesAndCallsAndMaps() throws Exception {
        JSONArray sales = ServerApp.server.store().object("storeSales").getJSONArray("401");
        for (int i = 0; i < 20; i++) {
            // The two seeded sales plus twenty clones of the second make 22: a page of twenty and
            // a second page of two. Each clone is its own object, so dropping endTime from index 2
            // leaves index 1 as it was.
            sales.add(sales.getJSONObject(1).clone());
        }
        // Row 2 is then a sale with no end time, which must still read 已结束.
        sales.getJSONObject(2).remove("endTime");
        SubbranchInfoActivity detail = openStore(openFound(), 0);
        assertEquals("分店详情", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Arrays.asList("021-60000001", "环球优选 人民广场店", "人民大道100号", "门店活动"),
                texts((View) detail.findViewById(R.id.rl_call).getParent()));
        List<String> rows = rows(detail.getWindow().getDecorView(), R.id.pull_to_refresh_adapter_view);
        assertEquals(20, rows.size());
        assertEquals(Arrays.asList("周末满减 2016-06-01 至 2030-12-31 活动中", "开业酬宾 2016-05-01 至 2016-05-31 已结束"), rows.subList(0, 2));
        assertTrue(rows.get(2), rows.get(2).endsWith("已结束"));
        // the next page, asked again after the network failed it
        String address = ServerApp.server.baseUrl();
        // With the server stopped, the pull-up request fails and the network toast shows; the next
        // pull then asks for that page again and the list reaches 22.
        ServerApp.server.stop();
        detail.onPullUpToRefresh(detail.getPullToRefreshAdapterViewBase());
        TestServer.idleUntil(() -> "网络不给力，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The app keeps the address it started with, so the server must come back on the same
        // port, read from after the last ':' of its base URL.
        ServerApp.server.start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        detail.onPullUpToRefresh(detail.getPullToRefreshAdapterViewBase());
        until(() -> detail.getCount() > 20);
        assertEquals(22, rows(detail.getWindow().getDecorView(), R.id.pull_to_refresh_adapter_view).size());

        detail.findViewById(R.id.rl_call).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CallConfirmDialog && dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否拨打021-60000001"));
        dialog.dismiss();

        detail.findViewById(R.id.subbranch_info).performClick();
        Intent map = nextStarted(detail);
        assertEquals(SubbranchMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("401", ((SubbranchInfoBean) map.getSerializableExtra("detail_subbranch_info")).getStoreId());
    }

    /**
     * A store without sales hides their head, and one without a number opens no call dialog; a
     * store the server no longer has is answered 门店不存在.
     */
    @Test
    public void storeWithoutSalesOrNumberAndAStoreGone() throws Exception {
        // An empty number must open no dialog, checked below by the latest dialog staying the same
        // one.
        ServerApp.server.store().find("stores", "storeId", "402").put("telephone", "");
        FoundNewFragment found = openFound();
        SubbranchInfoActivity detail = openStore(found, 1);
        assertEquals(View.GONE, detail.findViewById(R.id.sale_info_head).getVisibility());
        assertEquals(0, rows(detail.getWindow().getDecorView(), R.id.pull_to_refresh_adapter_view).size());
        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.rl_call).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());

        // The strip still shows 401 because the page is not refreshed, so tapping it asks the
        // server for a store it no longer has.
        ServerApp.server.store().array("stores").remove(ServerApp.server.store().find("stores", "storeId", "401"));
        openStore(found, 0);
        assertEquals("门店不存在", ShadowToast.getTextOfLatestToast());
    }

    private static FoundNewFragment openFound() throws Exception {
        MainActivity main = SignIn.intoMain(-1);
        ((TabBar) main.findViewById(R.id.main_tab_bar)).getTab(2).performClick();
        // Lets the tab switch finish so the fragment is added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        FoundNewFragment found = (FoundNewFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_2");
        // Waits for either pane, since which list fills depends on whether the customer has stores
        // of their own.
        until(() -> rows(found.getView(), R.id.fragment_found_all_store_ptr).size()
                + rows(found.getView(), R.id.fragment_found_nearby_store_ptr).size() > 0);
        return found;
    }

    /** Taps the strip's store at the index and opens the screen it starts. */
    private static SubbranchInfoActivity openStore(FoundNewFragment found, int index) throws Exception {
        ((ViewGroup) found.getView().findViewById(R.id.left_slide_content)).getChildAt(index)
                .findViewById(R.id.store_image).performClick();
        SubbranchInfoActivity detail = Robolectric.buildActivity(SubbranchInfoActivity.class,
                nextStarted(found.getActivity())).setup().get();
        // Waits for the sale list request and the end of the first load; rows read earlier could
        // still be empty.
        until(() -> ServerApp.server.received().contains("getSubbranchSaleList") && !detail.isFirstLoading());
        return detail;
    }

    /** More stores in the server, copies of 人民广场店 named 分店0, 分店1, ... (ids 410 on), without sales. */
    private static void addStores(int count) {
        JSONArray stores = ServerApp.server.store().array("stores");
        for (int i = 0; i < count; i++) {
            // The copies start from the first store, 人民广场店, so they share its address and city.
            JSONObject store = stores.getJSONObject(0).clone();
            store.put("storeId", String.valueOf(410 + i));
            store.put("storeName", "分店" + i);
            // A null sale activity keeps 门店活动 off the copies' rows.
            store.put("saleActivity", null);
            stores.add(store);
        }
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The collected stores' head and rows. */
    private static List<String> collected(View page) {
        List<String> texts = texts(page.findViewById(R.id.ll_collect_store_head));
        texts.addAll(texts(page.findViewById(R.id.elv_collect_store)));
        return texts;
    }

    private static void pullDown(View page, int ptrId) throws Exception {
        PullToRefreshListView ptr = (PullToRefreshListView) page.findViewById(ptrId);
        // Starts the list's refresh directly rather than by a drag, then waits for it to end.
        ptr.setRefreshing(false);
        until(() -> !ptr.isRefreshing());
    }

    /** Runs the main looper until done, then until the server has had no new call for a while. */
    private static void until(Callable<Boolean> done) throws Exception {
        TestServer.idleUntil(done);
        ServerApp.settle();
    }

    /** Scrolls the list to its end and drags up past it. */
    private static void pullUp(View page, int ptrId) throws Exception {
        PullToRefreshListView ptr = (PullToRefreshListView) page.findViewById(ptrId);
        ListView list = ptr.getRefreshableView();
        // At most fifty scrolls, so a list that never reaches its last row cannot loop forever.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight());
        }
        // One more scroll past the last row so the drag starts at the end of the list.
        list.scrollListBy(list.getHeight());
        long t = SystemClock.uptimeMillis();
        // Drags from y 400 up 30 pixels a step for ten steps, then releases at y 100: 300 pixels
        // up over 120 ms, past the end, which loads the next page.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 400 - 30 * i, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, 100, 0));
        until(() -> !ptr.isRefreshing());
    }

    /** The visible texts of each row of the list (headers and footers aside), joined by spaces. */
    private static List<String> rows(View page, int ptrId) {
        ListView list = ((PullToRefreshListView) page.findViewById(ptrId)).getRefreshableView();
        List<String> rows = new ArrayList<>();
        // Only positions between the headers and the footers are stores.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view skips its whole subtree, so texts of gone panes, heads and rows never
        // enter the compared lists.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are skipped so blank labels add no entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
