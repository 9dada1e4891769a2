// Stand-in for the yzx (Yunzhixun) SDK internals' device helpers (com.lanlevio.tools.DeviceUtils).
package com.lanlevio.tools;

import android.content.res.Resources;

public class DeviceUtils {

    /** The screen width in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
