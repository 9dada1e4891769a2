// Stand-in for the Alibaba Cloud push SDK's Huawei auxiliary channel
// (com.alibaba.sdk.android.push.register.HuaWeiRegister). The vendor channel is not on this
// device, so registering only logs.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {

    public static void register(Context context) {
        Log.i("HuaWeiRegister", "Huawei push channel not available on this device");
    }
}
