// Stands in for the backend's hot fix area: whether a patch exists for the app's version.
package shopserver;

import com.alibaba.fastjson.JSONObject;

class HotFixCalls {
    static void register(ShopServer server) {
        // getHotFixInfo(customerId, versionName): isFixVersion 1 when a patch is out, its
        // hotFixVersion and the serverUrl its files lie under (<serverUrl>/<version>/patch_v<n>.apk,
        // served by this server from the seed's patchPath)
        server.on("getHotFixInfo", params -> {
            JSONObject hotFix = new JSONObject(true);
            hotFix.putAll(server.store().object("hotFix"));
            hotFix.put("serverUrl", server.baseUrl() + hotFix.remove("patchPath"));
            return ShopServer.ok(hotFix);
        });
    }
}
