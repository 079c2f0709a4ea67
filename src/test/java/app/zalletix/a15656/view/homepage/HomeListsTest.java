package app.zalletix.a15656.view.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.productDetail.ProDetailActivity;
import app.zalletix.a15656.view.productList.ProSearchActivity;

import com.sylarix.module.base.BaseAbsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static app.zalletix.a15656.view.homepage.HomeTest.rows;
import static app.zalletix.a15656.view.homepage.HomeTest.signedInHome;
import static app.zalletix.a15656.view.homepage.HomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lists the home opens, each reached by its tap on the home: best sellers, new arrivals,
 * special sales, a promotion with its countdown, a country pavilion and a module's goods, search
 * and a goods' detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class HomeListsTest {

    /** Taps the view and opens the screen it started, loaded. */
    private static <T extends Activity> T open(Activity from, View tap, Class<T> screen) throws Exception {
        tap.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        // Waits for the new screen's first requests before its list is read.
        ServerApp.settle();
        return opened;
    }

    /** The texts of each row of the screen's list that shows one of its goods (not its head or foot). */
    private static List<String> listed(BaseAbsActivity<?> screen) {
        AbsListView list = (AbsListView) screen.getPullToRefreshAdapterViewBase().getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only items among the screen's models are goods; head, foot and null items are left
            // out.
            if (adapter.getItem(i) != null && screen.getModels().contains(adapter.getItem(i))) {
                rows.add(texts(adapter.getView(i, null, list)));
            }
        }
        return rows;
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
    }

    /** From the older home's head: best sellers, new arrivals, special sales, search and a goods' detail. */
    @Test
    public void olderHomeOpensItsLists() throws Exception {
        // 0 selects the older home, whose first row is the head with the entries tapped below.
        ServerApp.server.store().object("settings").put("isNewHome", 0);
        MainActivity main = signedInHome();
        // Row 0 of the home list is its head, which holds the entries tapped below.
        View head = rows(main).get(0);

        BaseAbsActivity<?> hot = open(main, head.findViewById(R.id.hot_sale_more_tv), ProHotSaleActivity.class);
        assertEquals("热卖商品", title(hot));
        assertEquals(4, hot.getTotalCount());
        assertEquals("韩国海苔零食 10包|￥35.00|￥39.90|88|销量302", listed(hot).get(0));
        // The fourth item is a presale one whose name may carry 【预售】; only the name before the
        // first bar is compared. split takes a regex, hence the escaped bar.
        assertEquals("德国不锈钢炒锅 32cm", listed(hot).get(3).split("\\|")[0].replace("【预售】", ""));

        BaseAbsActivity<?> arrivals = open(main, head.findViewById(R.id.layout_news_arrival_ll), ProNewArrivalActivity.class);
        assertEquals(2, arrivals.getTotalCount());
        assertTrue(listed(arrivals).get(0).startsWith("【预售】德国不锈钢炒锅 32cm|￥499.00"));
        assertTrue(listed(arrivals).get(1).startsWith("日本保湿面霜 50g|￥269.00"));

        BaseAbsActivity<?> special = open(main, head.findViewById(R.id.head_home_fragment_special_sales_banner_iv), SpecialSalesActivity.class);
        assertEquals("特卖场", title(special));
        assertEquals("[澳洲进口全脂奶粉 1kg|￥148.00|￥158.00, 韩国海苔零食 10包|￥35.00|￥39.90]", listed(special).toString());

        open(main, main.findViewById(R.id.iv_share), ProSearchActivity.class);
        rows(main).get(2).findViewById(R.id.item_goods_rl).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 2 of the older home is a goods row, item 1001.
        assertEquals("1001", detail.getStringExtra("itemId"));
    }

    /**
     * From the modular home: the banner's promotion (its countdown runs; emptied, it lists none) and country pavilion (the
     * store's goods of the country), and a goods module's more (the module's goods).
     */
    @Test
    public void modularHomeOpensPromotionAndPavilions() throws Exception {
        MainActivity main = signedInHome();
        // Row 1 of the modular home is the banner with the promotion and pavilion images.
        View banner = rows(main).get(1);

        BaseAbsActivity<?> promotion = open(main, banner.findViewById(R.id.banner_three_iv1), PromotionItemActivity.class);
        assertEquals("夏日限时促销", title(promotion));
        assertEquals("[￥269.00|219.00|日本保湿面霜 50g|立即抢购, ￥499.00|449.00|德国不锈钢炒锅 32cm|立即抢购]", listed(promotion).toString());
        TextView countdown = (TextView) promotion.findViewById(R.id.promotionStatusInfo);
        String before = countdown.getText().toString();
        // Days take any number of digits; hours, minutes and seconds two each.
        assertTrue(before, before.matches("距结束 \\d+天\\d\\d时\\d\\d分\\d\\d秒"));
        // Advances the main looper's clock two seconds so the countdown must tick at least once.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNotEquals(before, countdown.getText().toString());
        // its goods taken out, a pull lists none, and the header says so
        ServerApp.server.store().find("promotions", "promotionId", "901").getJSONArray("items").clear();
        promotion.onPullDownToRefresh(promotion.getPullToRefreshAdapterViewBase());
        ServerApp.settle();
        assertEquals("[]", listed(promotion).toString());
        // An emptied promotion shows listNoneData, not custom_empty_view; the ended promotion in
        // promotionErrors shows the latter.
        assertEquals(View.VISIBLE, promotion.findViewById(R.id.listNoneData).getVisibility());
        assertEquals(View.GONE, promotion.findViewById(R.id.custom_empty_view).getVisibility());

        BaseAbsActivity<?> country = open(main, banner.findViewById(R.id.banner_three_iv2), NationalPavilionActivity.class);
        assertEquals("日韩馆", title(country));
        assertEquals(View.VISIBLE, country.findViewById(R.id.iv_share).getVisibility());
        assertEquals(2, listed(country).size());
        assertTrue(listed(country).get(1).startsWith("韩国海苔零食 10包|￥35.00"));

        ViewGroup slide = (ViewGroup) rows(main).get(4).findViewById(R.id.left_slide_content);
        // The slide's last child is the module's more entry; it opens the pavilion screen with the
        // module's goods.
        BaseAbsActivity<?> module = open(main, slide.getChildAt(slide.getChildCount() - 1), NationalPavilionActivity.class);
        assertEquals("进口奶粉专区", title(module));
        assertEquals(2, listed(module).size());
        assertTrue(listed(module).get(0).startsWith("澳洲进口全脂奶粉 1kg|￥148.00"));
    }

    /**
     * A promotion the store is not in, one that has ended and one that no longer exists each show
     * the server's word instead of goods.
     */
    @Test
    public void promotionErrors() throws Exception {
        MainActivity main = signedInHome();
        View tap = rows(main).get(1).findViewById(R.id.banner_three_iv1);
        com.alibaba.fastjson.JSONObject summer = ServerApp.server.store().find("promotions", "promotionId", "901");

        // Swapping 401 for 402 in the promotion's stores leaves this store out of it while the
        // promotion still exists and runs.
        summer.getJSONArray("storeIds").set(0, "402");
        Activity screen = open(main, tap, PromotionItemActivity.class);
        assertEquals("本店未参加该活动", ((TextView) screen.findViewById(R.id.textNoneData)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_goto).getVisibility());

        summer.getJSONArray("storeIds").set(0, "401");
        // An end time already past makes the same promotion ended.
        summer.put("endTime", "2016-07-01 00:00:00");
        screen = open(main, tap, PromotionItemActivity.class);
        assertEquals("亲，您来晚了！当前活动已结束~", ((TextView) screen.findViewById(R.id.textNoneData)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.custom_empty_view).getVisibility());

        // Once it is gone from the server, it answers 该活动不存在; every open reuses the same tap and
        // reads the server afresh.
        ServerApp.server.store().array("promotions").remove(summer);
        screen = open(main, tap, PromotionItemActivity.class);
        assertEquals("该活动不存在", ((TextView) screen.findViewById(R.id.textNoneData)).getText().toString());
    }
}
