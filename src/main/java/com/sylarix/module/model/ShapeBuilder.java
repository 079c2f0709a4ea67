/*
 * Collects corner radius, fill and stroke settings, and on each applyTo builds a new
 * GradientDrawable rectangle from them and sets it as the view's background, so one builder can be
 * applied to several views.
 */
package com.sylarix.module.model;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.sylarix.module.util.DisplayUtil;

/**
 * 圆角矩形背景：颜色为颜色资源，圆角与边框宽度单位为 dp。
 */
public class ShapeBuilder {
    private int cornerRadius;
    private int solidColorRes;
    private int strokeColorRes;
    private int strokeWidth;

    public void setCornerRadius(int cornerRadiusDp) {
        this.cornerRadius = cornerRadiusDp;
    }

    public void setSolidColor(int colorRes) {
        this.solidColorRes = colorRes;
    }

    public void setStrokeColor(int colorRes) {
        this.strokeColorRes = colorRes;
    }

    public void setStrokeWidth(int strokeWidthDp) {
        this.strokeWidth = strokeWidthDp;
    }

    public void applyTo(View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DisplayUtil.dip2px(view.getContext(), cornerRadius));
        // A resource id of 0 means no fill, and the fill is then set to color 0, fully
        // transparent.
        if (solidColorRes != 0) {
            drawable.setColor(view.getResources().getColor(solidColorRes));
        } else {
            drawable.setColor(0);
        }
        // With no stroke color no border is drawn, whatever strokeWidth holds.
        if (strokeColorRes != 0) {
            drawable.setStroke(DisplayUtil.dip2px(view.getContext(), strokeWidth), view.getResources().getColor(strokeColorRes));
        }
        view.setBackgroundDrawable(drawable);
    }
}
