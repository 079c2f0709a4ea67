/*
 * Maps the flat positions a ListView asks for to section and index pairs by adding one header row
 * per section, then routes getItem, getItemId and getView to the section-aware abstract methods.
 * Each lookup walks the sections from 0, so its cost grows with the section count. Headers get
 * view type 0 and items type 1, so the list recycles each kind separately.
 */
package com.sylarix.module.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of sections, laid out flat: each section is its header row followed by its items.
 * Example: sections of 2 and 1 items give rows header0, item0.0, item0.1, header1, item1.0.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // The +1 counts the section's header; sections of 0 and 3 items give 1 + 4 = 5 rows.
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    /**
     * The section a flat position falls in; its header is the section's first row.
     */
    public int getSectionForPosition(int position) {
        int end = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            end += getCountForSection(section) + 1;
            if (position < end) {
                return section;
            }
        }
        // A position past the end falls into the last section; with no sections this returns -1.
        return getSectionCount() - 1;
    }

    /**
     * The item index within its section, or -1 for the section header.
     */
    public int getPositionInSectionForPosition(int position) {
        int section = getSectionForPosition(position);
        int start = 0;
        for (int s = 0; s < section; s++) {
            start += getCountForSection(s) + 1;
        }
        // The -1 skips the header row. With sections of 0 and 3 items, position 3 falls in section
        // 1, which starts at 1, giving 3 - 1 - 1 = 1.
        return position - start - 1;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public final Object getItem(int position) {
        // Headers have no item, so they give null here and id -1 below instead of calling the
        // section methods.
        return isSectionHeader(position) ? null
                : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        return isSectionHeader(position) ? -1
                : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }
}
