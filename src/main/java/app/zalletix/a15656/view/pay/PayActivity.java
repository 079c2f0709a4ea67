package app.zalletix.a15656.view.pay;

import app.zalletix.a15656.view.TitleBarActivity;

public class PayActivity extends TitleBarActivity {

    public PayActivity() {
        super("订单支付");
    }
}
