/*
 * Starts PayFailedActivity with two extras: order_id, which is the order's tid converted to an int
 * by NumberParser, and Payment, which is the order's payment value.
 */
package app.zalletix.a15656.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import app.zalletix.a15656.model.javabean.order.OrderBean;
import app.zalletix.a15656.view.pay.PayFailedActivity;

import com.sylarix.module.util.NumberParser;

/**
 * 没有付清的订单：打开支付失败页（订单号与金额）；从那里返回时到订单详情，可再付款或取消。
 */
public class PayResultNavigator {

    public static void navigate(Activity activity, OrderBean order) {
        Intent intent = new Intent(activity, PayFailedActivity.class);
        intent.putExtra("order_id", NumberParser.toInt(order.getTid()));
        intent.putExtra("Payment", order.getPayment());
        activity.startActivity(intent);
    }
}
