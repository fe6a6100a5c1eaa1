/*
 * View that draws a row of circles, one per page of the attached ViewPager's adapter, with the
 * current page's circle filled. It registers itself as the pager's page-change listener, moves the
 * fill and redraws on each page selection, and forwards every callback to an optional outer
 * listener. Colours, stroke width, radius and centring come from attributes, falling back to
 * library resource defaults, and are fixed after construction. Circle centres are three radii
 * apart, so each gap between circles is one radius.
 */
package com.sm360.commons.android.library.view.viewpagerindicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.sm360.commons.android.library.R;

/**
 * One circle per page of a ViewPager, the current page's filled; page changes are passed on to the
 * listener set with {@link #setOnPageChangeListener}.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final boolean centered;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Changed only by setViewPager and onPageSelected, so the fill jumps on selection and does not
     * follow a scroll in progress.
     */
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        // Reading the default style from a theme attribute lets a theme style every indicator.
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        // Each value falls back to a library resource when neither the layout nor the style gives
        // it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);
        centered = a.getBoolean(R.styleable.CirclePageIndicator_centered, res.getBoolean(R.bool.default_circle_indicator_centered));
        paintPage.setStyle(Paint.Style.FILL);
        paintPage.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, res.getColor(R.color.default_circle_indicator_page_color)));
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, res.getColor(R.color.default_circle_indicator_stroke_color)));
        paintStroke.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, res.getDimension(R.dimen.default_circle_indicator_stroke_width)));
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, res.getColor(R.color.default_circle_indicator_fill_color)));
        radius = a.getDimension(R.styleable.CirclePageIndicator_radius, res.getDimension(R.dimen.default_circle_indicator_radius));
        // recycle must come after the last read from the TypedArray.
        a.recycle();
    }

    public void setViewPager(ViewPager view) {
        // Unregisters from the previous pager so it stops driving this view; a null view throws at
        // addOnPageChangeListener.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int getPageCount() {
        // Zero without a pager or adapter. It is read on every measure and draw, so a changed page
        // count shows after the next layout.
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Width is count diameters plus count - 1 gaps of one radius, plus padding and one pixel
        // against the int cast. Example: radius 4, 3 pages and no padding give 24 + 8 + 1 = 33.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1);
        int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        // resolveSize keeps the wanted size unless the parent's spec is exact or smaller.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float spacing = radius * 3;
        float left = getPaddingLeft() + radius;
        if (centered) {
            // Centred mode shifts the row right by half the inner width left over after the row's
            // own width.
            left += (getWidth() - getPaddingLeft() - getPaddingRight() - (count * 2 * radius + (count - 1) * radius)) / 2f;
        }
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            float cx = left + i * spacing;
            canvas.drawCircle(cx, cy, radius, paintPage);
            if (paintStroke.getStrokeWidth() > 0) {
                // Inset by half the stroke width, so the stroke's outer edge lies on the circle's
                // edge.
                canvas.drawCircle(cx, cy, radius - paintStroke.getStrokeWidth() / 2f, paintStroke);
            }
        }
        // Drawn last, over the current page's page and stroke circles.
        canvas.drawCircle(left + currentPage * spacing, cy, radius, paintFill);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Only a redraw is needed: the measured size does not depend on the current page.
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
