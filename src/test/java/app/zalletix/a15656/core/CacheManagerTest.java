/*
 * Robolectric test under ServerApp checking how CacheManager's writes reach AppSession. It signs
 * the seed customer in, then stores a customer parsed by CustomerInfoResponse. After a fresh init,
 * the session must show the new name but still hold the mobile and password. It then saves a guide
 * with id 8 and checks that the session still shows 5 until init runs again.
 */
package app.zalletix.a15656.core;

import android.content.Context;

import app.zalletix.a15656.model.customer.CustomerInfoResponse;
import app.zalletix.a15656.model.javabean.login.GuideBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class CacheManagerTest {

    /**
     * A re-login answer (read by CustomerInfoResponse) updates the saved member but keeps the mobile
     * and password the next re-login sends; a new guide reaches the session only at its next init.
     */
    @Test
    public void updateKeepsLoginAndGuideWaitsForInit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager cache = CacheManager.getInstance(context);
        SignIn.asSeedCustomer();
        String password = AppSession.GlobalSession.getPassword();

        // Result holds the customer JSON as a string nested inside the outer object, hence the
        // double escaping.
        CustomerInfoResponse answer = new CustomerInfoResponse(new JSONObject(
                "{\"Code\": \"000\", \"Result\": \"{\\\"customerId\\\": 10001, \\\"customerName\\\": \\\"小王\\\", \\\"guiderId\\\": 5}\"}"));
        cache.updateCustomer(answer.getCustomer());
        // init rereads the saved data, so the next asserts see what updateCustomer stored.
        AppSession.init(context);
        assertEquals("小王", AppSession.GlobalSession.getCustomerName());
        assertEquals(SignIn.MOBILE, AppSession.GlobalSession.getMobile());
        assertEquals(password, AppSession.GlobalSession.getPassword());

        GuideBean guide = new GuideBean();
        guide.setGuiderId("8");
        cache.saveGuideBean(guide);
        // 5 is the guiderId from the answer above; saveGuideBean leaves the session in memory
        // unchanged.
        assertEquals(5, AppSession.GlobalSession.getGuideBean().getGuiderId());
        AppSession.init(context);
        assertEquals(8, AppSession.GlobalSession.getGuideBean().getGuiderId());
        assertEquals(password, AppSession.GlobalSession.getPassword());
    }
}
