/*
 * Converts dp to pixels and measures a view's natural width.
 */
package com.bellerix.property.tools;

import android.content.Context;
import android.view.View;

import com.bellerix.property.util.Util;

/**
 * Size helpers.
 */
public class SizeTool {

    public static int dp2px(Context context, float dp) {
        return Util.dip2px(context, dp);
    }

    /**
     * The width the view wants for its present content.
     */
    public static int getMeasuredWidthMy(View view) {
        // UNSPECIFIED sets no limit, so the view sizes to its content; its measured size is
        // overwritten until the next layout.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }
}
