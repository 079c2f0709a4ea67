/*
 * Keeps all of PullToRefreshListView's pull and refresh handling but builds a PinnedHeaderListView
 * as the inner list, and narrows getRefreshableView's return type so callers need no cast.
 */
package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.sylarix.module.pinnedheaderlistview.PinnedHeaderListView;

/**
 * PullToRefreshListView whose list pins the current section header.
 */
public class PullToRefreshPinnedHeaderListView extends PullToRefreshListView {

    public PullToRefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedHeaderListView createRefreshableView(Context context, AttributeSet attrs) {
        // This list already exists when PullToRefreshListView's constructor body runs, so the
        // loading-row header it adds lands in this pinned list.
        return new PinnedHeaderListView(context, attrs);
    }

    @Override
    public PinnedHeaderListView getRefreshableView() {
        return (PinnedHeaderListView) super.getRefreshableView();
    }
}
