/*
 * Checks for empty-looking text and measures the width of drawn text.
 */
package com.bellerix.property.tools;

import android.graphics.Paint;

/**
 * Text helpers.
 */
public class StringTool {

    /**
     * True for null, empty or blank text and for the text "null".
     */
    public static boolean isNullOrNullStrOrBlankStr(String str) {
        // Blank input and " NULL " both count, since the text is trimmed and compared ignoring
        // case.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * Width in pixels of the text drawn at the text size (in pixels).
     */
    public static int getAllTextWidth(String text, float textSize) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        // Rounded up, so a width of 12.3 px gives 13.
        return (int) Math.ceil(paint.measureText(text));
    }
}
