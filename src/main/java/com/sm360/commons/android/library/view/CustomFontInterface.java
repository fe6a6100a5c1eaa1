package com.sm360.commons.android.library.view;

/**
 * This class contains a font's behaviors.
 * The class is used with {@link ButtonWithFont}, {@link TextViewWithFont}.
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
public abstract class CustomFontInterface {

    /**
     * Abstract method.
     * This method is used for styleable resources.
     * TypedArray typedArray = getContext().obtainStyledAttributes(attrs, fontInterface.getStyleableResource() , defStyle, 0);
     * you can use the array like following. (note that the name of array is used to style option)
     *   <declare-styleable name="ACFontStyleable">
     *        <attr name="fontType">
     *             ...
     *        </attr>
     *   </declare-styleable>
     *
     * @return the styleable resource array.
     */
    public abstract int[] getStyleableResource();

    /**
     * Abstract method.
     * This method is used for styleable enum id resources.
     * Assuming you are using a attrs.xml like following.
     *
     * <code>
     *  <declare-styleable name="ACFontStyleable">
     *       <attr name="fontType">
     *           <enum name="RobotoBoldWhite" value="0"/>
     *           <enum name="RobotoItalicGreen" value="1"/>
     *           ...
     *           <enum name="RalewayLightBlue" value="29"/>
     *       </attr>
     *  </declare-styleable>
     * </code>
     * @return
     * you should return R.styleable.ACFontStyleable_fontType.
     */
    public abstract int getStyleableEnumId();

    /**
     * This method is used to get a font's file path for Typeface.
     * @param type of font. This type is set value after xml parsing. (or default value is 0)
     * @param style of text.
     * @return file path.
     */
    public abstract String getAssetFontFilePath(int type, int style);
}
