// Stands in for the backend's store area: the business's branch stores near the customer, the
// stores the customer added, the shops the customer favours, and a store's sales.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

class StoreCalls {
    /** getSubbranchSaleList sends no page size: its pages are the app's default 20 rows. */
    private static final int SALE_PAGE_SIZE = 20;

    static void register(ShopServer server) {
        ShopStore store = server.store();
        // requestStoreList(customerId, businessId, longitude, latitude, city, indexPage, pageSize):
        // the page of stores ("list", and "storeList" for the found page's strip) nearest first,
        // each with its distance in metres from the customer (0 when longitude and latitude are 0);
        // the customer's added stores ("storeCollects", the first 3 in "myAddStoreList", all counted
        // in "myStoreTotal"); the page of the shops the customer favours ("myFavorStoreList", each
        // with its store's city and distance). Total: the longer of the two paged lists.
        server.on("requestStoreList", params -> {
            String customerId = params.get("CustomerId");
            if (store.customer(customerId) == null) {
                return ShopServer.fail("100", "用户不存在");
            }
            double lng = Double.parseDouble(params.get("Longitude"));
            double lat = Double.parseDouble(params.get("Latitude"));
            int indexPage = Integer.parseInt(params.get("IndexPage"));
            int pageSize = Integer.parseInt(params.get("PageSize"));
            JSONArray stores = new JSONArray();
            for (int i = 0; i < store.array("stores").size(); i++) {
                stores.add(located(store.array("stores").getJSONObject(i), lat, lng));
            }
            stores.sort(Comparator.comparingDouble(row -> ((JSONObject) row).getDoubleValue("distance")));
            JSONArray added = new JSONArray();
            int addedTotal = 0;
            JSONArray addedIds = store.array("storeCollects", customerId);
            for (int i = 0; i < addedIds.size(); i++) {
                JSONObject row = store.find("stores", "storeId", addedIds.get(i));
                if (row != null && ++addedTotal <= 3) {
                    added.add(located(row, lat, lng));
                }
            }
            JSONArray favored = new JSONArray();
            JSONArray favoredIds = store.array("storeFavors", customerId);
            for (int i = 0; i < favoredIds.size(); i++) {
                JSONObject shop = new JSONObject(true);
                shop.putAll(store.find("favorShops", "tmallShopId", favoredIds.get(i)));
                JSONObject at = located(store.find("stores", "storeId", shop.get("storeId")), lat, lng);
                shop.put("city", at.get("city"));
                shop.put("distance", at.get("distance"));
                favored.add(shop);
            }
            JSONObject result = new JSONObject(true);
            result.put("list", ShopStore.page(stores, indexPage, pageSize));
            result.put("storeList", ShopStore.page(stores, indexPage, pageSize));
            result.put("myAddStoreList", added);
            result.put("myStoreTotal", addedTotal);
            result.put("myFavorStoreList", ShopStore.page(favored, indexPage, pageSize));
            return ShopServer.ok(result, Math.max(stores.size(), favored.size()));
        });
        // getSubbranchSaleList(storeId, indexPage, longitude, latitude, city): the page of the
        // store's sales ("storeSales": storeId -> rows) as "itemWikipediaModels", Total their count
        server.on("getSubbranchSaleList", params -> {
            String storeId = params.get("StoreId");
            if (store.find("stores", "storeId", storeId) == null) {
                return ShopServer.fail("100", "门店不存在");
            }
            JSONArray sales = store.object("storeSales").getJSONArray(storeId);
            sales = sales == null ? new JSONArray() : sales;
            JSONObject result = new JSONObject(true);
            result.put("itemWikipediaModels", ShopStore.page(sales, Integer.parseInt(params.get("IndexPage")), SALE_PAGE_SIZE));
            return ShopServer.ok(result, sales.size());
        });
        // favorBusiness(customerId, businessId, favorType 1 favour | 0 no longer favour, storeId):
        // the shop (a "favorShops" row, tmallShopId = businessId) joins or leaves the customer's
        // favoured shops ("storeFavors": customerId -> shop ids)
        server.on("favorBusiness", params -> {
            String customerId = params.get("CustomerId");
            if (store.customer(customerId) == null) {
                return ShopServer.fail("100", "用户不存在");
            }
            String shopId = params.get("BusinessId");
            if (store.find("favorShops", "tmallShopId", shopId) == null) {
                return ShopServer.fail("100", "店铺不存在");
            }
            JSONArray favored = store.array("storeFavors", customerId);
            favored.remove(shopId);
            if ("1".equals(params.get("FavorType"))) {
                favored.add(shopId);
            }
            return ShopServer.ok(new JSONObject());
        });
    }

    /** A copy of the store row with its distance in metres from lat, lng (0 when both are 0). */
    private static JSONObject located(JSONObject store, double lat, double lng) {
        JSONObject row = new JSONObject(true);
        row.putAll(store);
        double distance = 0;
        if (lat != 0 || lng != 0) {
            double dLat = Math.toRadians(store.getDoubleValue("lat") - lat);
            double dLng = Math.toRadians(store.getDoubleValue("lng") - lng);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(store.getDoubleValue("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
            distance = Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
        }
        row.put("distance", distance);
        return row;
    }

}
