// Stands in for the backend's goods area: goods lists, categories, brands, search and likes.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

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
        // getGoodsTypes(customerId, businessId) → {"oneTypes": [{id, name, total, subGoodsTypes: [{id, name}]}]}:
        // "0" 全部分类 first, then each first level with "0" 全部 and its second levels
        server.on("getGoodsTypes", params -> {
            JSONArray oneTypes = new JSONArray();
            oneTypes.add(type("0", "全部分类", new JSONArray()));
            for (JSONObject first : rows(store.array("categories"))) {
                JSONArray subs = new JSONArray();
                subs.add(type("0", "全部", null));
                for (JSONObject second : rows(first.getJSONArray("secondLevelList"))) {
                    subs.add(type(second.getString("secondLevelId"), second.getString("secondLevelName"), null));
                }
                oneTypes.add(type(first.getString("firstLevelId"), first.getString("firstLevelName"), subs));
            }
            JSONObject result = new JSONObject(true);
            result.put("oneTypes", oneTypes);
            return ShopServer.ok(result);
        });
        // getGoodsList(customerId, indexPage, firstLevelId, secondLevelId ("0": any), businessId,
        // orderType 0 default | 1 most liked | 2 best selling | 3 price high to low | 4 price low to high)
        // → {"items": [goods], "advertisementApiListModels": the seed's goodsBanners}, Total; 20 a page
        server.on("getGoodsList", params -> {
            String first = params.get("FirstLevelId");
            String second = params.get("SecondLevelId");
            List<JSONObject> goods = goods(store, g -> ("0".equals(first) || first.equals(g.getString("firstLevelId")))
                    && ("0".equals(second) || second.equals(g.getString("secondLevelId"))));
            sort(goods, new int[]{0, LIKES, SALES, -PRICE, PRICE}[Integer.parseInt(params.get("OrderType"))]);
            JSONObject result = new JSONObject(true);
            result.put("items", page(store, params, goods, 20));
            result.put("advertisementApiListModels", store.array("goodsBanners"));
            return ShopServer.ok(result, goods.size());
        });
        // getGoodsCategoryList(customerId, storeId, parentId "0") → {"firstLevelList": the seed's categories}
        server.on("getGoodsCategoryList", params -> {
            JSONObject result = new JSONObject(true);
            result.put("firstLevelList", store.array("categories"));
            return ShopServer.ok(result);
        });
        // requestBrandList(customerId, indexPage, pageSize) → {"brandClassList": a page of the seed's
        // brands (brand classes with their brandList)}, Total
        server.on("requestBrandList", params -> {
            List<JSONObject> classes = rows(store.array("brands"));
            JSONObject result = new JSONObject(true);
            result.put("brandClassList", page(store, params, classes, Integer.parseInt(params.get("PageSize"))));
            return ShopServer.ok(result, classes.size());
        });
        // getBrandList(customerId, brandClassId, "0": every class) → {"brandClassName", "brandList":
        // [{brandId, brandName, brandLogo}], "total"}; an unknown class: 100
        server.on("getBrandList", params -> {
            String classId = params.get("BrandClassId");
            JSONObject brandClass = store.find("brands", "brandClassId", classId);
            if (brandClass == null && !"0".equals(classId)) {
                return ShopServer.fail("100", "品牌分类不存在");
            }
            JSONArray brands = new JSONArray();
            for (JSONObject each : brandClass == null ? rows(store.array("brands")) : Collections.singletonList(brandClass)) {
                brands.addAll(each.getJSONArray("brandList"));
            }
            JSONObject result = new JSONObject(true);
            result.put("brandClassName", brandClass == null ? "全部品牌" : brandClass.getString("brandClassName"));
            result.put("brandList", brands);
            result.put("total", brands.size());
            return ShopServer.ok(result);
        });
        // getBrandItemList(brandId, storeId, customerId, indexPage, pageSize, orderType 0 default | 1 best
        // selling | 2 most liked | 3 price, orderTypeIndex 0 high to low | 1 low to high, itemCategoryIds
        // {"CategoryInfo": [{FirstCategoryId, SecondCategoryId}]} or empty: any) → the brand (brandId,
        // brandName, brandLogo, isFavorBrand, totalItemNum, brandIntroduce, brandBannerUrl) and
        // "itemList": its goods in the store, Total; an unknown brand: 100
        server.on("getBrandItemList", params -> {
            JSONObject brand = brand(store, params.get("BrandId"));
            if (brand == null) {
                return ShopServer.fail("100", "品牌不存在");
            }
            Set<String> seconds = new HashSet<>();
            String categories = params.get("ItemCategoryIds");
            if (categories != null && !categories.isEmpty()) {
                for (JSONObject pick : rows(JSON.parseObject(categories).getJSONArray("CategoryInfo"))) {
                    seconds.add(pick.getString("SecondCategoryId"));
                }
            }
            String storeId = params.get("StoreId");
            List<JSONObject> goods = goods(store, g -> brand.getString("brandId").equals(g.getString("brandId"))
                    && ("0".equals(storeId) || storeId.equals(g.getString("storeId")))
                    && (seconds.isEmpty() || seconds.contains(g.getString("secondLevelId"))));
            int price = "1".equals(params.get("OrderTypeIndex")) ? PRICE : -PRICE;
            sort(goods, new int[]{0, SALES, LIKES, price}[Integer.parseInt(params.get("OrderType"))]);
            JSONObject result = new JSONObject(true);
            result.putAll(brand);
            result.putAll(store.object("brandDetails").getJSONObject(brand.getString("brandId")));
            boolean favor = brandFavors(store, params.get("CustomerId")).contains(brand.getString("brandId"));
            result.put("isFavorBrand", favor ? "1" : "0");
            result.put("totalItemNum", String.valueOf(goods.size()));
            result.put("itemList", page(store, params, goods, Integer.parseInt(params.get("PageSize"))));
            return ShopServer.ok(result, goods.size());
        });
        // setBrandFavor(customerId, brandIds (comma separated), state 1 favour | 0 no longer): kept in
        // "brandFavors" (customerId -> brand ids), read back by getBrandItemList; an unknown brand: 100
        server.on("setBrandFavor", params -> {
            JSONArray favors = brandFavors(store, params.get("CustomerId"));
            for (String brandId : params.get("BrandIds").split(",")) {
                if (brand(store, brandId) == null) {
                    return ShopServer.fail("100", "品牌不存在");
                }
                favors.remove(brandId);
                if ("1".equals(params.get("State"))) {
                    favors.add(brandId);
                }
            }
            return ShopServer.ok(new JSONObject());
        });
        // getHotSearchWords(customerId) → {"hotSearchWordList": [{hotSearchWord}]}: the seed's
        // hotSearchWords (word -> times searched), most searched first, ten at most
        server.on("getHotSearchWords", params -> {
            List<Map.Entry<String, Object>> words = new ArrayList<>(store.object("hotSearchWords").entrySet());
            words.sort(Comparator.comparing((Map.Entry<String, Object> w) -> ((Number) w.getValue()).intValue()).reversed());
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Object> word : words.subList(0, Math.min(10, words.size()))) {
                list.add(new JSONObject().fluentPut("hotSearchWord", word.getKey()));
            }
            return ShopServer.ok(new JSONObject().fluentPut("hotSearchWordList", list));
        });
        // searchGoods(customerId, guiderId, keyWord, indexPage, pageSize, orderType 0 default | 1 price |
        // 2 best selling | 3 most liked, orderTypeIndex 0 high to low | 1 low to high, brandIds
        // {"BrandInfo": [{BrandId}]} (none: any brand), categoryId) → {"localItems": the goods whose
        // title holds the word}, Total; each search counts towards the word's hotSearchWords; no word: 001
        server.on("searchGoods", params -> {
            String word = params.get("KeyWord").trim();
            if (word.isEmpty()) {
                return ShopServer.fail("001", "请输入搜索关键字");
            }
            JSONObject hot = store.object("hotSearchWords");
            hot.put(word, hot.getIntValue(word) + 1);
            Set<String> brands = new HashSet<>();
            String brandIds = params.get("BrandIds");
            if (brandIds != null && !brandIds.isEmpty()) {
                for (JSONObject pick : rows(JSON.parseObject(brandIds).getJSONArray("BrandInfo"))) {
                    brands.add(pick.getString("BrandId"));
                }
            }
            return search(store, params, g -> g.getString("title").contains(word)
                    && (brands.isEmpty() || brands.contains(g.getString("brandId"))));
        });
        // searchShopGoods(customerId, businessId, keyWord, indexPage, pageSize, orderType and
        // orderTypeIndex as searchGoods, parentTypeId, childTypeId (0: any)) → {"localItems"}, Total
        server.on("searchShopGoods", params -> {
            String word = params.get("KeyWord").trim();
            String first = params.get("ParentTypeId");
            String second = params.get("ChildTypeId");
            return search(store, params, g -> g.getString("title").contains(word)
                    && ("0".equals(first) || first.equals(g.getString("firstLevelId")))
                    && ("0".equals(second) || second.equals(g.getString("secondLevelId"))));
        });
    }

    private static final int LIKES = 1;
    private static final int SALES = 2;
    private static final int PRICE = 3;

    private static JSONObject search(ShopStore store, Map<String, String> params, Predicate<JSONObject> match) {
        List<JSONObject> goods = goods(store, match);
        int price = "1".equals(params.get("OrderTypeIndex")) ? PRICE : -PRICE;
        sort(goods, new int[]{0, price, SALES, LIKES}[Integer.parseInt(params.get("OrderType"))]);
        JSONObject result = new JSONObject(true);
        result.put("localItems", page(store, params, goods, Integer.parseInt(params.get("PageSize"))));
        return ShopServer.ok(result, goods.size());
    }

    private static JSONObject type(String id, String name, JSONArray subs) {
        JSONObject type = new JSONObject(true);
        type.put("id", id);
        type.put("name", name);
        if (subs != null) {
            type.put("total", Math.max(0, subs.size() - 1));
            type.put("subGoodsTypes", subs);
        }
        return type;
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> rows(Object list) {
        List<JSONObject> rows = new ArrayList<>();
        if (list != null) {
            for (Object row : (List<Object>) list) {
                rows.add((JSONObject) row);
            }
        }
        return rows;
    }

    private static List<JSONObject> goods(ShopStore store, Predicate<JSONObject> match) {
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject row : rows(store.array("goods"))) {
            if (match.test(row)) {
                goods.add(row);
            }
        }
        return goods;
    }

    /**
     * Sorts by LIKES or SALES (most first) or PRICE (the price shown: the member price when set;
     * -PRICE: highest first); 0 keeps the seed's order.
     */
    private static void sort(List<JSONObject> goods, int by) {
        if (by == LIKES || by == SALES) {
            String field = by == LIKES ? "likeNum" : "saleNum";
            goods.sort(Comparator.comparing((JSONObject g) -> g.getIntValue(field)).reversed());
        } else if (Math.abs(by) == PRICE) {
            Comparator<JSONObject> byPrice = Comparator.comparing(
                    g -> g.getDoubleValue("memberPrice") > 0 ? g.getDoubleValue("memberPrice") : g.getDoubleValue("price"));
            goods.sort(by > 0 ? byPrice : byPrice.reversed());
        }
    }

    /** The page (IndexPage, from 1) of the rows, goods as the customer sees them. */
    private static JSONArray page(ShopStore store, Map<String, String> params, List<JSONObject> rows, int size) {
        JSONArray page = new JSONArray();
        for (Object row : ShopStore.page(rows, Integer.parseInt(params.get("IndexPage")), size)) {
            JSONObject item = (JSONObject) row;
            page.add(item.containsKey("localItemId") ? listed(store, params.get("CustomerId"), item) : item);
        }
        return page;
    }

    /** The brand (a row of some brand class's brandList), or null. */
    private static JSONObject brand(ShopStore store, String brandId) {
        for (JSONObject brandClass : rows(store.array("brands"))) {
            for (JSONObject brand : rows(brandClass.getJSONArray("brandList"))) {
                if (brand.getString("brandId").equals(brandId)) {
                    return brand;
                }
            }
        }
        return null;
    }

    /** The ids of the brands the customer favours. */
    private static JSONArray brandFavors(ShopStore store, String customerId) {
        return store.array("brandFavors", customerId);
    }

    /** The ids of the goods the customer likes. */
    static JSONArray likes(ShopStore store, String customerId) {
        return store.array("likes", customerId);
    }

    /** A goods row as the customer sees it: a copy with hasLike "1" when the customer likes it. */
    static JSONObject listed(ShopStore store, String customerId, JSONObject goods) {
        JSONObject row = new JSONObject(true);
        row.putAll(goods);
        row.put("hasLike", likes(store, customerId).contains(goods.getString("localItemId")) ? "1" : "0");
        return row;
    }
}
