/*
 * Flattens sections into one list for a ListView. Subclasses supply section and item counts, item
 * data and views, and the final overrides map each flat position to a section and an index before
 * calling them. Every position lookup walks the sections from the first, so each costs time linear
 * in the section count. Header view types are shifted by the item type count, and getViewTypeCount
 * adds the two counts.
 */
package com.sm360.commons.android.library.view.stickyList;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a list cut into sections: each section is one header row followed by its item rows.
 * Header view types come after the item view types.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * Types returned must stay between 0 and their count minus one, because ListView needs every
     * view type to be below getViewTypeCount.
     */
    public int getItemViewType(int section, int position) {
        return 0;
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    public int getSectionHeaderViewType(int section) {
        return 0;
    }

    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // Each section adds one header row to its items; sections of 2, 0 and 3 items give 3 +
            // 1 + 4 = 8 rows.
            count += 1 + getCountForSection(section);
        }
        return count;
    }

    /**
     * The section of a list position, or -1 past the end.
     */
    public final int getSectionForPosition(int position) {
        for (int section = 0; section < getSectionCount(); section++) {
            int size = 1 + getCountForSection(section);
            if (position < size) {
                return section;
            }
            // Example: with sections of 2 and 3 items, position 4 is past the first section's 3
            // rows and becomes 1 inside section 1.
            position -= size;
        }
        return -1;
    }

    /**
     * The position inside its section of a list position; -1 for a section header.
     */
    public int getPositionInSectionForPosition(int position) {
        for (int section = 0; section < getSectionCount(); section++) {
            int size = 1 + getCountForSection(section);
            if (position < size) {
                // Subtracting 1 skips the header, so the header gives -1 and the first item 0. A
                // position past the end also gives -1.
                return position - 1;
            }
            position -= size;
        }
        return -1;
    }

    public final boolean isSectionHeader(int position) {
        // The section check is needed because -1 from getPositionInSectionForPosition means either
        // a header or a position past the end.
        return getSectionForPosition(position) >= 0 && getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        // Header rows have no item, so they give null here and id -1 below.
        return isSectionHeader(position) ? null : getItem(section, getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        return isSectionHeader(position) ? -1 : getItemId(section, getPositionInSectionForPosition(position));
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
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            // Example: 2 item types and header type 0 give view type 2.
            return getItemViewTypeCount() + getSectionHeaderViewType(section);
        }
        return getItemViewType(section, getPositionInSectionForPosition(position));
    }

    @Override
    public final int getViewTypeCount() {
        return getItemViewTypeCount() + getSectionHeaderViewTypeCount();
    }
}
