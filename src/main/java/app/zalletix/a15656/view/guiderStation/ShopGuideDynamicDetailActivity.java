/*
 * Hands a fixed title to TitleBarActivity and defines nothing else.
 */
package app.zalletix.a15656.view.guiderStation;

import app.zalletix.a15656.view.TitleBarActivity;

public class ShopGuideDynamicDetailActivity extends TitleBarActivity {

    public ShopGuideDynamicDetailActivity() {
        super("动态详情");
    }
}
