package app.zalletix.a15656.view.shoppingcart;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.TestServer;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.login.CustomerBean;
import app.zalletix.a15656.model.javabean.login.GuideBean;

import com.alibaba.fastjson.JSON;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartFragmentTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        CustomerBean customer = new CustomerBean();
        customer.setCustomerId("10001");
        GuideBean guide = new GuideBean();
        guide.setBusinessId("7");
        customer.setGuideBean(guide);
        AppSession.save(RuntimeEnvironment.getApplication(), customer);
        AppSession.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity openCart(String cart) throws Exception {
        server.on("getCartList", params -> ShopServer.ok(JSON.parseObject(cart)));
        Activity activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
        TestServer.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return activity;
    }

    /**
     * Checking every goods of the cart sums member price times count, and the saving per piece
     * times count, over the goods of the active groups; the disabled group (trade type 4) stays out.
     */
    @Test
    public void checkedGoodsSumToTotalAndSaving() throws Exception {
        Activity activity = openCart("{\"isCrossBorderBusiness\": 0, \"businessName\": \"小店\", \"shoppingCartList\": ["
                + "{\"cartItemTradeType\": \"1\", \"cartItemList\": ["
                + "{\"itemCartId\": \"11\", \"memberPrice\": \"12.5\", \"itemNum\": \"2\", \"itemSaveAmount\": \"1.5\", \"storeCount\": \"9\", \"couponList\": []},"
                + "{\"itemCartId\": \"12\", \"memberPrice\": \"3\", \"itemNum\": \"1\", \"itemSaveAmount\": \"0\", \"storeCount\": \"9\", \"couponList\": []}]},"
                + "{\"cartItemTradeType\": \"4\", \"cartItemList\": [{\"itemCartId\": \"13\", \"memberPrice\": \"100\", \"itemNum\": \"1\"}]}]}");

        activity.findViewById(R.id.ll_full_checked).performClick();

        assertEquals("合计：￥28.00", ((TextView) activity.findViewById(R.id.tv_total_goods_price)).getText().toString());
        assertEquals("已省￥3.00", ((TextView) activity.findViewById(R.id.tvSaveUpTotalPrice)).getText().toString());
    }

    /**
     * A cross-border cart lists one row per active group with the group's sums as the server gave
     * them, in two decimals.
     */
    @Test
    public void crossBorderGroupShowsItsSums() throws Exception {
        Activity activity = openCart("{\"isCrossBorderBusiness\": 1, \"exemptionAmount\": \"50\", \"maxCrossBorderProductAmount\": \"2000\", \"shoppingCartList\": ["
                + "{\"cartItemTradeType\": \"2\", \"itemTotalNum\": \"3\", \"itemTotalAmount\": \"7.5\", \"taxAmount\": \"0.5\", \"totalAmount\": \"8\","
                + "\"cartItemList\": [{\"itemCartId\": \"21\", \"memberPrice\": \"2.5\", \"itemNum\": \"3\", \"storeCount\": \"9\", \"couponList\": []}]},"
                + "{\"cartItemTradeType\": \"4\", \"cartItemList\": [{\"itemCartId\": \"22\", \"memberPrice\": \"100\", \"itemNum\": \"1\"}]}]}");
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("已选3件商品", ((TextView) row.findViewById(R.id.tvSelectProNum)).getText().toString());
        assertEquals("￥7.50", ((TextView) row.findViewById(R.id.tvTotalProPrice)).getText().toString());
        assertEquals("￥0.50", ((TextView) row.findViewById(R.id.tvTariff)).getText().toString());
        assertEquals("￥8.00", ((TextView) row.findViewById(R.id.tvTotalPrice)).getText().toString());
    }
}
