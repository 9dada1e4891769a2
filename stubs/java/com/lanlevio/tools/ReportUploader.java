// Stand-in for the yzx (Yunzhixun) SDK internals' report upload (com.lanlevio.tools.ReportUploader).
// The vendor's report server is not here: the stand-in is that host; it takes each report (nothing
// reads them back) and answers through the callback: 0 when taken, -1 for an empty report or no
// context.
package com.lanlevio.tools;

import android.content.Context;
import android.text.TextUtils;

import com.lanlevio.listenerInterface.ReportCallback;

public class ReportUploader {

    public static void report(Context context, String info, ReportCallback callback) {
        int code;
        String message;
        if (context == null || TextUtils.isEmpty(info)) {
            code = -1;
            message = "nothing to report";
        } else {
            code = 0;
            message = "ok";
        }
        if (callback != null) {
            callback.onResult(code, message);
        }
    }
}
