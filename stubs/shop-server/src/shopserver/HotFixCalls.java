// Stands in for the backend's hot fix area: whether a patch exists for the app's version.
package shopserver;

class HotFixCalls {
    static void register(ShopServer server) {
        // getHotFixInfo(customerId, versionName): isFixVersion 1 when a patch is out, its
        // hotFixVersion and the serverUrl its files lie under
        server.on("getHotFixInfo", params -> ShopServer.ok(server.store().object("hotFix")));
    }
}
