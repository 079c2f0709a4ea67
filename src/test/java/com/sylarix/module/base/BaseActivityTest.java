/*
 * Drives a BaseActivity subclass through Robolectric to check the page it builds and the
 * broadcasts it receives. ListActivity is the shared fixture. Its layouts, loading flag and intent
 * filter are all set during creation, so a test must configure it before setup. Each test then
 * reads the views, the latest shown dialog or the recorded actions.
 */
package com.sylarix.module.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sylarix.module.widget.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityTest {

    /**
     * The two framework layouts supply an expandable list and a single TextView, and received
     * records every broadcast action the page is handed.
     */
    public static class ListActivity extends BaseActivity {
        /**
         * This flag is read in initView during creation, so changing it only takes effect before
         * the controller's setup, as the broadcast test does.
         */
        boolean loadsOnOpen = true;
        final List<String> received = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState, android.R.layout.expandable_list_content, android.R.layout.simple_list_item_1);
        }

        @Override
        public void initView() {
            setFirstLoading(loadsOnOpen);
            // Both sends in the tests use this action, so the number of received actions shows
            // whether the receiver was still registered.
            setIntentFilter(new IntentFilter("ACTION_REFRESH_ORDER"));
        }

        @Override
        public void onReceiveBroadCast(Context context, Intent intent) {
            received.add(intent.getAction());
        }
    }

    @Test
    public void pageHasTitleOverContentAndLoadsOnOpen() {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();

        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup page = (ViewGroup) root.getChildAt(0);
        assertTrue(page.getChildAt(0) instanceof TextView);
        assertTrue(activity.findViewById(android.R.id.list) instanceof ExpandableListView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog && dialog.isShowing());

        activity.stopLoading();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void broadcastsReachThePageUntilItIsDestroyed() {
        ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class);
        controller.get().loadsOnOpen = false;
        ListActivity activity = controller.setup().get();
        assertTrue(ShadowDialog.getLatestDialog() == null);

        activity.sendBroadcast(new Intent("ACTION_REFRESH_ORDER"));
        // Broadcasts are delivered through the main looper, so it is idled after each send before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
        activity.sendBroadcast(new Intent("ACTION_REFRESH_ORDER"));
        shadowOf(Looper.getMainLooper()).idle();

        // Only the send made before destroy counts, so the receiver must be dropped when the page
        // is destroyed.
        assertEquals(1, activity.received.size());
    }
}
