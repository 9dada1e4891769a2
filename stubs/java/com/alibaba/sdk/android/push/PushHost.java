// Part of the stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push); no class of
// the real SDK. The push cloud and the SDK's own delivery are not here: this class plays them for a
// test or a run. It sends two of the broadcasts the app's MessageReceiver subclass is declared for
// (to the app's own package): a notification arriving and a notification opened, and builds the
// Intent that opens an AndroidPopupActivity. The actions and EXTRA_* keys below are the contract
// MessageReceiver and AndroidPopupActivity read back before they call the app's overridden methods.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushHost {

    /** A notification or a custom message arrived. */
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    /** The user opened (clicked) a notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    /** The user removed a notification. */
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    /** ACTION_RECEIVE: what arrived, one of KIND_*. */
    public static final String EXTRA_KIND = "push.kind";
    public static final String KIND_NOTIFICATION = "notification";
    public static final String KIND_NOTIFICATION_IN_APP = "notificationInApp";
    public static final String KIND_MESSAGE = "message";

    public static final String EXTRA_MESSAGE_ID = "push.messageId";
    public static final String EXTRA_TITLE = "push.title";
    /** The notification's summary, or a message's content. */
    public static final String EXTRA_SUMMARY = "push.summary";
    /** The extra parameters as a JSON object text; absent when there are none. */
    public static final String EXTRA_EXT = "push.ext";
    /** ACTION_NOTIFICATION_OPENED: true when the notification has no open action. */
    public static final String EXTRA_NO_ACTION = "push.noAction";
    public static final String EXTRA_OPEN_TYPE = "push.openType";
    public static final String EXTRA_OPEN_ACTIVITY = "push.openActivity";
    public static final String EXTRA_OPEN_URL = "push.openUrl";

    private static final CloudPushService service = new CloudPushService();
    private static long messageSeq;

    /** For PushServiceFactory.init. */
    public static void attach(Context context) {
        service.attach(context);
    }

    /** For PushServiceFactory.getCloudPushService. */
    public static CloudPushService service() {
        return service;
    }

    /** A notification arrives (MessageReceiver.onNotification). Returns its message id. */
    public static String deliverNotification(Context context, String title, String summary, Map<String, String> extras) {
        Intent intent = broadcast(context, ACTION_RECEIVE, title, summary, extras);
        intent.putExtra(EXTRA_KIND, KIND_NOTIFICATION);
        context.sendBroadcast(intent);
        return intent.getStringExtra(EXTRA_MESSAGE_ID);
    }

    /** The user opens a notification (MessageReceiver.onNotificationOpened). */
    public static void openNotification(Context context, String title, String summary, Map<String, String> extras) {
        context.sendBroadcast(broadcast(context, ACTION_NOTIFICATION_OPENED, title, summary, extras));
    }

    /**
     * The Intent that opens a notification in popupActivity (an AndroidPopupActivity subclass),
     * which then calls its onSysNoticeOpened(title, summary, extras).
     */
    public static Intent popupIntent(Context context, Class<? extends Activity> popupActivity, String title,
                                     String summary, Map<String, String> extras) {
        return message(new Intent(context, popupActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), title, summary, extras);
    }

    static String toJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    /** The map from a JSON object text, or null for null or a text that is no JSON object. */
    static Map<String, String> fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new LinkedHashMap<String, String>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    private static Intent broadcast(Context context, String action, String title, String summary, Map<String, String> extras) {
        return message(new Intent(action).setPackage(context.getPackageName()), title, summary, extras);
    }

    /** Puts a new message id, the title, the summary and the extras (as JSON) into the intent. */
    private static Intent message(Intent intent, String title, String summary, Map<String, String> extras) {
        intent.putExtra(EXTRA_MESSAGE_ID, nextMessageId());
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SUMMARY, summary);
        if (extras != null) {
            intent.putExtra(EXTRA_EXT, toJson(extras));
        }
        return intent;
    }

    private static synchronized String nextMessageId() {
        return "msg" + System.currentTimeMillis() + "-" + (++messageSeq);
    }
}
