package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Pull to refresh around a list or grid. Besides the pull, it can load more by itself when the
 * last row comes into view (setAutoLoad). It holds a footer view after the last row, at first a
 * hidden "没有更多了" text, and can lay an empty view over the list.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {
    private AbsListView.OnScrollListener onScrollListener;
    private boolean autoLoad;
    private boolean lastItemVisible;
    private final FrameLayout footerFrame;

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This view is the list's only scroll listener; others are set through setOnScrollListener
        // and forwarded.
        refreshableView.setOnScrollListener(this);
        TextView noMoreTv = new TextView(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        noMoreTv.setPadding(0, padding, 0, padding);
        noMoreTv.setGravity(Gravity.CENTER);
        noMoreTv.setTextColor(0xFF999999);
        noMoreTv.setTextSize(13);
        noMoreTv.setText("没有更多了");
        noMoreTv.setVisibility(GONE);
        footerFrame = new FrameLayout(context);
        // One pixel keeps the row laid out at the list's end even while the footer is hidden, so
        // that the last position tells whether the end is reached.
        footerFrame.setMinimumHeight(1);
        footerFrame.addView(noMoreTv);
        // Added before any adapter, so the footer row is always the last row.
        addFooterToList(footerFrame);
    }

    /**
     * Adds the footer frame after the last row of the wrapped view.
     */
    protected abstract void addFooterToList(View footer);

    /**
     * The footer frame already added stays after the adapter's rows.
     */
    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    /**
     * Puts the view after the last row, in place of the previous footer view.
     */
    public void setFooterView(View footer) {
        footerFrame.removeAllViews();
        footerFrame.addView(footer);
    }

    public View getFooterView() {
        // The frame's first child: the no-more text until setFooterView replaces it.
        return footerFrame.getChildAt(0);
    }

    /**
     * Lays the view over the list; its visibility is left to the caller.
     */
    public void setEmptyView(View emptyView) {
        // Each call adds another view over the list.
        refreshableViewWrapper.addView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        Adapter adapter = refreshableView.getAdapter();
        // With no rows a pull may start at either end.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View first = refreshableView.getChildAt(0);
        // Ready only when the first row sits fully below the top padding, not merely in view.
        return refreshableView.getFirstVisiblePosition() == 0 && first != null
                && first.getTop() >= refreshableView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        Adapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
        // The count includes the footer frame, so the last row checked here is that frame.
        return refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1 && last != null
                && last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The counts include the footer frame.
        lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Waits for scrolling to stop; PULL_FROM_START turns it off, which DataLoader sets once no
        // page remains.
        if (scrollState == SCROLL_STATE_IDLE && autoLoad && lastItemVisible && getMode() != Mode.PULL_FROM_START) {
            setLoadingMore();
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
