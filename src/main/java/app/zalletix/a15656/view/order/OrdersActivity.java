/*
 * Hosts one OrderFragment per entry of DATA_TYPES in a ViewPager bound to a TabBar. initView
 * builds the pager, ties the bar to it, shows the tab from the launching intent, then registers
 * the broadcast filter. Both the launch extra and the later broadcasts go through showTab, the one
 * place that moves the pager and the bar together.
 */
package app.zalletix.a15656.view.order;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
 * 我的订单：全部、待付款、待发货、待收货四个标签，各一个 OrderFragment。打开时显示
 * EXTRA_ORDER_TAB_ID 指定的标签，ACTION_CHANGE_ORDER_TAB 广播切换到它带的标签。
 */
public class OrdersActivity extends RealBaseActivity implements View.OnClickListener {

    /**
     * The server's order type of each tab, as OrderFragment maps a tab index to it.
     */
    private static final int[] DATA_TYPES = {0, 1, 3, 5};

    private ViewPager viewPager;
    private TabBar tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes both the content layout and the title layout to the base class, which supplies
        // tv_title and ibt_back used in initView.
        super.onCreate(savedInstanceState, R.layout.activity_orders, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        setFirstLoading(false);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("我的订单");
        titleTv.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);

        tabBar = (TabBar) findViewById(R.id.orders_tab_bar);
        viewPager = (ViewPager) findViewById(R.id.orders_vp);
        // FragmentPagerAdapter calls getItem only when a page has no fragment yet, so each tab's
        // OrderFragment is created once per fragment manager.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Maps the tab index to the server type; for example position 2 creates
                // OrderFragment.newInstance(3).
                return OrderFragment.newInstance(DATA_TYPES[position]);
            }

            @Override
            public int getCount() {
                return DATA_TYPES.length;
            }
        });
        // Binds the bar before showTab so selecting a tab has a pager to drive.
        tabBar.setViewPager(viewPager);
        // A missing extra opens tab 0; an out-of-range value is ignored by showTab, leaving the
        // pager on its first page.
        showTab(getIntent().getIntExtra("EXTRA_ORDER_TAB_ID", 0));

        // Registered after the pager exists, since a broadcast handled through showTab touches
        // viewPager and tabBar.
        setIntentFilter(new IntentFilter("ACTION_CHANGE_ORDER_TAB"));
    }

    /**
     * Accepts only 0 to 3 here. For example, tab 4 or -1 changes nothing, so the pager and the bar
     * never go out of step.
     */
    private void showTab(int tab) {
        if (tab >= 0 && tab < DATA_TYPES.length) {
            viewPager.setCurrentItem(tab);
            tabBar.select(tab);
        }
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        // The base class handles the broadcast first; this screen reacts only to its own action
        // and ignores any others.
        super.onReceiveBroadCast(context, intent);
        if ("ACTION_CHANGE_ORDER_TAB".equals(intent.getAction())) {
            // A broadcast without the extra switches back to tab 0.
            showTab(intent.getIntExtra("EXTRA_ORDER_TAB_ID", 0));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so other ids do nothing.
        if (v.getId() == R.id.ibt_back) {
            finishAnimation();
        }
    }
}
