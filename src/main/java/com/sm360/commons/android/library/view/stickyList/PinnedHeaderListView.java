/*
 * ListView that draws its rows and then paints the current section's header over its top edge,
 * using the sectioned adapter for section lookups and header views. The header view is cached with
 * the section it was built for. It is rebuilt only when the top section changes or a new adapter
 * is set. The nested click listener turns raw list positions, past any list header views, into a
 * section and a position inside it through the same adapter.
 */
package com.sm360.commons.android.library.view.stickyList;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView over a {@link SectionedBaseAdapter} that keeps the header of the top section drawn at
 * its top; the next header pushes it up.
 */
public class PinnedHeaderListView extends ListView {
    private View pinnedHeader;
    /**
     * -1 means no header has been built yet; setAdapter resets both fields so that a header from
     * the old adapter is never drawn.
     */
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private SectionedBaseAdapter getSectionedAdapter() {
        ListAdapter adapter = getAdapter();
        // addHeaderView makes the list wrap its adapter in HeaderViewListAdapter, so the sectioned
        // adapter is unwrapped; any other adapter type turns pinning off.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedHeader = null;
        pinnedSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        SectionedBaseAdapter adapter = getSectionedAdapter();
        // Adapter position of the top row. It is negative while a list header view is still at the
        // top, and pinning is then skipped.
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (adapter == null || position < 0 || position >= adapter.getCount() || getChildCount() == 0) {
            return;
        }
        int section = adapter.getSectionForPosition(position);
        // The section's own header row is in place at the top: nothing to pin.
        if (adapter.isSectionHeader(position) && getChildAt(0).getTop() >= 0) {
            return;
        }
        if (section != pinnedSection || pinnedHeader == null) {
            // A null convertView makes a fresh view that no list row reuses. It is never attached,
            // so it is measured to the list's inner width and its own wanted height and laid out
            // at 0,0 by hand.
            pinnedHeader = adapter.getSectionHeaderView(section, null, this);
            pinnedSection = section;
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedHeader.measure(widthSpec, heightSpec);
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        }
        int offset = 0;
        // Looks for the next section header among the visible rows. Once it comes within the
        // pinned header's height of the top, the offset goes negative and pushes the pinned header
        // up. Example: header height 48 and next header top 30 give offset -18, while top 60 gives
        // 0.
        for (int i = 1; i < getChildCount(); i++) {
            if (adapter.isSectionHeader(position + i)) {
                offset = Math.min(0, getChildAt(i).getTop() - pinnedHeader.getHeight());
                break;
            }
        }
        canvas.save();
        // Moves the drawing to the inner left edge and up by the push offset.
        canvas.translate(getPaddingLeft(), offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * Takes the nested section-aware listener type and only delegates to ListView.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    /**
     * Click listener told the section and the position in it, or that a section header was clicked.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            // Raw positions count list header views, so those are subtracted first; clicks on
            // those views or on footers fall outside 0 to getCount()-1 and are dropped.
            int position = rawPosition - ((ListView) adapterView).getHeaderViewsCount();
            ListAdapter adapter = ((ListView) adapterView).getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            if (!(adapter instanceof SectionedBaseAdapter) || position < 0 || position >= adapter.getCount()) {
                return;
            }
            SectionedBaseAdapter sectionedAdapter = (SectionedBaseAdapter) adapter;
            int section = sectionedAdapter.getSectionForPosition(position);
            if (sectionedAdapter.isSectionHeader(position)) {
                onSectionClick(adapterView, view, section, id);
            } else {
                // Example: sections of 2 and 3 items make the rows H0,a,b,H1,c,d,e, and a click on
                // position 5 reports section 1, position 1.
                onItemClick(adapterView, view, section, sectionedAdapter.getPositionInSectionForPosition(position), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }
}
