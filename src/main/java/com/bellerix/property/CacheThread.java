/*
 * Runs cache clearing and measuring on its own thread and reports the byte count to the handler,
 * so the caller's thread never blocks on disk work.
 */
package com.bellerix.property;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Off the UI thread: clears the app's caches when asked, then measures them and sends
 * Message{what=101, obj=Long bytes} to the handler.
 */
public class CacheThread extends Thread {

    /**
     * Receivers tell this result apart from their other messages by checking msg.what against this
     * value.
     */
    public static final int MSG_CACHE_SIZE = 101;

    private final Context mContext;
    private final Handler mHandler;
    private final boolean mClear;

    public CacheThread(Context context, Handler handler, boolean clear) {
        // Keeps the application context when one exists, so a running thread does not hold on to
        // the screen that started it.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mHandler = handler;
        mClear = clear;
    }

    @Override
    public void run() {
        if (mClear) {
            DataCleanManager.clearAllCache(mContext);
        }
        // Measured after any clearing, so with clear set to true the size sent is what could not
        // be deleted.
        long size = DataCleanManager.getTotalCacheSize(mContext);
        Message msg = mHandler.obtainMessage(MSG_CACHE_SIZE, Long.valueOf(size));
        // The message is delivered on the handler's looper thread, so the receiver may update
        // views there.
        mHandler.sendMessage(msg);
    }
}
