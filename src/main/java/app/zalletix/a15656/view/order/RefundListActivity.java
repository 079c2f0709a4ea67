/*
 * Shows one RefundOrderFragment per list type in a ViewPager bound to a TabBar, starting on the
 * first tab. Fragments report their totals back through setReturnOrRefundTotal, which finds the
 * tab whose DATA_TYPES entry matches and rewrites its label. DATA_TYPES and TAB_NAMES are parallel
 * arrays indexed by tab position.
 */
package app.zalletix.a15656.view.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.view.RealBaseActivity;
import app.zalletix.a15656.view.TabBar;

/**
 * 退款/售后：退货、退款两个标签，各一个 RefundOrderFragment；标签上显示各自的单数。
 */
public class RefundListActivity extends RealBaseActivity implements View.OnClickListener {

    /**
     * Each tab's list type: 8 return goods, 9 refunds.
     */
    private static final int[] DATA_TYPES = {8, 9};
    /**
     * Indexed in step with DATA_TYPES, so both arrays must keep the same order and length.
     */
    private static final String[] TAB_NAMES = {"退货", "退款"};

    private ViewPager viewPager;
    private TabBar tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_refund_list, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        setFirstLoading(false);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("退款/售后");
        titleTv.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);

        tabBar = (TabBar) findViewById(R.id.refund_list_tab_bar);
        viewPager = (ViewPager) findViewById(R.id.refund_list_vp);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 1 creates RefundOrderFragment.newInstance(9).
                return RefundOrderFragment.newInstance(DATA_TYPES[position]);
            }

            @Override
            public int getCount() {
                return DATA_TYPES.length;
            }
        });
        tabBar.setViewPager(viewPager);
        // Always opens on the first tab; no intent extra is read.
        tabBar.select(0);
    }

    /**
     * Shows the number of orders of the list type on its tab.
     */
    public void setReturnOrRefundTotal(int dataType, int total) {
        // Needs initView to have run, since tabBar is assigned there. For example, (9, 4) sets tab
        // 1 to "退款(4)"; a dataType not in DATA_TYPES changes no tab.
        for (int i = 0; i < DATA_TYPES.length; i++) {
            if (DATA_TYPES[i] == dataType) {
                tabBar.getTab(i).setText(TAB_NAMES[i] + "(" + total + ")");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibt_back) {
            finishAnimation();
        }
    }
}
