package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.etsy.android.grid.StaggeredGridView;

/**
 * Pull to refresh around etsy's StaggeredGridView; its column attributes are read from this
 * view's layout attributes.
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshAdapterViewBase<StaggeredGridView> {

    public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StaggeredGridView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs are passed through so the grid reads its column settings from this view's layout
        // attributes.
        return new StaggeredGridView(context, attrs);
    }

    @Override
    protected void addFooterToList(View footer) {
        refreshableView.addFooterView(footer);
    }
}
