// Stand-in for Bugly's crash reporting, a cloud service: the served library sends to its own outside
// host from every start, which no run here may reach. This plain stand-in only notes the start.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting stand-in started for " + appId + " (no reports are sent)");
    }
}
