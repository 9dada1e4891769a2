// Stand-in for the Alibaba Cloud push SDK's Xiaomi auxiliary channel
// (com.alibaba.sdk.android.push.register.MiPushRegister). The vendor channel is not on this
// device, so registering only logs.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class MiPushRegister {

    public static void register(Context context, String appId, String appKey) {
        // appId and appKey are ignored here, unlike the SDK, which uses them to register with
        // Xiaomi push.
        Log.i("MiPushRegister", "Xiaomi push channel not available on this device");
    }
}
