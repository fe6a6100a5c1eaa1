/*
 * Checks on each size change whether the last row was visible before the change. When the view has
 * become shorter, it posts a scroll to the last row, so the new layout is in place when the scroll
 * runs.
 */
package com.rallato.pool.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that stays at its last row when it shrinks (the keyboard opening), if that row was
 * shown.
 */
public class AutoScrollListView extends ListView {

    public AutoScrollListView(Context context) {
        super(context);
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // This is read before super.onSizeChanged, so it reflects the rows shown at the old size;
        // with 20 rows and a last visible position of 19, it is true.
        final boolean atBottom = getLastVisiblePosition() >= getCount() - 1;
        super.onSizeChanged(w, h, oldw, oldh);
        // The getCount() check matters because an empty list gives -1 >= -1, which makes atBottom
        // true.
        if (h < oldh && atBottom && getCount() > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    setSelection(getCount() - 1);
                }
            });
        }
    }
}
