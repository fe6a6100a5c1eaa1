/*
 * Styles a text view as a section header with a red square to the left of the text, equal top and
 * bottom padding, and bold, all-caps 18sp text. The padding survives later background changes.
 */
package com.rallato.pool.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;

public class HeaderView extends FrankTextView {

    public HeaderView(final Context context) {
        super(context);
        init(null, 0);
    }

    public HeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public HeaderView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_square, 0, 0, 0);
        // Worked case: at density 2.0, pad is 20px, giving 20px above and below and 10px between
        // the square and the text.
        int pad = (int) (10 * ApplicationManager.SCREEN_DENSITY);
        setCompoundDrawablePadding(pad / 2);
        setPadding(0, pad, 0, pad);
        // The inherited style field is set to bold before super.init runs.
        style = Typeface.BOLD;
        setAllCaps(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        super.init(attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(final int res) {
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pb = getPaddingBottom();
        // Setting a background can replace the view's padding with the drawable's own, so the four
        // values saved above are restored afterwards.
        super.setBackgroundResource(res);
        setPadding(pl, pt, pr, pb);
    }
}
