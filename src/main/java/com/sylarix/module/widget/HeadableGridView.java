package com.sylarix.module.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that takes full-width header rows above its items and footer rows below them. The
 * adapter given to setAdapter is wrapped: each header or footer fills the first cell of its own
 * row and blank cells fill the rest of that row.
 */
public class HeadableGridView extends GridView {
    /**
     * Each entry is the FullWidthLayout wrapping the added view, not the view itself.
     */
    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();
    private RowsAdapter rowsAdapter;

    public HeadableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Added after setAdapter, the grid refreshes at once. Added before, the count picks the view
     * up when an adapter is set.
     */
    public void addHeaderView(View v) {
        headers.add(new FullWidthLayout(v));
        if (rowsAdapter != null) {
            rowsAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View v) {
        footers.add(new FullWidthLayout(v));
        if (rowsAdapter != null) {
            rowsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter empties the grid, but headers and footers stay in their lists for the
        // next adapter.
        rowsAdapter = adapter == null ? null : new RowsAdapter(adapter);
        super.setAdapter(rowsAdapter);
    }

    private int columns() {
        int n = getNumColumns();
        // Any count under one is taken as one, so the divisions and remainders below never use
        // zero.
        return n > 0 ? n : 1;
    }

    /**
     * Measures its content as wide as the grid, whatever the column width.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(View content) {
            super(content.getContext());
            addView(content);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's width inside its padding: a grid 1080 wide with 24 padding on each side
            // gives 1032.
            int width = HeadableGridView.this.getMeasuredWidth() - HeadableGridView.this.getPaddingLeft()
                    - HeadableGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Invisible cell filling the rest of a row, as tall as the row's last real cell: the grid
     * places the next row under a row's last cell.
     */
    private class Blank extends View {
        private final View cell;

        Blank(View cell) {
            super(cell.getContext());
            this.cell = cell;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the height the cell already has. The cell is measured first because a row's
            // cells are made left to right.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), cell.getMeasuredHeight());
        }
    }

    private class RowsAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        /** The last header, item or footer handed out; the grid makes a row's cells left to right. */
        private View lastCell;

        RowsAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        /**
         * With footers the last row of items is filled up with blanks, so that a footer starts a
         * row of its own.
         */
        private int itemCells() {
            int count = adapter.getCount();
            if (footers.isEmpty()) {
                return count;
            }
            int n = columns();
            // Rounds up to whole rows: 7 items in 3 columns give 9 cells, 2 of them blanks.
            return (count + n - 1) / n * n;
        }

        /**
         * The adapter's position for a grid position, or -1 for a header, footer or blank cell.
         */
        private int itemPosition(int position) {
            int p = position - headerCells();
            // Positions from the adapter's count up to itemCells are padding blanks, hence the
            // upper bound.
            return p >= 0 && p < adapter.getCount() ? p : -1;
        }

        @Override
        public int getCount() {
            // For example, 2 headers, 7 items and 1 footer in 3 columns give 6 + 9 + 3 = 18 cells.
            return headerCells() + itemCells() + footers.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            int p = itemPosition(position);
            return p < 0 ? null : adapter.getItem(p);
        }

        @Override
        public long getItemId(int position) {
            int p = itemPosition(position);
            return p < 0 ? -1 : adapter.getItemId(p);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int p = itemPosition(position);
            // Cells made here are kept out of view recycling, so a header, footer or blank is
            // never handed to the adapter as convertView.
            return p < 0 ? ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(p);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Headers, footers and blanks are never enabled, so not every position is.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int p = itemPosition(position);
            return p >= 0 && adapter.isEnabled(p);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int n = columns();
            int headerCells = headerCells();
            if (position < headerCells) {
                // A header row's first cell is the header, and the rest are blanks as tall as it.
                return position % n == 0 ? (lastCell = headers.get(position / n)) : new Blank(lastCell);
            }
            int p = position - headerCells;
            if (p < adapter.getCount()) {
                // Item positions map straight to the adapter. convertView can only be one of its
                // own views, since the cells made here are never recycled.
                return lastCell = adapter.getView(p, convertView, parent);
            }
            int f = p - itemCells();
            // Below itemCells are the blanks finishing the last item row. From there, each row
            // opens with a footer.
            return f >= 0 && f % n == 0 ? (lastCell = footers.get(f / n)) : new Blank(lastCell);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The observer is also registered on the wrapped adapter, so its data changes refresh
            // the grid.
            super.registerDataSetObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
