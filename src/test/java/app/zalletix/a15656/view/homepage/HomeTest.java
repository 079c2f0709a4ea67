package app.zalletix.a15656.view.homepage;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.core.SignIn;
import app.zalletix.a15656.view.GoodsAdapter;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.TabBar;
import app.zalletix.a15656.view.integral.SignInActivity;

import com.sylarix.module.pulltorefresh.PullToRefreshHeadableGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab, signed in as the seed customer: the modular home and the older one, pull to refresh,
 * the cached page offline, daily sign-in and a like.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class HomeTest {

    /** Signs in and opens MainActivity on its home tab, loaded. */
    static MainActivity signedInHome() throws Exception {
        return SignIn.intoMain(-1);
    }

    static MainFragment home(MainActivity main) {
        // The home tab's fragment is found by this tag. If MainActivity tags it differently, the
        // lookup returns null and every helper below fails on getView.
        return (MainFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_0");
    }

    static GridView grid(MainActivity main) {
        // The pull-to-refresh view only wraps the list. getRefreshableView returns the GridView
        // whose adapter holds the rows.
        return ((PullToRefreshHeadableGridView) home(main).getView().findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
    }

    /** The rows of the home's list (its header first), as the list hands them out. */
    static List<View> rows(MainActivity main) {
        GridView grid = grid(main);
        List<View> rows = new ArrayList<>();
        // Each row is inflated fresh (convertView null) from the adapter's current data. After a
        // pull or a like, call this again rather than reuse old views.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            rows.add(grid.getAdapter().getView(i, null, grid));
        }
        return rows;
    }

    /** The visible texts under the view, joined with "|". */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view adds nothing, and neither do its children, so GONE and INVISIBLE parts of
        // a row never show in the joined text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty labels are skipped and "|" goes only between texts, so "A" then "" then "B" joins
        // to "A|B". A row with no visible text gives "".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? "|" : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Pulls the home's list down, as the fragment itself does on start. */
    static void pull(MainActivity main) throws Exception {
        ((PullToRefreshHeadableGridView) home(main).getView().findViewById(R.id.pull_to_refresh_adapter_view)).setRefreshing(true);
        // Setting refreshing only starts the load; settle lets the server's answers reach the list
        // before anything is read.
        ServerApp.settle();
    }

    private static int drawableTop(View checkIn) {
        // Compound drawables come as left, top, right, bottom, so index 1 is the icon above the
        // check-in text. Without one this is null and shadowOf fails.
        Drawable top = ((TextView) checkIn).getCompoundDrawables()[1];
        // Drawables can't be compared directly, so the resource they were built from is compared
        // instead.
        return shadowOf(top).getCreatedFromResId();
    }

    /** The sign-in answer's isNewHome 1: the modular home, one view per module, each kind there; its guide alias in the head. */
    @Test
    public void modularHomeShowsEveryModuleKind() throws Exception {
        MainActivity main = signedInHome();
        assertEquals("分类", ((TabBar) main.findViewById(R.id.main_tab_bar)).getTab(1).getText().toString());
        List<View> rows = rows(main);
        // The header is row 0, so module n of the store shows as row n + 1.
        assertEquals(11, rows.size());
        HomeBannerLayout banner = (HomeBannerLayout) rows.get(1);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.banner_three_img_ll).getVisibility());
        // startsWith, because the head holds more text after the guide's part.
        assertTrue(texts(rows.get(2)).startsWith("环球优选 人民广场店|导购小王|3|签到|3|活动|券|导购小站|专属导购"));
        assertEquals("夏季护肤指南", texts(rows.get(3)));
        assertEquals("澳洲进口全脂奶粉 1kg|￥148.00|韩国海苔零食 10包|￥35.00|查看更多", texts(rows.get(4)));
        assertEquals("", texts(rows.get(5)));
        assertEquals("更多|人气好物", texts(rows.get(6)));
        GridView goods = (GridView) rows.get(6).findViewById(R.id.multitude_goods_grid_view);
        assertEquals("韩国海苔零食 10包|￥35.00|88", texts(goods.getAdapter().getView(0, null, goods)));
        assertEquals("每日一品", texts(rows.get(7)));
        assertEquals(2, ((ViewPager) rows.get(7).findViewById(R.id.view_pager)).getAdapter().getCount());
        assertTrue(texts(rows.get(8)).endsWith("日本保湿面霜 50g|￥269.00|新品速递"));
        // The countdown follows the clock, so it is matched by pattern: any number of days, then
        // two digits each for hours, minutes and seconds.
        assertTrue(texts(rows.get(9)).matches("距结束 \\d+天\\d\\d时\\d\\d分\\d\\d秒\\|限时促销\\|￥269.00\\|￥219.00\\|￥499.00\\|￥449.00\\|查看更多"));
    }

    /** A spacer module that names no colour keeps the default one; a banner that links nowhere opens nothing. */
    @Test
    public void spacerWithoutColourAndBannerWithoutLink() throws Exception {
        // Module index 4 is the spacer shown as row 5, one down because of the header.
        ServerApp.server.store().array("homeModules").getJSONObject(4).getJSONArray("modularDataList").getJSONObject(0).remove("spacingColor");
        ServerApp.server.store().array("homeBanners").getJSONObject(0).fluentPut("advertisementType", 4).put("linkId", "");
        MainActivity main = signedInHome();
        List<View> rows = rows(main);
        assertEquals(11, rows.size());
        // With no spacingColor the row keeps this opaque default colour.
        assertEquals(0xfff4f4f4, ((ColorDrawable) rows.get(5).getBackground()).getColor());
        // Drains the screens already started, the permission one included, so the assertNull below
        // sees only what the banner click started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the location permission asked at the start
        }
        rows.get(1).findViewById(R.id.banner_three_iv1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Offline, a pull shows the page cached by the last load without asking the server; online,
     * getIsNewHome decides on every pull: switched to 0 the home becomes the older one (head and
     * goods grid), whose page is then the one cached.
     */
    @Test
    public void pullFollowsGetIsNewHomeAndOfflineShowsTheCachedPage() throws Exception {
        MainActivity main = signedInHome();
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // A null active network is how the app is made to see itself offline.
        connectivity.setActiveNetworkInfo(null);
        // The call count is taken before the pull, so an equal count afterwards shows the pull
        // never reached the server.
        int calls = ServerApp.server.received().size();
        pull(main);
        assertEquals(calls, ServerApp.server.received().size());
        // This is the fragment's own adapter. The grid's adapter, which rows reads, gave 11 for
        // the same page in modularHomeShowsEveryModuleKind.
        assertEquals(9, home(main).getAdapter().getCount());
        assertEquals("夏季护肤指南", texts(rows(main).get(3)));

        connectivity.setActiveNetworkInfo(online);
        // isNewHome is read again on the next online pull, not only at sign-in.
        ServerApp.server.store().object("settings").put("isNewHome", 0);
        pull(main);
        assertTrue(home(main).getAdapter() instanceof GoodsAdapter);
        assertEquals(4, home(main).getAdapter().getCount());
        List<View> rows = rows(main);
        String head = texts(rows.get(0));
        assertTrue(head, head.contains("环球优选 人民广场店|导购小王|3|签到|3|活动"));
        assertTrue(head, head.contains("夏季护肤指南"));
        // The older head shows prices with one decimal (￥35.0), the modular rows with two
        // (￥35.00).
        assertTrue(head, head.contains("韩国海苔零食 10包|￥35.0|澳洲进口全脂奶粉 1kg|￥148.0|日本保湿面霜 50g|￥269.0"));
        assertEquals("澳洲进口全脂奶粉 1kg|￥148.00|￥158.00|36", texts(rows.get(2)));

        // The server's count changes to 7 while offline. The head still reading 3 below shows that
        // the page comes from the last online load.
        ServerApp.server.store().object("homeCounts").getJSONObject("10001").put("dynmaicNum", 7);
        connectivity.setActiveNetworkInfo(null);
        calls = ServerApp.server.received().size();
        pull(main);
        assertEquals(calls, ServerApp.server.received().size());
        assertEquals(4, home(main).getAdapter().getCount());
        assertTrue(texts(rows(main).get(0)).contains("导购小王|3|签到|3|活动"));
    }

    /**
     * The check-in on the home's head signs in for today: the button shows signed, the server keeps
     * the day, and the head reads it back after a pull; a second sign-in the same day is refused.
     */
    @Test
    public void dailySignInFromTheHome() throws Exception {
        MainActivity main = signedInHome();
        // Row 2 is the head that holds the guide and the check-in.
        View checkIn = rows(main).get(2).findViewById(R.id.item_home_shop_guide_check_in_tv);
        assertEquals(R.drawable.ic_sign, drawableTop(checkIn));

        checkIn.performClick();
        ServerApp.settle();
        assertEquals(R.drawable.ic_signed_in, drawableTop(checkIn));
        // The server keeps the day as today's yyyy-MM-dd on the device's clock.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ServerApp.server.store().object("signIns").getString("10001"));
        // A successful sign-in also opens SignInActivity.
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        pull(main);
        // The pull inflates new rows, so the check-in is looked up again; the earlier view would
        // not reflect the reload.
        checkIn = rows(main).get(2).findViewById(R.id.item_home_shop_guide_check_in_tv);
        assertEquals(R.drawable.ic_signed_in, drawableTop(checkIn));
        // Advances the main looper two seconds, so anything the first tap queued with a delay has
        // run before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        checkIn.performClick();
        ServerApp.settle();
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        ((TabBar) main.findViewById(R.id.main_tab_bar)).getTab(3).performClick();
        ServerApp.settle();
        // Tab 3 reads the customer's points after the day's sign-in.
        assertEquals("1285 积分", ((TextView) main.findViewById(R.id.tv_point_num)).getText().toString());
    }

    /** A like in the home's goods grid: the server keeps it, and the reloaded home shows it and the count. */
    @Test
    public void likeOnTheHome() throws Exception {
        MainActivity main = signedInHome();
        // Cell 1 of this grid is goods 1002, the one liked below.
        GridView goods = (GridView) rows(main).get(6).findViewById(R.id.multitude_goods_grid_view);
        View cell = goods.getAdapter().getView(1, null, goods);
        assertEquals("8.9折\n特惠|日本保湿面霜 50g|￥269.00|12", texts(cell));
        assertEquals(R.drawable.ic_unlike, shadowOf(((TextView) cell.findViewById(R.id.like)).getCompoundDrawables()[0]).getCreatedFromResId());

        cell.findViewById(R.id.like).performClick();
        ServerApp.settle();
        assertEquals("成功喜欢该宝贝~", ShadowToast.getTextOfLatestToast());
        assertTrue(ServerApp.server.store().object("likes").getJSONArray("10001").contains("1002"));
        // likeNum is kept as a string and goes from 12 to 13.
        assertEquals("13", ServerApp.server.store().find("goods", "localItemId", "1002").getString("likeNum"));
        // The cell read before the like was inflated from old data, so it is built again.
        goods = (GridView) rows(main).get(6).findViewById(R.id.multitude_goods_grid_view);
        cell = goods.getAdapter().getView(1, null, goods);
        assertEquals("8.9折\n特惠|日本保湿面霜 50g|￥269.00|13", texts(cell));
        assertEquals(R.drawable.ic_like, shadowOf(((TextView) cell.findViewById(R.id.like)).getCompoundDrawables()[0]).getCreatedFromResId());
    }
}
