/*
 * Stand-in for Alibaba's ams common Base64Util (shipped inside the push SDK): standard Base64
 * encoding without line breaks.
 */
package com.alibaba.sdk.android.ams.common.util;

import android.util.Base64;

public class Base64Util {

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
