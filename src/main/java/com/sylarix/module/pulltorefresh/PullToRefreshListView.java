package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Pull to refresh around a ListView. The list's first header row holds a copy of the refresh
 * layout, shown while refreshing from the top so that the rows can scroll meanwhile; row
 * positions therefore start at 1.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    /**
     * Told each time the pull header moves.
     */
    public interface OnHeaderScrollListener {
        void onHeaderScroll(boolean isHeaderShown, boolean isUserScroll, int offset);
    }

    private final LoadingLayoutBase listLoadingLayout;
    private OnHeaderScrollListener onHeaderScrollListener;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout frame = new FrameLayout(context);
        // One pixel keeps the row laid out at the top while the copy is hidden, so that the first
        // position tells whether the top is reached.
        frame.setMinimumHeight(1);
        listLoadingLayout = createLoadingLayout(false);
        listLoadingLayout.setVisibility(GONE);
        frame.addView(listLoadingLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added with isSelectable false, so the refresh row takes no clicks or selection. It
        // becomes position 0, which is why adapter rows start at 1.
        refreshableView.addHeaderView(frame, null, false);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected void addFooterToList(View footer) {
        // Not selectable either, so tapping the footer never reaches the item click listener.
        refreshableView.addFooterView(footer, null, false);
    }

    public void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
        onHeaderScrollListener = listener;
    }

    @Override
    void onRefreshing(boolean doScroll) {
        if (isRefreshingFromEnd()) {
            super.onRefreshing(doScroll);
            return;
        }
        // The list's own copy takes over from the pulled header, which slides back out.
        listLoadingLayout.setVisibility(VISIBLE);
        listLoadingLayout.refreshing();
        // scrollY is negative while pulled. Moving down by the header's size keeps the content
        // still now that the list row shows it: pulled to -150 with a 100 header gives -50, and
        // the result is never above 0.
        scrollTo(0, Math.min(getScrollY() + headerLayout.getContentSize(), 0));
        // Brings the refresh row at position 0 into view before the rest slides back.
        refreshableView.setSelection(0);
        smoothScrollTo(0);
    }

    @Override
    void onReset() {
        super.onReset();
        listLoadingLayout.setVisibility(GONE);
        listLoadingLayout.reset();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t <= 0 covers pulls from the top. oldt < 0 also reports the move that leaves them, so
        // listeners see the header hide. offset is positive while pulled down.
        if (onHeaderScrollListener != null && (t <= 0 || oldt < 0)) {
            onHeaderScrollListener.onHeaderScroll(t < 0, isBeingDragged(), -t);
        }
    }
}
