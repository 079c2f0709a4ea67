/*
 * Helpers shared by the order and refund tests that step through the app's screens under
 * Robolectric and wait on ServerApp's server. follow and open tap a view, check which activity it
 * started and build that activity from the started intent. list and row pick a tab of
 * OrdersActivity or RefundListActivity and wait until its fragment's adapter has rows. inDialog,
 * toast and shows idle through TestServer.idleUntil until the dialog, toast or text appears, then
 * assert, so a timed-out wait fails with a message. texts and collect flatten the visible texts of
 * a view tree for comparing rows.
 */
package app.zalletix.a15656.view.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.TestServer;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.core.SignIn;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.TabBar;

import com.alibaba.fastjson.JSONObject;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order and refund tests' steps: following a tap into the screen it starts, the rows of a
 * tab's list, the shown dialogs, and waiting for what an answer of the server shows.
 */
class Screens {
    /** Signs the seed customer in and opens MainActivity's 我的 tab. */
    static MainActivity signedInMe() throws Exception {
        return SignIn.intoMain(3);
    }

    /** The detail as UIHelper.openOrderDetail opens it, once the order is shown. */
    static OrderDetailActivity detail(String tid) throws Exception {
        // The intent names no component; only its "order_id" extra is read by the detail screen.
        Intent intent = new Intent().putExtra("order_id", tid);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The status text is filled only once the order has loaded, so an empty status means the
        // answer has not yet arrived.
        TestServer.idleUntil(() -> text(detail, R.id.activity_order_detail_status_tv).length() > 0);
        ServerApp.settle();
        return detail;
    }

    /** The view of the shown dialog that has it, once one shows it. */
    static View inDialog(int id) throws Exception {
        // If idleUntil returns before the view shows, the error below names the missing id.
        TestServer.idleUntil(() -> shownInDialog(id) != null);
        View view = shownInDialog(id);
        if (view == null) {
            throw new AssertionError("no dialog shows " + id);
        }
        return view;
    }

    private static View shownInDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Goes from the newest shown dialog back, so the most recent dialog still showing that has
        // the id wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i).findViewById(id);
            }
        }
        return null;
    }

    static void toast(String text) throws Exception {
        // Waits until the latest toast has this text; the assert then reports the toast actually
        // shown if the wait gave up.
        TestServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static void shows(String text, Activity activity, int id) throws Exception {
        // Like toast, but waits on a TextView of the activity until it shows the text.
        TestServer.idleUntil(() -> text.equals(text(activity, id)));
        assertEquals(text, text(activity, id));
    }

    /** The server's row of the list whose field has the value. */
    static JSONObject held(String list, String field, String value) {
        // Looks in the server's own store, not in the screens.
        return ServerApp.server.store().find(list, field, value);
    }

    /** Taps the view and opens the screen it started. */
    static <T extends Activity> T follow(Activity from, View tap, Class<T> screen) throws Exception {
        tap.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails if the tap started a different screen; a tap that started none throws on the null
        // intent.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        ServerApp.settle();
        return activity;
    }

    static <T extends Activity> T open(Activity from, int entry, Class<T> screen) throws Exception {
        // The entry is looked up by id in the starting activity, then followed as a tap.
        return follow(from, from.findViewById(entry), screen);
    }

    /** The tab's list (OrdersActivity's or RefundListActivity's), once it has rows. */
    static ListView list(FragmentActivity activity, int tab) throws Exception {
        // Any activity other than OrdersActivity is taken to be the refund list, with its tab bar
        // and ViewPager ids.
        boolean orders = activity instanceof OrdersActivity;
        ((TabBar) activity.findViewById(orders ? R.id.orders_tab_bar : R.id.refund_list_tab_bar)).getTab(tab).performClick();
        // FragmentPagerAdapter tags its fragments "android:switcher:<ViewPager id>:<position>",
        // which finds the tab's fragment.
        String tag = "android:switcher:" + (orders ? R.id.orders_vp : R.id.refund_list_vp) + ":" + tab;
        TestServer.idleUntil(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            // The fragment may not exist yet, so it is looked up again on each check until its
            // adapter has rows.
            return fragment != null && ((BaseAbsFragment) fragment).getAdapter().getCount() > 0;
        });
        ServerApp.settle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
    }

    static View row(FragmentActivity activity, int tab, int row) throws Exception {
        ListView list = list(activity, tab);
        // Skips the list's headers: with one header, row 0 is adapter position 1.
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
    }

    /** The visible texts of each row of the tab's list. */
    static List<String> rows(FragmentActivity activity, int tab) throws Exception {
        ListView list = list(activity, tab);
        List<String> rows = new ArrayList<>();
        // Leaves out headers and footers: with one of each and an adapter count of 5, positions 1
        // to 3 give three rows.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(String.join(" | ", texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // A ListView's rows are built from its adapter, so rows not laid out as children are still
        // collected; a ListView without an adapter adds nothing.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), texts);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

}
