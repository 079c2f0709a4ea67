/*
 * Binds the scroll-to-top image into a PromotionItemActivity through ButterKnife: bind finds the
 * required view by its id, casts it and stores it in the target's field, and unbind sets that
 * field back to null.
 */
package app.zalletix.a15656.view.homepage;

import android.view.View;
import android.widget.ImageView;

import app.zalletix.a15656.R;

import butterknife.ButterKnife;

public class PromotionItemActivity$$ViewBinder<T extends PromotionItemActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mScrollTopIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.scroll_top_iv, "field 'mScrollTopIv'"), R.id.scroll_top_iv, "field 'mScrollTopIv'");
    }

    @Override
    public void unbind(T target) {
        target.mScrollTopIv = null;
    }
}
