/*
 * Sets up a PullToRefreshListView with a two-item adapter inside a Robolectric activity, with a
 * listener that records each refresh callback in calls, then sends it simulated finger drags. A
 * downward drag from y=100 to 400 must fire only the pull-down callback. After onRefreshComplete,
 * an upward drag must add the pull-up one. drag sends one down event, ten move events and one up
 * event, all at x=50.
 */
package com.sylarix.module.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshListViewTest {

    private final List<String> calls = new ArrayList<>();

    @Test
    public void pullDownRefreshesAndPullUpLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView view = new PullToRefreshListView(activity, null);
        view.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        activity.setContentView(view);
        // Runs the main looper's queued tasks, such as work posted while the view is attached,
        // before any touch is sent.
        shadowOf(Looper.getMainLooper()).idle();

        drag(view, 100, 400);
        assertEquals(Arrays.asList("down"), calls);

        // The second drag comes only after the first refresh is marked complete, and the assertion
        // expects the pull-up callback to follow it.
        view.onRefreshComplete();
        drag(view, 400, 100);
        assertEquals(Arrays.asList("down", "up"), calls);
    }

    private static void drag(PullToRefreshBase<?> view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Every event shares downTime t, and event times step by 10 ms, so the up event at t+120
        // follows the last move at t+100.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move goes one tenth further. From 100 to 400, i=1 gives 130 and i=10 gives 400,
            // so the last move lands where the up event is sent.
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
    }
}
