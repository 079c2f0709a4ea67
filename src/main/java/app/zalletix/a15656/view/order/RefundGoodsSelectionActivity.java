package app.zalletix.a15656.view.order;

import app.zalletix.a15656.view.TitleBarActivity;

public class RefundGoodsSelectionActivity extends TitleBarActivity {

    public RefundGoodsSelectionActivity() {
        // Nothing is added to TitleBarActivity beyond this fixed text.
        super("选择退货商品");
    }
}
