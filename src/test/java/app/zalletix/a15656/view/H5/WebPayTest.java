/*
 * Drives the shop's pages in U1CityWebViewActivity and H5DetailActivity through their WebViews'
 * JavaScript interfaces. Each interface is looked up by name on the Robolectric WebView shadow and
 * invoked by reflection. click calls clickOnAndroid with an action number and data, then settles
 * the server. next idles the main looper and returns the last screen started. open asserts that
 * screen and builds it with Robolectric from its Intent. TaeSDK's paid flag is turned on in one
 * test and is turned off again after every test.
 */
package app.zalletix.a15656.view.H5;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.core.SignIn;
import app.zalletix.a15656.model.javabean.homepage.ArticleInfoBean;
import app.zalletix.a15656.model.javabean.H5.RequestParamsBean;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.order.OrderDetailActivity;
import app.zalletix.a15656.view.order.RefundOrderApplyActivity;
import app.zalletix.a15656.view.order.RefundOrderDetailActivity;
import app.zalletix.a15656.view.pay.PayFailedActivity;
import app.zalletix.a15656.view.pay.PaySucceedActivity;
import app.zalletix.a15656.view.productDetail.ProDetailActivity;

import com.taobao.tae.sdk.TaeSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop's web pages in U1CityWebViewActivity and what they ask of the app through the
 * JavaScript bridge (the page's own calls, made here as the page makes them), and the payment
 * result screens that follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class WebPayTest {

    /**
     * Resetting the flag keeps a paid trade from one test out of the tests that follow.
     */
    @After
    public void unpaid() {
        TaeSDK.setTradePaid(false);
    }

    @Test
    public void aPageLoadsItsAddressAndItsPayCallEndsOnThePaidOrder() throws Exception {
        // The article id 701 becomes the id parameter of the loaded address.
        U1CityWebViewActivity web = openArticle();
        String loaded = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // Only the start of the address is fixed, so the check ignores whatever follows the id.
        assertTrue(loaded, loaded.startsWith(AppSession.getH5BaseUrl() + "/articleDetail?id=701"));

        // The flag must be set before action 5 so that the trade reports a payment and the success
        // screen follows.
        TaeSDK.setTradePaid(true);
        // Action 5 takes a JSON order with its number, business type and pay type.
        click(web, 5, "{\"orderNo\":\"P2016061001\",\"payBusinessType\":0,\"payType\":1}");
        PaySucceedActivity paid = (PaySucceedActivity) open(web, PaySucceedActivity.class);
        // the first answer says the payment is still being confirmed: the screen asks again
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        ServerApp.settle();
        // At least two getPaySuccessInfo requests show that the screen asked again.
        assertTrue(Collections.frequency(ServerApp.server.received(), "getPaySuccessInfo") >= 2);
        assertEquals("支付成功", text(paid, R.id.tv_title));
        assertEquals("订单编号：P2016061001", text(paid, R.id.tv_orderid_pay_succeed));
        assertEquals("订单金额：¥306.00", text(paid, R.id.tv_money_pay_succeed));
        assertEquals("韩国海苔零食 10包", text(paid, R.id.tv_goodsthree_pay_succeed));
        assertEquals("35.00", text(paid, R.id.tv_pricethree_pay_succeed));
        // the amount was changed after paying: the refund details are still to be filled in
        paid.findViewById(R.id.tv_excessPaymentText).performClick();
        assertEquals(RefundOrderApplyActivity.class.getName(), next(paid).getComponent().getClassName());
    }

    @Test
    public void theBridgeOpensGoodsOrdersAndTheUnpaidResult() throws Exception {
        U1CityWebViewActivity web = openArticle();
        // Action 3 takes a JSON item. Its numeric itemId 1002 reaches the goods screen as the
        // String "1002".
        click(web, 3, "{\"itemId\":1002,\"itemType\":0,\"storeId\":401}");
        Intent goods = next(web);
        assertEquals(ProDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1002", goods.getStringExtra("itemId"));

        // Action 12 takes a bare order number and opens that order.
        click(web, 12, "D1001");
        assertEquals(OrderDetailActivity.class.getName(), next(web).getComponent().getClassName());
        // a link out to another site: the page there reaches none of the app's actions
        WebView view = (WebView) web.findViewById(R.id.webview);
        // The shop page's address is kept so that it can be restored once the outside page has
        // been tried.
        String shopPage = shadowOf(view).getLastLoadedUrl();
        // onPageStarted is called by hand because Robolectric loads no page, so the client only
        // learns of a new address this way.
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://outside.example/pay", null);
        click(web, 12, "D1001");
        // The same action that opened an order before now starts nothing.
        assertNull(next(web));
        // Restoring the shop page re-enables the bridge for the unpaid case below.
        shadowOf(view).getWebViewClient().onPageStarted(view, shopPage, null);

        // unpaid on the trade page: the pay-failed page, which leads back to the order
        click(web, 1, "60001");
        Intent unpaid = next(web);
        assertEquals(PayFailedActivity.class.getName(), unpaid.getComponent().getClassName());
        assertEquals(60001, unpaid.getIntExtra("order_id", 0));
        assertTrue(web.isFinishing());
    }

    @Test
    public void aGoodsPageIsLikedFromItsHeadAndItsCancelCallCloses() throws Exception {
        MainActivity main = SignIn.intoMain(-1);
        RequestParamsBean goods = new RequestParamsBean();
        // Load type 1 with id 1001 opens a goods page instead of an article.
        goods.setLoadType(1);
        goods.setId("1001");
        UIHelper.openWebView(main, goods, false);
        U1CityWebViewActivity web = (U1CityWebViewActivity) open(main, U1CityWebViewActivity.class);
        WebView view = (WebView) web.findViewById(R.id.webview);
        // The page-finished callback is fired by hand, again because no page really loads.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());

        // The head icon toggles the like. The first click adds item 1001 to customer 10001's
        // likes, and the second removes it.
        web.findViewById(R.id.iv_head_store).performClick();
        ServerApp.settle();
        assertEquals("已喜欢", ShadowToast.getTextOfLatestToast());
        assertTrue(ServerApp.server.store().object("likes").getJSONArray("10001").contains("1001"));
        web.findViewById(R.id.iv_head_store).performClick();
        ServerApp.settle();
        assertEquals("已取消喜欢", ShadowToast.getTextOfLatestToast());
        assertFalse(ServerApp.server.store().object("likes").getJSONArray("10001").contains("1001"));

        // Action 4 needs no data and closes the screen.
        click(web, 4, "");
        assertTrue(web.isFinishing());
    }

    @Test
    public void eachPayResultShowsItsPage() throws Exception {
        MainActivity main = SignIn.intoMain(-1);
        // With type 0 this order shows the group-buy result, which still needs one more person.
        UIHelper.openPaySucceed(main, "P2016061002", 0);
        PaySucceedActivity group = (PaySucceedActivity) open(main, PaySucceedActivity.class);
        assertEquals("还差1人成团", text(group, R.id.pay_succeed_need_peopleNum_tv));
        assertTrue(text(group, R.id.pay_succeed_grouponTimeTip_tv).startsWith("该订单为拼团订单，"));

        // Type 1 marks an exchange, which changes the title.
        UIHelper.openPaySucceed(main, "P2016061004", 1);
        PaySucceedActivity exchange = (PaySucceedActivity) open(main, PaySucceedActivity.class);
        assertEquals("兑换成功", text(exchange, R.id.tv_title));

        // cancelled after paying: the failed page, whose refund is already under way
        UIHelper.openPaySucceed(main, "P2016061003", 0);
        PaySucceedActivity cancelled = (PaySucceedActivity) open(main, PaySucceedActivity.class);
        // The success screen itself starts the failed screen for this cancelled order, so the
        // failed screen is opened from it.
        PayFailedActivity failed = (PayFailedActivity) open(cancelled, PayFailedActivity.class);
        assertEquals("查看退款详情", text(failed, R.id.btn_goto_refund));
        failed.findViewById(R.id.btn_goto_refund).performClick();
        Intent refund = next(failed);
        assertEquals(RefundOrderDetailActivity.class.getName(), refund.getComponent().getClassName());
        // The refund details get the refund's money_id, 5003, not the order number.
        assertEquals("5003", refund.getStringExtra("money_id"));

        // an order that isn't the customer's shows the server's message and no result
        UIHelper.openPaySucceed(main, "P404", 0);
        PaySucceedActivity unknown = (PaySucceedActivity) open(main, PaySucceedActivity.class);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        // The server's refusal leaves the order number empty.
        assertEquals("", text(unknown, R.id.tv_orderid_pay_succeed));
    }

    @Test
    public void aDetailPagesTitleHandedBackSetsTheScreensTitle() throws Exception {
        MainActivity main = SignIn.intoMain(-1);
        // Page 9 loads the group-buying introduction relative to the base URL.
        UIHelper.openH5Detail(main, 9, null, null, null);
        H5DetailActivity page = (H5DetailActivity) open(main, H5DetailActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(AppSession.getBaseUrl() + "/groupBuyingIntroduce", shadowOf(web).getLastLoadedUrl());
        // the page has loaded: its script hands its title back to local_obj.showSource
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.local_obj.showSource(1,"));
        Object bridge = shadowOf(web).getJavascriptInterface("local_obj");
        // The bridge's class is not otherwise visible here, so showSource is found by its int and
        // String signature.
        Method showSource = bridge.getClass().getMethod("showSource", int.class, String.class);
        showSource.invoke(bridge, 1, "拼团玩法");
        // Idling runs whatever showSource posted to the main thread before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("拼团玩法", text(page, R.id.tv_title));
        showSource.invoke(bridge, 1, "拼团玩法与规则详细说明");
        shadowOf(Looper.getMainLooper()).idle();
        // An 11-character title is cut to its first 8 characters plus "...", while the 4-character
        // one is shown whole.
        assertEquals("拼团玩法与规则详...", text(page, R.id.tv_title));
    }

    private static U1CityWebViewActivity openArticle() throws Exception {
        MainActivity main = SignIn.intoMain(-1);
        ArticleInfoBean article = new ArticleInfoBean();
        article.setArticleId("701");
        UIHelper.openArticle(main, article, false);
        return (U1CityWebViewActivity) open(main, U1CityWebViewActivity.class);
    }

    /** The page calls window.android.clickOnAndroid(action, data). */
    private static void click(U1CityWebViewActivity web, int action, String data) throws Exception {
        // The bridge registered under "android" is what the page calls as window.android.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("android");
        Method click = bridge.getClass().getMethod("clickOnAndroid", int.class, String.class);
        // getMethod finds only public methods, but the bridge's class may not be accessible from
        // here, so access is forced before invoking.
        click.setAccessible(true);
        click.invoke(bridge, action, data);
        // The server is settled so that anything the action requested is answered before the
        // caller asserts.
        ServerApp.settle();
    }

    /** The last screen started (permission requests aside). */
    private static Intent next(Activity from) throws Exception {
        // One second of looper time lets delayed starts happen before the queue is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent last = null;
        // Every started Intent is drained, and only those naming a component count, so an implicit
        // request started in between cannot hide the screen. Returns null when none named a
        // component.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            last = i.getComponent() == null ? last : i;
        }
        return last;
    }

    private static Activity open(Activity from, Class<? extends Activity> screen) throws Exception {
        // Asserts the screen first, so that a wrong or missing start fails here and not inside
        // Robolectric.
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the very Intent that was started, so it sees the same extras.
        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        ServerApp.settle();
        return opened;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
