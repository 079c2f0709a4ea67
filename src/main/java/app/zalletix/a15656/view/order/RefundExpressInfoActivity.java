package app.zalletix.a15656.view.order;

import app.zalletix.a15656.view.TitleBarActivity;

public class RefundExpressInfoActivity extends TitleBarActivity {

    public RefundExpressInfoActivity() {
        // All logic is TitleBarActivity's; only the fixed text is set here.
        super("退货信息");
    }
}
