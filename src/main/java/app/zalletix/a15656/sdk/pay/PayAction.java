/*
 * Builds the H5 pay URL for an order and opens it in a TaeSDK trade page, reacting through a
 * TradeProcessCallback. On success it opens the pay-succeeded screen with the order number and
 * business type and closes the current activity. On failure it also closes the activity and hands
 * an order bean to PayResultNavigator. That failure path uses the order passed at construction,
 * which the one-argument constructor leaves null.
 */
package app.zalletix.a15656.sdk.pay;

import android.app.Activity;
import android.net.Uri;

import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.order.OrderBean;

import com.taobao.tae.sdk.TaeSDK;
import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.model.TradeResult;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

/**
 * 订单付款：在淘宝交易页中打开订单的支付地址。付清后打开支付成功页，没有付清交给 PayResultNavigator。
 */
public class PayAction {

    private final Activity activity;
    private final OrderBean order;

    public PayAction(Activity activity) {
        this(activity, null);
    }

    /**
     * order: the order being paid, handed to PayResultNavigator when it is not paid.
     */
    public PayAction(Activity activity, OrderBean order) {
        this.activity = activity;
        this.order = order;
    }

    /**
     * payFrom 为发起支付的客户端，payType 为支付方式；payBusinessType（0 普通、1 积分兑换、2 拼团）
     * 也是支付成功页的 pageType。
     */
    public void pay(int customerId, int payFrom, int payType, final String orderNo, final int payBusinessType) {
        // appendQueryParameter encodes each value, giving for example the H5 base URL followed by
        // /order/pay?customerId=12&payFrom=1&payType=2&orderNo=…&payBusinessType=0.
        String url = Uri.parse(AppSession.getH5BaseUrl() + "/order/pay").buildUpon()
                .appendQueryParameter("customerId", String.valueOf(customerId))
                .appendQueryParameter("payFrom", String.valueOf(payFrom))
                .appendQueryParameter("payType", String.valueOf(payType))
                .appendQueryParameter("orderNo", orderNo)
                .appendQueryParameter("payBusinessType", String.valueOf(payBusinessType))
                .build().toString();
        TaeWebViewUiSettings settings = new TaeWebViewUiSettings();
        settings.title = "订单支付";
        TaeSDK.showPage(activity, new TradeProcessCallback() {
            @Override
            public void onPaySuccess(TradeResult tradeResult) {
                UIHelper.openPaySucceed(activity, orderNo, payBusinessType);
                activity.finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                OrderBean unpaid = order;
                // With no known order, a new bean carries only the order number, set as both tid
                // and Taobao trade id, so the failure page still gets an order id.
                if (unpaid == null) {
                    unpaid = new OrderBean();
                    unpaid.setTid(orderNo);
                    unpaid.setTaobaoTradeId(orderNo);
                }
                activity.finish();
                PayResultNavigator.navigate(activity, unpaid);
            }
        }, settings, url);
    }
}
