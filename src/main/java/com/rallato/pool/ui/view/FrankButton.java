/*
 * A button that gets its typeface from FrankFontInterface through the getFontInterface hook of
 * ButtonWithFont.
 */
package com.rallato.pool.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sm360.commons.android.library.view.ButtonWithFont;
import com.sm360.commons.android.library.view.CustomFontInterface;

public class FrankButton extends ButtonWithFont {
    public FrankButton(Context context) {
        super(context);
    }

    public FrankButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrankButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A new FrankFontInterface is created on each call.
     */
    @Override
    public CustomFontInterface getFontInterface() {
        return new FrankFontInterface();
    }
}
