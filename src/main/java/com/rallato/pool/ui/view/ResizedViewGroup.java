/*
 * Acts as a LinearLayout that, with auto resize on, sets its own size to a width-to-height ratio
 * inside the space the parent offers. The constructor reads the three settings from XML attributes
 * through the setters, and onMeasure reads them on every pass. Each child is then measured with
 * the same exact size the group took. With auto resize off, the parent's measure specs go
 * unchanged to setMeasuredDimension and to each child.
 */
package com.rallato.pool.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.rallato.pool.R;

public class ResizedViewGroup extends LinearLayout {

    /**
     * Mode values for mFixSize. FIX_SIZE_NO lets onMeasure choose which side to shrink.
     */
    public static final int FIX_SIZE_NO = 0;

    public static final int FIX_SIZE_WIDTH = 1;

    public static final int FIX_SIZE_HEIGHT = 2;

    /**
     * Width divided by height of the area inside the padding.
     */
    private float mRatio = 0.2f;

    private boolean mEnableAutoResize = false;

    /**
     * A value other than the three FIX_SIZE constants matches no case in onMeasure, so both sides
     * keep the parent's size.
     */
    private int mFixSize = FIX_SIZE_NO;

    public ResizedViewGroup(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ResizedViewGroup);
        if (typedArray != null) {
            // styleable indices: 0 = enable auto resize, 1 = fix size, 2 = ratio
            setFixSize(typedArray.getInt(1, FIX_SIZE_NO));
            // When attributes are read and no ratio is set, the ratio becomes 1.0, replacing the
            // field's 0.2.
            setRatio(typedArray.getFloat(2, 1.0f));
            setEnableAutoResize(typedArray.getBoolean(0, false));
            typedArray.recycle();
        }
    }

    public ResizedViewGroup(final Context context) {
        this(context, null);
    }

    public ResizedViewGroup(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (this.isEnableAutoResize()) {
            int parentW = MeasureSpec.getSize(widthMeasureSpec);
            int parentH = MeasureSpec.getSize(heightMeasureSpec);
            int myW = parentW - this.getPaddingLeft() - this.getPaddingRight();
            int myH = parentH - this.getPaddingTop() - this.getPaddingBottom();
            // the dimension that is not recalculated keeps the parent's size
            int w = parentW;
            int h = parentH;
            switch (this.getFixSize()) {
                case FIX_SIZE_NO:
                    int ratioH = (int) (this.mRatio * myH);
                    int ratioW = (int) (myW / this.mRatio);
                    // Shrinks whichever side is too long. With ratio 0.5, no padding and a 400x600
                    // inner area, ratioH is 300 and 400 >= 300, so the width becomes 300 and the
                    // height stays 600. With 200x600, ratioW is 400, so the height becomes 400.
                    if (myW >= ratioH) {
                        w = ratioH + this.getPaddingLeft() + this.getPaddingRight();
                    } else {
                        h = ratioW + this.getPaddingTop() + this.getPaddingBottom();
                    }
                    break;
                case FIX_SIZE_WIDTH:
                    // The width stays the parent's and the height follows it, e.g. ratio 0.5 and
                    // an inner width of 200 give an inner height of 400.
                    h = (int) (myW / this.mRatio) + this.getPaddingTop() + this.getPaddingBottom();
                    break;
                case FIX_SIZE_HEIGHT:
                    // The height stays the parent's, e.g. ratio 0.5 and an inner height of 600
                    // give an inner width of 300.
                    w = (int) (myH * this.mRatio) + this.getPaddingLeft() + this.getPaddingRight();
                    break;
            }
            // EXACTLY specs fix these sizes whatever mode the parent used.
            w = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            h = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            this.setMeasuredDimension(w, h);

            // Children get the group's full outer size, padding included, not the inner area.
            for (int i = 0; i < this.getChildCount(); i++) {
                View child = this.getChildAt(i);
                child.measure(w, h);
            }
        } else {
            this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            for (int i = 0; i < this.getChildCount(); i++) {
                View child = this.getChildAt(i);
                child.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    public int getFixSize() {
        return mFixSize;
    }

    public void setFixSize(final int fixSize) {
        mFixSize = fixSize;
    }

    public float getRatio() {
        return mRatio;
    }

    public void setRatio(final float ratio) {
        mRatio = ratio;
    }

    public boolean isEnableAutoResize() {
        return mEnableAutoResize;
    }

    public void setEnableAutoResize(final boolean enableAutoResize) {
        mEnableAutoResize = enableAutoResize;
    }

}
