package com.sylarix.module.expandtabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of toggle tabs, each opening its menu window below the row. One menu is open at a time.
 */
public class ExpandTabView extends LinearLayout {

    /**
     * Asked to load a menu's entries when its tab opens while the menu is still empty.
     */
    public interface IRefreshCallBack {
        void refreshData();
    }

    private final List<DefaultExpandPopWindow> popWindows = new ArrayList<DefaultExpandPopWindow>();

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Inflates a tab from a layout whose root is a ToggleButton. The tab keeps the text set on it
     * whether checked or not.
     */
    public ToggleButton newTab(int layoutId, String text) {
        ToggleButton tab = (ToggleButton) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        // With null on and off texts, ToggleButton does not replace the text when the checked
        // state changes.
        tab.setTextOn(null);
        tab.setTextOff(null);
        tab.setText(text);
        return tab;
    }

    /**
     * @param loadWhenEmpty whether opening the menu with no entries asks callBack to load them
     */
    public void addTab(final ToggleButton tab, final DefaultExpandPopWindow popWindow, final boolean loadWhenEmpty,
                       final IRefreshCallBack callBack) {
        // Tabs share the row width equally.
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        popWindows.add(popWindow);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle has already flipped when onClick runs, so unchecked means this tap
                // closes the menu.
                if (!tab.isChecked()) {
                    popWindow.dismiss();
                    return;
                }
                // Closing the other windows also unchecks their tabs through their dismiss
                // listeners.
                for (DefaultExpandPopWindow other : popWindows) {
                    if (other != popWindow) {
                        other.dismiss();
                    }
                }
                // refreshData is called before show, and show does not wait for it.
                if (loadWhenEmpty && callBack != null && popWindow.getFirstMenuAdapter().getCount() == 0) {
                    callBack.refreshData();
                }
                popWindow.show(ExpandTabView.this);
            }
        });
    }

    /**
     * Makes the menu windows take the touches outside them: such a touch only closes the open
     * menu, instead of reaching the tabs or the screen below.
     */
    public void windowTouchIntercepte() {
        for (DefaultExpandPopWindow popWindow : popWindows) {
            // Focusable also lets the back key close the window.
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
        }
    }
}
