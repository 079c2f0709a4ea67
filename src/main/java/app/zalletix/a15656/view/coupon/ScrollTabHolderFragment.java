package app.zalletix.a15656.view.coupon;

import android.app.Activity;
import android.widget.AbsListView;

import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

/**
 * A voucher list on one tab of a host whose header (the tabs) lies over the list's top spacer row.
 * The list tells its host (a ScrollTabHolder) how it scrolls, under its fragment id, and the host
 * has it line up with the header through adjustScroll when its tab is shown.
 */
public abstract class ScrollTabHolderFragment extends BaseAbsFragment<PullToRefreshListView> {

    public enum ScrollTab {
        /**
         * Fragment ids 0 and 1 equal the pager positions, since the host compares pageId with its
         * current item.
         */
        PAGE_TAB1(0), PAGE_TAB2(1);

        public final int fragmentId;

        ScrollTab(int fragmentId) {
            this.fragmentId = fragmentId;
        }
    }

    /**
     * The host of the lists; pageId is the fragment id of the list that moved.
     */
    public interface ScrollTabHolder {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pageId);

        /**
         * The pull-to-refresh header is shown (pulled offset pixels down) or hidden again.
         */
        void onHeaderScroll(boolean isHeaderShown, int offset, int pageId);
    }

    protected ScrollTabHolder scrollTabHolder;
    /**
     * Without setFragmentId a list reports as the first tab.
     */
    private int fragmentId = ScrollTab.PAGE_TAB1.fragmentId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a ScrollTabHolder leaves scrollTabHolder null, and no scrolling is
        // reported.
        if (activity instanceof ScrollTabHolder) {
            scrollTabHolder = (ScrollTabHolder) activity;
        }
    }

    public int getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    /**
     * Scrolls the list so that its first row under the spacer lies scrollHeight pixels from the top.
     */
    public abstract void adjustScroll(int scrollHeight);

    /**
     * index: the spacer row under the host's header (-1 none, 5 the tall one, else the common
     * one); type: the coupon type.
     */
    public abstract void setPage(int index, int type);
}
