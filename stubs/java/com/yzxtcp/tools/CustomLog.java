// Stand-in for the yzx (Yunzhixun) TCP/IM SDK's log helper, com.yzxtcp.tools.CustomLog.
package com.yzxtcp.tools;

import android.util.Log;

public class CustomLog {

    private static final String TAG = "YZX";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
