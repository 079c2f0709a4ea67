/*
 * Drives ProDetailActivity in Robolectric against the server that ServerApp runs, signed in
 * through signedInMain before every test. A detail page is opened either by tapping a cart row or
 * by calling UIHelper.openProDetail, then built from the intent MainActivity started and polled
 * until its loading spinner hides. Each test then taps views and checks texts, started intents,
 * dialogs, toasts and the server's stored JSON. Several tests change the server's store, or stop
 * the server, before the page asks for data, so what the page shows follows from that setup. The
 * row, tab, polling and intent helpers come from ShoppingCartTest.
 */
package app.zalletix.a15656.view.productDetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.model.javabean.found.SubbranchInfoBean;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.found.ApplyStoreActivity;
import app.zalletix.a15656.view.found.SubbranchMapActivity;
import app.zalletix.a15656.view.groupOn.GroupOnDetailActivity;
import app.zalletix.a15656.view.groupOn.GroupTipsDialog;
import app.zalletix.a15656.view.order.OrderDetailActivity;
import app.zalletix.a15656.view.share.ShareDialog;
import app.zalletix.a15656.view.shoppingcart.ShoppingCartActivity;
import app.zalletix.a15656.view.shoppingcart.ShoppingCartTest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static app.zalletix.a15656.view.shoppingcart.ShoppingCartTest.cartTab;
import static app.zalletix.a15656.view.shoppingcart.ShoppingCartTest.orderCheckUrl;
import static app.zalletix.a15656.view.shoppingcart.ShoppingCartTest.row;
import static app.zalletix.a15656.view.shoppingcart.ShoppingCartTest.shown;
import static app.zalletix.a15656.view.shoppingcart.ShoppingCartTest.signedInMain;
import static app.zalletix.a15656.view.shoppingcart.ShoppingCartTest.started;
import static app.zalletix.a15656.view.shoppingcart.ShoppingCartTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * ProDetailActivity as the cart's goods rows open it (UIHelper.openProDetail), signed in as the
 * seed customer, against the shop server's goods details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class ProDetailTest {
    /**
     * The signed-in main screen every detail is opened from; signIn replaces it before each test.
     */
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        // signedInMain() hands back a controller, and get() takes the activity it drives.
        main = signedInMain().get();
    }

    /** Taps the cart tab's goods row i; the detail it opens, once loaded. */
    private ProDetailActivity fromCart(int i) throws Exception {
        // The click only makes main start an intent; no ProDetailActivity exists until open builds
        // one from that intent.
        row(cartTab(main), i).findViewById(R.id.ll_shopping_cart_goods_info).performClick();
        // started reads the intent main started for ProDetailActivity, and open turns it into a
        // live page.
        return open(started(main, ProDetailActivity.class));
    }

    private static ProDetailActivity open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, so the page sends its
        // request as a real launch would.
        ProDetailActivity detail = Robolectric.buildActivity(ProDetailActivity.class, intent).setup().get();
        // Waits only for the spinner, not for content, so the same helper also serves the test
        // where the request fails and the empty page shows instead.
        until(() -> detail.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        return detail;
    }

    private static String text(Activity activity, int id) {
        // Looks the id up from the window's decor view, so views outside the content view are
        // found too.
        return ShoppingCartTest.text(activity.getWindow().getDecorView(), id);
    }

    private static JSONArray cart() {
        // The cart rows the store keeps under key 10001, the same key the likes check reads.
        return ServerApp.server.store().object("carts").getJSONArray("10001");
    }

    /**
     * The detail shows the server's prices, level, banner, coupons, free shipping, stores,
     * evaluations and sales, the cart badge counts the business's cart, the SKU dialog starts on
     * the first SKU in stock; a like reaches the server.
     */
    @Test
    public void cartRowOpensTheDetailFilledFromTheServer() throws Exception {
        // Row 0 of the cart opens goods 1001, the id the like and order assertions below expect.
        ProDetailActivity detail = fromCart(0);
        assertEquals("澳洲进口全脂奶粉 1kg", text(detail, R.id.tv_proname));
        assertEquals("148.00", text(detail, R.id.tv_currentprice));
        assertEquals("￥158.00", text(detail, R.id.tvSameOriginalprice));
        assertEquals("银卡会员", text(detail, R.id.tv_levename));
        assertEquals("1/1", text(detail, R.id.tv_pagecount));
        assertEquals("新西兰牧场直供", text(detail, R.id.tvSellPointTips));
        assertEquals("共有商品2件", text(detail, R.id.tvBrandProCount));
        assertEquals(2, ((ListView) detail.findViewById(R.id.elv_ProDetailCoupon)).getAdapter().getCount());
        assertEquals("满99元包邮", text(detail, R.id.tvPinkageTip));
        assertEquals("线下门店(2)", text(detail, R.id.tvNearShop));
        assertEquals("环球优选 人民广场店", text(detail, R.id.tv_storename));
        assertEquals("商品评价（2）", text(detail, R.id.tvProEvaluateNum));
        assertEquals("Lv.2", text(detail, R.id.tvEvaluateCustomerLevel));
        assertEquals("已售：120 件", text(detail, R.id.sale_num_label_tv));
        // Polled rather than asserted at once, since the badge may be set later than the fields
        // checked above.
        until(() -> "3".equals(text(detail, R.id.tv_cart_proCount)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_cart_proCount).getVisibility());

        // The specification row opens the SKU dialog, which becomes ShadowDialog's latest dialog.
        detail.findViewById(R.id.rl_productspecification).performClick();
        Dialog sku = ShadowDialog.getLatestDialog();
        assertEquals("已选：1kg 罐装", ShoppingCartTest.text(sku.getWindow().getDecorView(), R.id.pro_sku_selected_tv));
        assertEquals("库存30件", ShoppingCartTest.text(sku.getWindow().getDecorView(), R.id.pro_sku_stock_tv));

        // The like is sent to the server; the toast and then the store's likes list show it
        // arrived.
        detail.findViewById(R.id.iv_love).performClick();
        until(() -> "成功喜欢该宝贝~".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ServerApp.server.store().object("likes").getJSONArray("10001").contains("1001"));
    }

    /** A detail that the network fails to fetch ends its loading on the empty page. */
    @Test
    public void aDetailTheNetworkFailsShowsTheEmptyPage() throws Exception {
        // With the server stopped before the page opens, its goods request fails.
        ServerApp.server.stop();
        // Goods 1001 in store 401, the same ids the order URL in buyNowOpensTheOrderPage carries.
        UIHelper.openProDetail(main, 1001, 0, 401);
        ProDetailActivity detail = open(started(main, ProDetailActivity.class));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pro_empty_ll).getVisibility());
    }

    /**
     * The chosen SKU and count go through checkItemStatus into the server's cart; the badge
     * follows, and the cart the page opens lists it.
     */
    @Test
    public void addToCartPutsTheChosenSkuInTheServersCart() throws Exception {
        ProDetailActivity detail = fromCart(0);
        // Add to cart first opens the SKU dialog; the goods are only added from the dialog's own
        // button.
        detail.findViewById(R.id.btn_addcart).performClick();
        View sku = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((ViewGroup) sku.findViewById(R.id.pro_sku_flow)).getChildAt(1).performClick();
        // Plus raises the count from 1 to 2.
        sku.findViewById(R.id.pro_sku_plus_tv).performClick();
        sku.findViewById(R.id.pro_sku_add_cart_btn).performClick();
        // Badge 3 plus the 2 items just added gives 5.
        until(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()) && "5".equals(text(detail, R.id.tv_cart_proCount)));
        // The new row is expected to be appended, so it is read at the end of the cart.
        JSONObject row = cart().getJSONObject(cart().size() - 1);
        assertEquals("1001", row.getString("localItemId"));
        assertEquals("10012", row.getString("skuId"));
        assertEquals(2, row.getIntValue("itemNum"));

        // The cart icon on the page starts ShoppingCartActivity, which is built below from that
        // intent.
        detail.findViewById(R.id.rlAddCart).performClick();
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, started(detail, ShoppingCartActivity.class)).setup().get();
        View root = cart.getWindow().getDecorView();
        // Row 2 is where the cart screen lists the added SKU.
        until(() -> ShoppingCartTest.text(row(root, 2), R.id.tv_goods_model).equals("1kg×2 罐装"));
        assertEquals("X2", ShoppingCartTest.text(row(root, 2), R.id.tv_goods_num));
    }

    /**
     * Goods taken off the shelf after the page loaded are refused at checkItemStatus: the page
     * reloads as off the shelf and its button says why; goods that don't exist show the server's
     * message in the empty page.
     */
    @Test
    public void goodsThatCantBeBoughtAreRefused() throws Exception {
        ProDetailActivity detail = fromCart(0);
        // Row count before the refused add, compared at the end to show nothing was added.
        int rows = cart().size();
        // Takes the goods off the shelf in the store only, after the page has loaded, so the page
        // still offers the buttons until checkItemStatus answers.
        ServerApp.server.store().find("goods", "localItemId", "1001").put("itemStatus", 1);
        detail.findViewById(R.id.btn_addcart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pro_sku_add_cart_btn).performClick();
        until(() -> detail.findViewById(R.id.ll_CannotOperation).getVisibility() == View.VISIBLE);
        assertEquals("商品已下架", text(detail, R.id.btn_CannotOperation));
        assertEquals(View.GONE, detail.findViewById(R.id.llytOperation).getVisibility());
        // The refused add left the server's cart unchanged.
        assertEquals(rows, cart().size());
        detail.findViewById(R.id.btn_CannotOperation).performClick();
        assertEquals("抱歉，您来晚啦，您心仪的宝贝已下架", ShadowToast.getTextOfLatestToast());

        // 9999 names no goods in the store, so the server answers with its not-found message.
        UIHelper.openProDetail(main, 9999, 0, 401);
        ProDetailActivity missing = open(started(main, ProDetailActivity.class));
        until(() -> missing.findViewById(R.id.pro_empty_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, missing.findViewById(R.id.svProDetrail).getVisibility());
        // The message sits in the second child of pro_empty_ll.
        assertEquals("啊哦~该商品不存在或已被删除~", ((TextView) ((ViewGroup) missing.findViewById(R.id.pro_empty_ll)).getChildAt(1)).getText().toString());
    }

    /**
     * Buy now checks the goods, then opens the order page with the SKU, count, shop and store.
     */
    @Test
    public void buyNowOpensTheOrderPage() throws Exception {
        ProDetailActivity detail = fromCart(0);
        // Buy now also goes through the SKU dialog; no SKU is picked, so the default SKU 10011 and
        // count 1 are sent.
        detail.findViewById(R.id.btn_bugnow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pro_sku_buy_btn).performClick();
        // The expected text stops at "version=", so any version value passes; 501 is the shop id
        // the all-stores intent also carries as businessId.
        assertTrue(orderCheckUrl(detail).contains("/orderCheck/topBuyAll?storeCartItems[0].checked=true"
                + "&storeCartItems[0].addQuantity=1&storeCartItems[0].skuId=10011&storeCartItems[0].tmallShopId=501"
                + "&storeCartItems[0].localItemId=1001&storeCartItems[0].storeNo=S401&storeId=401&version="));
    }

    /**
     * A group goods shows the group price and the customer's own group ("查看我的团", the others'
     * groups); an unpaid group order of the customer is met with GroupTipsDialog, which goes to it.
     */
    @Test
    public void groupGoodsShowTheGroupsAndTheUnpaidGroupOrder() throws Exception {
        // Cart row 1 opens the group goods.
        ProDetailActivity detail = fromCart(1);
        assertEquals("29.90", text(detail, R.id.tv_currentprice));
        assertEquals("3人", text(detail, R.id.pro_groups_total_tv));
        assertEquals("支付成功后邀请1人参团，人数不足将退款", text(detail, R.id.pro_group_tips_info_tv));
        assertEquals("邀请好友", text(detail, R.id.btn_join_group));
        // For this goods the direct-buy button leads to the customer's own group, opened as an
        // invitation.
        detail.findViewById(R.id.btn_buy_direct).performClick();
        Intent mine = started(detail, GroupOnDetailActivity.class);
        assertEquals("9511", mine.getStringExtra("groupOnItemId"));
        assertTrue(mine.getBooleanExtra("isInvitation", false));
        // The first of the other groups opens that group, 9512.
        detail.findViewById(R.id.group_one_view).performClick();
        assertEquals("9512", started(detail, GroupOnDetailActivity.class).getStringExtra("groupOnItemId"));

        // Goods 1002 is one the customer holds an unpaid group order for.
        UIHelper.openProDetail(main, 1002, 0, 401);
        ProDetailActivity other = open(started(main, ProDetailActivity.class));
        assertEquals("立即开团", text(other, R.id.btn_join_group));
        other.findViewById(R.id.btn_join_group).performClick();
        // The dialog appears only after the server has answered, hence the wait.
        until(() -> shown(GroupTipsDialog.class) != null);
        GroupTipsDialog tips = (GroupTipsDialog) shown(GroupTipsDialog.class);
        assertEquals("您有该商品未支付的拼团订单", tips.getTitleView().getText().toString());
        tips.getRightButton().performClick();
        // The dialog's right button opens the unpaid order by its id.
        assertEquals("O95201", started(other, OrderDetailActivity.class).getStringExtra("order_id"));
    }

    /**
     * Share opens the share dialog, the free-shipping row its regions, the store row the map of
     * the first store, "all stores" the applicable stores of the business, contact the guide's IM.
     */
    @Test
    public void pageActionsOpenWhatTheyShow() throws Exception {
        ProDetailActivity detail = fromCart(0);
        detail.findViewById(R.id.iv_share).performClick();
        // Share only shows a dialog; no activity is started.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        detail.findViewById(R.id.llPinkageInfo).performClick();
        assertEquals("上海市、江苏省、浙江省", ShoppingCartTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_free_shipping_region_tv));

        detail.findViewById(R.id.rl_store).performClick();
        // The store row passes the first store as a serializable extra, read back here for its
        // name and latitude.
        SubbranchInfoBean store = (SubbranchInfoBean) started(detail, SubbranchMapActivity.class).getSerializableExtra("detail_subbranch_info");
        assertEquals("环球优选 人民广场店", store.storeName);
        assertEquals("31.2304", store.lat);

        detail.findViewById(R.id.rl_showallstore).performClick();
        Intent stores = started(detail, ApplyStoreActivity.class);
        assertEquals("501", stores.getStringExtra("businessId"));
        assertEquals("401", stores.getStringExtra("storeId"));

        detail.findViewById(R.id.rlContactGuider).performClick();
        // The guide can't be reached here, so contact ends in a toast.
        assertEquals("暂时无法连接导购，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
