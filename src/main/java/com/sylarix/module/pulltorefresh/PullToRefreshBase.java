package com.sylarix.module.pulltorefresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Wraps a scrolling view T between a header and a footer loading layout, both kept just outside
 * the visible area by negative padding. Pulling down at the top of T (or up at its bottom) scrolls
 * them into view; released past their content size, the view refreshes and calls the listener's
 * onPullDownToRefresh (or onPullUpToRefresh) until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Pulled distance is halved: a finger moved 100 px scrolls the view 50.
     */
    private static final float FRICTION = 2.0f;

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    final T refreshableView;
    final FrameLayout refreshableViewWrapper;
    final LoadingLayoutBase headerLayout;
    private LoadingLayoutBase footerLayout;
    private Mode mode = Mode.BOTH;
    private State state = State.RESET;
    /** Whether the current pull or refresh is at the bottom end. */
    private boolean fromEnd;
    private boolean beingDragged;
    private float initialX, initialY, lastY;
    private final int touchSlop;
    private boolean scrollingWhileRefreshingEnabled = true;
    private OnRefreshListener2<T> onRefreshListener;
    /**
     * Only one animation runs; a new scroll cancels the running one.
     */
    private ObjectAnimator scrollAnimator;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The attributes carry this view's own id; the inner view keeps none.
        refreshableView = createRefreshableView(context, attrs);
        // Two views sharing one id would clash in findViewById and in saved view state.
        refreshableView.setId(NO_ID);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Header, then the wrapper, then the footer: onMeasure's negative padding relies on this
        // order to hide both ends.
        headerLayout = createLoadingLayout(false);
        footerLayout = createLoadingLayout(true);
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 fills whatever the two loading layouts leave.
        addView(refreshableViewWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether T shows its first row at the top, so that a pull down starts here.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * Whether T shows its last row at the bottom, so that a pull up starts here.
     */
    protected abstract boolean isReadyForPullEnd();

    LoadingLayoutBase createLoadingLayout(boolean end) {
        DefaultLoadingLayout layout = new DefaultLoadingLayout(getContext());
        layout.setPullLabel(end ? "上拉加载更多" : "下拉刷新");
        layout.setReleaseLabel(end ? "松开加载更多" : "松开刷新");
        layout.setRefreshingLabel(end ? "正在加载..." : "正在刷新...");
        return layout;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    Mode getMode() {
        return mode;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    public void setFooterLayout(LoadingLayoutBase footerLayout) {
        // Added last so it stays below the wrapper.
        removeView(this.footerLayout);
        this.footerLayout = footerLayout;
        addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /**
     * Shows the header refreshing and calls onPullDownToRefresh, as a released pull would.
     */
    public void setRefreshing(boolean doScroll) {
        // A running refresh is not restarted; fromEnd is set before setState because it picks the
        // layout and the listener method.
        if (!isRefreshing()) {
            fromEnd = false;
            setState(State.REFRESHING, doScroll);
        }
    }

    /**
     * Shows the footer loading and calls onPullUpToRefresh, as a released pull up would.
     */
    void setLoadingMore() {
        if (!isRefreshing()) {
            fromEnd = true;
            setState(State.REFRESHING, true);
        }
    }

    public void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, true);
        }
    }

    boolean isRefreshingFromEnd() {
        return fromEnd;
    }

    boolean isBeingDragged() {
        return beingDragged;
    }

    private void setState(State newState, boolean doScroll) {
        // fromEnd must already name the end in use.
        state = newState;
        LoadingLayoutBase layout = fromEnd ? footerLayout : headerLayout;
        switch (newState) {
            case RESET:
                // Reset reaches both layouts, whichever end was in use.
                onReset();
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                // The layout shows refreshing before the listener runs, so a listener that
                // completes at once still ends reset.
                onRefreshing(doScroll);
                if (onRefreshListener != null) {
                    if (fromEnd) {
                        onRefreshListener.onPullUpToRefresh(this);
                    } else {
                        onRefreshListener.onPullDownToRefresh(this);
                    }
                }
                break;
        }
    }

    /**
     * Leaves the refreshing layout in view while the listener loads.
     */
    void onRefreshing(boolean doScroll) {
        LoadingLayoutBase layout = fromEnd ? footerLayout : headerLayout;
        layout.refreshing();
        // The header sits above, so a negative scroll shows it. Example: a 60 px header gives
        // scrollY -60.
        int y = fromEnd ? layout.getContentSize() : -layout.getContentSize();
        if (doScroll) {
            smoothScrollTo(y);
        } else {
            scrollTo(0, y);
        }
    }

    void onReset() {
        beingDragged = false;
        headerLayout.reset();
        footerLayout.reset();
        // Scrolling back to 0 hides both layouts again.
        smoothScrollTo(0);
    }

    void smoothScrollTo(int y) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        // Animates scrollY from wherever the view is now, over 200 ms.
        scrollAnimator = ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y).setDuration(200);
        scrollAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The negative padding puts the loading layouts just outside, and leaves the wrapped view
        // the whole height. Padding from the layout is the wrapped view's, which read the same
        // attributes.
        int top = -headerLayout.getMeasuredHeight();
        int bottom = -footerLayout.getMeasuredHeight();
        // Measures again only when the padding changed, so a settled layout measures once; left
        // and right padding are forced to 0.
        if (top != getPaddingTop() || bottom != getPaddingBottom() || getPaddingLeft() != 0 || getPaddingRight() != 0) {
            setPadding(0, top, 0, bottom);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            beingDragged = false;
            return false;
        }
        // While refreshing with scrolling off, every touch is taken so the list cannot scroll.
        if (isRefreshing() && !scrollingWhileRefreshingEnabled) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            initialX = event.getX();
            lastY = initialY = event.getY();
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
            startDragIfPulled(event);
        }
        // Once a pull starts, intercepting takes the rest of the gesture from the list.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRefreshing() && !scrollingWhileRefreshingEnabled) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                lastY = initialY = event.getY();
                // True on down so that the moves that follow come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    startDragIfPulled(event);
                }
                if (beingDragged) {
                    lastY = event.getY();
                    pullEvent();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Released past the content size it refreshes; otherwise it springs back.
                    setState(state == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET, true);
                    return true;
                }
                return false;
        }
        return false;
    }

    /**
     * Starts a pull when the finger has moved far enough, mostly vertically, towards an end of the
     * wrapped view that is fully shown and that the mode allows.
     */
    private void startDragIfPulled(MotionEvent event) {
        // No new pull starts during a refresh.
        if (isRefreshing()) {
            return;
        }
        float dy = event.getY() - lastY;
        float dx = event.getX() - initialX;
        // The move must exceed the touch slop and be more vertical than horizontal.
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
            fromEnd = false;
        } else if (dy < 0 && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
            fromEnd = true;
        } else {
            return;
        }
        // initialY stays at the down point, so the pull distance in pullEvent includes the slop
        // already moved.
        lastY = event.getY();
        beingDragged = true;
    }

    private void pullEvent() {
        LoadingLayoutBase layout = fromEnd ? footerLayout : headerLayout;
        // Clamped to the pulled side, so the other layout never shows. Example: a finger 120 px
        // down from a header pull gives -60.
        int scroll = Math.round((fromEnd ? Math.max(initialY - lastY, 0) : Math.min(initialY - lastY, 0)) / FRICTION);
        scrollTo(0, scroll);
        int distance = Math.abs(scroll);
        int contentSize = layout.getContentSize();
        // At 0 the state and the layout are left unchanged.
        if (distance == 0) {
            return;
        }
        layout.onPull(distance / (float) contentSize);
        // Past the content size the refresh is armed; setState runs only on a change, so each
        // layout gets one call per state.
        if (distance > contentSize) {
            if (state != State.RELEASE_TO_REFRESH) {
                setState(State.RELEASE_TO_REFRESH, true);
            }
        } else if (state != State.PULL_TO_REFRESH) {
            setState(State.PULL_TO_REFRESH, true);
        }
    }
}
