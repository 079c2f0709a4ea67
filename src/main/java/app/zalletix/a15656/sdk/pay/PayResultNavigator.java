package app.zalletix.a15656.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import app.zalletix.a15656.model.javabean.order.OrderBean;

/**
 * 没有付清的订单：打开它的详情，可再付款或取消；从详情返回时到订单列表。
 */
public class PayResultNavigator {

    public static void navigate(Activity activity, OrderBean order) {
        // OrderDetailActivity 由类名打开：它还不在这个构建里
        Intent intent = new Intent().setClassName(activity, "app.zalletix.a15656.view.order.OrderDetailActivity");
        intent.putExtra("order_id", order.getTid());
        intent.putExtra("ACTION_OPEN_ORDER_LIST", true);
        activity.startActivity(intent);
    }
}
