package app.zalletix.a15656.core;

import app.zalletix.a15656.api.TestServer;

import shopserver.ShopServer;

/**
 * The manifest's App, handed the address of a shop server stand-in started in-process just before
 * App.onCreate runs (Robolectric makes the Application before a test's own code runs).
 */
public class ServerApp extends App {
    public static ShopServer server;

    @Override
    public void onCreate() {
        try {
            // Each test gets a new App, so the previous test's server is stopped before a new one
            // starts.
            if (server != null) {
                server.stop();
            }
            server = TestServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** Runs the main looper until the server has had no new call for a while. */
    public static void settle() throws Exception {
        // seen[0] is the last call count and seen[1] how many polls in a row it stayed the same.
        // Over 25 polls at 10 ms of sleep each is about a quarter second with no new call.
        final int[] seen = {-1, 0};
        TestServer.idleUntil(() -> {
            int now = server.received().size();
            seen[1] = now == seen[0] ? seen[1] + 1 : 0;
            seen[0] = now;
            return seen[1] > 25;
        });
    }
}
