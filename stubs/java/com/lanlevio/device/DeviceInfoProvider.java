// Stand-in for the yzx (Yunzhixun) SDK internals' device description
// (com.lanlevio.device.DeviceInfoProvider): a JSON text of the phone's model, system and screen.
package com.lanlevio.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.lanlevio.tools.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoProvider {

    public static String getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            info.put("brand", String.valueOf(Build.BRAND));
            info.put("model", String.valueOf(Build.MODEL));
            info.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("screen", dm.widthPixels + "x" + dm.heightPixels);
            info.put("cpuCores", DeviceUtils.getCpuCoreCount());
            info.put("package", context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }
}
