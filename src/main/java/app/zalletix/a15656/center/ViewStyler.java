/*
 * Gives views a rounded rectangle background in the theme colors. Each method builds a new
 * ShapeBuilder, sets a corner radius of 5 (0 in the no-radius variant), then either a solid fill
 * or a stroke of width 1 in a color resource, and applies the shape to the given view. The single
 * instance keeps no state, so every call with the same view and method gives the same styling.
 */
package app.zalletix.a15656.center;

import android.view.View;

import app.zalletix.a15656.R;

import com.sylarix.module.model.ShapeBuilder;

/**
 * view样式设置
 */
public class ViewStyler {
    private final static int CORNER_RADIUS = 5;
    private final static int BORDER_WIDTH = 1;

    /**
     * The holder class is initialized on the first getInstance call, so the JVM's class
     * initialization creates the instance lazily and once.
     */
    private static class InstanceHolder {
        private static ViewStyler INSTANCE = new ViewStyler();
    }

    private ViewStyler() {
    }

    public static ViewStyler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 主体色 - 填充
     *
     * @param view
     */
    public void applyPrimaryColor(View view) {
        // Fill only: no stroke is set, so the shape has no border.
        ShapeBuilder shape = new ShapeBuilder();
        shape.setCornerRadius(CORNER_RADIUS);
        shape.setSolidColor(R.color.main_color);
        shape.applyTo(view);
    }

    /**
     * 主体色 - 带有边框
     *
     * @param view
     */
    public void applyPrimaryColorWithBorder(View view) {
        // Stroke only: no solid color is set, so only the outline carries the main color.
        ShapeBuilder shape = new ShapeBuilder();
        shape.setCornerRadius(CORNER_RADIUS);
        shape.setStrokeColor(R.color.main_color);
        shape.setStrokeWidth(BORDER_WIDTH);
        shape.applyTo(view);
    }

    /**
     * 浅色文字色 - 填充
     *
     * @param view
     */
    public void applyLightTextColor(View view) {
        ShapeBuilder shape = new ShapeBuilder();
        shape.setCornerRadius(CORNER_RADIUS);
        shape.setSolidColor(R.color.light_text_color);
        shape.applyTo(view);
    }

    /**
     * 浅色文字色 - 带有边框
     *
     * @param view
     */
    public void applyLightTextColorWithBorder(View view) {
        ShapeBuilder shape = new ShapeBuilder();
        shape.setCornerRadius(CORNER_RADIUS);
        shape.setStrokeColor(R.color.light_text_color);
        shape.setStrokeWidth(BORDER_WIDTH);
        shape.applyTo(view);
    }

    /**
     * 内部边框样式
     *
     * @param view
     */
    public void applyInnerBorderColor(View view) {
        ShapeBuilder shape = new ShapeBuilder();
        shape.setCornerRadius(CORNER_RADIUS);
        shape.setStrokeColor(R.color.inner_border_color);
        shape.setStrokeWidth(BORDER_WIDTH);
        shape.applyTo(view);
    }

    /**
     * 内部边框样式,无圆角
     *
     * @param view
     */
    public void applyInnerBorderColorNoRadius(View view) {
        ShapeBuilder shape = new ShapeBuilder();
        // A radius of zero gives square corners; otherwise this matches applyInnerBorderColor.
        shape.setCornerRadius(0);
        shape.setStrokeColor(R.color.inner_border_color);
        shape.setStrokeWidth(BORDER_WIDTH);
        shape.applyTo(view);
    }
}
