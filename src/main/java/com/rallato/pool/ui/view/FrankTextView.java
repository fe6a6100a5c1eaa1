/*
 * A text view that gets its typeface from FrankFontInterface through the getFontInterface hook of
 * TextViewWithFont.
 */
package com.rallato.pool.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sm360.commons.android.library.view.CustomFontInterface;
import com.sm360.commons.android.library.view.TextViewWithFont;

public class FrankTextView extends TextViewWithFont {
    public FrankTextView(Context context) {
        super(context);
    }

    public FrankTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrankTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A new FrankFontInterface is returned on each call.
     */
    @Override
    public CustomFontInterface getFontInterface() {
        return new FrankFontInterface();
    }
}
