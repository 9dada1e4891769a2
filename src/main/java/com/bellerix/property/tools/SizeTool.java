package com.bellerix.property.tools;

import android.content.Context;
import android.view.View;

/**
 * Size helpers.
 */
public class SizeTool {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * The width the view wants for its present content.
     */
    public static int getMeasuredWidthMy(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }
}
