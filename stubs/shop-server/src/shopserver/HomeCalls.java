// Stands in for the backend's home area: which home the customer sees, the modular home's modules,
// the older home's head and goods, daily sign-in, and the lists the home opens.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class HomeCalls {
    /** The points a daily sign-in earns (signPointNum before signing in; -1 once signed in today). */
    private static final int SIGN_POINTS = 5;
    /** The page size of the calls that send none (the app's lists read 20 a page). */
    private static final int PAGE_SIZE = 20;

    static void register(ShopServer server) {
        ShopStore store = server.store();
        // getIsNewHome(customerId): {"isNewHome": 1 the modular home | 0 the older home}, from settings
        server.on("getIsNewHome", params -> {
            JSONObject result = new JSONObject();
            result.put("isNewHome", store.object("settings").getIntValue("isNewHome"));
            return ShopServer.ok(result);
        });
        // getHomeData(customerId, longitude, latitude, versionName, indexPage, pageSize): the page's
        // modules as "homeDataList", Total the module count
        server.on("getHomeData", params -> {
            JSONObject customer = store.customer(params.get("CustomerId"));
            if (customer == null) {
                return ShopServer.fail("100", "用户不存在");
            }
            JSONArray modules = new JSONArray();
            for (Object module : page(store.array("homeModules"), params)) {
                modules.add(module(store, customer, (JSONObject) module));
            }
            JSONObject result = new JSONObject();
            result.put("homeDataList", modules);
            return ShopServer.ok(result, store.array("homeModules").size());
        });
        // getCustomerHome(customerId, businessId, guiderId, longitude, latitude): the older home's
        // head (guide, store, sign-in, counts, hot articles), its banners as "storeBannerListModel"
        // and the customer service settings
        server.on("getCustomerHome", params -> {
            JSONObject customer = store.customer(params.get("CustomerId"));
            if (customer == null) {
                return ShopServer.fail("100", "用户不存在");
            }
            JSONObject result = head(store, customer);
            result.put("storeBannerListModel", store.array("homeBanners"));
            result.put("isOpenCustomerService", store.object("settings").get("isOpenCustomerService"));
            result.put("customerServiceId", store.object("settings").get("customerServiceId"));
            return ShopServer.ok(result);
        });
        // getCustomerInfoHome(customerId, businessId, guiderId, indexPage, pageSize): new arrivals
        // (isNewProduct, newLocalItems), special-sale ads (bannerUrlList), the three best sellers
        // (hotSaleProductList of totalhotSaleProduct) and a page of all goods (localItems of
        // localItemsTotal)
        server.on("getCustomerInfoHome", params -> {
            String customerId = params.get("CustomerId");
            JSONArray newItems = new JSONArray();
            for (Object id : store.array("newArrivals")) {
                newItems.add(arrival(store.find("goods", "localItemId", id)));
            }
            JSONArray hot = hotSales(store);
            JSONArray hotItems = new JSONArray();
            for (Object goods : hot.subList(0, Math.min(3, hot.size()))) {
                hotItems.add(arrival((JSONObject) goods));
            }
            JSONObject result = new JSONObject(true);
            result.put("isNewProduct", newItems.isEmpty() ? 0 : 1);
            result.put("newLocalItems", newItems);
            result.put("bannerUrlList", store.array("homeSpecialAds"));
            result.put("totalhotSaleProduct", hot.size());
            result.put("hotSaleProductList", hotItems);
            result.put("localItems", listed(store, customerId, page(store.array("goods"), params)));
            result.put("localItemsTotal", store.array("goods").size());
            return ShopServer.ok(result);
        });
        // signIn(customerId): today's sign-in, kept in "signIns" (customerId -> the day), adds the
        // signPointNum it answers to the customer's points; a second one the same day answers 101
        server.on("signIn", params -> {
            if (store.customer(params.get("CustomerId")) == null) {
                return ShopServer.fail("100", "用户不存在");
            }
            if (today().equals(store.object("signIns").getString(params.get("CustomerId")))) {
                return ShopServer.fail("101", "今天已经签到过了");
            }
            store.object("signIns").put(params.get("CustomerId"), today());
            JSONObject mine = MineCalls.mine(store, params.get("CustomerId"));
            mine.put("pointNum", String.valueOf(mine.getIntValue("pointNum") + SIGN_POINTS));
            JSONObject result = new JSONObject();
            result.put("signPointNum", SIGN_POINTS);
            return ShopServer.ok(result);
        });
        // getHotSaleList(customerId, indexPage): goods by sales, most first, as "hotSaleProductList"
        server.on("getHotSaleList", params -> {
            JSONArray hot = hotSales(store);
            JSONObject result = new JSONObject();
            result.put("hotSaleProductList", listed(store, params.get("CustomerId"), page(hot, params)));
            return ShopServer.ok(result, hot.size());
        });
        // getNewArrivalList(customerId, guiderId, indexPage): the new arrivals, as "localItemsList"
        server.on("getNewArrivalList", params -> {
            JSONArray goods = goods(store, store.array("newArrivals"));
            JSONObject result = new JSONObject();
            result.put("localItemsList", listed(store, params.get("CustomerId"), page(goods, params)));
            return ShopServer.ok(result, goods.size());
        });
        // getSpecialSaleList(customerId, guiderId, indexPage): goods whose member price is below the
        // price, as "localItemsList"
        server.on("getSpecialSaleList", params -> {
            JSONArray special = new JSONArray();
            for (Object row : store.array("goods")) {
                JSONObject goods = (JSONObject) row;
                double memberPrice = goods.getDoubleValue("memberPrice");
                if (memberPrice > 0 && memberPrice < goods.getDoubleValue("price")) {
                    special.add(goods);
                }
            }
            JSONObject result = new JSONObject();
            result.put("localItemsList", listed(store, params.get("CustomerId"), page(special, params)));
            return ShopServer.ok(result, special.size());
        });
        // getPromotionGoods(customerId, indexPage, pageSize, promotionId, storeId): the promotion
        // (promotionStatus 1 not started | 2 running | 4 ended, serverTime, endTime) with a page of
        // its goods as "itemList"; 001 no such promotion, 002 the store is not in it
        server.on("getPromotionGoods", params -> {
            JSONObject promotion = store.find("promotions", "promotionId", params.get("PromotionId"));
            if (promotion == null) {
                return ShopServer.fail("001", "该活动不存在");
            }
            if (!promotion.getJSONArray("storeIds").contains(params.get("StoreId"))) {
                return ShopServer.fail("002", "本店未参加该活动");
            }
            JSONObject result = promotion(store, promotion);
            result.put("itemList", page(result.getJSONArray("itemList"), params));
            return ShopServer.ok(result, promotion.getJSONArray("items").size());
        });
        // loadModularGoods(customerId, modularId, indexPage, pageSize): a goods module's goods as
        // "modularItemList", with its modularTitle, modularBannerUrl and modularBannerHeight
        server.on("loadModularGoods", params -> {
            JSONObject module = store.find("homeModules", "modularId", params.get("ModularId"));
            if (module == null || module.getJSONArray("itemIds") == null) {
                return ShopServer.fail("100", "该专区不存在");
            }
            JSONArray goods = goods(store, module.getJSONArray("itemIds"));
            JSONObject result = new JSONObject(true);
            result.put("modularTitle", module.getString("modularTitle"));
            result.put("modularBannerUrl", module.getString("advertisementPicUrl"));
            result.put("modularBannerHeight", module.getIntValue("advertisementHeight"));
            result.put("modularItemList", listed(store, params.get("CustomerId"), page(goods, params)));
            return ShopServer.ok(result, goods.size());
        });
        // loadCountryGoods(customerId, countryId, storeId, indexPage, pageSize): a country's goods
        // in the store as "countryItemList", with its countryTitle
        server.on("loadCountryGoods", params -> {
            JSONObject country = store.object("countries").getJSONObject(params.get("CountryId"));
            if (country == null) {
                return ShopServer.fail("100", "该国家馆不存在");
            }
            JSONArray goods = new JSONArray();
            for (Object row : goods(store, country.getJSONArray("itemIds"))) {
                if (((JSONObject) row).getString("storeId").equals(params.get("StoreId"))) {
                    goods.add(row);
                }
            }
            JSONObject result = new JSONObject(true);
            result.put("countryTitle", country.getString("countryTitle"));
            result.put("countryItemList", listed(store, params.get("CustomerId"), page(goods, params)));
            return ShopServer.ok(result, goods.size());
        });
    }

    /** A module of the modular home with its data as the app reads it, by modularType. */
    private static JSONObject module(ShopStore store, JSONObject customer, JSONObject seed) {
        JSONObject module = new JSONObject(true);
        module.putAll(seed);
        switch (seed.getIntValue("modularType")) {
            case 0:
                module.put("modularDataList", store.array("homeBanners"));
                break;
            case 1:
                JSONArray rows = new JSONArray();
                for (Object goods : goods(store, (JSONArray) module.remove("itemIds"))) {
                    JSONObject row = GoodsCalls.listed(store, customer.getString("customerId"), (JSONObject) goods);
                    // the price the customer pays: the member price where there is one
                    if (row.getDoubleValue("memberPrice") == 0) {
                        row.put("memberPrice", row.get("price"));
                    }
                    rows.add(row);
                }
                module.put("itemTotal", rows.size());
                module.put("modularDataList", rows);
                break;
            case 2:
                JSONArray heads = new JSONArray();
                heads.add(head(store, customer));
                module.put("modularDataList", heads);
                break;
            case 3:
                JSONObject promotion = promotion(store, store.find("promotions", "promotionId", seed.get("promotionId")));
                module.put("modularDataList", promotion.remove("itemList"));
                promotion.putAll(module);
                return promotion;
            case 4:
                module.put("modularDataList", store.array("articles"));
                break;
        }
        return module;
    }

    /** The home's head: the customer's guide and store, the sign-in state, counts and hot articles. */
    private static JSONObject head(ShopStore store, JSONObject customer) {
        String customerId = customer.getString("customerId");
        JSONObject head = new JSONObject(true);
        for (String key : new String[]{"businessId", "businessName", "businessLogo", "guiderId", "guiderNick",
                "guiderLogo", "guiderBack", "storeId"}) {
            head.put(key, customer.get(key));
        }
        JSONObject shop = store.find("stores", "storeId", customer.get("storeId"));
        head.put("storeName", shop == null ? "" : shop.getString("storeName"));
        head.put("distance", shop == null ? "" : shop.getString("distance"));
        head.put("signPointNum", today().equals(store.object("signIns").getString(customerId)) ? -1 : SIGN_POINTS);
        JSONObject counts = store.object("homeCounts").getJSONObject(customerId);
        head.put("couponNum", CouponCalls.unused(store, customerId, 1));
        head.put("dynmaicNum", counts == null ? 0 : counts.getIntValue("dynmaicNum"));
        head.put("shopActiveNum", store.array("articles").size());
        // a copy: the modular home lists the articles again, and the answer's JSON would only
        // point back at a row written twice
        head.put("hotStoreActiveList", JSON.parseArray(store.array("articles").toJSONString()));
        return head;
    }

    /** A promotion as the app reads it: its status against today, and its goods at their prices. */
    private static JSONObject promotion(ShopStore store, JSONObject seed) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject shop = store.find("stores", "storeId", seed.getJSONArray("storeIds").get(0));
        JSONObject promotion = new JSONObject(true);
        promotion.put("promotionId", seed.getString("promotionId"));
        promotion.put("promotionName", seed.getString("promotionName"));
        promotion.put("picUrl", seed.getString("picUrl"));
        promotion.put("businessName", shop == null ? "" : shop.getString("storeName"));
        promotion.put("businessLogo", "");
        promotion.put("serverTime", now);
        promotion.put("endTime", seed.getString("endTime"));
        if (now.compareTo(seed.getString("startTime")) < 0) {
            promotion.put("promotionStatus", 1);
            promotion.put("promotionStatusInfo", seed.getString("startTime") + " 开始");
        } else if (now.compareTo(seed.getString("endTime")) <= 0) {
            promotion.put("promotionStatus", 2);
            promotion.put("promotionStatusInfo", "");
        } else {
            promotion.put("promotionStatus", 4);
            promotion.put("promotionStatusInfo", "活动已结束");
        }
        JSONArray items = new JSONArray();
        for (Object row : seed.getJSONArray("items")) {
            JSONObject goods = store.find("goods", "localItemId", ((JSONObject) row).getString("localItemId"));
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"localItemId", "title", "picUrl", "itemTradeType", "itemStatus"}) {
                item.put(key, goods.get(key));
            }
            item.put("price", String.format("%.2f", goods.getDoubleValue("price")));
            item.put("memberPrice", ((JSONObject) row).getString("memberPrice"));
            items.add(item);
        }
        promotion.put("itemList", items);
        return promotion;
    }

    /** A goods row as a new-arrival or best-seller tile (a banner opening the goods). */
    private static JSONObject arrival(JSONObject goods) {
        JSONObject tile = new JSONObject(true);
        for (String key : new String[]{"localItemId", "itemType", "title", "picUrl", "price", "memberPrice"}) {
            tile.put(key, goods.get(key));
        }
        tile.put("bannerUrl", goods.getString("picUrl"));
        tile.put("advertisementType", 2);
        tile.put("linkId", goods.getString("localItemId"));
        return tile;
    }

    /** The goods, most sold first. */
    private static JSONArray hotSales(ShopStore store) {
        JSONArray hot = new JSONArray(new ArrayList<>(store.array("goods")));
        hot.sort((a, b) -> ((JSONObject) b).getIntValue("saleNum") - ((JSONObject) a).getIntValue("saleNum"));
        return hot;
    }

    /** The goods rows with the ids, in their order. */
    private static JSONArray goods(ShopStore store, JSONArray ids) {
        JSONArray goods = new JSONArray();
        for (Object id : ids) {
            goods.add(store.find("goods", "localItemId", id));
        }
        return goods;
    }

    private static JSONArray listed(ShopStore store, String customerId, List<Object> goods) {
        JSONArray rows = new JSONArray();
        for (Object row : goods) {
            rows.add(GoodsCalls.listed(store, customerId, (JSONObject) row));
        }
        return rows;
    }

    /** The rows of page IndexPage (from 1) of PageSize rows (PAGE_SIZE when not sent). */
    private static List<Object> page(JSONArray rows, Map<String, String> params) {
        int size = params.containsKey("PageSize") ? Integer.parseInt(params.get("PageSize")) : PAGE_SIZE;
        return ShopStore.page(rows, Integer.parseInt(params.get("IndexPage")), size);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
