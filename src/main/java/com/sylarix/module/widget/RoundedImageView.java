package com.sylarix.module.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image with rounded corners, drawn by the shape-imageview library (its siRadius and border
 * attributes apply). Without siRadius the corners are rounded by 5dp.
 */
public class RoundedImageView extends com.github.siyamed.shapeimageview.RoundedImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Zero means no siRadius was given. 5dp at density 2 is 10 pixels.
        if (getRadius() == 0) {
            setRadius(Math.round(5 * getResources().getDisplayMetrics().density));
        }
    }
}
