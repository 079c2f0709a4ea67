// Stands in for the backend's picture upload: the pictures are kept and served by this server.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Base64;

class ImageCalls {
    static void register(ShopServer server) {
        // uploadImage(fileName, imageData: the JPEG's bytes in Base64): the picture served at
        // /images/<n>-<fileName>; answers its address as "all"
        server.on("uploadImage", params -> {
            String data = params.get("ImageData");
            if (data == null || data.isEmpty()) {
                return ShopServer.fail("001", "图片不能为空");
            }
            int n = server.store().array("images").size() + 1;
            String path = "/images/" + n + "-" + params.get("FileName");
            server.store().array("images").add(path);
            server.serve(path, Base64.getDecoder().decode(data));
            JSONObject result = new JSONObject();
            result.put("all", server.baseUrl() + path);
            return ShopServer.ok(result);
        });
    }
}
