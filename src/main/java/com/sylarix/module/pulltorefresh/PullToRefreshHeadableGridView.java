/*
 * Supplies a HeadableGridView as the view the adapter-view pull-to-refresh base wraps, and sends
 * footers to the grid's own addFooterView.
 */
package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sylarix.module.widget.HeadableGridView;

/**
 * Pull to refresh around a HeadableGridView.
 */
public class PullToRefreshHeadableGridView extends PullToRefreshAdapterViewBase<HeadableGridView> {

    public PullToRefreshHeadableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HeadableGridView createRefreshableView(Context context, AttributeSet attrs) {
        // The same attrs go to the grid, so grid attributes written on this view's layout tag
        // reach it.
        return new HeadableGridView(context, attrs);
    }

    @Override
    protected void addFooterToList(View footer) {
        refreshableView.addFooterView(footer);
    }
}
