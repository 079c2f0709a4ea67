// Stands in for the backend's coupon area: the customer's coupons by type and status, a coupon's
// detail and code pictures, and claiming the shop's coupons.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

class CouponCalls {
    private static final long EXPIRING_MS = 7L * 24 * 3600 * 1000;
    /** A list row's texts, empty when the coupon has none. */
    private static final String[] TEXTS = {"subTitle", "useCouponTerminalTips", "backPic", "useRangeTips", "applicableCategory", "shareAddValue"};

    static void register(ShopServer server) {
        ShopStore store = server.store();
        // getCouponList(customerId, status 0 unused | 1 used, expired or void | 2 unused and ending
        // within 7 days, couponType 0 all | 1 | 3 | 4 | 5, indexPage, pageSize): the page as
        // couponList, Total the rows of the list, incrementCouponTotal the unused welfare coupons
        // (type 5), expiringCouponTotal the unused ones of the type that are ending
        server.on("getCouponList", params -> {
            int status = Integer.parseInt(params.get("Status"));
            int type = Integer.parseInt(params.get("CouponType"));
            JSONArray rows = new JSONArray();
            int welfare = 0;
            int expiring = 0;
            for (Object o : owned(store, params.get("CustomerId"))) {
                JSONObject coupon = (JSONObject) o;
                boolean unused = coupon.getIntValue("status") == 0;
                boolean ofType = type == 0 || coupon.getIntValue("couponType") == type;
                welfare += unused && coupon.getIntValue("couponType") == 5 ? 1 : 0;
                expiring += unused && ofType && ending(coupon) ? 1 : 0;
                if (ofType && (status == 0 ? unused : status == 1 ? !unused : unused && ending(coupon))) {
                    JSONObject row = new JSONObject(true);
                    for (String text : TEXTS) {
                        row.put(text, "");
                    }
                    row.putAll(coupon);
                    rows.add(row);
                }
            }
            JSONObject result = new JSONObject(true);
            result.put("couponList", ShopStore.page(rows, Integer.parseInt(params.get("IndexPage")),
                    Integer.parseInt(params.get("PageSize"))));
            result.put("incrementCouponTotal", welfare);
            result.put("expiringCouponTotal", expiring);
            return ShopServer.ok(result, rows.size());
        });
        // getCouponDetail(customerId, recordId, longitude, latitude): the customer's coupon with its
        // "couponDetails" (couponFrom as text, couponMemo; itemIds and categoryIds as the goods and
        // categories it is for), and the stores it is used in (storeIds, else all), nearest first
        // with their distance in metres when a position is given
        server.on("getCouponDetail", params -> {
            JSONObject coupon = store.find("customerCoupons", "recordId", params.get("RecordId"));
            if (coupon == null || !coupon.getString("customerId").equals(params.get("CustomerId"))) {
                return ShopServer.fail("100", "券不存在");
            }
            JSONObject more = store.object("couponDetails").getJSONObject(coupon.getString("recordId"));
            JSONObject result = new JSONObject(true);
            result.putAll(coupon);
            result.put("couponId", coupon.containsKey("couponId") ? coupon.getString("couponId") : coupon.getString("recordId"));
            result.remove("couponFrom");
            result.putAll(more == null ? new JSONObject() : more);
            JSONArray items = new JSONArray();
            for (Object id : ids(more, "itemIds")) {
                items.add(new JSONObject().fluentPut("title", store.find("goods", "localItemId", id).getString("title")));
            }
            JSONArray categories = new JSONArray();
            for (Object id : ids(more, "categoryIds")) {
                for (Object first : store.array("categories")) {
                    for (Object second : ((JSONObject) first).getJSONArray("secondLevelList")) {
                        if (((JSONObject) second).getString("secondLevelId").equals(id)) {
                            categories.add(new JSONObject(true).fluentPut("firstLevelId", ((JSONObject) first).getString("firstLevelId"))
                                    .fluentPut("secondLevelId", id).fluentPut("secondLevelName", ((JSONObject) second).getString("secondLevelName")));
                        }
                    }
                }
            }
            double lat = Double.parseDouble(params.get("Latitude"));
            double lng = Double.parseDouble(params.get("Longitude"));
            JSONArray stores = new JSONArray();
            for (Object o : store.array("stores")) {
                JSONObject row = (JSONObject) ((JSONObject) o).clone();
                if (ids(more, "storeIds").isEmpty() || ids(more, "storeIds").contains(row.getString("storeId"))) {
                    row.put("distance", lat == 0 && lng == 0 ? "0" : String.valueOf(Math.round(metres(lat, lng, row))));
                    stores.add(row);
                }
            }
            stores.sort((a, b) -> Double.compare(((JSONObject) a).getDoubleValue("distance"), ((JSONObject) b).getDoubleValue("distance")));
            result.remove("itemIds");
            result.remove("categoryIds");
            result.remove("storeIds");
            result.put("applicableItemList", items);
            result.put("applicableCategoryList", categories);
            result.put("storeList", stores);
            result.put("totalStoreNum", stores.size());
            return ShopServer.ok(result);
        });
        // getCouponCodeImage(customerId, couponCode): pictures of the customer's coupon code, served
        // by this server: qrCodeUrl and barCodeUrl
        server.on("getCouponCodeImage", params -> {
            String code = params.get("CouponCode");
            if (store.find("customerCoupons", "couponCode", code) == null) {
                return ShopServer.fail("100", "券号不存在");
            }
            JSONObject result = new JSONObject(true);
            for (String kind : new String[]{"qrCode", "barCode"}) {
                String path = "/codes/" + kind + "-" + code + ".png";
                server.serve(path, picture(code, kind.equals("qrCode")));
                result.put(kind + "Url", server.baseUrl() + path);
            }
            return ShopServer.ok(result);
        });
        // getCouponInfo(customerId, recordId): the customer's coupon with that record id, else the
        // shop's coupon to claim (from "coupons") with isRecive 1 once the customer has claimed it
        server.on("getCouponInfo", params -> {
            JSONObject mine = store.find("customerCoupons", "recordId", params.get("RecordId"));
            if (mine != null && mine.getString("customerId").equals(params.get("CustomerId"))) {
                return ShopServer.ok(mine);
            }
            JSONObject coupon = store.find("coupons", "recordId", params.get("RecordId"));
            if (coupon == null) {
                return ShopServer.fail("100", "券不存在");
            }
            JSONObject result = new JSONObject(true);
            result.putAll(coupon);
            result.put("isRecive", claimed(store, params.get("CustomerId"), coupon) ? 1 : 0);
            return ShopServer.ok(result);
        });
        // submitCoupon(customerId, recordId): claims the shop's coupon: one less left (remainNum -1
        // is unlimited), and the customer has it, unused, under a record id of its own
        server.on("submitCoupon", params -> {
            JSONObject coupon = store.find("coupons", "recordId", params.get("RecordId"));
            if (coupon == null) {
                return ShopServer.fail("100", "券不存在");
            }
            if (claimed(store, params.get("CustomerId"), coupon)) {
                return ShopServer.fail("101", "您已领取过该券");
            }
            if (coupon.getIntValue("remainNum") == 0) {
                return ShopServer.fail("001", "券已抢光");
            }
            if (coupon.getIntValue("remainNum") > 0) {
                coupon.put("remainNum", coupon.getIntValue("remainNum") - 1);
            }
            JSONObject mine = new JSONObject(true);
            for (String field : new String[]{"couponType", "couponValue", "title", "startTime", "endTime", "useRangeTips", "couponCode"}) {
                mine.put(field, coupon.get(field));
            }
            mine.put("customerId", Integer.parseInt(params.get("CustomerId")));
            mine.put("recordId", String.valueOf(90000 + store.array("customerCoupons").size()));
            mine.put("couponId", coupon.getString("recordId"));
            mine.put("status", 0);
            store.array("customerCoupons").add(mine);
            return ShopServer.ok(new JSONObject());
        });
    }

    private static JSONArray owned(ShopStore store, String customerId) {
        JSONArray rows = new JSONArray();
        for (Object o : store.array("customerCoupons")) {
            if (((JSONObject) o).getString("customerId").equals(customerId)) {
                rows.add(o);
            }
        }
        return rows;
    }

    /** The customer's unused coupons of the type. */
    static int unused(ShopStore store, String customerId, int type) {
        int count = 0;
        for (Object o : owned(store, customerId)) {
            count += ((JSONObject) o).getIntValue("status") == 0 && ((JSONObject) o).getIntValue("couponType") == type ? 1 : 0;
        }
        return count;
    }

    private static boolean claimed(ShopStore store, String customerId, JSONObject coupon) {
        for (Object o : owned(store, customerId)) {
            if (coupon.getString("recordId").equals(((JSONObject) o).getString("couponId"))) {
                return true;
            }
        }
        return false;
    }

    /** Unused coupons whose end lies within the next 7 days (or has passed unnoticed). */
    private static boolean ending(JSONObject coupon) throws Exception {
        String end = coupon.getString("endTime");
        return end != null && !end.isEmpty()
                && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end).getTime() < new Date().getTime() + EXPIRING_MS;
    }

    private static JSONArray ids(JSONObject more, String name) {
        return more != null && more.getJSONArray(name) != null ? more.getJSONArray(name) : new JSONArray();
    }

    private static double metres(double lat, double lng, JSONObject store) {
        double dLat = Math.toRadians(store.getDoubleValue("lat") - lat);
        double dLng = Math.toRadians(store.getDoubleValue("lng") - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(store.getDoubleValue("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The code's bits as black and white modules: a square for the QR code, bars for the bar code. */
    static byte[] picture(String code, boolean square) throws IOException {
        // These pictures only lay the code's UTF-8 bits out as black and white modules. They have
        // no finder patterns, error correction, or bar-code start and stop marks, so unlike a real
        // QR code or bar code, a scanner cannot read either of them.
        byte[] bits = code.getBytes(StandardCharsets.UTF_8);
        int n = bits.length * 8;
        int side = (int) Math.ceil(Math.sqrt(n));
        BufferedImage image = square ? new BufferedImage(side * 4, side * 4, BufferedImage.TYPE_BYTE_BINARY)
                : new BufferedImage(n * 2, 40, BufferedImage.TYPE_BYTE_BINARY);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int i = square ? (y / 4) * side + x / 4 : x / 2;
                boolean black = i < n && (bits[i / 8] >> (7 - i % 8) & 1) == 1;
                image.setRGB(x, y, black ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
