/*
 * Binds the required scroll-to-top ImageView into the activity's mScrollTopIv by id, casting it to
 * ImageView, and clears the field again on unbind.
 */
package app.zalletix.a15656.view.productList;

import android.view.View;
import android.widget.ImageView;

import app.zalletix.a15656.R;

import butterknife.ButterKnife;

public class BrandPrefectureRcyActivity$$ViewBinder<T extends BrandPrefectureRcyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.scroll_top_iv, "field 'mScrollTopIv'");
        target.mScrollTopIv = (ImageView) finder.castView(view, R.id.scroll_top_iv, "field 'mScrollTopIv'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the field stops the activity from keeping a reference to the view after unbind.
        target.mScrollTopIv = null;
    }
}
