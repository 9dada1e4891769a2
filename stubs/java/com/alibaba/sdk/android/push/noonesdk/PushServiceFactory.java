// Stand-in for the Alibaba Cloud push SDK's factory
// (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory): one CloudPushService per process.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.PushHost;

public class PushServiceFactory {

    public static void init(Context context) {
        PushHost.attach(context);
    }

    public static CloudPushService getCloudPushService() {
        return PushHost.service();
    }
}
