package app.zalletix.a15656.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs: its children, left to right, are tabs 0, 1, ...; a tapped tab is handed to the
 * listener, and select marks the one shown.
 */
public class TabBar extends LinearLayout implements View.OnClickListener {

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    private OnTabSelectedListener listener;

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
        // Only children present now get the click listener; tabs added later are not wired.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    public void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * Tapping a tab shows its page; turning to a page marks its tab.
     */
    public void setViewPager(final ViewPager pager) {
        setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                pager.setCurrentItem(index);
            }
        });
        // setOnPageChangeListener holds one listener, so a later call on the pager replaces this
        // one and must mark tabs itself.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public TextView getTab(int index) {
        // Children must be TextViews for this cast to hold.
        return (TextView) getChildAt(index);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tab index is the child's position in the row.
            listener.onTabSelected(indexOfChild(v));
        }
    }
}
