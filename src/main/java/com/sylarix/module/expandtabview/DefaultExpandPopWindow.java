/*
 * Builds its whole view in code: two side-by-side lists above a shade that fills the rest of the
 * window. It keeps the owning tab's checked state and text in step with the window. Subclasses
 * supply the entry texts, refresh and, optionally, sub entries, and ExpandTabView opens the window
 * through show(anchor). Each MenuAdapter holds its selection as a position, and handing it a
 * different list object resets that position to none.
 */
package com.sylarix.module.expandtabview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

/**
 * Menu window of an ExpandTabView tab: a first menu, optionally a second menu with the entries
 * of the chosen first one, and a shaded area below that closes it. Choosing an entry without
 * sub entries, or a sub entry, puts its text on the tab, closes the window and calls refresh.
 */
public abstract class DefaultExpandPopWindow extends PopupWindow {
    private static final int SELECTED_COLOR = 0xFFFF5252;
    private static final int TEXT_COLOR = 0xFF333333;

    private final ToggleButton tab;
    private final MenuAdapter firstMenuAdapter;
    private final MenuAdapter secondMenuAdapter;
    private final ListView secondMenuLv;
    private final View shadeView;
    /**
     * Starts false, so the second column stays hidden and first-menu taps choose directly until
     * setSecondMenuEnable(true).
     */
    private boolean secondMenuEnable;

    public DefaultExpandPopWindow(Activity activity, ToggleButton tab) {
        super(activity);
        this.tab = tab;
        firstMenuAdapter = new MenuAdapter(activity, true);
        secondMenuAdapter = new MenuAdapter(activity, false);

        LinearLayout menus = new LinearLayout(activity);
        ListView firstMenuLv = new ListView(activity);
        firstMenuLv.setBackgroundColor(0xFFF4F4F4);
        firstMenuLv.setAdapter(firstMenuAdapter);
        // Zero width with equal weights splits the row in half while both lists show; with the
        // second list GONE, the first takes the whole width.
        menus.addView(firstMenuLv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        secondMenuLv = new ListView(activity);
        secondMenuLv.setBackgroundColor(Color.WHITE);
        secondMenuLv.setAdapter(secondMenuAdapter);
        secondMenuLv.setVisibility(View.GONE);
        menus.addView(secondMenuLv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(menus, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadeView = new View(activity);
        shadeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Zero height with weight 1 lets the shade take all the height the menus leave, so a tap
        // anywhere below them closes the window.
        root.addView(shadeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The background is transparent so that only the shade's own colour, set by
        // setContentBackgroundColor, tints the screen.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs however the window closes (a shade tap, a choice, or another tab
                // dismissing it), so the tab always unchecks along with it.
                DefaultExpandPopWindow.this.tab.setChecked(false);
            }
        });

        firstMenuLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                firstMenuAdapter.setSelectedId(position);
                // Marks the selection as made by a tap; nothing in this class clears the flag.
                firstMenuAdapter.setIsItemOnClick(true);
                // When the tapped entry has sub entries, they fill the second column and the
                // window stays open for a second tap. An entry without sub entries, or any entry
                // while the second menu is off, is chosen at once.
                List items = secondMenuEnable ? getSecondMenuItems(firstMenuAdapter.getItem(position)) : null;
                if (items != null && !items.isEmpty()) {
                    secondMenuAdapter.setItems(items);
                    return;
                }
                // Empties the second column so it does not keep the previous entry's sub entries.
                secondMenuAdapter.setItems(null);
                choose(onGetFirstMenuItemText(position));
            }
        });
        secondMenuLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                secondMenuAdapter.setSelectedId(position);
                choose(onGetSecondMenuItemText(position));
            }
        });
    }

    public abstract String onGetFirstMenuItemText(int position);

    /**
     * Called after an entry has been chosen.
     */
    public abstract void refresh();

    public String onGetSecondMenuItemText(int position) {
        // The default text is the item's toString, or "null" for a null item.
        return String.valueOf(secondMenuAdapter.getItem(position));
    }

    /**
     * The sub entries of a first menu entry; none by default.
     */
    public List getSecondMenuItems(Object item) {
        // Returning the same list object each time keeps the second menu's highlight across
        // openings, since setItems resets the selection only for a different list.
        return null;
    }

    public MenuAdapter getFirstMenuAdapter() {
        return firstMenuAdapter;
    }

    public MenuAdapter getSecondMenuAdapter() {
        return secondMenuAdapter;
    }

    public void setSecondMenuEnable(boolean enable) {
        secondMenuEnable = enable;
        secondMenuLv.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setContentBackgroundColor(int color) {
        shadeView.setBackgroundColor(color);
    }

    /**
     * Sets the first menu's entries and selects the one whose text is selectName, else the first;
     * a tab without text shows the selected entry's.
     */
    public void setFirstMenuItems(List items, String selectName) {
        firstMenuAdapter.setItems(items);
        // Position 0 is set even for an empty list, and getSelectedItem's range check then yields
        // null. A null selectName never matches, so the first entry stays selected.
        firstMenuAdapter.setSelectedId(0);
        for (int i = 0; i < firstMenuAdapter.getCount(); i++) {
            if (onGetFirstMenuItemText(i).equals(selectName)) {
                firstMenuAdapter.setSelectedId(i);
                break;
            }
        }
        // A tab that already has text keeps it, so an initial label or an earlier choice survives
        // a reload of the entries.
        if (tab.getText().length() == 0 && firstMenuAdapter.getCount() > 0) {
            tab.setText(onGetFirstMenuItemText(firstMenuAdapter.getSelectedId()));
        }
    }

    /**
     * Opens below the anchor, with the second menu showing the entries of the selected first one.
     */
    void show(View anchor) {
        Object selected = firstMenuAdapter.getSelectedItem();
        // The second column is rebuilt on each opening from the first menu's selection. That
        // selection may be an entry tapped last time without any sub entry being chosen.
        secondMenuAdapter.setItems(secondMenuEnable && selected != null ? getSecondMenuItems(selected) : null);
        showAsDropDown(anchor);
    }

    private void choose(String text) {
        // Order matters here. dismiss unchecks the tab through the dismiss listener before refresh
        // runs, so refresh sees the new tab text and a closed window.
        tab.setText(text);
        dismiss();
        refresh();
    }

    public class MenuAdapter extends BaseAdapter {
        private final Context context;
        private final boolean first;
        private List items;
        private int selectedId = -1;
        private boolean isItemOnClick;

        MenuAdapter(Context context, boolean first) {
            this.context = context;
            this.first = first;
        }

        /**
         * New entries clear the selection, the same entries keep it.
         */
        void setItems(List items) {
            // This compares identity, not equals, so a new list with equal contents still clears
            // the selection.
            if (items != this.items) {
                this.items = items;
                selectedId = -1;
            }
            // The adapter is notified even for the same list, so changes made inside that list are
            // redrawn.
            notifyDataSetChanged();
        }

        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
            notifyDataSetChanged();
        }

        public int getSelectedId() {
            return selectedId;
        }

        public Object getSelectedItem() {
            return selectedId >= 0 && selectedId < getCount() ? items.get(selectedId) : null;
        }

        /**
         * Whether the selection came from a tap on an entry; the caller clears it once read.
         */
        public boolean getIsItemOnClick() {
            return isItemOnClick;
        }

        public void setIsItemOnClick(boolean isItemOnClick) {
            this.isItemOnClick = isItemOnClick;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView never calls getItem on it.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(context);
                // Converts 12dp to pixels; for example, density 2 gives 24.
                int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
                textView.setPadding(padding, padding, padding, padding);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(14);
            }
            textView.setText(first ? onGetFirstMenuItemText(position) : onGetSecondMenuItemText(position));
            boolean selected = position == selectedId;
            textView.setTextColor(selected ? SELECTED_COLOR : TEXT_COLOR);
            // With the second column on, the selected first entry gets the same white as the
            // second list, so the two read as joined. The other entries show the list's grey
            // through the transparent background.
            if (first && secondMenuEnable) {
                textView.setBackgroundColor(selected ? Color.WHITE : Color.TRANSPARENT);
            }
            return textView;
        }
    }
}
