package app.zalletix.a15656.view.shoppingcart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.TestServer;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.core.SignIn;
import app.zalletix.a15656.model.javabean.H5.RequestParamsBean;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.TabBar;
import app.zalletix.a15656.view.customView.ConfirmDialog;
import app.zalletix.a15656.view.customView.ConfirmOrTipDialog;
import app.zalletix.a15656.view.H5.U1CityWebViewActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart on MainActivity's tab (the seed customer's business 501) and in ShoppingCartActivity
 * (the cross-border business 502), against the shop server's seeded cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class ShoppingCartTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        controller = signedInMain();
        main = controller.get();
    }

    /** Signs the seed customer in and builds the MainActivity the sign-in goes on to. */
    public static ActivityController<MainActivity> signedInMain() throws Exception {
        // a shop without the found page: its third tab is the cart (the sign-in hands the switch on)
        ServerApp.server.store().object("settings").put("isOpenFound", "0");
        Intent next = shadowOf(SignIn.asSeedCustomer()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ServerApp.settle();
        return main;
    }

    /** Taps the cart tab; its root view once the cart has loaded. */
    public static View cartTab(MainActivity main) throws Exception {
        ((TabBar) main.findViewById(R.id.main_tab_bar)).getTab(2).performClick();
        until(() -> main.getSupportFragmentManager().findFragmentByTag("main_tab_2") != null
                && rowCount(main.getSupportFragmentManager().findFragmentByTag("main_tab_2").getView()) > 0);
        return main.getSupportFragmentManager().findFragmentByTag("main_tab_2").getView();
    }

    /** Runs the main looper until done (the server's answers arrive late on a busy machine), then settles. */
    public static void until(Callable<Boolean> done) throws Exception {
        TestServer.idleUntil(done);
        ServerApp.settle();
    }

    private static ListView list(View cart) {
        return ((PullToRefreshListView) cart.findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
    }

    /** The cart's rows (goods, or trade-type groups in a cross-border cart), as the list binds them. */
    public static View row(View cart, int i) {
        ListView list = list(cart);
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static int rowCount(View cart) {
        ListView list = list(cart);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The goods row i of a cross-border group row. */
    private static View goodsOfGroup(View group, int i) {
        return item((ListView) group.findViewById(R.id.listItem), i);
    }

    private static View item(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The dialog of the class shown last (a loading dialog may come after it). */
    public static Dialog shown(Class<? extends Dialog> cls) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = cls.isInstance(dialog) ? dialog : found;
        }
        return found;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JSONObject cartRow(String itemCartId) {
        JSONArray cart = ServerApp.server.store().object("carts").getJSONArray("10001");
        for (int i = 0; i < cart.size(); i++) {
            if (cart.getJSONObject(i).getString("itemCartId").equals(itemCartId)) {
                return cart.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject details(String localItemId) {
        return ServerApp.server.store().object("goodsDetails").getJSONObject(localItemId);
    }

    /** Waits for the screen of the class that the activity starts (passing the system's own intents). */
    public static Intent started(Activity activity, Class<? extends Activity> cls) throws Exception {
        Intent[] found = {null};
        TestServer.idleUntil(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                found[0] = next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The address of the order page the activity opened. */
    public static String orderCheckUrl(Activity activity) throws Exception {
        return ((RequestParamsBean) started(activity, U1CityWebViewActivity.class).getSerializableExtra("catalog")).getLoadUrl();
    }

    /**
     * The tab lists the business's goods with their SKU, price, count and coupons under the shop's
     * name; checking all sums member price times count and the saving; the server keeps what the
     * settle checked, and the reloaded cart shows it checked.
     */
    @Test
    public void cartTabListsTheCartAndSumsTheCheckedGoods() throws Exception {
        View cart = cartTab(main);
        assertEquals("环球优选", text(cart, R.id.tv_shop_name));
        assertEquals(2, rowCount(cart));
        View milk = row(cart, 0);
        assertEquals("澳洲进口全脂奶粉 1kg", text(milk, R.id.tv_goods_title));
        assertEquals("1kg 罐装", text(milk, R.id.tv_goods_model));
        assertEquals("￥148.00", text(milk, R.id.tv_goods_price));
        assertEquals("X2", text(milk, R.id.tv_goods_num));
        ListView coupons = (ListView) milk.findViewById(R.id.elv_vouchers_list);
        assertEquals(2, coupons.getAdapter().getCount());
        assertEquals("满199减20", text(item(coupons, 0), R.id.tv_voucher_title));
        assertEquals("X1", text(item(coupons, 0), R.id.tv_voucher_num));

        cart.findViewById(R.id.ll_full_checked).performClick();
        assertEquals("合计：￥331.00", text(cart, R.id.tv_total_goods_price));
        assertEquals("已省￥24.90", text(cart, R.id.tvSaveUpTotalPrice));

        cart.findViewById(R.id.tv_shopping_cart_btn).performClick();
        assertTrue(orderCheckUrl(main).contains("/orderCheck/topBuyAll?storeCartItems[0].cartItemId=901&storeCartItems[0].checked=true"
                + "&storeCartItems[1].cartItemId=902&storeCartItems[1].checked=true&storeId=401&isPromotion=0&version="));
        assertTrue(cartRow("901").getBooleanValue("isChecked") && cartRow("902").getBooleanValue("isChecked"));

        controller.pause().resume();
        until(() -> ((CheckBox) row(cart, 1).findViewById(R.id.cb_goods_info_check_box)).isChecked());
        assertTrue(((CheckBox) row(cart, 1).findViewById(R.id.cb_goods_info_check_box)).isChecked());
    }

    /**
     * Unchecking a goods takes it out of the totals; settling with nothing checked only says so.
     */
    @Test
    public void totalsFollowTheChecksAndNothingCheckedIsNotSettled() throws Exception {
        View cart = cartTab(main);
        cart.findViewById(R.id.ll_full_checked).performClick();
        row(cart, 1).findViewById(R.id.cb_goods_info_check_box).performClick();
        assertEquals("合计：￥296.00", text(cart, R.id.tv_total_goods_price));
        assertEquals("已省￥20.00", text(cart, R.id.tvSaveUpTotalPrice));

        cart.findViewById(R.id.ll_full_checked).performClick();
        cart.findViewById(R.id.ll_full_checked).performClick();
        assertEquals("合计：￥0.00", text(cart, R.id.tv_total_goods_price));
        cart.findViewById(R.id.tv_shopping_cart_btn).performClick();
        assertEquals("请选择要结算的商品哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(!ServerApp.server.received().contains("checkCartItems"));
    }

    /**
     * In edit mode the buttons and EditNumDialog change the count on the server; one below one, a
     * count past the stock or the limit is refused as the code says.
     */
    @Test
    public void editModeChangesCountsWithinOneAndTheStock() throws Exception {
        View cart = cartTab(main);
        cart.findViewById(R.id.tv_rightBtn).performClick();
        row(cart, 0).findViewById(R.id.iv_goods_num_jia).performClick();
        until(() -> "3".equals(text(row(cart, 0), R.id.tv_edit_goods_num)));
        assertEquals(3, cartRow("901").getIntValue("itemNum"));
        assertEquals("3", text(row(cart, 0), R.id.tv_edit_goods_num));

        row(cart, 0).findViewById(R.id.tv_edit_goods_num).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText num = (EditText) dialog.findViewById(R.id.dialog_edit_num_et);
        num.setText("9");
        dialog.findViewById(R.id.dialog_edit_num_confirm_tv).performClick();
        assertEquals("请输入1到5之间的数量", ShadowToast.getTextOfLatestToast());
        num.setText("4");
        dialog.findViewById(R.id.dialog_edit_num_confirm_tv).performClick();
        until(() -> "4".equals(text(row(cart, 0), R.id.tv_edit_goods_num)));
        assertEquals(4, cartRow("901").getIntValue("itemNum"));

        row(cart, 1).findViewById(R.id.iv_goods_num_jian).performClick();
        assertEquals("亲，宝贝不能再减了哦", ShadowToast.getTextOfLatestToast());
        details("1003").put("storeCount", 1);
        row(cart, 1).findViewById(R.id.iv_goods_num_jia).performClick();
        until(() -> "亲，该商品不能购买更多了哦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("亲，该商品不能购买更多了哦", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cartRow("902").getIntValue("itemNum"));
    }

    /**
     * Edit mode deletes the checked goods after the confirm dialog; the emptied cart shows its
     * empty state, whose button goes home.
     */
    @Test
    public void editModeDeletesAndTheEmptyCartGoesHome() throws Exception {
        View cart = cartTab(main);
        cart.findViewById(R.id.tv_rightBtn).performClick();
        assertEquals("删除", text(cart, R.id.tv_shopping_cart_btn));
        cart.findViewById(R.id.ll_full_checked).performClick();
        cart.findViewById(R.id.tv_shopping_cart_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        until(() -> rowCount(cart) == 0);
        assertEquals(null, cartRow("901"));
        assertEquals(null, cartRow("902"));
        assertEquals(0, rowCount(cart));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.custom_empty_view).getVisibility());

        cart.findViewById(R.id.to_go).performClick();
        until(() -> main.getCurrentTab() == 0);
        assertEquals(0, main.getCurrentTab());
    }

    /**
     * Goods whose stock fell below their count are listed in ShopCartDisabledProDialog at the
     * settle, and their count is cut to the stock on the server.
     */
    @Test
    public void settleListsGoodsShortOfStockAndCutsTheirCount() throws Exception {
        View cart = cartTab(main);
        row(cart, 0).findViewById(R.id.cb_goods_info_check_box).performClick();
        details("1001").getJSONArray("skuList").getJSONObject(0).put("storeCount", 1);
        cart.findViewById(R.id.tv_shopping_cart_btn).performClick();
        until(() -> shown(ShopCartDisabledProDialog.class) != null && cartRow("901").getIntValue("itemNum") == 1);

        Dialog dialog = shown(ShopCartDisabledProDialog.class);
        View item = item((ListView) dialog.findViewById(R.id.dialog_shop_cart_disabled_pro_lv), 0);
        assertEquals("澳洲进口全脂奶粉 1kg", text(item, R.id.item_shop_cart_disabled_pro_title_tv));
        assertEquals("库存不足", text(item, R.id.item_shop_cart_disabled_pro_reason_tv));
        assertEquals(1, cartRow("901").getIntValue("itemNum"));
        assertTrue(!cartRow("901").getBooleanValue("isChecked"));
    }

    /**
     * A cross-border business's cart (ShoppingCartActivity) lists a row per trade type with the
     * server's sums over the checked goods and its tariff, and the goods that can't be bought
     * below (which the clear button deletes); a tax past the exemption asks before going on to the
     * order page.
     */
    @Test
    public void crossBorderCartSumsPerTradeTypeWithTariff() throws Exception {
        UIHelper.openShoppingCart(main, 502, 401);
        Activity activity = Robolectric.buildActivity(ShoppingCartActivity.class, started(main, ShoppingCartActivity.class)).setup().get();
        View cart = activity.getWindow().getDecorView();
        until(() -> rowCount(cart) > 0);
        assertEquals(1, rowCount(cart));
        assertEquals("德国不锈钢炒锅 32cm", text(item((ListView) cart.findViewById(R.id.elv_disabled_goods), 0), R.id.tv_disable_goods_title));

        View group = row(cart, 0);
        assertEquals("直邮仓", text(group, R.id.tvTitle));
        goodsOfGroup(group, 0).findViewById(R.id.cb_goods_info_check_box).performClick();
        until(() -> "已选1件商品".equals(text(row(cart, 0), R.id.tvSelectProNum)));
        group = row(cart, 0);
        assertEquals("已选1件商品", text(group, R.id.tvSelectProNum));
        assertEquals("￥239.00", text(group, R.id.tvTotalProPrice));
        assertEquals("￥28.44", text(group, R.id.tvTariff));
        assertEquals("￥239.00", text(group, R.id.tvTotalPrice));
        assertEquals("税费≤50.00，才能免征哦", text(group, R.id.tvTariffTip));
        group.findViewById(R.id.tvTariffLable).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof ConfirmOrTipDialog);

        cart.findViewById(R.id.tv_rightBtn).performClick();
        goodsOfGroup(row(cart, 0), 0).findViewById(R.id.iv_goods_num_jia).performClick();
        until(() -> cartRow("903").getIntValue("itemNum") == 2);
        cart.findViewById(R.id.tv_rightBtn).performClick();
        until(() -> "￥56.88".equals(text(row(cart, 0), R.id.tvTariff)));
        group = row(cart, 0);
        assertEquals("￥56.88", text(group, R.id.tvTariff));
        assertEquals("￥534.88", text(group, R.id.tvTotalPrice));
        goodsOfGroup(group, 0);

        group.findViewById(R.id.tvSettlement).performClick();
        until(() -> shown(ConfirmDialog.class) != tip);
        ConfirmDialog ask = (ConfirmDialog) shown(ConfirmDialog.class);
        assertEquals("当前订单税费已超过50.00元，只有小于等于50.00元时才能免征哦！", ask.getTitleView().getText().toString());
        ask.getRightButton().performClick();
        assertTrue(orderCheckUrl(activity).contains("storeCartItems[0].cartItemId=903&storeCartItems[0].checked=true&storeId=401&isPromotion=1"));
        // the exemption lowered meanwhile: the next settlement asks with the new amount
        ServerApp.server.store().object("crossBorderBusinesses").getJSONObject("502").put("exemptionAmount", "40");
        activity.sendBroadcast(new Intent("REFRESH_SHOPPING_CART"));
        until(() -> "税费≤40.00，才能免征哦".equals(text(row(cart, 0), R.id.tvTariffTip)));
        row(cart, 0).findViewById(R.id.tvSettlement).performClick();
        until(ask::isShowing);
        assertEquals("当前订单税费已超过40.00元，只有小于等于40.00元时才能免征哦！", ask.getTitleView().getText().toString());

        cart.findViewById(R.id.tv_clear_disable_goods).performClick();
        until(() -> cartRow("904") == null && !cart.findViewById(R.id.elv_disabled_goods).isShown());
        assertEquals(null, cartRow("904"));
    }

    /**
     * Goods checked in two trade types of a cross-border cart are both summed by the server; deleting
     * one in edit mode keeps the other checked, though its id is a part of the deleted one's.
     */
    @Test
    public void crossBorderCartChecksInTwoTradeTypesAndKeepsTheOtherAfterADelete() throws Exception {
        details("1003").put("businessId", "502");
        cartRow("902").put("itemCartId", "9030");
        UIHelper.openShoppingCart(main, 502, 401);
        Activity activity = Robolectric.buildActivity(ShoppingCartActivity.class, started(main, ShoppingCartActivity.class)).setup().get();
        View cart = activity.getWindow().getDecorView();
        until(() -> rowCount(cart) == 2);
        goodsOfGroup(row(cart, 0), 0).findViewById(R.id.cb_goods_info_check_box).performClick();
        until(() -> "已选1件商品".equals(text(row(cart, 0), R.id.tvSelectProNum)));
        goodsOfGroup(row(cart, 1), 0).findViewById(R.id.cb_goods_info_check_box).performClick();
        until(() -> "已选1件商品".equals(text(row(cart, 1), R.id.tvSelectProNum)));
        View bonded = row(cart, 0);
        View direct = row(cart, 1);
        assertEquals("保税仓", text(bonded, R.id.tvTitle));
        assertEquals("已选1件商品", text(bonded, R.id.tvSelectProNum));
        assertEquals("￥35.00", text(bonded, R.id.tvTotalPrice));
        assertEquals("已选1件商品", text(direct, R.id.tvSelectProNum));
        assertEquals("￥239.00", text(direct, R.id.tvTotalPrice));

        cart.findViewById(R.id.tv_rightBtn).performClick();
        bonded = row(cart, 0);
        goodsOfGroup(bonded, 0);
        bonded.findViewById(R.id.tvSettlement).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        until(() -> rowCount(cart) == 1);
        cart.findViewById(R.id.tv_rightBtn).performClick();
        assertEquals(null, cartRow("9030"));
        direct = row(cart, 0);
        assertEquals("直邮仓", text(direct, R.id.tvTitle));
        assertEquals("已选1件商品", text(direct, R.id.tvSelectProNum));
        assertEquals("￥239.00", text(direct, R.id.tvTotalPrice));
        assertTrue(((CheckBox) goodsOfGroup(direct, 0).findViewById(R.id.cb_goods_info_check_box)).isChecked());
    }
}
