/*
 * Binds the four views that NationalPavilionActivity marks with @Bind. bind looks each one up by
 * id in source and casts it into the matching field, and unbind sets those fields back to null.
 * findRequiredView is ButterKnife's required lookup, so a layout lacking one of these ids fails in
 * bind instead of leaving a null field.
 */
package app.zalletix.a15656.view.homepage;

import android.view.View;

import app.zalletix.a15656.R;

import butterknife.ButterKnife;

public class NationalPavilionActivity$$ViewBinder<T extends NationalPavilionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_nogoods, "field 'imageNogoods'");
    target.imageNogoods = finder.castView(view, R.id.image_nogoods, "field 'imageNogoods'");
    view = finder.findRequiredView(source, R.id.textNoneData, "field 'textNoneData'");
    target.textNoneData = finder.castView(view, R.id.textNoneData, "field 'textNoneData'");
    view = finder.findRequiredView(source, R.id.custom_empty_view, "field 'listNone'");
    target.listNone = finder.castView(view, R.id.custom_empty_view, "field 'listNone'");
    view = finder.findRequiredView(source, R.id.scroll_top_iv, "field 'mScrollTopIv'");
    target.mScrollTopIv = finder.castView(view, R.id.scroll_top_iv, "field 'mScrollTopIv'");
  }

  @Override public void unbind(T target) {
    target.imageNogoods = null;
    target.textNoneData = null;
    target.listNone = null;
    target.mScrollTopIv = null;
  }
}
