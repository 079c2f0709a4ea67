package app.zalletix.a15656.sdk.pay;

import android.app.Activity;

import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.model.javabean.order.OrderBean;

/**
 * 没有付清的订单：打开它的详情，可再付款或取消；从详情返回时到订单列表。
 */
public class PayResultNavigator {

    public static void navigate(Activity activity, OrderBean order) {
        UIHelper.openOrderDetail(activity, order.getTid(), true);
    }
}
