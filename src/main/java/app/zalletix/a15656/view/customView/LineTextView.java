/*
 * A plain TextView subclass with only the attribute-set constructor, so it is created from layout
 * XML.
 */
package app.zalletix.a15656.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 券详情“适用商品”一行的文字。
 */
public class LineTextView extends TextView {

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
