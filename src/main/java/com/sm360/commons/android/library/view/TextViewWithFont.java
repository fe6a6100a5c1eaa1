package com.sm360.commons.android.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Represents a font for the TextView.
 * Class must be extended and override getFontInterface with simple code. 
 * 
 * <code>
 *     public class TextViewCustomFont extends TextViewWithFont {
 *           @Override
 *           public CustomFontInterface getFontInterface() {
 *                 return new CustomFontInterface() {
 *                        @Override
 *                        public int getStyleableEnumId() {
 *                              return R.styleable.TextViewCustomFont_fontType;
 *                        }
 *
 *                        @Override
 *                        public String getAssetFontFilePath(int type, int style) {
 *                              switch (style) {
 *                                        case Typeface.ITALIC:
 *                                        case Typeface.BOLD_ITALIC:
 *                                              return "fonts/Vevey Ministry Italic.otf";
 *                                        case Typeface.BOLD:
 *                                              return "fonts/Vevey Ministry Bold.otf";
 *                                        default:
 *                                              return "fonts/Vevey Ministry.otf";
 *                              }
 *                        }
 *
 *                        @Override
 *                        public int[] getStyleableResource() {
 *                              return R.styleable.TextViewCustomFont;
 *                        }
 *                 };
 *           }
 *     }
 * </code>
 * 
 * attrs.xml
 * <code>
 *      <declare-styleable name="TextViewCustomFont">
 *              <attr name="fontType">
 *                  <enum name="RobotoBold" value="0"/>
 *                  <enum name="RobotoItalic" value="1"/>
 *                  <enum name="RalewayLight" value="2"/>
 *              </attr>
 *      </declare-styleable>
 * </code>
 */
public abstract class TextViewWithFont extends TextView {

    /**
     * This is called from the constructor, before the subclass's own fields are initialized. It
     * must return a non-null instance, because init uses it directly.
     */
    public abstract CustomFontInterface getFontInterface();

    private CustomFontInterface fontInterface;

    private int type;
    protected int style;

    public TextViewWithFont(Context context) {
        super(context);
        init(null, 0);
    }

    public TextViewWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TextViewWithFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * This is protected and runs from every constructor. Calling it again after setType or
     * setStyle is the only way those values pick a new asset font.
     */
    protected void init(AttributeSet attrs, int defStyle) {
        fontInterface = getFontInterface();
        int[] resStyleable = fontInterface.getStyleableResource();
        int resStyleableId = fontInterface.getStyleableEnumId();

        // The enum is read whenever the styleable array is non-empty, and enum index 0 is accepted
        // here. An absent attribute keeps the current type, which starts at 0.
        if (resStyleable != null && resStyleable.length > 0) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, resStyleable, defStyle, 0);
            type = Integer.valueOf(typedArray.getInt(resStyleableId, type));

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

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }

    /**
     * The style is only recorded. Calling this after construction does not pick a new asset font.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    /**
     * This only stores the value; the font changes only when init runs again.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    public int getType() {
        return type;
    }

    /**
     * This only stores the value; the font changes only when init runs again.
     */
    public void setType(int type) {
        this.type = type;
    }
}
