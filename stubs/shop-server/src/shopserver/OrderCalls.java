// Stands in for the backend's order area: the customer's orders by status, their detail, cancel
// and receipt, logistics, pickup codes and in-store orders.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class OrderCalls {
    /** The order statuses of each list type; "0" (all) and unknown types list every order. */
    private static final Map<String, String[]> STATUSES = new HashMap<>();

    static {
        STATUSES.put("1", new String[]{"1"});
        STATUSES.put("3", new String[]{"3", "11"});
        STATUSES.put("5", new String[]{"5", "10"});
    }

    static void register(ShopServer server) {
        ShopStore store = server.store();
        // getOrderList(customerId, indexPage from 1, pageSize, dataType 0 all | 1 unpaid | 3 to send
        // (3, 11) | 5 sent (5, 10)): {"orderList": [OrderBean]} newest first, Total the full count
        server.on("getOrderList", params ->
                page(listed(store, params.get("CustomerId"), params.get("DataType")), "orderList", params));
        // getOrderDetail(customerId, tid): {"orderList": [OrderBean]} with the serverTime its
        // countdowns start from
        server.on("getOrderDetail", params -> {
            JSONObject order = order(store, params);
            if (order == null) {
                return ShopServer.fail("100", "订单不存在");
            }
            JSONObject row = new JSONObject(true);
            row.putAll(order);
            row.put("serverTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            JSONObject result = new JSONObject();
            result.put("orderList", new JSONArray(Arrays.<Object>asList(row)));
            return ShopServer.ok(result);
        });
        // cancelOrder(customerId, tid): an unpaid order becomes 2 交易关闭
        server.on("cancelOrder", params -> change(store, params, "1", "2", "交易关闭", "订单当前状态不能取消"));
        // confirmOrderReceived(customerId, tid): a sent order becomes 6 交易成功
        server.on("confirmOrderReceived", params -> change(store, params, "5", "6", "交易成功", "订单当前状态不能确认收货"));
        // getExpressInfo(customerId, tid, goodsId): the order's courier (expressCompany), waybill
        // (expressNo) and steps newest first (expressList, "orderExpress" by tid), no Result before
        // it is sent; with goodsId, the return's shipment (expressName, expressNo, remark) and the
        // shop's return address (receiverName, receiverMobile, receiverAddress, receiverRemark)
        server.on("getExpressInfo", params -> {
            JSONObject order = order(store, params);
            if (order == null) {
                return ShopServer.fail("100", "订单不存在");
            }
            String goodsId = params.get("GoodsId");
            JSONObject result = new JSONObject(true);
            if (goodsId != null && !goodsId.isEmpty()) {
                JSONObject request = store.find("refunds", "goodsId", goodsId);
                if (request == null || !order.getString("tid").equals(request.getString("tid"))) {
                    return ShopServer.fail("100", "退货记录不存在");
                }
                result.putAll(store.object("returnAddress"));
                result.put("expressName", request.getString("expressName"));
                result.put("expressNo", request.getString("expressNo"));
                result.put("remark", request.getString("remark"));
                return ShopServer.ok(result);
            }
            if (order.getString("expressNo") == null || order.getString("expressNo").isEmpty()) {
                return ShopServer.ok(null);
            }
            JSONArray steps = store.object("orderExpress").getJSONArray(order.getString("tid"));
            result.put("expressCompany", order.getString("expressName"));
            result.put("expressNo", order.getString("expressNo"));
            result.put("expressList", steps == null ? new JSONArray() : steps);
            return ShopServer.ok(result);
        });
        // getPickupCodeImages(customerId, pickupCode): the code's QR and bar code pictures, served by
        // this server (qrCodeUrl, barCodeUrl), for a store-pickup order of the customer
        server.on("getPickupCodeImages", params -> {
            JSONObject order = store.find("orders", "storePickedUpCode", params.get("PickupCode"));
            if (order == null || !order.getString("customerId").equals(params.get("CustomerId"))) {
                return ShopServer.fail("100", "提货码不存在");
            }
            JSONObject result = new JSONObject(true);
            for (String kind : new String[]{"qr", "bar"}) {
                String path = "/codes/" + kind + "-" + params.get("PickupCode") + ".png";
                server.serve(path, CouponCalls.picture(params.get("PickupCode"), kind.equals("qr")));
                result.put(kind + "CodeUrl", server.baseUrl() + path);
            }
            return ShopServer.ok(result);
        });
        // getOfflineOrderDetail(customerId, orderNo): the in-store order (OrderOffLineBean)
        server.on("getOfflineOrderDetail", params -> {
            JSONObject order = store.find("offlineOrders", "orderNo", params.get("OrderNo"));
            if (order == null || !order.getString("customerId").equals(params.get("CustomerId"))) {
                return ShopServer.fail("100", "订单不存在");
            }
            return ShopServer.ok(order);
        });
    }

    /** The customer's orders of the list type (a key of STATUSES, else all), newest first. */
    static JSONArray listed(ShopStore store, String customerId, String dataType) {
        List<String> statuses = Arrays.asList(STATUSES.getOrDefault(dataType, new String[0]));
        JSONArray rows = new JSONArray();
        for (int i = store.array("orders").size() - 1; i >= 0; i--) {
            JSONObject order = store.array("orders").getJSONObject(i);
            if (order.getString("customerId").equals(customerId)
                    && (statuses.isEmpty() || statuses.contains(order.getString("orderStatus")))) {
                rows.add(order);
            }
        }
        return rows;
    }

    /** The customer's order named by the call's Tid, or null. */
    static JSONObject order(ShopStore store, Map<String, String> params) {
        return order(store, params, params.get("Tid"));
    }

    /** The call's customer's order with the tid, or null. */
    static JSONObject order(ShopStore store, Map<String, String> params, String tid) {
        JSONObject order = store.find("orders", "tid", tid);
        return order != null && order.getString("customerId").equals(params.get("CustomerId")) ? order : null;
    }

    /** One page (IndexPage from 1, PageSize) of the rows under the name, Total the full count. */
    static JSONObject page(JSONArray rows, String name, Map<String, String> params) {
        JSONObject result = new JSONObject();
        result.put(name, ShopStore.page(rows, Integer.parseInt(params.get("IndexPage")),
                Integer.parseInt(params.get("PageSize"))));
        return ShopServer.ok(result, rows.size());
    }

    private static JSONObject change(ShopStore store, Map<String, String> params, String from, String to,
                                     String status, String refused) {
        JSONObject order = order(store, params);
        if (order == null) {
            return ShopServer.fail("100", "订单不存在");
        }
        if (!from.equals(order.getString("orderStatus"))) {
            return ShopServer.fail("001", refused);
        }
        order.put("orderStatus", to);
        order.put("status", status);
        return ShopServer.ok(null);
    }
}
