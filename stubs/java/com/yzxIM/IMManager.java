// Stand-in for the yzx (Yunzhixun) IM SDK's manager, com.yzxIM.IMManager: one instance per
// process that holds the listener for chat-message send results.
package com.yzxIM;

import android.content.Context;

import com.yzxIM.listener.MessageListener;

public class IMManager {

    private static IMManager instance;

    private MessageListener sendMsgListener;

    private IMManager() {
    }

    public static synchronized IMManager getInstance(Context context) {
        if (instance == null) {
            instance = new IMManager();
        }
        return instance;
    }

    public synchronized void setSendMsgListener(MessageListener listener) {
        this.sendMsgListener = listener;
    }

    /** The listener last set with setSendMsgListener, or null (for a test playing the channel). */
    public synchronized MessageListener getSendMsgListener() {
        return sendMsgListener;
    }
}
