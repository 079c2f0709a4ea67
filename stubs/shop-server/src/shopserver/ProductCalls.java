// Stands in for the backend's product area: a goods' detail page and whether it can be bought now.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class ProductCalls {
    static void register(ShopServer server) {
        ShopStore store = server.store();
        // getProDetail(CustomerId, ItemId, ItemType, StoreId, Longitude, Latitude): the goods row
        // (prices as text, hasLike) with its "goodsDetails" entry, the stores it is sold in, and the
        // customer's own group of its group activity ("groupOns"); "003" when there is no such
        // goods, "002" (with the detail) when it is off the shelf
        server.on("getProDetail", params -> {
            JSONObject goods = store.find("goods", "localItemId", params.get("ItemId"));
            if (goods == null) {
                return ShopServer.fail("003", "啊哦~该商品不存在或已被删除~");
            }
            JSONObject detail = GoodsCalls.listed(store, params.get("CustomerId"), goods);
            detail.putAll(details(store, goods));
            detail.put("price", money(goods.getDoubleValue("price")));
            detail.put("memberPrice", money(memberPrice(goods)));
            detail.put("storeList", store.array("stores"));
            detail.put("totalStoreCount", store.array("stores").size());
            detail.put("serverTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JSONObject group = group(store, params.get("CustomerId"), detail.getString("groupActivityId"));
            if (group != null) {
                detail.putAll(group);
            }
            if (goods.getIntValue("itemStatus") != 0) {
                JSONObject answer = ShopServer.fail("002", "该商品已下架");
                answer.put("Result", detail);
                return answer;
            }
            return ShopServer.ok(detail);
        });
        // checkItemStatus(CustomerId, ItemId, ItemType, ItemCount, SkuId, StoreId,
        // IsVerifyExistGroupOrder, GroupActivityId): "001" off the shelf or not enough stock;
        // verifying a group order, "005" with the customer's unpaid group order number, "007" with
        // the group the customer already opened; else "000"
        server.on("checkItemStatus", params -> {
            JSONObject goods = store.find("goods", "localItemId", params.get("ItemId"));
            if (goods == null || goods.getIntValue("itemStatus") != 0) {
                return ShopServer.fail("001", "该商品已下架");
            }
            int count = Integer.parseInt(params.get("ItemCount"));
            if (count < 1 || count > stock(store, goods, params.get("SkuId"))) {
                return ShopServer.fail("001", "商品库存不足");
            }
            if ("1".equals(params.get("IsVerifyExistGroupOrder"))) {
                JSONObject group = group(store, params.get("CustomerId"), params.get("GroupActivityId"));
                if (group != null && group.containsKey("unpaidOrderNo")) {
                    return failWith("005", "您有该商品未支付的拼团订单", group.getString("unpaidOrderNo"));
                }
                if (group != null && group.getIntValue("groupStauts") == 1) {
                    return failWith("007", "您已开过该商品的团", group.getString("groupDetailId"));
                }
            }
            return ShopServer.ok(new JSONObject());
        });
    }

    /** The goods' detail entry ("goodsDetails" by localItemId), empty when it has none. */
    static JSONObject details(ShopStore store, JSONObject goods) {
        JSONObject details = store.object("goodsDetails").getJSONObject(goods.getString("localItemId"));
        return details != null ? details : new JSONObject();
    }

    /** The stock of the goods' SKU (SkuId "0" or none: of the goods itself). */
    static int stock(ShopStore store, JSONObject goods, String skuId) {
        JSONObject sku = sku(store, goods, skuId);
        return sku != null ? sku.getIntValue("storeCount") : details(store, goods).getIntValue("storeCount");
    }

    static JSONObject sku(ShopStore store, JSONObject goods, String skuId) {
        JSONArray skus = details(store, goods).getJSONArray("skuList");
        for (int i = 0; skus != null && i < skus.size(); i++) {
            if (skus.getJSONObject(i).getString("skuId").equals(skuId)) {
                return skus.getJSONObject(i);
            }
        }
        return null;
    }

    /** What the customer pays for one: the member price, else the promotion price, else the price. */
    static double memberPrice(JSONObject goods) {
        if (goods.getDoubleValue("memberPrice") > 0) {
            return goods.getDoubleValue("memberPrice");
        }
        String promotion = goods.getString("promotionPrice");
        return promotion == null || promotion.isEmpty() ? goods.getDoubleValue("price") : Double.parseDouble(promotion);
    }

    static String money(double amount) {
        return String.format("%.2f", amount);
    }

    /** The customer's own group of the group activity, or null. */
    private static JSONObject group(ShopStore store, String customerId, String groupActivityId) {
        JSONArray groups = store.object("groupOns").getJSONArray(customerId);
        for (int i = 0; groups != null && groupActivityId != null && i < groups.size(); i++) {
            if (groupActivityId.equals(groups.getJSONObject(i).getString("groupActivityId"))) {
                return groups.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject failWith(String code, String message, Object result) {
        JSONObject answer = ShopServer.fail(code, message);
        answer.put("Result", result);
        return answer;
    }
}
