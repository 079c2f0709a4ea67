/*
 * Drives the coupon screens end to end from MainActivity's 我的 tab with the seed customer signed
 * in. Each tap takes the next intent its activity started and builds that screen, then lets
 * ServerApp settle. Lists are read through their adapters; dialogs, toasts and started intents are
 * read through Robolectric shadows. Several tests read or edit ServerApp.server's store, which
 * screens load from, so an edit must come before the screen opens. Helper calls must follow a
 * user's order, because each follow consumes the next started intent of its source activity.
 */
package app.zalletix.a15656.view.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.TestServer;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.core.SignIn;
import app.zalletix.a15656.model.javabean.coupon.CashCouponBean;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.TabBar;
import app.zalletix.a15656.view.productList.GoodsSecondaryActivity;

import com.alibaba.fastjson.JSONObject;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import androidx.test.platform.app.InstrumentationRegistry;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class CouponTest {

    @Test
    public void meOpensTheCashVouchersTheirHistoryAndReloadsOnTheBroadcast() throws Exception {
        MainActivity main = me();
        Activity vouchers = tap(main, main.findViewById(R.id.ll_dai_vouchers));
        assertEquals("代金券", text(vouchers, R.id.tv_title));
        // Tab 0 is 未使用. column waits until exactly three coupons are listed before reading each
        // row's title.
        assertEquals(Arrays.asList("满199可用", "满99可用", "无门槛"), column(tab(vouchers, 0), 3, R.id.tv_dai_title));
        assertEquals(Arrays.asList("20", "10", "5"), column(tab(vouchers, 0), 3, R.id.tv_dai_money));
        // The expiring-soon line sits in a list header, not a row, so it is found through header.
        assertEquals("你有2张代金券即将过期", text(header(tab(vouchers, 0), R.id.tv_overdue_vouchers_num), R.id.tv_overdue_vouchers_num));
        assertEquals(Arrays.asList("满299可用", "满59可用"), column(tab(vouchers, 1), 2, R.id.tv_dai_title));

        // The broadcast carries CouponType 3. After it, both tabs list the coupons read from
        // tv_you_title instead of the cash-voucher rows.
        vouchers.sendBroadcast(new Intent("ACTION_REFRESH_VOUCHERS").putExtra("CouponType", 3));
        assertEquals(Arrays.asList("美妆专享", "零食专享"), column(tab(vouchers, 0), 2, R.id.tv_you_title));
        assertEquals(Arrays.asList("家居专享", "奶粉专享"), column(tab(vouchers, 1), 2, R.id.tv_you_title));
        // no coupon of the type ends soon: the line is hidden
        assertEquals(View.GONE, header(tab(vouchers, 0), R.id.tv_overdue_vouchers_num).getVisibility());
    }

    @Test
    public void withNoGiftCouponLeftTheListShowsItsEmptyState() throws Exception {
        // Setting status 1 on every coupon of type 4 in the store comes before me(), so the
        // gift-voucher list is empty from its first load.
        for (Object coupon : ServerApp.server.store().array("customerCoupons")) {
            if (((JSONObject) coupon).getIntValue("couponType") == 4) {
                ((JSONObject) coupon).put("status", 1);
            }
        }
        MainActivity main = me();
        Activity vouchers = tap(main, main.findViewById(R.id.ll_li_vouchers));
        // The page's root view is used, not rows, because rows would wait for a row count. Here
        // the sign of loading is the empty view being shown.
        View unused = page(vouchers, 0).getView();
        until(() -> unused.findViewById(R.id.custom_empty_view).isShown());
        assertEquals("暂无相关礼品券哦~", text(unused, R.id.empty_view_tv));
        // The history tab still holds four coupons after the change.
        assertEquals(4, rows(tab(vouchers, 1), 4).size());
    }

    @Test
    public void welfareCouponsShareUntilTheLimitAndShowTheirCode() throws Exception {
        MainActivity main = me();
        Activity vouchers = tap(main, main.findViewById(R.id.ll_fu_vouchers));
        assertEquals("福利券", text(vouchers, R.id.tv_title));
        List<View> rows = rows(tab(vouchers, 0), 2);
        // The texts agree with each other: 2 of 5 claims at 2 each add the 4 shown after the base
        // 10.
        assertEquals("已有 2/5人领取福利，每次增值2元", text(rows.get(0), R.id.has_receive_nums_tv));
        assertEquals("10 + 4元", text(rows.get(0), R.id.voucher_ticket_money_tv));

        rows.get(0).findViewById(R.id.rl_fu_share).performClick();
        // The greedy replaceAll removes everything up to the last colon of the base URL, leaving
        // the port. A base URL ending in :8080 becomes 8080, so the link must point at localhost
        // on the server's port.
        assertEquals("http://localhost:" + ServerApp.server.baseUrl().replaceAll(".*:", "")
                        + "/coupon/vacToGet?couponDetailId=9501&shareAgentId=10001&storeId=401&platformId=7",
                sharedLink(vouchers, "每个好友成功领取后,该券都将获得2元增值"));

        // The second welfare coupon has reached its share limit, so tapping share shows a dialog
        // with that message instead of the share panel.
        rows.get(1).findViewById(R.id.rl_fu_share).performClick();
        assertEquals("该券分享领取次数已达上限，不能分享了哦~", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_content_tv));

        Activity overdue = tap(vouchers, header(tab(vouchers, 0), R.id.tv_overdue_vouchers_num));
        // The overdue screen's list is read from its window, because tab and page work only
        // through a VouchersActivity's fragments.
        rows(list(overdue.getWindow().getDecorView()), 2).get(0).findViewById(R.id.voucher_value_see_number_tv).performClick();
        Dialog code = shown(StandardCodeDialog.class);
        // The title is filled only once loading finishes. The assertion below then checks that
        // getCouponCodeImage reached the server.
        until(() -> text(code.getWindow().getDecorView(), R.id.title_tv).length() > 0);
        assertEquals("福利券 券号：F9501", text(code.getWindow().getDecorView(), R.id.title_tv));
        assertTrue(ServerApp.server.received().contains("getCouponCodeImage"));
    }

    @Test
    public void expiringVouchersOpenTheirDetail() throws Exception {
        MainActivity main = me();
        Activity vouchers = tap(main, main.findViewById(R.id.ll_dai_vouchers));
        Activity overdue = tap(vouchers, header(tab(vouchers, 0), R.id.tv_overdue_vouchers_num));
        assertEquals("即将过期", text(overdue, R.id.tv_title));
        ListView list = list(overdue.getWindow().getDecorView());
        assertEquals(Arrays.asList("满99可用", "无门槛"), column(list, 2, R.id.tv_dai_title));

        // Clicking at getHeaderViewsCount hits the first data row, whatever headers the list
        // carries.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity detail = detail(overdue);
        assertEquals("代金券详情", text(detail, R.id.tv_title));
        assertEquals("D9102", text(detail, R.id.coupon_code));
        assertEquals("10元代金券", text(detail, R.id.coupon_value));
        assertTrue(detail.findViewById(R.id.qr_code_iv).isShown());

        // used online only: no code to show in a store, no stores
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        // The second row's detail replaces the first; each detail call follows the next intent
        // started by overdue.
        detail = detail(overdue);
        assertEquals("D9103", text(detail, R.id.coupon_code));
        assertFalse(detail.findViewById(R.id.qr_code_iv).isShown());
        assertFalse(detail.findViewById(R.id.limit_store_rl).isShown());
    }

    @Test
    public void couponDetailsByTypeWithTheirCodeAndStores() throws Exception {
        MainActivity main = me();
        // Order of calls: tap opens the list, openRow clicks its first coupon, and detail builds
        // the started screen and waits for its coupon code.
        Activity detail = detail(openRow(tap(main, main.findViewById(R.id.ll_dai_vouchers))));
        assertEquals(Arrays.asList("代金券详情", "20元代金券", "生日礼券", "生日当月使用", "奶粉", "1家"),
                texts(detail, R.id.tv_title, R.id.coupon_value, R.id.coupon_from, R.id.ramark_tv, R.id.limit_range, R.id.distance_tv));
        // The QR image opens a dialog that repeats the coupon code D9101 shown on the screen.
        detail.findViewById(R.id.qr_code_iv).performClick();
        assertEquals("券号：D9101", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_exchange_code));
        detail.findViewById(R.id.limit_range_rl).performClick();
        // The limit-range row starts GoodsSecondaryActivity for category 111.
        Intent category = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoodsSecondaryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("111", category.getStringExtra("secondLevelId"));
        detail.findViewById(R.id.limit_store_rl).performClick();
        // The store row starts a screen with couponId 9101, the number inside the code D9101.
        assertEquals("9101", shadowOf(detail).getNextStartedActivity().getStringExtra("couponId"));

        detail = detail(openRow(tap(main, main.findViewById(R.id.ll_you_vouchers))));
        // A 优惠券 limited to goods lists the product names in limit_range and counts 2 stores.
        assertEquals(Arrays.asList("优惠券详情", "满299减30元", "日本保湿面霜 50g、韩国海苔零食 10包", "2家"),
                texts(detail, R.id.tv_title, R.id.coupon_value, R.id.limit_range, R.id.distance_tv));

        detail = detail(openRow(tap(main, main.findViewById(R.id.ll_li_vouchers))));
        assertEquals(Arrays.asList("礼品券详情", "兑换商品：", "保湿面霜小样"), texts(detail, R.id.tv_title, R.id.limit_range_label, R.id.limit_range));
        // For a 礼品券 the value line is hidden and limit_range names the goods to exchange instead.
        assertFalse(detail.findViewById(R.id.coupon_value).isShown());

        detail = detail(openRow(tap(main, main.findViewById(R.id.ll_fu_vouchers))));
        // The detail writes the welfare value as (10+4), matching the 2 of 5 claims seen on the
        // list.
        assertEquals(Arrays.asList("福利券详情", "满100减(10+4)", "已有2/5人领取福利，每次增值2元"),
                texts(detail, R.id.tv_title, R.id.coupon_value, R.id.receive_info));
        assertTrue(detail.findViewById(R.id.share_to_friends_rl).isShown());
    }

    @Test
    public void aVoucherIsClaimedAndThenListed() throws Exception {
        MainActivity main = me();
        Activity claim = claimScreen();
        // Before the claim, voucher 801 shows 20元 with 50 left.
        assertEquals(Arrays.asList("领取代金券", "20元", "50"),
                texts(claim, R.id.tv_title, R.id.activity_vouchers_detail_cost_tv, R.id.activity_vouchers_detail_num_tv));

        claim.findViewById(R.id.activity_vouchers_detail_get_tv).performClick();
        // The button text turns to 已抢过 once the server accepts the claim, so the test waits for
        // it.
        until(() -> "已抢过".equals(text(claim, R.id.activity_vouchers_detail_get_tv)));
        assertEquals("恭喜您，抢到了~", ShadowToast.getTextOfLatestToast());
        // Worked count: 50 before the claim minus this one claim gives 49.
        assertEquals("49", text(claim, R.id.activity_vouchers_detail_num_tv));
        Dialog dialog = shown(VoucherDialog.class);
        assertEquals("恭喜您成功领取20元代金券一张，凭此券可在指定的门店中消费。", text(dialog.getWindow().getDecorView(), R.id.dialog_voucher_content_tv));
        assertEquals("券号：C801", text(dialog.getWindow().getDecorView(), R.id.dialog_voucher_num_tv));
        // The claim wrote a customerCoupons record with code C801 tied to coupon 801.
        assertEquals("801", ServerApp.server.store().find("customerCoupons", "couponCode", "C801").getString("couponId"));
        // back on the me tab: MainActivity resumes and the tab asks again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // Pausing and then resuming main makes the 我的 tab request its counts again. The claimed
        // voucher makes the count 4.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        until(() -> "4".equals(text(main, R.id.tv_dai_vouchers_num)));
        assertEquals("4", text(main, R.id.tv_dai_vouchers_num));

        // 查看代金券: every coupon of the customer, the claimed one too, and the welfare banner
        dialog.findViewById(R.id.dialog_voucher_confirm_btn).performClick();
        // The dialog's confirm button started the voucher list from the claim screen, so the
        // intent is taken from claim.
        Activity vouchers = follow(claim);
        assertEquals(10, rows(tab(vouchers, 0), 10).size());
        assertTrue(column(tab(vouchers, 0), 10, R.id.tv_dai_title).contains("满199减20"));
        // Row 7 of the ten is the welfare coupon 9501, which shares the same link as on its own
        // screen.
        rows(tab(vouchers, 0), 10).get(7).findViewById(R.id.rl_fu_share).performClick();
        assertTrue(sharedLink(vouchers, "每个好友成功领取后,该券都将获得2元增值").contains("couponDetailId=9501"));
        // The welfare banner is a list header of tab 0, and tapping it opens FuVoucherActivity.
        View banner = header(tab(vouchers, 0), R.id.value_voucher_rl);
        assertEquals("现有 2张 福利券哦!", text(banner, R.id.banner_value_voucher_tips_tv));

        Activity welfare = tap(vouchers, banner);
        assertEquals(FuVoucherActivity.class, welfare.getClass());
        assertEquals("福利券", text(welfare, R.id.tv_title));
        // The welfare screen's rows show their use limit in voucher_use_limit_tv rather than
        // tv_dai_title.
        assertEquals(Arrays.asList("满100可用", "满50可用"), column(tab(welfare, 0), 2, R.id.voucher_use_limit_tv));
        rows(tab(welfare, 0), 2).get(0).findViewById(R.id.rl_fu_share).performClick();
        assertTrue(sharedLink(welfare, "每个好友成功领取后,该券都将获得2元增值").contains("couponDetailId=9501"));
    }

    /** A voucher claimed in another screen meanwhile is not claimed twice: the server refuses. */
    @Test
    public void aVoucherIsNotClaimedTwice() throws Exception {
        // Called for the sign-in only; the MainActivity it returns is not used.
        me();
        Activity first = claimScreen();
        // Both screens load voucher 801 before either claims, so the second still offers its claim
        // button.
        Activity second = claimScreen();
        first.findViewById(R.id.activity_vouchers_detail_get_tv).performClick();
        until(() -> "已抢过".equals(text(first, R.id.activity_vouchers_detail_get_tv)));
        second.findViewById(R.id.activity_vouchers_detail_get_tv).performClick();
        // The wait ends on the refusal toast. The assertion after it repeats the check once the
        // wait has passed.
        until(() -> "您未抢到券哦!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您未抢到券哦!", ShadowToast.getTextOfLatestToast());
        // Only the first claim reduced the stock, from 50 to 49.
        assertEquals(49, ServerApp.server.store().find("coupons", "recordId", 801).getIntValue("remainNum"));
    }

    /** Signs the seed customer in and opens the 我的 tab of MainActivity. */
    private static MainActivity me() throws Exception {
        return SignIn.intoMain(3);
    }

    /** VouchersDetailActivity, which no screen opens, with the voucher it is handed. */
    private static Activity claimScreen() throws Exception {
        CashCouponBean voucher = new CashCouponBean();
        // Record 801 is the coupon that the claim tests look up in the store's coupons.
        voucher.setRecordId(801);
        voucher.setCouponType(1);
        Activity claim = Robolectric.buildActivity(VouchersDetailActivity.class,
                new Intent().putExtra("CashCouponBean", voucher)).setup().get();
        // Waits until the remaining count is shown, meaning the screen's load has answered.
        until(() -> text(claim, R.id.activity_vouchers_detail_num_tv).length() > 0);
        return claim;
    }

    /** Taps the view and opens the screen it starts. */
    private static Activity tap(Activity from, View view) throws Exception {
        // The view must start an activity from from; otherwise follow has no intent to build.
        view.performClick();
        return follow(from);
    }

    private static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent, so a later follow on the same activity reads
        // the next one.
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Settling after setup lets the new screen's first requests run before the caller asserts.
        ServerApp.settle();
        return activity;
    }

    /** The detail screen the list opened, once its coupon is loaded. */
    private static Activity detail(Activity list) throws Exception {
        Activity detail = follow(list);
        // An empty coupon code means the detail has not loaded yet.
        until(() -> text(detail, R.id.coupon_code).length() > 0);
        return detail;
    }

    /** Taps the first coupon of the 未使用 tab. */
    private static Activity openRow(Activity vouchers) throws Exception {
        ListView list = tab(vouchers, 0);
        // rows waits until exactly two coupons are listed, so the click lands on a loaded first
        // row.
        rows(list, 2);
        // Position getHeaderViewsCount is the first coupon row after any headers.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        return vouchers;
    }

    /** Picks 复制链接 in the share panel showing the note; returns the link copied. */
    private static String sharedLink(Activity host, String note) {
        // The latest dialog must be the share panel; the note assertion checks which panel it is.
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(note, text(share.getWindow().getDecorView(), R.id.dialog_share_tag_tv));
        GridView platforms = (GridView) share.findViewById(R.id.dialog_share_gv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < platforms.getAdapter().getCount(); i++) {
            // Platform names are taken from fresh adapter views, not from the GridView's children,
            // so the lookup works without layout.
            names.add(text(platforms.getAdapter().getView(i, null, platforms), R.id.item_share_tv));
        }
        // indexOf gives the position of 复制链接 in the adapter, which matches the item position
        // clicked.
        platforms.performItemClick(null, names.indexOf("复制链接"), 0);
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        // The copied link is read back from the host's clipboard.
        return ((ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    private static Fragment page(Activity host, int index) {
        // Fragments are matched by getFragmentId rather than list order. The host is cast to
        // VouchersActivity, so other activities throw ClassCastException.
        for (Fragment page : ((VouchersActivity) host).getSupportFragmentManager().getFragments()) {
            if (page instanceof ScrollTabHolderFragment && ((ScrollTabHolderFragment) page).getFragmentId() == index) {
                return page;
            }
        }
        throw new AssertionError("no tab " + index);
    }

    /** The list of the host's tab (0 未使用, 1 历史券). */
    private static ListView tab(Activity host, int index) {
        return list(page(host, index).getView());
    }

    private static ListView list(View root) {
        // The pull-to-refresh wrapper holds the real ListView, which getRefreshableView returns.
        return ((PullToRefreshListView) root.findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
    }

    /** The list's n rows as its adapter makes them, once it has n. */
    private static List<View> rows(ListView list, int n) throws Exception {
        // Adapter counts include headers and footers. With 1 header, 3 rows and no footer the
        // adapter counts 4, and 4 - 1 - 0 = 3 rows.
        until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n);
        List<View> rows = new ArrayList<>();
        // Each row view is built fresh from the adapter, so reading it does not depend on what is
        // laid out.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    private static List<String> column(ListView list, int n, int id) throws Exception {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list, n)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    private static View header(ListView list, int id) {
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            // Each header position is built anew and searched for the id, and the first match is
            // returned.
            View found = list.getAdapter().getView(i, null, list).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no header view " + id);
    }

    private static Dialog shown(Class<? extends Dialog> cls) {
        // The first shown dialog of the class wins, so an earlier dialog of the same class would
        // be returned first.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(dialog)) {
                return dialog;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " shown");
    }

    private static List<String> texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(activity, id));
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // The id must belong to a TextView inside root; any other view type throws
        // ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void until(Callable<Boolean> done) throws Exception {
        // Every wait in this class goes through the test server's idle loop until the condition
        // holds.
        TestServer.idleUntil(done);
    }
}
