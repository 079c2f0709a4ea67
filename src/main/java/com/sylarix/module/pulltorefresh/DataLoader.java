package com.sylarix.module.pulltorefresh;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarix.module.base.U1CityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages data into a pull-to-refresh list for a fragment. Setting the data source shows the cached
 * data, if any, and loads page 1. A pull down reloads page 1; a pull up, or reaching the last row
 * while auto-load is on, loads the next page while pages are left. The source requests the page
 * of getIndexPage() and hands the answer to onLoadDataSuccess.
 */
public class DataLoader {

    public interface DataSource {
        void onDataPrepare(boolean isRefresh);
    }

    public interface DataCache {
        void cacheData();
    }

    /**
     * Called after each page is shown, to adjust the views to it.
     */
    public interface ViewHandler {
        void handledView();
    }

    private final Fragment fragment;
    private final PullToRefreshAdapterViewBase<?> pullToRefreshView;
    private U1CityAdapter adapter;
    private DataSource dataSource;
    private DataCache dataCache;
    private ViewHandler viewHandler;
    private View emptyView;
    private int indexPage = 1;
    private int pageSize = 20;
    private int total;
    private boolean isRefresh = true;

    @SuppressWarnings("unchecked")
    public DataLoader(Fragment fragment, PullToRefreshAdapterViewBase<?> pullToRefreshView) {
        this.fragment = fragment;
        this.pullToRefreshView = pullToRefreshView;
        // Only pull down until a loaded page shows that more remain.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshView.setAutoLoad(true);
        ((PullToRefreshBase) pullToRefreshView).setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // With no page left, the footer refresh ends at once without asking the source.
                if (hasMore()) {
                    loadData(false);
                } else {
                    refreshView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Lays this layout over the list, shown while the list has no rows.
     */
    public void setEmptyViewLayout(int layoutId) {
        // Inflated against the wrapper for its layout params but not attached; setEmptyView adds
        // it.
        emptyView = LayoutInflater.from(fragment.getActivity()).inflate(layoutId, pullToRefreshView.refreshableViewWrapper, false);
        // Hidden until a page leaves the adapter empty.
        emptyView.setVisibility(View.GONE);
        pullToRefreshView.setEmptyView(emptyView);
    }

    public void setAdapter(U1CityAdapter adapter) {
        this.adapter = adapter;
        pullToRefreshView.setAdapter(adapter);
    }

    public U1CityAdapter getAdapter() {
        return adapter;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getIndexPage() {
        return indexPage;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Whether the last load asked for page 1.
     */
    public boolean isRefresh() {
        return isRefresh;
    }

    public PullToRefreshAdapterViewBase<?> getPullToRefreshView() {
        return pullToRefreshView;
    }

    public void setAutoLoad(boolean autoLoad) {
        pullToRefreshView.setAutoLoad(autoLoad);
    }

    public void setDataCache(DataCache dataCache) {
        this.dataCache = dataCache;
    }

    public void setViewHandler(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        // Cached data is shown before the request for page 1 goes out.
        if (dataCache != null) {
            dataCache.cacheData();
        }
        loadData(true);
    }

    public void setFooterVisibility(int visibility) {
        pullToRefreshView.getFooterView().setVisibility(visibility);
    }

    public void setBackgroundResource(int resId) {
        pullToRefreshView.setBackgroundResource(resId);
    }

    /**
     * Asks the source for page 1 (isRefresh) or for the next page.
     */
    public void loadData(boolean isRefresh) {
        this.isRefresh = isRefresh;
        // The page moves before the request, so getIndexPage() inside onDataPrepare already gives
        // the page to fetch.
        indexPage = isRefresh ? 1 : indexPage + 1;
        // setDataSource must have run before any load.
        dataSource.onDataPrepare(isRefresh);
    }

    /**
     * Shows a loaded page: page 1 replaces the rows, a later page is appended.
     */
    @SuppressWarnings("unchecked")
    public void onLoadDataSuccess(List list, int total, boolean isRefresh) {
        // Taken from every page, so a later answer can change how many pages remain.
        this.total = total;
        if (isRefresh) {
            // Page 1 replaces the models with a copy of the list, so later changes to the caller's
            // list do not reach the adapter; null passes as null.
            adapter.setModels(list == null ? null : new ArrayList(list));
        } else {
            adapter.addData(list);
        }
        pullToRefreshView.onRefreshComplete();
        // Pull up, and with it auto-load, stays on only while pages remain.
        pullToRefreshView.setMode(hasMore() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        boolean empty = adapter.getCount() == 0;
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        // The no-more footer shows only when every page is loaded and there is at least one row.
        setFooterVisibility(empty || hasMore() ? View.GONE : View.VISIBLE);
        if (viewHandler != null) {
            viewHandler.handledView();
        }
    }

    private boolean hasMore() {
        // Example: page 2 of size 20 with total 45 gives 40 < 45, so more remain; page 3 gives 60,
        // none.
        return indexPage * pageSize < total;
    }
}
