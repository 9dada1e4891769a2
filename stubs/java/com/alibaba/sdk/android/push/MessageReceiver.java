// Stand-in for the Alibaba Cloud push SDK's receiver base class
// (com.alibaba.sdk.android.push.MessageReceiver). onReceive reads the broadcast (see PushHost for
// its actions and extras) and calls the matching method, which the app's subclass overrides.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String messageId = intent.getStringExtra(PushHost.EXTRA_MESSAGE_ID);
        String title = intent.getStringExtra(PushHost.EXTRA_TITLE);
        String summary = intent.getStringExtra(PushHost.EXTRA_SUMMARY);
        String ext = intent.getStringExtra(PushHost.EXTRA_EXT);
        if (PushHost.ACTION_RECEIVE.equals(action)) {
            String kind = intent.getStringExtra(PushHost.EXTRA_KIND);
            if (PushHost.KIND_MESSAGE.equals(kind)) {
                // The message is passed as an empty CPushMessage, so its title and content are
                // lost; the SDK fills the CPushMessage from the push it received.
                onMessage(context, new CPushMessage());
            } else if (PushHost.KIND_NOTIFICATION_IN_APP.equals(kind)) {
                onNotificationReceivedInApp(context, title, summary, PushHost.fromJson(ext),
                        intent.getIntExtra(PushHost.EXTRA_OPEN_TYPE, 0),
                        intent.getStringExtra(PushHost.EXTRA_OPEN_ACTIVITY),
                        intent.getStringExtra(PushHost.EXTRA_OPEN_URL));
            } else if (PushHost.KIND_NOTIFICATION.equals(kind)) {
                onNotification(context, title, summary, PushHost.fromJson(ext));
            }
        } else if (PushHost.ACTION_NOTIFICATION_OPENED.equals(action)) {
            if (intent.getBooleanExtra(PushHost.EXTRA_NO_ACTION, false)) {
                onNotificationClickedWithNoAction(context, title, summary, ext);
            } else {
                onNotificationOpened(context, title, summary, ext);
            }
        } else if (PushHost.ACTION_NOTIFICATION_REMOVED.equals(action)) {
            onNotificationRemoved(context, messageId);
        }
    }

    /** A notification arrived; extraMap is null when it has no extra parameters. */
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    /** A custom message arrived. */
    protected void onMessage(Context context, CPushMessage message) {
    }

    /** A notification was opened; extraMap is the extra parameters as JSON, or null. */
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    /** A notification arrived while the app is in front. */
    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                               Map<String, String> extraMap, int openType,
                                               String openActivity, String openUrl) {
    }

    /** A notification without an open action was clicked; extraMap as in onNotificationOpened. */
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    /** A notification was removed. */
    protected void onNotificationRemoved(Context context, String messageId) {
    }
}
