/*
 * Sends app-wide broadcasts about orders, refunds, the cart and favorites, so callers never build
 * Intents themselves. Each static method creates a new Intent whose action is a CenterConstants
 * string, adds extras only where a value must travel (a refund type and id, or an order tab id),
 * and sends it through the given Activity. Only receivers registered for the exact action string
 * react. Nothing is returned, so the sender cannot tell whether anything handled the broadcast. A
 * null Activity throws a NullPointerException at the send call.
 */
package app.zalletix.a15656.center;

import android.app.Activity;
import android.content.Intent;

/**
 * 订单广播
 */
public class OrderBroadcasts {

    /**
     * The type goes in as an int and the id as a String, so receivers must read them with the
     * matching getter or they fall back to the default value.
     */
    public static final void sendRefundApplySuccess(Activity activity, int returnGoodsType, String returnGoodsId) {
        Intent intent = new Intent();
        intent.setAction(CenterConstants.ORDER_REFUND_APPLY_SUCCESS);
        intent.putExtra(CenterConstants.ORDER_REFUND_TYPE, returnGoodsType);
        intent.putExtra(CenterConstants.ORDER_REFUND_ID, returnGoodsId);
        activity.sendBroadcast(intent);
    }

    /***
     * 刷新订单列表
     *
     * @param act
     * @param tabId 显示的TabId
     */
    public static final void sendRefreshOrder(Activity act, int tabId) {
        // Passing the action to the constructor has the same effect as calling setAction on an
        // empty Intent, as sendRefundApplySuccess does.
        Intent intent = new Intent(CenterConstants.ACTION_REFRESH_ORDER);
        intent.putExtra(CenterConstants.EXTRA_ORDER_TAB_ID, tabId);
        act.sendBroadcast(intent);
    }

    /**
     * 刷新申请评价界面列表
     *
     * @param act
     */
    public static final void sendRefreshEvaluateList(Activity act, int position) {
        // Only the action is sent, with no extras.
        Intent intent = new Intent(CenterConstants.ACTION_REFRESH_EVALUATE_LIST);
        act.sendBroadcast(intent);
    }

    /**
     * 跳转到指定的订单TAB
     *
     * @param activity
     * @param tabId
     */
    public static final void sendChangeOrderTab(Activity activity, int tabId) {
        // Uses the same tab-id key as sendRefreshOrder, so one handler can read the tab from
        // either action.
        Intent intent = new Intent(CenterConstants.ACTION_CHANGE_ORDER_TAB);
        intent.putExtra(CenterConstants.EXTRA_ORDER_TAB_ID, tabId);
        activity.sendBroadcast(intent);
    }

    /***
     * 跳转到订单代发货
     *
     * @param activity
     */
    public static final void sendChangeOrderToSend(Activity activity) {
        activity.sendBroadcast(new Intent(CenterConstants.ACTION_CHANGE_ORDER_TO_SEND));
    }

    /***
     * 刷新申请退货退款详情
     *
     * @param activity
     */
    public static final void sendRefreshReturnGoodsDetail(Activity activity) {
        activity.sendBroadcast(new Intent(CenterConstants.REFRESH_RETURN_GOODS_DETAIL));
    }

    /***
     * 刷新申请退款详情
     *
     * @param activity
     */
    public static final void sendRefreshRefundDetail(Activity activity) {
        activity.sendBroadcast(new Intent(CenterConstants.REFRESH_REFUND_DETAIL));
    }

    /***
     * 刷新购物车数量
     *
     * @param activity
     */
    public static final void sendRefreshShopCarNum(Activity activity) {
        // A different action from sendChangeLineRefreshShopCarNum, so a receiver registered for
        // one does not see the other.
        activity.sendBroadcast(new Intent(CenterConstants.ACTION_REFRESH_SHOP_CAR_NUM));
    }

    /***
     * 商品详情页面刷新购物车数量
     *
     * @param activity
     */
    public static final void sendRefreshProDetailInfo(Activity activity) {
        activity.sendBroadcast(new Intent(CenterConstants.ACTION_REFRESH_PRODETAILINFO));
    }

    /**
     * 刷新购物车
     */
    public static final void sendRefreshShoppingCart(Activity activity) {
        activity.sendBroadcast(new Intent(CenterConstants.REFRESH_SHOPPING_CART));
    }

    /***
     * 切换门店之后刷新购物车数量
     *
     * @param activity
     */
    public static final void sendChangeLineRefreshShopCarNum(Activity activity) {
        activity.sendBroadcast(new Intent(CenterConstants.ACTION_CHANGELINE_REFRESH_SHOP_CAR_NUM));
    }

    /***
     * 刷新收藏的数量
     *
     * @param activity
     */
    public static final void sendRefreshFavorNum(Activity activity) {
        activity.sendBroadcast(new Intent(CenterConstants.ACTION_REFRESH_FAVOR_NUM));
    }

    /**
     * 继续购物：回到首页
     */
    public static final void sendContinueShopping(Activity activity) {
        // Reuses the home-fragment action, so any receiver of that action treats continue-shopping
        // as a switch to the home page.
        activity.sendBroadcast(new Intent(CenterConstants.ACTION_TO_HOME_FRAGMENT));
    }

    /**
     * 订单状态变化刷新
     *
     * @param activity
     */
    public static final void sendOrderStateChangeRefresh(Activity activity) {
        // Carries no extras; receivers get only the state-change action.
        Intent intent = new Intent();
        intent.setAction(CenterConstants.ACTION_ORDER_STATE_CHANGE_REFRESH);
        activity.sendBroadcast(intent);
    }

    /**
     * 登录成功后发送刷新广播
     *
     * @param activity
     */
    public static final void sendSigninSuccessRefresh(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(CenterConstants.ACTION_SIGNINSUCCESS_REFRESH);
        activity.sendBroadcast(intent);
    }
}
