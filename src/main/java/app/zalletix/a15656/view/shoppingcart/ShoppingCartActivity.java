/*
 * Hosts the shopping cart screen. It inflates activity_shopping_cart without a title bar and puts
 * one ShoppingCartFragment into its content container.
 */
package app.zalletix.a15656.view.shoppingcart;

import android.os.Bundle;

import app.zalletix.a15656.R;
import app.zalletix.a15656.view.RealBaseActivity;

/**
 * 购物车页：ShoppingCartFragment 从本页的 intent 读 businessId、storeId。
 */
public class ShoppingCartActivity extends RealBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing 0 as the title layout tells BaseActivity to set the layout directly, with no
        // title bar stacked above it.
        super.onCreate(savedInstanceState, R.layout.activity_shopping_cart, 0);
    }

    @Override
    public void initView() {
        super.initView();
        // The fragment shows its own first loading.
        setFirstLoading(false);
        // When the activity is recreated, the fragment manager restores the earlier fragment, and
        // this check keeps a second one from being added on top.
        if (getSupportFragmentManager().findFragmentById(R.id.shopping_cart_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.shopping_cart_content, new ShoppingCartFragment())
                    .commit();
        }
    }
}
