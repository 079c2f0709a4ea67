/*
 * Pages two coupon lists in a ViewPager beneath a floating header that holds the tabs, and moves
 * that header to follow the list being shown. As the adapter instantiates each list, it gives the
 * list the spacer index and coupon type and stores it by position. The lists report scrolls back
 * through the ScrollTabHolder methods, and only the current page's reports move the header. On a
 * page change, the new list is scrolled to line up with where the header now ends. Subclasses
 * change the spacer row and the title through getHeaderIndex and getTitleText.
 */
package app.zalletix.a15656.view.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.sdk.umeng.share.UmengShareHelper;
import app.zalletix.a15656.view.RealBaseActivity;
import app.zalletix.a15656.view.TabBar;

/**
 * 优惠券页：未使用（VouchersListFragment）和历史券（VouchersListHisFragment）两个标签，券的类型
 * 由 intent 的 CouponType 给出（两个列表自己读）。标签栏浮在列表上，盖住列表顶部同高的占位行。
 */
public class VouchersActivity extends RealBaseActivity implements ScrollTabHolderFragment.ScrollTabHolder, View.OnClickListener {

    private UmengShareHelper shareUtil = new UmengShareHelper(this);
    private ViewPager viewPager;
    private TabBar tabBar;
    private View headerView;
    /**
     * A slot stays null until its page is first instantiated; the array's length is also the page
     * count.
     */
    private final ScrollTabHolderFragment[] fragments = new ScrollTabHolderFragment[2];
    /**
     * Where the shown list puts the header: the top of its spacer row, but no higher than where
     * only the tabs are left.
     */
    private int listTranslation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        shareUtil.initWeiboShare(savedInstanceState, 1);
        super.onCreate(savedInstanceState, R.layout.activity_vouchers, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        setFirstLoading(false);
        // With no CouponType in the intent this is 0, which titles the page 优惠券.
        final int couponType = getIntent().getIntExtra("CouponType", 0);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getTitleText(couponType));
        titleTv.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);

        headerView = findViewById(R.id.vouchers_header_ll);
        tabBar = (TabBar) findViewById(R.id.vouchers_tab_bar);
        viewPager = (ViewPager) findViewById(R.id.vouchers_vp);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new VouchersListFragment() : new VouchersListHisFragment();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super may return a fragment the manager already holds after recreation, so
                // setting the page here rather than in getItem reaches restored fragments too.
                ScrollTabHolderFragment fragment = (ScrollTabHolderFragment) super.instantiateItem(container, position);
                fragment.setPage(getHeaderIndex(), couponType);
                fragments[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // setViewPager installs its own page listener, which the next call replaces; the
        // replacement marks the tab itself and also lines up the new list.
        tabBar.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabBar.select(position);
                ScrollTabHolderFragment fragment = fragments[position];
                // A page whose view isn't built yet is skipped.
                if (fragment != null && fragment.getView() != null) {
                    // Height plus translation is the header's visible bottom, e.g. a 300-pixel
                    // header moved up 200 leaves 100, so the list puts its first row 100 pixels
                    // from the top.
                    fragment.adjustScroll((int) (headerView.getHeight() + headerView.getTranslationY()));
                }
            }
        });
        // Marks tab 0 at start, since no page change fires for the first page.
        tabBar.select(0);
    }

    /**
     * The lists' spacer row under the header: the common one, as high as the tabs.
     */
    protected int getHeaderIndex() {
        return 0;
    }

    protected String getTitleText(int couponType) {
        switch (couponType) {
            case 1:
                return "代金券";
            case 4:
                return "礼品券";
            case 5:
                return "福利券";
            default:
                return "优惠券";
        }
    }

    public UmengShareHelper getShareUtil() {
        return shareUtil;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pageId) {
        // Scrolls from the page not shown are ignored so a neighbouring list cannot move the
        // header.
        if (pageId != viewPager.getCurrentItem()) {
            return;
        }
        // Row 0 is the list's refresh row, row 1 the spacer.
        View spacer = firstVisibleItem <= 1 ? view.getChildAt(1 - firstVisibleItem) : null;
        // This limit lifts the header until the tab bar reaches the top, e.g. a tab bar 200 pixels
        // down gives -200; with firstVisibleItem 0 the spacer is child 1, with 1 it is child 0.
        int highest = -tabBar.getTop();
        // While the spacer is on screen the header follows its top, down to the limit, e.g. spacer
        // top -50 with limit -200 gives -50, and -250 gives -200; with no spacer visible it stays
        // at the limit.
        listTranslation = spacer != null ? Math.max(spacer.getTop(), highest) : highest;
        headerView.setTranslationY(listTranslation);
    }

    @Override
    public void onHeaderScroll(boolean isHeaderShown, int offset, int pageId) {
        if (pageId == viewPager.getCurrentItem()) {
            // Pulling the refresh header down adds its offset so the header moves with the list;
            // once that header hides, the header goes back to the saved position.
            headerView.setTranslationY(listTranslation + (isHeaderShown ? offset : 0));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareUtil.handleWeiboIntent(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibt_back) {
            // The back button closes the page with finishAnimation.
            finishAnimation();
        }
    }
}
