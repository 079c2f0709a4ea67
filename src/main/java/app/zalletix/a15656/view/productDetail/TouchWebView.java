/*
 * WebView that decides, on each touch event, whether its scrolling parent may take over the
 * gesture.
 */
package app.zalletix.a15656.view.productDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 放在滚动容器里的网页：两指缩放时不让外层抢走手势，单指滑动仍交给外层滚动。
 */
public class TouchWebView extends WebView {

    public TouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            // Two or more pointers (a pinch) stop the parent from intercepting. A single pointer
            // lets the parent intercept again, so one-finger drags still scroll the container.
            getParent().requestDisallowInterceptTouchEvent(event.getPointerCount() > 1);
        }
        return super.onTouchEvent(event);
    }
}
