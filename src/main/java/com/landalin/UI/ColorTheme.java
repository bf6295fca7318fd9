/*
 * Holds five ARGB colour ints, fixed at construction and passed in the same order as the fields,
 * for a canvas widget to read when it paints.
 */
package com.landalin.UI;

/** The colours a canvas widget such as TimeSelector paints with. */
public class ColorTheme {
    public final int titleTxtColor;
    public final int softLightColor;
    public final int hilightText;
    public final int darkColor;
    public final int lightColor;

    public ColorTheme(int titleTxtColor, int softLightColor, int hilightText, int darkColor, int lightColor) {
        this.titleTxtColor = titleTxtColor;
        this.softLightColor = softLightColor;
        this.hilightText = hilightText;
        this.darkColor = darkColor;
        this.lightColor = lightColor;
    }
}
