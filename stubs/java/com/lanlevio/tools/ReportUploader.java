// Stand-in for the yzx (Yunzhixun) SDK internals' report upload (com.lanlevio.tools.ReportUploader).
// The vendor's report server is not here: the stand-in is that host, it keeps each report it is
// given in memory (getReports) and answers through the callback: 0 when kept, -1 for an empty
// report or no context.
package com.lanlevio.tools;

import android.content.Context;
import android.text.TextUtils;

import com.lanlevio.listenerInterface.ReportCallback;

import java.util.ArrayList;
import java.util.List;

public class ReportUploader {

    private static final List<String> reports = new ArrayList<String>();

    public static void report(Context context, String info, ReportCallback callback) {
        int code;
        String message;
        if (context == null || TextUtils.isEmpty(info)) {
            code = -1;
            message = "nothing to report";
        } else {
            synchronized (reports) {
                reports.add(info);
            }
            code = 0;
            message = "ok";
        }
        if (callback != null) {
            callback.onResult(code, message);
        }
    }

    /** The reports kept so far, oldest first. */
    public static List<String> getReports() {
        synchronized (reports) {
            return new ArrayList<String>(reports);
        }
    }
}
