/*
 * In initData, reads the OrderBean from the "model_order" extra and starts one PayAction payment
 * with the session's customer id and the order's tid. It does this only when an order is present
 * and a user is logged in; otherwise the screen just shows its title.
 */
package app.zalletix.a15656.view.pay;

import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.order.OrderBean;
import app.zalletix.a15656.sdk.pay.PayAction;
import app.zalletix.a15656.view.TitleBarActivity;

/**
 * 订单支付：以 "model_order" 的订单，像网页的支付调用一样经 PayAction 付款，结果页随后打开。
 */
public class PayActivity extends TitleBarActivity {

    public PayActivity() {
        super("订单支付");
    }

    @Override
    public void initData() {
        OrderBean order = (OrderBean) getIntent().getSerializableExtra("model_order");
        if (order != null && AppSession.isLogin()) {
            // An integral order gives 1, otherwise a positive groupDetailId gives 2, else 0. For
            // example, a non-integral order with groupDetailId 5 gives 2.
            int payBusinessType = order.isIntegralOrder() ? 1 : order.getGroupDetailId() > 0 ? 2 : 0;
            new PayAction(this, order).pay(AppSession.GlobalSession.getCustomerId(), 1, 0, order.getTid(), payBusinessType);
        }
    }
}
