package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view above or below a PullToRefreshBase that shows the pull and the refresh. The pull view
 * calls these methods as its state changes.
 */
public abstract class LoadingLayoutBase extends FrameLayout {

    /**
     * Subclasses add their own content; this class adds none.
     */
    public LoadingLayoutBase(Context context) {
        super(context);
    }

    /**
     * Height of the content; a pull longer than this refreshes when released.
     */
    public abstract int getContentSize();

    /**
     * Called when the state changes to this one, not on every move.
     */
    public abstract void pullToRefresh();

    public abstract void releaseToRefresh();

    /**
     * @param scale pulled distance divided by the content size
     */
    public abstract void onPull(float scale);

    /**
     * Called when a refresh starts, by release or by code; reset() follows when it ends.
     */
    public abstract void refreshing();

    public abstract void reset();

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);
}
