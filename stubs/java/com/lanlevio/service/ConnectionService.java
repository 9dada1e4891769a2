// Stand-in for the yzx (Yunzhixun) SDK's resident connection service
// (com.lanlevio.service.ConnectionService): keeps the IM channel signed in as the stored user.
// It signs in when it is started and whenever the "YZXLOGIIN" broadcast arrives (LoginActivity
// sends it after saving the user; MyMessageReceiver and PopupPushActivity send it right after
// starting this service).
package com.lanlevio.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.yzxtcp.UCSManager;
import com.yzxtcp.tools.CustomLog;

public class ConnectionService extends Service {

    /** The broadcast that asks for a sign-in (spelling as the app sends it). */
    public static final String ACTION_LOGIN = "YZXLOGIIN";

    /** The app's user preferences (util/PrefrenceUtils "user") and the keys LoginActivity saves. */
    private static final String USER_PREFS = "user";
    private static final String KEY_TOKEN = "LOGINTOKEN";
    private static final String KEY_USER_ID = "userId";

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            signIn();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(loginReceiver, new IntentFilter(ACTION_LOGIN));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        signIn();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(loginReceiver);
        UCSManager.disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Signs the channel in with the stored login token and user id; with no stored user (a missing
     * key, or "null" from an empty server field) it stays as it is.
     */
    private void signIn() {
        SharedPreferences sp = getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_TOKEN, null);
        String userId = sp.getString(KEY_USER_ID, null);
        if (isBlank(token) || isBlank(userId)) {
            CustomLog.v("no signed-in user to connect");
            return;
        }
        if (UCSManager.isConnected() && userId.equals(UCSManager.getUserId())) {
            return;
        }
        int code = UCSManager.connect(token, userId);
        CustomLog.v("connect " + userId + " -> " + code);
    }

    private static boolean isBlank(String s) {
        return TextUtils.isEmpty(s) || "null".equals(s);
    }
}
