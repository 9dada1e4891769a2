// Stand-in for the Alibaba Cloud push SDK's custom (non-notification) message
// (com.alibaba.sdk.android.push.notification.CPushMessage). The app's receiver reads nothing from
// it, so it carries nothing.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
}
