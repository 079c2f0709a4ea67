// Stands in for the backend's shopping cart: each customer's cart ("carts": customerId -> rows of
// itemCartId, localItemId, skuId, itemNum, storeId, isChecked), shown per business and trade type.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Registers the cart calls on a ShopServer. Handlers add to, remove from and edit the store's cart
 * arrays and rows directly, and later calls find a row by its itemCartId.
 */
class CartCalls {
    /**
     * Indexed by trade type in group(). Index 4 is used for rows that can't be bought, so a goods'
     * itemTradeType must lie in 0..3.
     */
    private static final String[] TRADE_TYPES = {"普通商品", "保税仓", "直邮仓", "海外直供", "失效商品"};

    static void register(ShopServer server) {
        ShopStore store = server.store();
        // addToCart(CustomerId, ItemId, ItemType, StoreNo, StoreId, ItemCount, SkuId,
        // IsVerifyExistGroupOrder): the same goods and SKU add up in one row; "001" off the shelf
        // or past the stock; answers the row's itemCartId
        server.on("addToCart", params -> {
            // itemStatus 0 means the goods is on the shelf; item() maps that same value to onSale
            // "1".
            JSONObject goods = store.find("goods", "localItemId", params.get("ItemId"));
            if (goods == null || goods.getIntValue("itemStatus") != 0) {
                return ShopServer.fail("001", "该商品已下架");
            }
            JSONArray cart = cart(store, params.get("CustomerId"));
            JSONObject row = null;
            // Starting at 900 gives the first row of an empty cart id 901. With rows 901 and 905
            // present, a new row gets 906, because gaps are not reused.
            int maxId = 900;
            for (int i = 0; i < cart.size(); i++) {
                JSONObject r = cart.getJSONObject(i);
                maxId = Math.max(maxId, r.getIntValue("itemCartId"));
                // A row matches only when both localItemId and skuId are equal, so another SKU of
                // the same goods gets a row of its own.
                if (r.getString("localItemId").equals(params.get("ItemId")) && r.getString("skuId").equals(params.get("SkuId"))) {
                    row = r;
                }
            }
            // The stock check uses the total after adding: a row holding 2 plus an ItemCount of 3
            // checks 5 against the stock.
            int count = (row == null ? 0 : row.getIntValue("itemNum")) + Integer.parseInt(params.get("ItemCount"));
            if (count > ProductCalls.stock(store, goods, params.get("SkuId"))) {
                return ShopServer.fail("001", "商品库存不足");
            }
            // A new row starts unchecked and takes this call's StoreId; an existing row keeps the
            // storeId it was created with.
            if (row == null) {
                row = new JSONObject(true);
                row.put("itemCartId", String.valueOf(maxId + 1));
                row.put("localItemId", params.get("ItemId"));
                row.put("skuId", params.get("SkuId"));
                row.put("storeId", params.get("StoreId"));
                row.put("isChecked", false);
                cart.add(row);
            }
            // itemNum is written only after the stock check, so a refused call leaves the row as
            // it was.
            row.put("itemNum", count);
            JSONObject result = new JSONObject();
            result.put("itemCartId", row.getString("itemCartId"));
            return ShopServer.ok(result);
        });
        // getCartList(CustomerId, BusinessId, StoreId, CheckedItemCartIds {"ItemCartIds":
        // [{"itemCartId": ".."}]}, "001" when it isn't JSON): the business's rows in groups by
        // trade type (4: can't be bought), each group summed over the checked rows; a business in
        // "crossBorderBusinesses" adds tax (taxRate of the goods' detail), exempt up to its
        // exemptionAmount
        server.on("getCartList", params -> {
            // crossBorder is null for an ordinary business; whether it is null decides tax, tax
            // tips, the business name and the multi-item tip.
            JSONObject crossBorder = store.object("crossBorderBusinesses").getJSONObject(params.get("BusinessId"));
            List<String> checked = checkedIds(params.get("CheckedItemCartIds"));
            // null comes only from invalid JSON. An empty or missing parameter gives an empty
            // list, so everything is listed and nothing is summed.
            if (checked == null) {
                return ShopServer.fail("001", "参数格式错误：CheckedItemCartIds");
            }
            // A TreeMap returns the groups ordered by trade type: 0 first and the unbuyable group
            // 4 last.
            Map<Integer, JSONObject> groups = new TreeMap<>();
            // Rows are visited in cart order, so the items inside a group keep the order in which
            // they were added.
            for (Object o : cart(store, params.get("CustomerId"))) {
                JSONObject row = (JSONObject) o;
                JSONObject goods = store.find("goods", "localItemId", row.getString("localItemId"));
                // Rows whose goods are missing from the store, or belong to another business, are
                // left out of the answer entirely.
                if (goods == null || !params.get("BusinessId").equals(ProductCalls.details(store, goods).getString("businessId"))) {
                    continue;
                }
                JSONObject item = item(store, row, goods);
                // A row goes to group 4 when it is off the shelf or its stock is 0. A row whose
                // stock is positive but below its itemNum stays in its own trade type.
                int type = "1".equals(item.getString("onSale")) && item.getIntValue("storeCount") > 0
                        ? goods.getIntValue("itemTradeType") : 4;
                // A group is created when the first row of its type appears, so types with no rows
                // never show up.
                JSONObject group = groups.computeIfAbsent(type, t -> group(t, crossBorder != null));
                group.getJSONArray("cartItemList").add(item);
                // Every row is listed, but only checked rows add to the totals. For example, a
                // checked row with memberPrice 12.50 and itemNum 2 adds 25 to itemTotalAmount, and
                // 2.275 to taxAmount at a taxRate of 0.091.
                if (checked.contains(row.getString("itemCartId"))) {
                    double amount = item.getDoubleValue("memberPrice") * row.getIntValue("itemNum");
                    group.put("itemTotalNum", group.getIntValue("itemTotalNum") + row.getIntValue("itemNum"));
                    group.put("itemTotalAmount", group.getDoubleValue("itemTotalAmount") + amount);
                    group.put("taxAmount", group.getDoubleValue("taxAmount") + (crossBorder == null ? 0 : amount * item.getDoubleValue("taxRate")));
                    // lines counts the group's checked rows only for the multi-item tip, and is
                    // removed before the group is returned.
                    group.put("lines", group.getIntValue("lines") + 1);
                }
            }
            JSONObject result = new JSONObject(true);
            result.put("isCrossBorderBusiness", crossBorder == null ? 0 : 1);
            result.put("businessName", crossBorder == null ? businessName(store, params.get("CustomerId")) : crossBorder.getString("businessName"));
            // For an ordinary business both values are 0 and taxAmount stays 0, so no tax is ever
            // added to the total.
            double exemption = crossBorder == null ? 0 : crossBorder.getDoubleValue("exemptionAmount");
            double max = crossBorder == null ? 0 : crossBorder.getDoubleValue("maxCrossBorderProductAmount");
            result.put("exemptionAmount", ProductCalls.money(exemption));
            result.put("maxCrossBorderProductAmount", ProductCalls.money(max));
            JSONArray list = new JSONArray();
            for (JSONObject group : groups.values()) {
                double amount = group.getDoubleValue("itemTotalAmount");
                double tax = group.getDoubleValue("taxAmount");
                // The whole tax is added only when it exceeds the exemption. With an amount of 100
                // and tax of 9.1, an exemption of 50 gives a total of 100, while an exemption of 5
                // gives 109.1.
                group.put("totalAmount", ProductCalls.money(amount + (tax > exemption ? tax : 0)));
                group.put("itemTotalAmount", ProductCalls.money(amount));
                group.put("taxAmount", ProductCalls.money(tax));
                // The tip needs four things: a cross-border business, a group other than trade
                // type 0 (the unbuyable group 4 included), more than one checked row, and a
                // checked amount above the maximum.
                if (crossBorder != null && group.getIntValue("cartItemTradeType") != 0 && group.getIntValue("lines") > 1 && amount > max) {
                    group.put("buyMultiItemTips", String.format("订单金额超过%s元时只能购买一件商品，请分开结算", ProductCalls.money(max)));
                }
                group.remove("lines");
                list.add(group);
            }
            result.put("shoppingCartList", list);
            return ShopServer.ok(result);
        });
        // modifyCartItemNum(CustomerId, ItemCartId, ItemCount, StoreId): the row's count, answered
        // as its cart item; "001" (with the item as it stays) below one, past the stock or past the
        // purchase limit, "002" when the goods is off the shelf, "100" when there is no such row
        server.on("modifyCartItemNum", params -> {
            // A row is looked up only in this customer's cart, so another customer's itemCartId
            // gives "100".
            JSONObject row = row(store, params.get("CustomerId"), params.get("ItemCartId"));
            if (row == null) {
                return ShopServer.fail("100", "购物车中没有该商品");
            }
            JSONObject goods = store.find("goods", "localItemId", row.getString("localItemId"));
            // An off-shelf goods is refused with "002" before the count is looked at.
            if (goods == null || goods.getIntValue("itemStatus") != 0) {
                return ShopServer.fail("002", "该商品已失效");
            }
            int count = Integer.parseInt(params.get("ItemCount"));
            JSONObject item = item(store, row, goods);
            int limit = item.getIntValue("limitItemNum");
            // The checks run in order: below 1, then above stock, then above the limit, where a
            // limit of 0 means none. For example, a count of 6 with stock 10 and limit 5 is
            // refused as over the purchase limit.
            String refused = count < 1 ? "商品数量不能小于1" : count > item.getIntValue("storeCount") ? "商品库存不足"
                    : limit > 0 && count > limit ? "超出限购数量" : null;
            if (refused != null) {
                JSONObject answer = ShopServer.fail("001", refused);
                // The refusal carries the item built from the unchanged row, so it shows the count
                // that stays.
                answer.put("Result", item);
                return answer;
            }
            row.put("itemNum", count);
            // The item is rebuilt after the change so that itemNum and isOverLimitItemNum reflect
            // the new count.
            return ShopServer.ok(item(store, row, goods));
        });
        // checkCartItems(CustomerId, ItemCartIds "901,902", StoreId): before the order page; "002"
        // with the cartItemList off the shelf, "001" with those past their stock or limit; else the
        // rows become the cart's checked ones and the answer is the goods' itemType
        server.on("checkCartItems", params -> {
            // Ids are split on commas without trimming, so "901, 902" looks for " 902" and gets
            // "100".
            List<String> ids = Arrays.asList(params.get("ItemCartIds").split(","));
            JSONArray offShelf = new JSONArray();
            JSONArray overStock = new JSONArray();
            int itemType = 0;
            for (String id : ids) {
                JSONObject row = row(store, params.get("CustomerId"), id);
                // Any unknown id fails the whole call before any row's checked flag is changed.
                if (row == null) {
                    return ShopServer.fail("100", "购物车中没有该商品");
                }
                JSONObject goods = store.find("goods", "localItemId", row.getString("localItemId"));
                JSONObject item = item(store, row, goods);
                // Overwritten on each id, so the answer carries the itemType of the last listed
                // row's goods.
                itemType = goods.getIntValue("itemType");
                if (!"1".equals(item.getString("onSale"))) {
                    offShelf.add(item);
                } else if (item.getIntValue("storeCount") < row.getIntValue("itemNum") || item.getIntValue("isOverLimitItemNum") == 1) {
                    overStock.add(item);
                }
            }
            if (!offShelf.isEmpty() || !overStock.isEmpty()) {
                // Off-shelf rows take precedence. When there are any, the "002" answer lists only
                // them, and over-stock rows are reported only once none are off the shelf.
                JSONObject answer = ShopServer.fail(offShelf.isEmpty() ? "001" : "002", "部分商品暂不能购买");
                JSONObject result = new JSONObject();
                result.put("cartItemList", offShelf.isEmpty() ? overStock : offShelf);
                answer.put("Result", result);
                return answer;
            }
            // On success the listed rows become the only checked rows; every other row of the cart
            // is unchecked.
            for (Object o : cart(store, params.get("CustomerId"))) {
                ((JSONObject) o).put("isChecked", ids.contains(((JSONObject) o).getString("itemCartId")));
            }
            JSONObject result = new JSONObject();
            result.put("itemType", itemType);
            return ShopServer.ok(result);
        });
        // deleteCartItems(CustomerId, ItemCartIds "901,902"): the rows leave the cart; "100" when
        // none of them is there
        server.on("deleteCartItems", params -> {
            List<String> ids = Arrays.asList(params.get("ItemCartIds").split(","));
            // removeIf reports whether at least one row was removed, so a list with some unknown
            // ids still succeeds and those ids are ignored.
            if (!cart(store, params.get("CustomerId")).removeIf(o -> ids.contains(((JSONObject) o).getString("itemCartId")))) {
                return ShopServer.fail("100", "购物车中没有这些商品");
            }
            return ShopServer.ok(new JSONObject());
        });
    }

    /**
     * Carts are kept under the customer id in the store's "carts" data.
     */
    private static JSONArray cart(ShopStore store, String customerId) {
        return store.array("carts", customerId);
    }

    /**
     * Gives the first row with that id, or null when the cart has none.
     */
    private static JSONObject row(ShopStore store, String customerId, String itemCartId) {
        for (Object o : cart(store, customerId)) {
            if (((JSONObject) o).getString("itemCartId").equals(itemCartId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A cart row as the app's cart item: the goods' title, price and stock of the row's SKU. */
    private static JSONObject item(ShopStore store, JSONObject row, JSONObject goods) {
        JSONObject details = ProductCalls.details(store, goods);
        JSONObject sku = ProductCalls.sku(store, goods, row.getString("skuId"));
        // The SKU's price is used when the row's SKU is found, otherwise the goods' member price.
        double price = sku != null ? sku.getDoubleValue("price") : ProductCalls.memberPrice(goods);
        int limit = details.getIntValue("limitItemNum");
        JSONObject item = new JSONObject(true);
        item.put("itemCartId", row.getString("itemCartId"));
        item.put("localItemId", goods.getString("localItemId"));
        item.put("itemType", goods.getString("itemType"));
        item.put("title", goods.getString("title"));
        item.put("picUrl", goods.getString("picUrl"));
        item.put("skuProperty", sku != null ? sku.getString("skuName") : "");
        item.put("memberPrice", ProductCalls.money(price));
        item.put("itemNum", row.getString("itemNum"));
        // The saving is the goods' price minus the price paid, never below 0: a price of 20 with a
        // SKU at 15 saves 5.
        item.put("itemSaveAmount", ProductCalls.money(Math.max(0, goods.getDoubleValue("price") - price)));
        // storeCount is sent as a string; the handlers read it back with getIntValue.
        item.put("storeCount", String.valueOf(ProductCalls.stock(store, goods, row.getString("skuId"))));
        item.put("onSale", goods.getIntValue("itemStatus") == 0 ? "1" : "0");
        item.put("taxRate", details.getDoubleValue("taxRate"));
        item.put("limitItemNum", limit);
        item.put("isPromotion", details.getIntValue("isPromotion"));
        // Set only when a positive limit exists and the row's count is over it; checkCartItems
        // refuses rows flagged here.
        item.put("isOverLimitItemNum", limit > 0 && row.getIntValue("itemNum") > limit ? 1 : 0);
        JSONArray coupons = new JSONArray();
        JSONArray detailCoupons = details.getJSONArray("couponList");
        for (int i = 0; detailCoupons != null && i < detailCoupons.size(); i++) {
            JSONObject coupon = new JSONObject(true);
            coupon.put("couponName", detailCoupons.getJSONObject(i).getString("couponName"));
            // Each coupon in the goods' detail is listed once, with a count of "1".
            coupon.put("couponNum", "1");
            coupons.add(coupon);
        }
        item.put("couponList", coupons);
        item.put("isChecked", row.getBooleanValue("isChecked"));
        return item;
    }

    private static JSONObject group(int tradeType, boolean crossBorder) {
        JSONObject group = new JSONObject(true);
        group.put("cartItemTradeType", String.valueOf(tradeType));
        group.put("cartItemTradeTypeTitle", TRADE_TYPES[tradeType]);
        // Tax tips appear only on cross-border groups of types 1 to 3, never on type 0 or the
        // unbuyable group 4.
        if (crossBorder && tradeType > 0 && tradeType < 4) {
            group.put("taxTips", "跨境商品需缴纳综合税，税费=商品金额×税率");
        }
        group.put("cartItemList", new JSONArray());
        return group;
    }

    /**
     * The ids of CheckedItemCartIds, none when it is empty; null when it isn't JSON (validated
     * first, as fastjson's parser lets a missing comma pass).
     */
    private static List<String> checkedIds(String json) {
        List<String> ids = new ArrayList<>();
        // A null or empty string gives an empty list rather than null, so callers don't report it
        // as a format error.
        if (json == null || json.isEmpty()) {
            return ids;
        }
        if (!JSONValidator.from(json).validate()) {
            return null;
        }
        // Valid JSON without ItemCartIds gives no ids; each entry that is present must be an
        // object carrying itemCartId.
        JSONArray rows = JSON.parseObject(json).getJSONArray("ItemCartIds");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            ids.add(rows.getJSONObject(i).getString("itemCartId"));
        }
        return ids;
    }

    private static String businessName(ShopStore store, String customerId) {
        JSONObject customer = store.customer(customerId);
        // Used for ordinary businesses: the name comes from the customer record, and an unknown
        // customer gives "".
        return customer == null ? "" : customer.getString("businessName");
    }
}
