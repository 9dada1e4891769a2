/*
 * Wraps OtherUtil's network check so callers can use one static call.
 */
package com.bellerix.property;

import android.content.Context;

import com.bellerix.property.util.OtherUtil;

/**
 * Common checks.
 */
public class CommMeth {

    /**
     * True when a network is connected.
     */
    public static boolean checkNetworkState(Context context) {
        return OtherUtil.isNetworkAvalible(context);
    }
}
