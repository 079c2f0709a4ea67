/*
 * Builds a centered row of a small spinner and a gray 13sp label in code, with no layout file. The
 * pull view's state calls switch the label between the three stored texts and show the spinner
 * only while refreshing. reset hides the spinner and goes back to the pull text.
 */
package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading layout used where none is set: a label, with a spinner while refreshing.
 */
class DefaultLoadingLayout extends LoadingLayoutBase {
    private final ProgressBar progressBar;
    private final TextView labelTv;
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;

    DefaultLoadingLayout(Context context) {
        super(context);
        // 12 dp turned into pixels with the display density, e.g. 24 px at density 2.0; the
        // label's left gap is half of that.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout inner = new LinearLayout(context);
        inner.setGravity(Gravity.CENTER);
        inner.setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        inner.addView(progressBar);
        labelTv = new TextView(context);
        labelTv.setTextColor(0xFF999999);
        labelTv.setTextSize(13);
        labelTv.setPadding(padding / 2, 0, 0, 0);
        inner.addView(labelTv);
        addView(inner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getContentSize() {
        // The content size is the whole laid-out height, padding included, so it reads 0 before
        // the first layout.
        return getHeight();
    }

    @Override
    public void pullToRefresh() {
        labelTv.setText(pullLabel);
    }

    @Override
    public void releaseToRefresh() {
        labelTv.setText(releaseLabel);
    }

    @Override
    public void onPull(float scale) {
    }

    @Override
    public void refreshing() {
        progressBar.setVisibility(VISIBLE);
        labelTv.setText(refreshingLabel);
    }

    @Override
    public void reset() {
        progressBar.setVisibility(GONE);
        labelTv.setText(pullLabel);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
        // Only the pull label is shown at once because it is the idle text; the other two wait for
        // their state.
        labelTv.setText(pullLabel);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }
}
