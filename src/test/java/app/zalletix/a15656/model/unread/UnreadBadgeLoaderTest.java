/*
 * Checks that the unread badge loader requests getCartList with the signed-in customer and the
 * business and store ids it is given. It then checks that the badge shows the summed item count
 * and is made visible. The test records the request parameters in a handler and answers with three
 * cart groups. It waits on the test server until the badge turns visible before asserting.
 */
package app.zalletix.a15656.model.unread;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15656.api.TestServer;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.core.SignIn;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class UnreadBadgeLoaderTest {

    /**
     * The badge counts the pieces of every cart item, group by group, leaving out the disabled
     * group (trade type 4).
     */
    @Test
    public void badgeSumsItemCountsOfTheActiveGroups() throws Exception {
        Activity activity = SignIn.asSeedCustomer();
        // A one-element array lets the lambda pass the recorded parameters back out, because a
        // lambda can only capture effectively final locals.
        final String[] asked = new String[1];
        ServerApp.server.on("getCartList", params -> {
            asked[0] = params.get("CustomerId") + "/" + params.get("BusinessId") + "/" + params.get("StoreId");
            // Worked total: group 1 gives 2 + 3 = 5, group 2 gives 1, and group 4's 5 is left out,
            // so the badge reads 6.
            return ShopServer.ok(JSON.parseObject("{\"isCrossBorderBusiness\": 0, \"shoppingCartList\": ["
                    + "{\"cartItemTradeType\": \"1\", \"cartItemList\": [{\"itemNum\": \"2\"}, {\"itemNum\": \"3\"}]},"
                    + "{\"cartItemTradeType\": \"2\", \"cartItemList\": [{\"itemNum\": \"1\"}]},"
                    + "{\"cartItemTradeType\": \"4\", \"cartItemList\": [{\"itemNum\": \"5\"}]}]}"));
        });
        final TextView badge = new TextView(activity);
        // Starting hidden makes VISIBLE the sign that loading finished; a badge that started
        // visible would end the wait below at once.
        badge.setVisibility(View.GONE);

        // The 7 and 3 come back as BusinessId and StoreId in the recorded request, as the first
        // assertion expects.
        new UnreadBadgeLoader().refreshUnreadBadge(activity, badge, 7, 3);
        TestServer.idleUntil(() -> badge.getVisibility() == View.VISIBLE);

        assertEquals("10001/7/3", asked[0]);
        assertEquals("6", badge.getText().toString());
    }
}
