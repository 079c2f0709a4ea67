package app.zalletix.a15656.api;

import android.content.Context;
import android.os.Looper;

import app.zalletix.a15656.core.AppSession;

import com.sylarix.module.util.SharedPrefUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the shop server stand-in in-process on a free port and points the app's server address
 * setting at it.
 */
public class TestServer {

    public static ShopServer start() throws IOException {
        ShopServer server = new ShopServer();
        // Port 0 lets the server pick a free port, which start returns.
        int port = server.start(0);
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefUtil.putString(context, AppSession.KEY_BASE_URL, "http://localhost:" + port);
        // init runs after the write so the session reads the new address.
        AppSession.init(context);
        return server;
    }

    /**
     * Runs the main looper (where Volley delivers answers) until done, for at most 10 seconds.
     */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // At the deadline it returns without failing, and the caller's asserts report what did not
        // arrive.
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Volley's threads post answers to the main looper, and the sleep gives them time
            // between runs.
            Thread.sleep(10);
        }
    }
}
