package com.sylarix.module.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager that turns to the next page every few seconds while it is on screen, back to the
 * first after the last. A finger on the pager holds the turning until it is lifted.
 */
public class BannerViewPager extends ViewPager {
    private static final long TURN_INTERVAL = 4000;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps from the last page to the first: with 3 pages, page 2 goes to 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            // Reposts even with fewer than two pages, so an adapter set later starts turning
            // without a restart.
            postDelayed(this, TURN_INTERVAL);
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed so the self-reposting loop stops while off screen.
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down holds turning; up or cancel restarts the full interval.
            removeCallbacks(turnPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startTurning() {
        // Removing first keeps a single loop; two loops would turn pages twice as often.
        removeCallbacks(turnPage);
        postDelayed(turnPage, TURN_INTERVAL);
    }
}
