/*
 * Maps a font type and a text style to a Frank font file path under assets, for the font-aware
 * views that request one.
 */
package com.rallato.pool.ui.view;

import com.rallato.pool.R;
import com.sm360.commons.android.library.view.CustomFontInterface;

public class FrankFontInterface extends CustomFontInterface {
    /**
     * These are values of the font-type enum, read through the FontFrank styleable at index 0.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_LIGHT = 1;
    public static final int TYPE_MEDIUM = 2;
    public static final int TYPE_THIN = 3;

    @Override
    public int getStyleableEnumId() {
        return 0;
    }

    @Override
    public int[] getStyleableResource() {
        return R.styleable.FontFrank;
    }

    /**
     * The style numbers match Typeface: 1 is bold, 2 italic and 3 bold italic. Light, medium and
     * thin only have italic variants, so styles 1 and 3 fall back to the upright file; for
     * example, (TYPE_THIN, 3) gives Frank-Thin.otf. Any unknown fontType uses the regular family.
     */
    @Override
    public String getAssetFontFilePath(int fontType, int style) {
        switch (fontType)
        {
            case TYPE_LIGHT:
                switch (style) {
                    case 2:
                        return "fonts/Frank-LightItalic.otf";
                    default:
                        return "fonts/Frank-Light.otf";
                }
            case TYPE_MEDIUM:
                switch (style) {
                    case 2:
                        return "fonts/Frank-MediumItalic.otf";
                    default:
                        return "fonts/Frank-Medium.otf";
                }
            case TYPE_THIN:
                switch (style) {
                    case 2:
                        return "fonts/Frank-ThinItalic.otf";
                    default:
                        return "fonts/Frank-Thin.otf";
                }
            default:
                switch (style) {
                    case 1:
                        return "fonts/Frank-Bold.otf";
                    case 2:
                        return "fonts/Frank-Italic.otf";
                    case 3:
                        return "fonts/Frank-BoldItalic.otf";
                    default:
                        return "fonts/Frank-Regular.otf";
                }
        }
    }
}
