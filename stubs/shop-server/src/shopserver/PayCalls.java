// Stands in for the backend's payment results: what it knows of an order's payment once the
// trade has gone through ("payResults", by order number).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class PayCalls {
    static void register(ShopServer server) {
        ShopStore store = server.store();
        // getPaySuccessInfo(customerId, orderNo): the paid order (PaySuccessBean's fields, the liked
        // goods as favorItemList, a group order's groupItemList, serverTime); Code 102 while the
        // payment notice hasn't come in yet (pendingPolls counts the asks left), 002 when the order
        // was cancelled after paying, with the orderId, moneyId and refundMoney to refund
        server.on("getPaySuccessInfo", params -> {
            JSONObject pay = store.object("payResults").getJSONObject(params.get("OrderNo"));
            if (pay == null || !pay.getString("customerId").equals(params.get("CustomerId"))) {
                return ShopServer.fail("100", "订单不存在");
            }
            if (pay.getIntValue("pendingPolls") > 0) {
                pay.put("pendingPolls", pay.getIntValue("pendingPolls") - 1);
                return ShopServer.fail("102", "支付结果确认中");
            }
            JSONObject result = new JSONObject(true);
            result.putAll(pay);
            result.put("favorItemList", goods(store, params.get("CustomerId"), pay.getJSONArray("favorItemIds")));
            result.put("groupItemList", goods(store, params.get("CustomerId"), pay.getJSONArray("groupItemIds")));
            result.put("serverTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            if ("cancelled".equals(pay.getString("status"))) {
                JSONObject failed = ShopServer.fail("002", "订单已取消，已支付金额将退还");
                failed.put("Result", result);
                return failed;
            }
            return ShopServer.ok(result);
        });
    }

    private static JSONArray goods(ShopStore store, String customerId, JSONArray ids) {
        JSONArray rows = new JSONArray();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject goods = store.find("goods", "localItemId", ids.getString(i));
            if (goods != null) {
                rows.add(GoodsCalls.listed(store, customerId, goods));
            }
        }
        return rows;
    }
}
