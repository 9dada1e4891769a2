// Stand-in for the yzx (Yunzhixun) TCP/IM SDK's entry point, com.yzxtcp.UCSManager.
// The real SDK keeps a TCP channel to the vendor's cloud; here the channel is a plain in-process
// one: connect() signs it in as a user, sendTransData() delivers a pass-through message to a target
// that is online on the channel and reports the outcome through the caller's listener on the main
// thread. A test or a run plays the other side with setTargetOnline / getSentMessages / reset.
package com.yzxtcp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yzxtcp.listener.OnSendTransRequestListener;
import com.yzxtcp.tools.CustomLog;
import com.yzxtcp.tools.tcp.packet.common.UCSTransStock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class UCSManager {

    /** connect(): signed in. */
    public static final int CONNECT_OK = 0;
    /** connect() before init(). */
    public static final int CONNECT_ERROR_NOT_INIT = 300260;
    /** connect() without a token or a user id. */
    public static final int CONNECT_ERROR_NO_USER = 300261;

    /** sendTransData(): the channel is not signed in. */
    public static final int TRANS_ERROR_NOT_SIGNED_IN = 300250;
    /** sendTransData(): the target is not online on the channel. */
    public static final int TRANS_ERROR_TARGET_UNKNOWN = 300251;
    /** sendTransData(): no target or no message. */
    public static final int TRANS_ERROR_BAD_MESSAGE = 300252;

    /** A pass-through message the channel delivered: its target and text. */
    public static final class TransMessage {
        public final String targetId;
        public final String data;

        TransMessage(String targetId, String data) {
            this.targetId = targetId;
            this.data = data;
        }
    }

    private static Context appContext;
    private static String userId;
    private static final Set<String> onlineTargets = new HashSet<String>();
    private static final List<TransMessage> sentMessages = new ArrayList<TransMessage>();
    private static long eventSeq;

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        CustomLog.v("UCSManager init");
    }

    /** The context given to init(), or null before it. */
    public static synchronized Context getContext() {
        return appContext;
    }

    /**
     * Signs the channel in as userId with the login token. Returns CONNECT_OK or a CONNECT_ERROR_*
     * code; a failed sign-in leaves the channel as it was.
     */
    public static synchronized int connect(String loginToken, String user) {
        if (appContext == null) {
            CustomLog.v("connect before init");
            return CONNECT_ERROR_NOT_INIT;
        }
        if (TextUtils.isEmpty(loginToken) || TextUtils.isEmpty(user)) {
            CustomLog.v("connect without token or user");
            return CONNECT_ERROR_NO_USER;
        }
        userId = user;
        CustomLog.v("connected as " + user);
        return CONNECT_OK;
    }

    /** Signs the channel out. */
    public static synchronized void disconnect() {
        userId = null;
    }

    public static synchronized boolean isConnected() {
        return userId != null;
    }

    /** The user the channel is signed in as, or null. */
    public static synchronized String getUserId() {
        return userId;
    }

    /**
     * Sends a pass-through message to targetId. The listener hears onSuccess(targetId, eventId)
     * when the message was delivered, or onError(code, eventId); either on the main thread.
     */
    public static void sendTransData(final String targetId, UCSTransStock stock,
                                     final OnSendTransRequestListener listener) {
        final String eventId;
        final int error;
        synchronized (UCSManager.class) {
            eventId = "trans" + (++eventSeq);
            if (userId == null) {
                error = TRANS_ERROR_NOT_SIGNED_IN;
            } else if (TextUtils.isEmpty(targetId) || stock == null) {
                error = TRANS_ERROR_BAD_MESSAGE;
            } else if (!onlineTargets.contains(key(targetId))) {
                error = TRANS_ERROR_TARGET_UNKNOWN;
            } else {
                sentMessages.add(new TransMessage(targetId, stock.onTranslate()));
                error = 0;
            }
        }
        CustomLog.v("sendTransData " + targetId + " " + eventId + " -> " + error);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == 0) {
                    listener.onSuccess(targetId, eventId);
                } else {
                    listener.onError(error, eventId);
                }
            }
        });
    }

    // ---- the other side of the channel, for a test or a run ----

    /** Puts a target (e.g. a lock id) online on the channel, or takes it off. */
    public static synchronized void setTargetOnline(String targetId, boolean online) {
        if (online) {
            onlineTargets.add(key(targetId));
        } else {
            onlineTargets.remove(key(targetId));
        }
    }

    /** The messages delivered so far, oldest first. */
    public static synchronized List<TransMessage> getSentMessages() {
        return new ArrayList<TransMessage>(sentMessages);
    }

    /** Signs out, takes every target offline and forgets the delivered messages. */
    public static synchronized void reset() {
        userId = null;
        onlineTargets.clear();
        sentMessages.clear();
    }

    private static String key(String targetId) {
        return targetId.toUpperCase(Locale.US);
    }
}
