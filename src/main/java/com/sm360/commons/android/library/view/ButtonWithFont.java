package com.sm360.commons.android.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * This class is used for font styles,
 * it means the font styled can be changes from this class.
 */
public abstract class ButtonWithFont extends Button {

    /**
     * Interface for the font style.
     */
    private CustomFontInterface fontInterface;

    private int type;
    private int style;

    /**
     * Constructor for the button.
     * @param context for view.
     */
    public ButtonWithFont(Context context) {
        super(context);
        init(null, 0);
    }

    /**
     * Constructor for the class.
     * Overrode attrs and finish to initialize.
     * @param context for the view.
     * @param attrs for the text.
     */
    public ButtonWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    /**
     * Constructor for the class.
     * @param context for the view.
     * @param attrs for the text.
     * @param defStyle for the text.
     */
    public ButtonWithFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * A method to initialize the properties of the class.
     * @param attrs for the properties of the button.
     * @param defStyle default styles to the button.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // getFontInterface is called from the constructor, so an override runs before the
        // subclass's own fields are initialized and must not rely on them. It must also return a
        // non-null instance, because it is used directly on the next line.
        fontInterface = getFontInterface();
        int[] resStyleable = fontInterface.getStyleableResource();
        int resStyleableId = fontInterface.getStyleableEnumId();

        // The enum is read only when the styleable array is non-empty and the enum id is 0 or above.
        // Otherwise type keeps its default of 0.
        if (resStyleable != null && resStyleable.length > 0 && resStyleableId >= 0) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, resStyleable, defStyle, 0);
            // When the attribute is absent from the XML and the style, type becomes 0.
            type = Integer.valueOf(typedArray.getInt(resStyleableId, 0));

            typedArray.recycle();
        }

        // if this view displayed in Android Studio,
        // you can avoid to set font type.
        if(isInEditMode()) {
            // In edit mode the type is still read, but no font asset is loaded.
            return;
        }

        if(fontInterface != null) {
            // style has no initializer. If setTypeface(Typeface, int) ran during the superclass
            // constructor, the value it stored is kept here; otherwise it is 0.
            String fontFilePath = fontInterface.getAssetFontFilePath(type, style);
            if(fontFilePath != null && fontFilePath.isEmpty() == false) {
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fontFilePath);
                // The one-argument setTypeface does not change the stored style.
                super.setTypeface(tf);
            }
        }
    }

    public abstract CustomFontInterface getFontInterface();

    /**
     * The style is only recorded. Calling this after construction does not pick a new asset font.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
        this.style = style;
    }
}
