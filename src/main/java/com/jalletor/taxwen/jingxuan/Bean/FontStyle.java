/*
 * Font sizes as ints, and color values as ARGB hex strings. The instance field color is an int, so
 * a string constant such as RED must be converted (for example with Color.parseColor) before it is
 * stored there.
 */
package com.jalletor.taxwen.jingxuan.Bean;

public class FontStyle {
    public static final int SMALL = 14;
    public static final int NORMAL = 16;
    public static final int BIG = 18;
    public static final String BLUE = "#FF007AFF";
    public static final String BLACK = "#FF212121";
    public static final String GREY = "#FF878787";
    public static final String RED = "#FFF64C4C";

    public boolean isBold;
    public boolean isItalic;
    public boolean isUnderline;
    public boolean isStreak;
    public int fontSize;
    public int color;
}
