/*
 * A ScrollView subclass with only the two-argument constructor that layout inflation uses; it adds
 * no scrolling behaviour of its own.
 */
package app.zalletix.a15656.view.productDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 商品详情页的滚动容器，内含商品图文的 TouchWebView。
 */
public class ProDetailScrollView extends ScrollView {

    public ProDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
