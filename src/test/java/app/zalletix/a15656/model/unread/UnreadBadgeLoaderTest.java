package app.zalletix.a15656.model.unread;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15656.api.TestServer;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.login.CustomerBean;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnreadBadgeLoaderTest {
    private ShopServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The badge counts the pieces of every cart item, group by group, leaving out the disabled
     * group (trade type 4).
     */
    @Test
    public void badgeSumsItemCountsOfTheActiveGroups() throws Exception {
        server = TestServer.start();
        final String[] asked = new String[1];
        server.on("getCartList", params -> {
            asked[0] = params.get("CustomerId") + "/" + params.get("BusinessId") + "/" + params.get("StoreId");
            return ShopServer.ok(JSON.parseObject("{\"isCrossBorderBusiness\": 0, \"shoppingCartList\": ["
                    + "{\"cartItemTradeType\": \"1\", \"cartItemList\": [{\"itemNum\": \"2\"}, {\"itemNum\": \"3\"}]},"
                    + "{\"cartItemTradeType\": \"2\", \"cartItemList\": [{\"itemNum\": \"1\"}]},"
                    + "{\"cartItemTradeType\": \"4\", \"cartItemList\": [{\"itemNum\": \"5\"}]}]}"));
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomerBean customer = new CustomerBean();
        customer.setCustomerId("10001");
        AppSession.save(activity, customer);
        AppSession.init(activity);
        final TextView badge = new TextView(activity);
        badge.setVisibility(View.GONE);

        new UnreadBadgeLoader().refreshUnreadBadge(activity, badge, 7, 3);
        TestServer.idleUntil(() -> badge.getVisibility() == View.VISIBLE);

        assertEquals("10001/7/3", asked[0]);
        assertEquals("6", badge.getText().toString());
    }
}
