// Stands in for the backend's refund area: refunds of unsent orders, returns of sent ones, their
// reasons, refund accounts and return shipments.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

class RefundCalls {
    static void register(ShopServer server) {
        ShopStore store = server.store();
        // getReturnOrRefundList(customerId, indexPage, pageSize, dataType 8 returns | 9 refunds):
        // {"orderList": [the order with its request], "returnOrRefundTotal": n}, Total n
        server.on("getReturnOrRefundList", params -> {
            String key = "8".equals(params.get("DataType")) ? "goodsId" : "moneyId";
            JSONArray rows = new JSONArray();
            for (int i = store.array("refunds").size() - 1; i >= 0; i--) {
                JSONObject request = store.array("refunds").getJSONObject(i);
                if (request.containsKey(key) && OrderCalls.order(store, params, request.getString("tid")) != null) {
                    rows.add(shown(store, request));
                }
            }
            JSONObject answer = OrderCalls.page(rows, "orderList", params);
            answer.getJSONObject("Result").put("returnOrRefundTotal", rows.size());
            return answer;
        });
        // getRefundCauseList(customerId, reasonType 0 return | 1 refund): {"refundResonList":
        // [{reasonId, reasonRemark}]}
        server.on("getRefundCauseList", params -> {
            JSONObject result = new JSONObject();
            result.put("refundResonList", store.object("refundCauses").getJSONArray(params.get("ReasonType")));
            return ShopServer.ok(result);
        });
        // getRefundInfoByMoneyId(customerId, moneyId), getReturnGoodsInfo(customerId, goodsId):
        // {"orderList": [the order with the request]}
        server.on("getRefundInfoByMoneyId", params -> requestAnswer(store, params, "moneyId", "MoneyId"));
        server.on("getReturnGoodsInfo", params -> requestAnswer(store, params, "goodsId", "GoodsId"));
        // applyRefund(customerId, tid, reasonId, remark, refundType "0" new | "2" modify,
        // moneyId, refundAccount): a new refund of an unsent order puts the order in refund
        // (4 退款中); answers the request's moneyId
        server.on("applyRefund", params -> {
            String reason = reason(store, "1", params.get("ReasonId"));
            if (reason == null) {
                return ShopServer.fail("001", "请选择退款原因");
            }
            JSONObject request;
            if ("0".equals(params.get("RefundType"))) {
                JSONObject order = OrderCalls.order(store, params);
                if (order == null) {
                    return ShopServer.fail("100", "订单不存在");
                }
                if (!"3".equals(order.getString("orderStatus"))) {
                    return ShopServer.fail("001", "订单当前状态不能申请退款");
                }
                request = newRequest(store, order, "moneyId", 80001);
                request.put("refundStatus", 0);
                request.put("refundMoney", order.getString("payment"));
                order.put("orderStatus", "4");
                order.put("status", "退款中");
            } else {
                request = store.find("refunds", "moneyId", params.get("MoneyId"));
                if (request == null) {
                    return ShopServer.fail("100", "退款记录不存在");
                }
                if (request.getIntValue("refundStatus") == 3) {
                    request.put("refundStatus", 0);
                }
            }
            request.put("reasonId", Integer.parseInt(params.get("ReasonId")));
            request.put("refundReason", reason);
            request.put("refundRemark", params.get("Remark"));
            return saved(store, request, params, "moneyId", "refundMoney");
        });
        // applyReturnGoods(customerId, tid, reasonId, remark, itemInfo {"ItemInfo": [{itemOrderId,
        // itemNum}]}, picInfo "url,url", returnType "0" new | "1" cancel | "2" modify,
        // returnGoodsId, tmallShopId, refundAccount): answers the return's goodsId
        server.on("applyReturnGoods", params -> {
            if ("1".equals(params.get("ReturnType"))) {
                return cancelReturn(store, params);
            }
            String reason = reason(store, "0", params.get("ReasonId"));
            if (reason == null) {
                return ShopServer.fail("001", "请选择退货原因");
            }
            JSONObject request;
            if ("0".equals(params.get("ReturnType"))) {
                JSONObject order = OrderCalls.order(store, params);
                if (order == null) {
                    return ShopServer.fail("100", "订单不存在");
                }
                if (!Arrays.asList("5", "6").contains(order.getString("orderStatus"))) {
                    return ShopServer.fail("001", "订单当前状态不能申请退货");
                }
                JSONArray items = new JSONArray();
                double money = 0;
                for (Object one : JSON.parseObject(params.get("ItemInfo")).getJSONArray("ItemInfo")) {
                    JSONObject asked = (JSONObject) one;
                    JSONObject item = item(order, asked.getString("itemOrderId"));
                    int num = asked.getIntValue("itemNum");
                    if (item == null || num <= 0) {
                        continue;
                    }
                    if (num > item.getIntValue("num") - item.getIntValue("returnNum")) {
                        return ShopServer.fail("001", "退货数量超过可退数量");
                    }
                    JSONObject returned = new JSONObject(true);
                    returned.putAll(item);
                    returned.put("returnNum", num);
                    items.add(returned);
                    money += num * (item.getDoubleValue("productPrice") - item.getDoubleValue("avgCouponDiscountFee"));
                }
                if (items.isEmpty()) {
                    return ShopServer.fail("001", "请选择退货商品");
                }
                for (Object returned : items) {
                    JSONObject item = item(order, ((JSONObject) returned).getString("itemOrderId"));
                    item.put("returnNum", item.getIntValue("returnNum") + ((JSONObject) returned).getIntValue("returnNum"));
                }
                request = newRequest(store, order, "goodsId", 70001);
                request.put("returnGoodsStatus", "0");
                request.put("backMoney", String.format(Locale.US, "%.2f", money));
                request.put("itemList", items);
            } else {
                request = store.find("refunds", "goodsId", params.get("ReturnGoodsId"));
                if (request == null) {
                    return ShopServer.fail("100", "退货记录不存在");
                }
            }
            request.put("reasonId", Integer.parseInt(params.get("ReasonId")));
            request.put("backReason", reason);
            request.put("backRemark", params.get("Remark"));
            String pictures = params.get("PicInfo");
            request.put("picInfoList", pictures == null || pictures.isEmpty() ? new JSONArray()
                    : new JSONArray(Arrays.<Object>asList(pictures.split(","))));
            return saved(store, request, params, "goodsId", "returnMoney");
        });
        // submitReturnGoodsExpressInfo(customerId, tid, expressName, expressNum, expressRemark,
        // expressId, goodsId): the shipment of a return the shop agreed to (1 待寄回)
        server.on("submitReturnGoodsExpressInfo", params -> {
            JSONObject request = request(store, params, "goodsId", params.get("GoodsId"));
            if (request == null) {
                return ShopServer.fail("100", "退货记录不存在");
            }
            if (!"1".equals(request.getString("returnGoodsStatus"))) {
                return ShopServer.fail("001", "当前状态不能填写退货物流");
            }
            if (params.get("ExpressNum") == null || params.get("ExpressNum").isEmpty()) {
                return ShopServer.fail("001", "请填写快递单号");
            }
            request.put("expressName", params.get("ExpressName"));
            request.put("expressNo", params.get("ExpressNum"));
            request.put("remark", params.get("ExpressRemark"));
            JSONObject answer = ShopServer.ok(null);
            answer.put("Message", "退货物流已保存");
            return answer;
        });
        // getExpressList(businessId): {"expressList": [{expressId, expressName}]}
        server.on("getExpressList", params -> {
            JSONObject result = new JSONObject();
            result.put("expressList", store.array("expressCompanies"));
            return ShopServer.ok(result);
        });
        // getRefundAccount(customerId, dataType 0 order | 1 return | 2 refund | other the
        // customer's, typeId tid | goodsId | moneyId, itemInfo): the RefundAccountBean; for an
        // order, where a refund of the items (itemInfo, else all) would go
        server.on("getRefundAccount", params -> {
            String type = params.get("DataType");
            if ("1".equals(type) || "2".equals(type)) {
                JSONObject request = request(store, params, "1".equals(type) ? "goodsId" : "moneyId", params.get("TypeId"));
                if (request == null) {
                    return ShopServer.fail("100", "退款记录不存在");
                }
                return ShopServer.ok(request.getJSONObject("refundAccount"));
            }
            JSONObject account = new JSONObject(true);
            account.putAll(customerAccount(store, params.get("CustomerId")));
            if ("0".equals(type)) {
                JSONObject order = OrderCalls.order(store, params, params.get("TypeId"));
                if (order == null) {
                    return ShopServer.fail("100", "订单不存在");
                }
                double money = Double.parseDouble(order.getString("payment"));
                if (params.get("ItemInfo") != null && !params.get("ItemInfo").isEmpty()) {
                    double items = 0;
                    boolean all = true;
                    for (Object one : JSON.parseObject(params.get("ItemInfo")).getJSONArray("ItemInfo")) {
                        JSONObject item = item(order, ((JSONObject) one).getString("itemOrderId"));
                        int num = ((JSONObject) one).getIntValue("itemNum");
                        all &= item != null && num == item.getIntValue("num");
                        items += item == null ? 0 : num * (item.getDoubleValue("productPrice") - item.getDoubleValue("avgCouponDiscountFee"));
                    }
                    money = all ? money : items;
                }
                if (order.getBooleanValue("enabledReturnBack")) {
                    account.clear();
                    account.put("enableReturnBack", true);
                    account.put("accountType", "10");
                    account.put("refundMethodTips", "原路退回至支付账户");
                }
                account.put("extraAmount", money);
                account.put("refundMoney", money);
                account.put("returnMoney", money);
            }
            return ShopServer.ok(account);
        });
        // submitCustomerRefundAccount(customerId, refundAccount): the customer's own account
        server.on("submitCustomerRefundAccount", params -> {
            JSONObject account = JSON.parseObject(params.get("RefundAccount"));
            String refused = refused(account);
            if (refused != null) {
                return ShopServer.fail("001", refused);
            }
            customerAccount(store, params.get("CustomerId")).putAll(account);
            return ShopServer.ok(null);
        });
        // submitRefundAccountByGoodsId(customerId, tid, goodsId, refundAccount),
        // submitRefundAccountByMoneyId(customerId, tid, moneyId, refundAccount): the account of
        // that request; a refund waiting for its account (3) goes back to 0 待审核
        server.on("submitRefundAccountByGoodsId", params -> requestAccount(store, params, "goodsId", "GoodsId"));
        server.on("submitRefundAccountByMoneyId", params -> requestAccount(store, params, "moneyId", "MoneyId"));
    }

    /** The customer's requests under way: returns 0 待审核, 1 待寄回; refunds 0 待审核, 3 待完善, 4 退款中. */
    static int underWay(ShopStore store, String customerId) {
        int count = 0;
        for (Object o : store.array("refunds")) {
            JSONObject request = (JSONObject) o;
            boolean open = request.containsKey("goodsId")
                    ? Arrays.asList("0", "1").contains(request.getString("returnGoodsStatus"))
                    : Arrays.asList("0", "3", "4").contains(request.getString("refundStatus"));
            count += open && store.find("orders", "tid", request.get("tid")).getString("customerId").equals(customerId) ? 1 : 0;
        }
        return count;
    }

    /** The request as its lists and detail show it: its order with the request's fields. */
    private static JSONObject shown(ShopStore store, JSONObject request) {
        JSONObject row = new JSONObject(true);
        row.putAll(store.find("orders", "tid", request.getString("tid")));
        row.putAll(request);
        row.remove("refundAccount");
        return row;
    }

    /** The call's customer's request whose key (goodsId, moneyId) has the id, or null. */
    private static JSONObject request(ShopStore store, Map<String, String> params, String key, String id) {
        JSONObject request = store.find("refunds", key, id);
        return request != null && OrderCalls.order(store, params, request.getString("tid")) != null ? request : null;
    }

    private static JSONObject requestAnswer(ShopStore store, Map<String, String> params, String key, String param) {
        JSONObject request = request(store, params, key, params.get(param));
        if (request == null) {
            return ShopServer.fail("100", "退款记录不存在");
        }
        JSONObject result = new JSONObject();
        result.put("orderList", new JSONArray(Arrays.<Object>asList(shown(store, request))));
        return ShopServer.ok(result);
    }

    private static JSONObject newRequest(ShopStore store, JSONObject order, String key, int first) {
        int id = first;
        while (store.find("refunds", key, String.valueOf(id)) != null) {
            id++;
        }
        JSONObject request = new JSONObject(true);
        request.put(key, String.valueOf(id));
        request.put("tid", order.getString("tid"));
        request.put("applyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        store.array("refunds").add(request);
        return request;
    }

    /** The order shows its latest request: its id, status and amount. */
    private static void mirror(ShopStore store, JSONObject request) {
        JSONObject order = store.find("orders", "tid", request.getString("tid"));
        for (String field : new String[]{"moneyId", "refundStatus", "refundMoney", "goodsId", "returnGoodsStatus", "backMoney"}) {
            if (request.containsKey(field)) {
                order.put(field, request.get(field));
            }
        }
    }

    private static JSONObject cancelReturn(ShopStore store, Map<String, String> params) {
        JSONObject request = store.find("refunds", "goodsId", params.get("ReturnGoodsId"));
        JSONObject order = request == null ? null : OrderCalls.order(store, params, request.getString("tid"));
        if (order == null) {
            return ShopServer.fail("100", "退货记录不存在");
        }
        if (!Arrays.asList("0", "1").contains(request.getString("returnGoodsStatus"))) {
            return ShopServer.fail("001", "退货申请已关闭");
        }
        for (Object returned : request.getJSONArray("itemList")) {
            JSONObject item = item(order, ((JSONObject) returned).getString("itemOrderId"));
            item.put("returnNum", item.getIntValue("returnNum") - ((JSONObject) returned).getIntValue("returnNum"));
        }
        request.put("returnGoodsStatus", "3");
        request.put("refundRejectReason", "买家取消退货");
        mirror(store, request);
        JSONObject answer = ShopServer.ok(null);
        answer.put("Message", "退货申请已取消");
        return answer;
    }

    private static JSONObject requestAccount(ShopStore store, Map<String, String> params, String key, String param) {
        JSONObject request = request(store, params, key, params.get(param));
        if (request == null) {
            return ShopServer.fail("100", "退款记录不存在");
        }
        JSONObject account = JSON.parseObject(params.get("RefundAccount"));
        String refused = refused(account);
        if (refused != null) {
            return ShopServer.fail("001", refused);
        }
        request.getJSONObject("refundAccount").putAll(account);
        if (request.getIntValue("refundStatus") == 3) {
            request.put("refundStatus", 0);
            mirror(store, request);
        }
        return ShopServer.ok(null);
    }

    /** Why the account can't be taken (an Alipay or bank account left out), or null. */
    private static String refused(JSONObject account) {
        String type = account.getString("accountType");
        if (Arrays.asList("0", "3").contains(type) && isEmpty(account.getString("alipayAccount"))) {
            return "请填写支付宝账号";
        }
        if (Arrays.asList("1", "4").contains(type) && isEmpty(account.getString("bankCardNo"))) {
            return "请填写银行卡卡号";
        }
        return null;
    }

    /** Keeps the request with the account the app sent; the order shows it; answers its id. */
    private static JSONObject saved(ShopStore store, JSONObject request, Map<String, String> params, String key,
                                    String moneyField) {
        account(request, params, moneyField);
        mirror(store, request);
        JSONObject result = new JSONObject();
        result.put(key, request.getString(key));
        return ShopServer.ok(result);
    }

    /** Keeps the account of a new request or a change: the one the app sent. */
    private static void account(JSONObject request, Map<String, String> params, String moneyField) {
        JSONObject account = params.get("RefundAccount") == null || params.get("RefundAccount").isEmpty()
                ? new JSONObject() : JSON.parseObject(params.get("RefundAccount"));
        if (account != null && !account.isEmpty()) {
            request.put("refundAccount", account);
        }
        if (request.getJSONObject("refundAccount") == null) {
            request.put("refundAccount", new JSONObject());
        }
        Object money = request.get("refundMoney") != null ? request.get("refundMoney") : request.get("backMoney");
        request.getJSONObject("refundAccount").put(moneyField, Double.parseDouble(String.valueOf(money)));
    }

    private static JSONObject customerAccount(ShopStore store, String customerId) {
        JSONObject accounts = store.object("refundAccounts");
        if (accounts.getJSONObject(customerId) == null) {
            JSONObject account = new JSONObject(true);
            account.put("accountType", "0");
            accounts.put(customerId, account);
        }
        return accounts.getJSONObject(customerId);
    }

    /** The text of the reason of the type (0 return, 1 refund), or null. */
    private static String reason(ShopStore store, String type, String reasonId) {
        JSONArray causes = store.object("refundCauses").getJSONArray(type);
        for (int i = 0; causes != null && i < causes.size(); i++) {
            if (causes.getJSONObject(i).getString("reasonId").equals(reasonId)) {
                return causes.getJSONObject(i).getString("reasonRemark");
            }
        }
        return null;
    }

    private static JSONObject item(JSONObject order, String itemOrderId) {
        JSONArray items = order.getJSONArray("itemList");
        for (int i = 0; i < items.size(); i++) {
            if (items.getJSONObject(i).getString("itemOrderId").equals(itemOrderId)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
