/*
 * An activity whose only setup is passing the title 我的喜欢 to TitleBarActivity.
 */
package app.zalletix.a15656.view.productList;

import app.zalletix.a15656.view.TitleBarActivity;

public class MyLikeNewActivity extends TitleBarActivity {

    public MyLikeNewActivity() {
        super("我的喜欢");
    }
}
