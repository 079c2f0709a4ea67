/*
 * Takes its own scroll callbacks, passes them on to the caller's listener, and on each scroll
 * picks the section header for the first visible adapter row. It measures and lays out that header
 * outside the list's children at the list's inner width, then looks for the next visible header
 * row to work out a negative offset that pushes the pinned one up. dispatchDraw paints the header
 * over the rows at that offset, after the children are drawn.
 */
package com.sylarix.module.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView over a SectionedBaseAdapter that keeps the header of the topmost section drawn at its
 * top; the next section's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
    private OnScrollListener onScrollListener;
    private View pinnedHeader;
    private int pinnedOffset;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself through super because the override below only stores the caller's
        // listener; without this the pinning would never run.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        SectionedBaseAdapter adapter = getSectionedAdapter();
        // Positions of the adapter start after the list's own header rows.
        int position = firstVisibleItem - getHeaderViewsCount();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            pinnedHeader = null;
            invalidate();
            return;
        }
        // Passing the previous pinnedHeader as convertView lets the adapter reuse the same view
        // across scrolls.
        pinnedHeader = adapter.getSectionHeaderView(adapter.getSectionForPosition(position), pinnedHeader, this);
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        pinnedOffset = 0;
        // Scans the rows after the first for the next section header. With a header 40 px high and
        // that row's top at 25, the offset is 25 - 40 = -15, shifting the pinned header up 15 px;
        // a top of 40 or more leaves it at 0.
        for (int i = 1; i < visibleItemCount && position + i < adapter.getCount(); i++) {
            if (adapter.isSectionHeader(position + i)) {
                int top = getChildAt(i).getTop();
                if (top < pinnedHeader.getMeasuredHeight()) {
                    pinnedOffset = top - pinnedHeader.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    private SectionedBaseAdapter getSectionedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeader != null) {
            int saveCount = canvas.save();
            // Shifted by the left padding to line up with the rows, and clipped to the header's
            // size so nothing outside it is drawn.
            canvas.translate(getPaddingLeft(), pinnedOffset);
            canvas.clipRect(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
            pinnedHeader.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
}
