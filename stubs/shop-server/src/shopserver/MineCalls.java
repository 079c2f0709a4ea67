// Stands in for the backend's "me" area: the customer's summary, member levels and their gifts and
// privileges, the wallet, areas and addresses, messages and feedback.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Answers the app's "me" calls from the data of ShopStore, not from a real backend. Each handler
 * reads or changes rows of the store's objects and arrays ("mine", "memberLevels", "addresses",
 * "messages", "feedback", "settings"). It answers through ShopServer.ok, or through
 * ShopServer.fail with a code and a message. getMineInfo also takes its order, refund, coupon and
 * like counts from OrderCalls, RefundCalls, CouponCalls and GoodsCalls. Rows that saveAddress,
 * getMessageDetail and submitFeedback change or add are the same rows that later calls such as
 * getMineInfo and getMessageCount read.
 */
class MineCalls {
    static void register(ShopServer server) {
        ShopStore store = server.store();
        // getMineInfo(customerId): the customer's row of "mine" (name, growth, points, wallet,
        // switches) with its member level (currentVIPLevel, currentVIPLevelRemark), the counts of
        // the store (orders by status, refunds under way, unused coupons by type, likes),
        // unReadSystemMsg, the guider and business of the customer and the shop's settings
        server.on("getMineInfo", params -> {
            JSONObject customer = store.customer(params.get("CustomerId"));
            if (customer == null) {
                return ShopServer.fail("100", "会员不存在");
            }
            JSONObject result = new JSONObject(true);
            result.putAll(store.object("settings"));
            for (String key : new String[]{"guiderId", "guiderLogo", "guiderNick", "guiderBack", "storeId",
                    "businessId", "businessName", "businessLogo"}) {
                result.put(key, customer.get(key));
            }
            String customerId = params.get("CustomerId");
            JSONObject mine = mine(store, customerId);
            result.putAll(mine);
            JSONObject level = level(store, mine);
            result.put("currentVIPLevel", level.get("vipLevel"));
            result.put("currentVIPLevelRemark", level.get("vipLevelName"));
            result.put("waitBuyerPayNum", OrderCalls.listed(store, customerId, "1").size());
            result.put("waitSellerSendGoodsNum", OrderCalls.listed(store, customerId, "3").size());
            result.put("waitBuyerConfirmGoodsNum", OrderCalls.listed(store, customerId, "5").size());
            result.put("returnGoodsNum", RefundCalls.underWay(store, customerId));
            result.put("cashCouponNum", CouponCalls.unused(store, customerId, 1));
            result.put("disCountCouponNum", CouponCalls.unused(store, customerId, 3));
            result.put("giftCouponNum", CouponCalls.unused(store, customerId, 4));
            result.put("welfareCouponNum", CouponCalls.unused(store, customerId, 5));
            result.put("favorCount", GoodsCalls.likes(store, customerId).size());
            result.put("unReadSystemMsg", unread(store, params.get("CustomerId"), "system"));
            return ShopServer.ok(result);
        });
        // getMemberLevelGifts(customerId, vipLevel): the level's gifts as packageList; Code 100
        // when the level has none
        server.on("getMemberLevelGifts", params -> {
            JSONObject level = store.find("memberLevels", "vipLevel", params.get("VipLevel"));
            if (level == null) {
                return ShopServer.fail("001", "会员等级不存在");
            }
            if (level.getJSONArray("packageList").isEmpty()) {
                return ShopServer.fail("100", "该等级没有升级礼包");
            }
            JSONObject result = new JSONObject(true);
            result.put("packageList", level.getJSONArray("packageList"));
            return ShopServer.ok(result);
        });
        // getCustomerPrivilege(customerId): currentVIPLevel, currentVIPLevelName,
        // currentGrowthValue, totalPointNum, the level's currentPrivilegeList and every level in
        // allPrivilegeList (vipLevel, vipLevelName, growthValue)
        server.on("getCustomerPrivilege", params -> {
            if (store.customer(params.get("CustomerId")) == null) {
                return ShopServer.fail("100", "会员不存在");
            }
            JSONObject mine = mine(store, params.get("CustomerId"));
            JSONObject level = level(store, mine);
            JSONArray all = new JSONArray();
            for (int i = 0; i < store.array("memberLevels").size(); i++) {
                JSONObject row = store.array("memberLevels").getJSONObject(i);
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"vipLevel", "vipLevelName", "growthValue"}) {
                    item.put(key, row.get(key));
                }
                all.add(item);
            }
            JSONObject result = new JSONObject(true);
            result.put("currentVIPLevel", level.get("vipLevel"));
            result.put("currentVIPLevelName", level.get("vipLevelName"));
            result.put("currentGrowthValue", mine.getIntValue("growthValue"));
            result.put("totalPointNum", mine.getIntValue("pointNum"));
            result.put("currentPrivilegeList", level.getJSONArray("privilegeList"));
            result.put("allPrivilegeList", all);
            return ShopServer.ok(result);
        });
        // getCustomerWallet(customerId): accountAmount (the same balance getMineInfo shows) and
        // the businessName it is spent at
        server.on("getCustomerWallet", params -> {
            JSONObject customer = store.customer(params.get("CustomerId"));
            if (customer == null) {
                return ShopServer.fail("100", "会员不存在");
            }
            JSONObject result = new JSONObject(true);
            result.put("accountAmount", mine(store, params.get("CustomerId")).getDoubleValue("accountAmount"));
            result.put("businessName", customer.get("businessName"));
            return ShopServer.ok(result);
        });
        // getAreaList(customerId): areaList, the provinces with their cityList and regionList
        server.on("getAreaList", params -> {
            JSONObject result = new JSONObject(true);
            result.put("areaList", store.array("areas"));
            return ShopServer.ok(result);
        });
        // saveAddress(customerId, provinceName, cityName, regionName, provinceCode, cityCode,
        // regionCode, detailAddress, isDefault, deliveryId "0" new | an address's id, receiverName,
        // receiverMobile, realName, cardNo, cardPositivePic, cardNativePic): the customer's address
        // kept in "addresses" (customerId -> rows); a default one makes the others not default;
        // answers the deliveryId
        server.on("saveAddress", params -> {
            String customerId = params.get("CustomerId");
            if (store.customer(customerId) == null) {
                return ShopServer.fail("100", "会员不存在");
            }
            if (isEmpty(params.get("ReceiverName")) || isEmpty(params.get("DetailAddress"))) {
                return ShopServer.fail("001", "收货人和详细地址不能为空");
            }
            if (params.get("ReceiverMobile") == null || !params.get("ReceiverMobile").matches("1\\d{10}")) {
                return ShopServer.fail("001", "手机号码不正确");
            }
            if (!knownArea(store, params)) {
                return ShopServer.fail("001", "请选择正确的省市区");
            }
            JSONObject addresses = store.object("addresses");
            JSONArray rows = store.array("addresses", customerId);
            JSONObject row;
            if ("0".equals(params.get("DeliveryId"))) {
                row = new JSONObject(true);
                int next = 0;
                for (String key : addresses.keySet()) {
                    for (int i = 0; i < addresses.getJSONArray(key).size(); i++) {
                        next = Math.max(next, addresses.getJSONArray(key).getJSONObject(i).getIntValue("deliveryId"));
                    }
                }
                row.put("deliveryId", String.valueOf(next + 1));
                rows.add(row);
            } else {
                row = find(rows, "deliveryId", params.get("DeliveryId"));
                if (row == null) {
                    return ShopServer.fail("100", "收货地址不存在");
                }
            }
            if ("1".equals(params.get("IsDefault"))) {
                for (int i = 0; i < rows.size(); i++) {
                    rows.getJSONObject(i).put("isDefault", "0");
                }
            }
            String[][] fields = {{"ReceiverName", "receiverName"}, {"ReceiverMobile", "receiverMobile"},
                    {"ProvinceName", "provinceName"}, {"ProvinceCode", "provinceCode"}, {"CityName", "cityName"},
                    {"CityCode", "cityCode"}, {"RegionName", "regionName"}, {"RegionCode", "regionCode"},
                    {"DetailAddress", "detailAdress"}, {"IsDefault", "isDefault"}, {"RealName", "realName"},
                    {"CardNo", "cardNo"}, {"CardPositivePic", "cardPositivePic"}, {"CardNativePic", "cardNativePic"}};
            for (String[] field : fields) {
                row.put(field[1], params.get(field[0]) == null ? "" : params.get(field[0]));
            }
            JSONObject result = new JSONObject(true);
            result.put("deliveryId", row.getString("deliveryId"));
            return ShopServer.ok(result);
        });
        // getMessageCount(customerId): the customer's unread messages per kind,
        // unReadCommentReplyNum and unReadSystemMsg, with the customer service settings
        server.on("getMessageCount", params -> {
            JSONObject result = new JSONObject(true);
            result.put("unReadCommentReplyNum", unread(store, params.get("CustomerId"), "commentReply"));
            result.put("unReadSystemMsg", unread(store, params.get("CustomerId"), "system"));
            result.put("isOpenCustomerService", store.object("settings").get("isOpenCustomerService"));
            result.put("customerServiceId", store.object("settings").get("customerServiceId"));
            return ShopServer.ok(result);
        });
        // getMessageDetail(messageId): type (1 feedback reply | 2 points | 3 coupon), couponType and
        // the message (title, content, created, adviseWord); the message is read from now on
        server.on("getMessageDetail", params -> {
            JSONObject message = store.find("messages", "messageId", params.get("MessageId"));
            if (message == null) {
                return ShopServer.fail("100", "消息不存在");
            }
            message.put("isRead", 1);
            JSONObject shown = new JSONObject(true);
            for (String key : new String[]{"title", "content", "created", "adviseWord"}) {
                shown.put(key, message.get(key) == null ? "" : message.get(key));
            }
            JSONObject result = new JSONObject(true);
            result.put("type", message.get("type"));
            result.put("couponType", message.get("couponType"));
            result.put("message", shown);
            return ShopServer.ok(result);
        });
        // submitFeedback(customerId, content, mobile, qq, model, platform, osVersion, appVersion):
        // kept in "feedback"; an empty content is refused
        server.on("submitFeedback", params -> {
            if (isEmpty(params.get("Content"))) {
                return ShopServer.fail("001", "反馈内容不能为空");
            }
            JSONObject row = new JSONObject(true);
            row.put("feedbackId", store.array("feedback").size() + 1);
            row.put("customerId", params.get("CustomerId"));
            String[][] fields = {{"Content", "content"}, {"Mobile", "mobile"}, {"QQ", "qq"}, {"Model", "model"},
                    {"Platform", "platform"}, {"OsVersion", "osVersion"}, {"AppVersion", "appVersion"}};
            for (String[] field : fields) {
                row.put(field[1], params.get(field[0]));
            }
            row.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            store.array("feedback").add(row);
            return ShopServer.ok(new JSONObject());
        });
        // the about page AboutActivity loads: /aboutUs?version=..&tmallShopId=.., with the service phone
        server.serve("/aboutUs", ("<html><body><h3>关于我们</h3><p>客服电话："
                + store.object("settings").getString("businessMobile") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The customer's row of "mine", made empty when there is none yet. */
    static JSONObject mine(ShopStore store, String customerId) {
        JSONObject mine = store.object("mine");
        if (mine.getJSONObject(customerId) == null) {
            mine.put(customerId, new JSONObject(true));
        }
        return mine.getJSONObject(customerId);
    }

    /** The highest member level whose growthValue the customer's growth has reached. */
    private static JSONObject level(ShopStore store, JSONObject mine) {
        JSONArray levels = store.array("memberLevels");
        JSONObject reached = levels.getJSONObject(0);
        for (int i = 0; i < levels.size(); i++) {
            if (levels.getJSONObject(i).getIntValue("growthValue") <= mine.getIntValue("growthValue")) {
                reached = levels.getJSONObject(i);
            }
        }
        return reached;
    }

    private static int unread(ShopStore store, String customerId, String kind) {
        int count = 0;
        for (int i = 0; i < store.array("messages").size(); i++) {
            JSONObject message = store.array("messages").getJSONObject(i);
            if (message.getString("customerId").equals(customerId) && kind.equals(message.getString("kind"))
                    && message.getIntValue("isRead") == 0) {
                count++;
            }
        }
        return count;
    }

    /** The province, city and region codes name one of "areas", with the names given. */
    private static boolean knownArea(ShopStore store, Map<String, String> params) {
        JSONObject province = store.find("areas", "provinceCode", params.get("ProvinceCode"));
        JSONObject city = province == null ? null : find(province.getJSONArray("cityList"), "cityCode", params.get("CityCode"));
        JSONObject region = city == null ? null : find(city.getJSONArray("regionList"), "regionCode", params.get("RegionCode"));
        return region != null && province.getString("provinceName").equals(params.get("ProvinceName"))
                && city.getString("cityName").equals(params.get("CityName"))
                && region.getString("regionName").equals(params.get("RegionName"));
    }

    private static JSONObject find(JSONArray rows, String field, String value) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.getJSONObject(i).getString(field).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
