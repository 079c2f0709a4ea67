package com.sylarix.module.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.sylarix.module.R;
import com.sylarix.module.pulltorefresh.PullToRefreshAdapterViewBase;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment of a paged pull-to-refresh list: the layout's pull_to_refresh_adapter_view, and its
 * custom_empty_view if any. initData loads page 1; a pull down reloads it; a pull up, or reaching
 * the last row, loads the next page while pages are left. onDataPrepare requests page indexPage
 * and hands the answer to executeOnLoadDataSuccess (or calls executeOnLoadFinish on failure).
 */
public abstract class BaseAbsFragment<T extends PullToRefreshAdapterViewBase<?>> extends BaseFragment
        implements PullToRefreshBase.OnRefreshListener2, U1CityAdapter.OnGetViewListener, AdapterView.OnItemClickListener {
    protected T pullToRefreshAdapterViewBase;
    protected U1CityAdapter adapter;
    protected int indexPage = 1;
    protected int totalCount;
    private int loadedPage = 1;
    private int pageSize = 20;
    private boolean showHeadViewOrFootView;
    private View emptyView;

    protected abstract void onDataPrepare(boolean isRefresh);

    @SuppressWarnings("unchecked")
    @Override
    public void initView() {
        super.initView();
        // The layout must hold this id, and the view must be of type T.
        pullToRefreshAdapterViewBase = (T) findViewById(R.id.pull_to_refresh_adapter_view);
        pullToRefreshAdapterViewBase.setOnRefreshListener(this);
        // Pull up stays off until a load shows that more pages remain.
        pullToRefreshAdapterViewBase.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshAdapterViewBase.setAutoLoad(true);
        emptyView = findViewById(R.id.custom_empty_view);
    }

    @Override
    public void initData() {
        super.initData();
        getData(true);
    }

    /**
     * Rows are made by onGetView.
     */
    protected void initAdapter() {
        // Call before the first load ends, since executeOnLoadDataSuccess uses adapter directly.
        U1CityAdapter adapter = new U1CityAdapter(getActivity());
        adapter.setOnGetViewListener(this);
        initAdapter(adapter);
    }

    protected void initAdapter(U1CityAdapter adapter) {
        this.adapter = adapter;
        pullToRefreshAdapterViewBase.setAdapter(adapter);
    }

    /**
     * Requests page 1 (isRefresh) or the next page.
     */
    protected void getData(boolean isRefresh) {
        // indexPage moves ahead before the request. executeOnLoadFinish sets it back to
        // loadedPage, so a failed next page is requested again on the next pull.
        indexPage = isRefresh ? 1 : indexPage + 1;
        onDataPrepare(isRefresh);
    }

    /**
     * Shows a loaded page: page 1 replaces the rows, a later page is appended.
     */
    @SuppressWarnings("unchecked")
    protected void executeOnLoadDataSuccess(List list, int total, boolean isRefresh) {
        totalCount = total;
        if (isRefresh) {
            // A copy, because the adapter keeps the list it is given and later appends to it.
            // Appending to the caller's list would change that list, or fail if it cannot grow.
            adapter.setModels(list == null ? null : new ArrayList(list));
        } else {
            adapter.addData(list);
        }
        // Records the page that actually arrived; executeOnLoadFinish restores indexPage from it.
        loadedPage = indexPage;
        executeOnLoadFinish();
    }

    /**
     * Ends the load, successful or not.
     */
    protected void executeOnLoadFinish() {
        indexPage = loadedPage;
        pullToRefreshAdapterViewBase.onRefreshComplete();
        // BOTH turns pull up on only while pages remain.
        pullToRefreshAdapterViewBase.setMode(hasMore() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        setFirstLoading(false);
        viewHandler();
    }

    /**
     * Adjusts the views to the rows loaded: the empty view shows when there are none (unless
     * list headers and footers are to stay shown), the no-more footer once every page is in.
     */
    protected void viewHandler() {
        boolean empty = adapter == null || adapter.getCount() == 0;
        if (emptyView != null) {
            emptyView.setVisibility(empty && !showHeadViewOrFootView ? View.VISIBLE : View.GONE);
        }
        // The no-more footer shows only when there are rows and the last page is in.
        pullToRefreshAdapterViewBase.getFooterView().setVisibility(empty || hasMore() ? View.GONE : View.VISIBLE);
    }

    private boolean hasMore() {
        // With pageSize 20 and totalCount 45, pages 1 and 2 give 20 and 40, so more remain; page 3
        // gives 60, so none do.
        return indexPage * pageSize < totalCount;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (hasMore()) {
            getData(false);
        } else {
            // Nothing is left to load, so the pull-up animation ends at once.
            refreshView.onRefreshComplete();
        }
    }

    /**
     * Row taps do nothing here; fragments that set themselves as the list's item click listener
     * override this.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public U1CityAdapter getAdapter() {
        return adapter;
    }

    public LinearLayout getCustomEmptyView() {
        // The layout's custom_empty_view must be a LinearLayout, or this cast throws.
        return (LinearLayout) emptyView;
    }

    public int getIndexPage() {
        return indexPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        // Set it before the first load: hasMore and the pages already counted depend on it.
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Whether the list keeps showing (with its header and footer views) instead of the empty view
     * when it has no rows.
     */
    public void setShowHeadViewOrFootView(boolean showHeadViewOrFootView) {
        this.showHeadViewOrFootView = showHeadViewOrFootView;
    }

    /**
     * Puts the view after the last row in place of the no-more footer.
     */
    public void setFooter(View footer) {
        // The default footer's setFooterText and visibility handling then act on this view
        // instead.
        pullToRefreshAdapterViewBase.setFooterView(footer);
    }

    public void setFooter(int layoutId) {
        setFooter(LayoutInflater.from(getActivity()).inflate(layoutId, null));
    }

    public void setFooterViewBgColor(int colorResId) {
        pullToRefreshAdapterViewBase.getFooterView().setBackgroundResource(colorResId);
    }
}
