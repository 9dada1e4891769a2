// Stand-in for the yzx (Yunzhixun) SDK internals' context holder
// (com.lanlevio.report.AppContextHolder): the application context given to UCSManager.init.
package com.lanlevio.report;

import android.content.Context;

import com.yzxtcp.UCSManager;

public class AppContextHolder {

    /** The application context, or null before UCSManager.init. */
    public static Context getContext() {
        return UCSManager.getContext();
    }
}
