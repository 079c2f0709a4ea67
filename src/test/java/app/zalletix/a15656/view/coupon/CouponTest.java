package app.zalletix.a15656.view.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.core.SignIn;
import app.zalletix.a15656.model.javabean.coupon.CashCouponBean;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.TabBar;

import com.alibaba.fastjson.JSONObject;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class CouponTest {

    /** Signs the seed customer in and opens the 我的 tab of MainActivity. */
    private static MainActivity me() throws Exception {
        Intent next = shadowOf(SignIn.asSeedCustomer()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ((TabBar) main.findViewById(R.id.main_tab_bar)).getTab(3).performClick();
        ServerApp.settle();
        return main;
    }

    /** Taps the view and opens the screen it starts. */
    private static Activity tap(Activity from, View view) throws Exception {
        view.performClick();
        return follow(from);
    }

    private static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        ServerApp.settle();
        return activity;
    }

    private static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
    }

    /** The list of the host's tab (0 未使用, 1 历史券). */
    private static ListView tab(Activity host, int index) {
        List<Fragment> pages = ((VouchersActivity) host).getSupportFragmentManager().getFragments();
        for (Fragment page : pages) {
            if (page instanceof ScrollTabHolderFragment && ((ScrollTabHolderFragment) page).getFragmentId() == index) {
                return list(page.getView());
            }
        }
        throw new AssertionError("no tab " + index);
    }

    /** The rows of the list as shown: each row's view, made by its adapter. */
    private static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    private static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static View header(ListView list, int id) {
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View found = list.getAdapter().getView(i, null, list).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no header view " + id);
    }

    @Test
    public void meOpensTheCashVouchersTheirHistoryAndReloadsOnTheBroadcast() throws Exception {
        MainActivity main = me();
        Activity vouchers = tap(main, main.findViewById(R.id.ll_dai_vouchers));
        assertEquals("代金券", text(vouchers, R.id.tv_title));
        ListView l = tab(vouchers, 0);
        System.out.println("DBG " + l.getHeaderViewsCount() + " " + l.getFooterViewsCount() + " " + l.getAdapter().getCount() + " " + ServerApp.server.received());
        assertEquals(Arrays.asList("满199可用", "满99可用", "无门槛"), column(tab(vouchers, 0), R.id.tv_dai_title));
        assertEquals(Arrays.asList("20", "10", "5"), column(tab(vouchers, 0), R.id.tv_dai_money));
        assertEquals("你有2张代金券即将过期", ((TextView) header(tab(vouchers, 0), R.id.tv_overdue_vouchers_num)).getText().toString());
        assertEquals(Arrays.asList("满299可用", "满59可用"), column(tab(vouchers, 1), R.id.tv_dai_title));

        Intent refresh = new Intent("ACTION_REFRESH_VOUCHERS");
        refresh.putExtra("CouponType", 3);
        vouchers.sendBroadcast(refresh);
        ServerApp.settle();
        assertEquals(Arrays.asList("美妆专享", "零食专享"), column(tab(vouchers, 0), R.id.tv_you_title));
        assertEquals(View.GONE, header(tab(vouchers, 0), R.id.tv_overdue_vouchers_num).getVisibility());
        assertEquals(Arrays.asList("家居专享", "奶粉专享"), column(tab(vouchers, 1), R.id.tv_you_title));
    }

    @Test
    public void aGiftlessCustomerSeesTheEmptyState() throws Exception {
        for (Object coupon : ServerApp.server.store().array("customerCoupons")) {
            if (((JSONObject) coupon).getIntValue("couponType") == 4) {
                ((JSONObject) coupon).put("status", 1);
            }
        }
        MainActivity main = me();
        Activity vouchers = tap(main, main.findViewById(R.id.ll_li_vouchers));
        View unused = (View) tab(vouchers, 0).getParent().getParent();
        System.out.println(unused);
        assertEquals("礼品券", text(vouchers, R.id.tv_title));
        assertEquals(0, rows(tab(vouchers, 0)).size());
        assertEquals(4, rows(tab(vouchers, 1)).size());
    }

    @Test
    public void welfareCouponsShareUntilTheLimitAndShowTheirCode() throws Exception {
        MainActivity main = me();
        Activity vouchers = tap(main, main.findViewById(R.id.ll_fu_vouchers));
        assertEquals("福利券", text(vouchers, R.id.tv_title));
        List<View> rows = rows(tab(vouchers, 0));
        assertEquals("已有 2/5人领取福利，每次增值2元", text(rows.get(0), R.id.has_receive_nums_tv));
        assertEquals("10 + 4元", text(rows.get(0), R.id.voucher_ticket_money_tv));

        rows.get(0).findViewById(R.id.rl_fu_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("每个好友成功领取后,该券都将获得2元增值", text(share.findViewById(R.id.dialog_share_tag_tv).getRootView(), R.id.dialog_share_tag_tv));
        GridView platforms = (GridView) share.findViewById(R.id.dialog_share_gv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < platforms.getAdapter().getCount(); i++) {
            names.add(text(platforms.getAdapter().getView(i, null, platforms), R.id.item_share_tv));
        }
        System.out.println(names);
        platforms.performItemClick(null, names.indexOf("复制链接"), 0);
        ClipboardManager clipboard = (ClipboardManager) vouchers.getSystemService(Context.CLIPBOARD_SERVICE);
        System.out.println(clipboard.getText());

        rows.get(1).findViewById(R.id.rl_fu_share).performClick();
        assertEquals("该券分享领取次数已达上限，不能分享了哦~", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_content_tv));

        Activity overdue = tap(vouchers, header(tab(vouchers, 0), R.id.tv_overdue_vouchers_num));
        rows(list(overdue.getWindow().getDecorView())).get(0).findViewById(R.id.voucher_value_see_number_tv).performClick();
        ServerApp.settle();
        assertEquals("福利券 券号：F9501", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title_tv));
    }

    @Test
    public void expiringVouchersOpenTheirDetail() throws Exception {
        MainActivity main = me();
        Activity vouchers = tap(main, main.findViewById(R.id.ll_dai_vouchers));
        Activity overdue = tap(vouchers, header(tab(vouchers, 0), R.id.tv_overdue_vouchers_num));
        assertEquals("即将过期", text(overdue, R.id.tv_title));
        ListView list = list(overdue.getWindow().getDecorView());
        assertEquals(Arrays.asList("满99可用", "无门槛"), column(list, R.id.tv_dai_title));
        list.performItemClick(null, 1, 0);
        Activity detail = follow(overdue);
        assertEquals("代金券详情", text(detail, R.id.tv_title));
        assertEquals("D9102", text(detail, R.id.coupon_code));
        assertEquals("10元代金券", text(detail, R.id.coupon_value));
    }

    @Test
    public void couponDetailPerType() throws Exception {
        MainActivity main = me();
        Activity detail = follow(openRow(tap(main, main.findViewById(R.id.ll_dai_vouchers)), 0));
        System.out.println(texts(detail.getWindow().getDecorView(), new ArrayList<String>()));
        detail = follow(openRow(tap(main, main.findViewById(R.id.ll_you_vouchers)), 0));
        System.out.println(texts(detail.getWindow().getDecorView(), new ArrayList<String>()));
        detail = follow(openRow(tap(main, main.findViewById(R.id.ll_li_vouchers)), 0));
        System.out.println(texts(detail.getWindow().getDecorView(), new ArrayList<String>()));
        detail = follow(openRow(tap(main, main.findViewById(R.id.ll_fu_vouchers)), 0));
        System.out.println(texts(detail.getWindow().getDecorView(), new ArrayList<String>()));
    }

    private static Activity openRow(Activity vouchers, int row) {
        ListView list = tab(vouchers, 0);
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
        return vouchers;
    }

    private static List<String> texts(View view, List<String> texts) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    @Test
    public void aVoucherIsClaimedOnce() throws Exception {
        me();
        CashCouponBean voucher = new CashCouponBean();
        voucher.setRecordId(801);
        voucher.setCouponType(1);
        Intent intent = new Intent().putExtra("CashCouponBean", voucher);
        Activity detail = Robolectric.buildActivity(VouchersDetailActivity.class, intent).setup().get();
        ServerApp.settle();
        System.out.println(texts(detail.getWindow().getDecorView(), new ArrayList<String>()));
        detail.findViewById(R.id.activity_vouchers_detail_get_tv).performClick();
        ServerApp.settle();
        System.out.println(ShadowToast.getTextOfLatestToast());
        System.out.println(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<String>()));
        System.out.println(texts(detail.getWindow().getDecorView(), new ArrayList<String>()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_voucher_confirm_btn).performClick();
        Activity vouchers = follow(detail);
        System.out.println(texts(vouchers.getWindow().getDecorView(), new ArrayList<String>()));
    }
}
