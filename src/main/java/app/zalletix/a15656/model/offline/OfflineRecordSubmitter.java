/*
 * Requests the detail of one offline order. It passes the current customer id and the record's
 * order number to ApiClient, which reports back through the callback given at construction.
 */
package app.zalletix.a15656.model.offline;

import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.order.OrderOffLineBean;

import com.sylarix.module.common.ApiCallback2;

/**
 * 线下订单的详情：以列表中那条记录的单号向服务端请求，应答（Result 为 OrderOffLineBean）交给回调。
 */
public class OfflineRecordSubmitter {

    private final ApiCallback2 callback;

    public OfflineRecordSubmitter(ApiCallback2 callback) {
        this.callback = callback;
    }

    public void submitOfflineRecord(OrderOffLineBean record) {
        // record must be non-null because its order number is read here. The customer id from
        // AppSession.GlobalSession is turned into text with String.valueOf.
        ApiClient.getInstance().getOfflineOrderDetail(String.valueOf(AppSession.GlobalSession.getCustomerId()),
                record.getOrderNo(), callback);
    }
}
