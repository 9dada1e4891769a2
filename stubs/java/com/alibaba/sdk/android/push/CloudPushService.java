// Stand-in for the Alibaba Cloud push SDK's push service
// (com.alibaba.sdk.android.push.CloudPushService). The push cloud is not here: this stand-in is
// the device's end of it. register() gives the device an id (kept in the app's preferences, like
// an install id), bindAccount() and addAlias() check the account and the alias on that device
// (nothing here reads them back).
// Every call reports through its callback on the main thread. Pushes are delivered by PushHost.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class CloudPushService {

    public static final String ERROR_NOT_INIT = "NOT_INIT";
    public static final String ERROR_NOT_REGISTERED = "NOT_REGISTERED";
    public static final String ERROR_INVALID_PARAM = "INVALID_PARAM";

    private static final String PREFS = "push_service";
    private static final String KEY_DEVICE_ID = "deviceId";

    private Context context;
    private String deviceId;

    /** Called by PushServiceFactory.init. */
    synchronized void attach(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void register(Context ctx, CommonCallback callback) {
        String error = null;
        String id = null;
        synchronized (this) {
            if (context == null) {
                error = ERROR_NOT_INIT;
            } else {
                SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                id = sp.getString(KEY_DEVICE_ID, null);
                if (id == null) {
                    // The id is a random UUID made on the device with its dashes removed, whereas
                    // the SDK obtains the device id through its registration with the push cloud.
                    id = UUID.randomUUID().toString().replace("-", "");
                    sp.edit().putString(KEY_DEVICE_ID, id).apply();
                }
                deviceId = id;
            }
        }
        report(callback, error, error == null ? id : "push service not initialised");
    }

    public void bindAccount(String acc, CommonCallback callback) {
        String error;
        synchronized (this) {
            error = check(acc);
        }
        report(callback, error, error == null ? acc : message(error));
    }

    public void addAlias(String alias, CommonCallback callback) {
        String error;
        synchronized (this) {
            error = check(alias);
        }
        report(callback, error, error == null ? alias : message(error));
    }

    private String check(String value) {
        if (deviceId == null) {
            return ERROR_NOT_REGISTERED;
        }
        if (TextUtils.isEmpty(value)) {
            return ERROR_INVALID_PARAM;
        }
        return null;
    }

    private static String message(String error) {
        return ERROR_NOT_REGISTERED.equals(error) ? "device not registered" : "empty value";
    }

    private static void report(final CommonCallback callback, final String error, final String text) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailed(error, text);
                }
            }
        });
    }
}
