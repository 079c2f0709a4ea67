// Stands in for the backend's goods area: goods lists, categories, brands, search and likes.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class GoodsCalls {
    static void register(ShopServer server) {
        ShopStore store = server.store();
        // likeGoods(itemType, customerId, localItemId, likeType 1 like | 0 no longer like, storeId):
        // the customer's likes ("likes": customerId -> item ids) and the goods' likeNum follow
        server.on("likeGoods", params -> {
            JSONObject goods = store.find("goods", "localItemId", params.get("LocalItemId"));
            if (goods == null) {
                return ShopServer.fail("100", "商品不存在");
            }
            JSONArray liked = likes(store, params.get("CustomerId"));
            boolean like = "1".equals(params.get("LikeType"));
            if (like != liked.contains(goods.getString("localItemId"))) {
                if (like) {
                    liked.add(goods.getString("localItemId"));
                } else {
                    liked.remove(goods.getString("localItemId"));
                }
                goods.put("likeNum", String.valueOf(goods.getIntValue("likeNum") + (like ? 1 : -1)));
            }
            JSONObject result = new JSONObject(true);
            result.put("hasLike", like ? "1" : "0");
            result.put("likeNum", goods.getString("likeNum"));
            return ShopServer.ok(result);
        });
    }

    /** The ids of the goods the customer likes. */
    static JSONArray likes(ShopStore store, String customerId) {
        JSONObject likes = store.object("likes");
        if (likes.getJSONArray(customerId) == null) {
            likes.put(customerId, new JSONArray());
        }
        return likes.getJSONArray(customerId);
    }

    /** A goods row as the customer sees it: a copy with hasLike "1" when the customer likes it. */
    static JSONObject listed(ShopStore store, String customerId, JSONObject goods) {
        JSONObject row = new JSONObject(true);
        row.putAll(goods);
        row.put("hasLike", likes(store, customerId).contains(goods.getString("localItemId")) ? "1" : "0");
        return row;
    }
}
