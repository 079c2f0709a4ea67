/*
 * Robolectric tests of ApiClient.getHotFixInfo against an in-process ShopServer. Before each test,
 * TestServer starts the server and saves its address as the app's base URL. tearDown stops the
 * server unless the test already has. Each callback writes into a one-element array, and idleUntil
 * runs the main looper until that slot is set.
 */
package app.zalletix.a15656.api;

import android.app.Activity;
import android.app.Application;

import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void answerReachesCallbackAsApiResult() throws Exception {
        final ApiResult[] answer = new ApiResult[1];
        ApiClient.getInstance().getHotFixInfo("10001", "1.0.7", new ApiCallback2((Activity) null) {
            @Override
            public void onSuccess(ApiResult result) {
                answer[0] = result;
            }
        });
        // Answers are delivered on the main looper. idleUntil gives up after 10 seconds, so a
        // missing callback fails the assertions below instead of hanging.
        TestServer.idleUntil(() -> answer[0] != null);

        assertNotNull(answer[0]);
        // These are the hot fix values the server holds before any test changes them: no fix and
        // version "0".
        assertEquals(0, answer[0].getInt("isFixVersion"));
        assertEquals("0", answer[0].getString("hotFixVersion"));
    }

    @Test
    public void stoppedServerGivesNetworkError() throws Exception {
        server.stop();
        // Setting the field to null keeps tearDown from stopping the server a second time.
        server = null;
        // 0 means no error yet, so the wait below depends on ERROR_NETWORK being non-zero.
        final int[] error = {0};
        ApiClient.getInstance().getHotFixInfo("10001", "1.0.7", new ApiCallback2((Activity) null) {
            @Override
            public void onError(int errorCode) {
                error[0] = errorCode;
            }
        });
        TestServer.idleUntil(() -> error[0] != 0);

        assertEquals(ApiCallback2.ERROR_NETWORK, error[0]);
    }
}
