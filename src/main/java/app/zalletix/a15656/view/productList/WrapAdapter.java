/*
 * Wraps a RecyclerView adapter and shows extra header views before its items and footer views
 * after them. Positions are shifted by the header count in both directions: the inner adapter's
 * change notices are forwarded with that offset added, and binds reach it with the offset removed.
 * Headers and footers get view types from reserved negative ranges. This lets onCreateViewHolder
 * tell them apart from inner types and return the stored view itself.
 */
package app.zalletix.a15656.view.productList;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给 RecyclerView 的适配器加上头部和尾部 View：头部在前，被包的适配器的条目居中，尾部在后。
 */
public class WrapAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types count up from Integer.MIN_VALUE and footer types from MIN_VALUE / 2. For
     * example, two headers take MIN_VALUE and MIN_VALUE + 1. The inner adapter must not use types
     * in these ranges.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final T adapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    public WrapAdapter(T adapter) {
        this.adapter = adapter;
        // Registered once for the wrapper's lifetime, so the wrapper's own observers track every
        // change in the inner adapter.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // Triggers a full refresh, because every position after the new header moves by one.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    /**
     * 网格布局下头部和尾部占满一整行。
     */
    public void adjustSpanSize(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers and footers span all columns; inner items take one span each.
                    return isHeaderOrFooter(position) ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean isHeaderOrFooter(int position) {
        // Example: with 2 headers and 5 items, positions 0–1 are headers, 2–6 are items and 7
        // onward are footers.
        return position < headerViews.size() || position >= headerViews.size() + adapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + adapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        if (position < headers) {
            return TYPE_HEADER + position;
        }
        int items = adapter.getItemCount();
        if (position >= headers + items) {
            // Footers are indexed from zero. Example: with 2 headers and 5 items, position 8 gives
            // TYPE_FOOTER + 1.
            return TYPE_FOOTER + position - headers - items;
        }
        return adapter.getItemViewType(position - headers);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Types are checked against the current header and footer lists; anything else goes to the
        // inner adapter.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
            view = headerViews.get(viewType - TYPE_HEADER);
        } else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
            view = footerViews.get(viewType - TYPE_FOOTER);
        }
        if (view == null) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        // The same View instance is handed out on every creation, so it is removed from any
        // earlier parent before the new holder takes it.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            // Header and footer views without params default to full width and content height.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are left as they are; only inner positions are shifted and
        // passed to the inner adapter.
        if (!isHeaderOrFooter(position)) {
            adapter.onBindViewHolder(holder, position - headerViews.size());
        }
    }
}
