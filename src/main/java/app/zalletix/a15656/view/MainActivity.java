/*
 * Hosts the four tab fragments in one content container. setCurrentTab walks all four tags, adding
 * the chosen tab's fragment when the manager has none under its tag or showing it when it has one,
 * hides every other existing fragment, then records the tab and marks the bar. onTabSelected sends
 * a new tab to setCurrentTab and a repeat tap to the fragment's onRefresh. The
 * ACTION_TO_HOME_FRAGMENT broadcast returns to tab 0, and the app-wide start flag is set in
 * onCreate and cleared in onDestroy.
 */
package app.zalletix.a15656.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.zalletix.a15656.R;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.sdk.umeng.share.UmengShareHelper;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.view.customer.MeFragment;
import app.zalletix.a15656.view.found.FoundNewFragment;
import app.zalletix.a15656.view.homepage.MainFragment;
import app.zalletix.a15656.view.productList.GoodsCategoryFragment;
import app.zalletix.a15656.view.productList.GoodsFragment;
import app.zalletix.a15656.view.shoppingcart.ShoppingCartFragment;

import com.sylarix.module.base.BaseFragment;

/**
 * 主界面：底部四个标签。0 首页；1 商品（新版首页时为分类）；2 发现（开启发现时）或购物车；3 我的。
 * 标签的碎片在第一次选中时建立，之后只显示或隐藏；再点一次当前标签时让它重新加载。
 */
public class MainActivity extends RealBaseActivity implements TabBar.OnTabSelectedListener {

    /**
     * Tags are this prefix plus the index, e.g. main_tab_2; looking fragments up by tag lets ones
     * the manager restored after recreation be reused instead of added again.
     */
    private static final String TAB_TAG = "main_tab_";
    private static final int TAB_COUNT = 4;

    private UmengShareHelper shareUtil = new UmengShareHelper(this);
    private TabBar tabBar;
    /**
     * -1 means no tab yet; initView sets 0.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Weibo share helper gets the saved state before the base class builds the layout.
        shareUtil.initWeiboShare(savedInstanceState, 1);
        super.onCreate(savedInstanceState, R.layout.activity_main, 0);
        App.getContext().setIsAppStart(true);
    }

    @Override
    public void initView() {
        super.initView();
        // The tabs' fragments show their own first loading.
        setFirstLoading(false);
        setIntentFilter(new IntentFilter("ACTION_TO_HOME_FRAGMENT"));

        tabBar = (TabBar) findViewById(R.id.main_tab_bar);
        // These checks mirror the choices in newTabFragment, so each label matches the fragment
        // its tab opens.
        if (AppConfigUtils.getIsNewHome() == 1) {
            tabBar.getTab(1).setText("分类");
        }
        if (!AppConfigUtils.isOpenFound()) {
            tabBar.getTab(2).setText("购物车");
        }
        tabBar.setOnTabSelectedListener(this);
        setCurrentTab(0);
    }

    private Fragment newTabFragment(int tab) {
        switch (tab) {
            case 0:
                return new MainFragment();
            case 1:
                return AppConfigUtils.getIsNewHome() == 1 ? new GoodsCategoryFragment() : new GoodsFragment();
            case 2:
                return AppConfigUtils.isOpenFound() ? new FoundNewFragment() : new ShoppingCartFragment();
            // Index 3 and any index outside 0–2 give MeFragment.
            default:
                return new MeFragment();
        }
    }

    /**
     * Shows the tab's fragment (made the first time) and hides the others.
     */
    private void setCurrentTab(int tab) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every tag is checked, not just the previous tab's, so any other fragment still shown is
        // hidden as well.
        for (int i = 0; i < TAB_COUNT; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(TAB_TAG + i);
            if (i == tab) {
                if (fragment == null) {
                    transaction.add(R.id.main_content, newTabFragment(i), TAB_TAG + i);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // commitAllowingStateLoss lets this run from a broadcast after the state is saved, at the
        // cost of the change being lost if the activity is then restored.
        transaction.commitAllowingStateLoss();
        currentTab = tab;
        // Marking the bar here keeps it in step when the switch comes from the broadcast instead
        // of a tap.
        tabBar.select(tab);
    }

    @Override
    public void onTabSelected(int index) {
        if (index == currentTab) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAB_TAG + index);
            // Only a BaseFragment refreshes on a repeat tap; any other fragment ignores it.
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onRefresh();
            }
        } else {
            setCurrentTab(index);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public UmengShareHelper getShareUtil() {
        return shareUtil;
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        if ("ACTION_TO_HOME_FRAGMENT".equals(intent.getAction())) {
            setCurrentTab(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareUtil.handleWeiboIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The start flag is cleared before the base class tears down.
        App.getContext().setIsAppStart(false);
        super.onDestroy();
    }
}
