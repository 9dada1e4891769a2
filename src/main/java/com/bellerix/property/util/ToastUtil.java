/*
 * Shows short text toasts from any thread by handing the work to Util.runOnMain, and one variant
 * also cancels its toast after a chosen delay.
 */
package com.bellerix.property.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts, shown on the main thread whatever thread asks.
 */
public class ToastUtil {

    public static void showMessage(final Context context, final String msg) {
        Util.runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A toast that stays about durationMs milliseconds (a toast can't outlast its long length).
     */
    public static void showMessage1(final Context context, final String msg, final int durationMs) {
        Util.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Durations above 2000 ms pick the long length and all others the short one: 1500
                // ms gives a short toast, 3000 ms a long one, and 2000 ms itself still counts as
                // short.
                final Toast toast = Toast.makeText(context, msg,
                        durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
                // The cancel is posted to the main looper after durationMs and targets the
                // captured toast, so a delay of 0 cancels it on the next turn of the main loop.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.cancel();
                    }
                }, durationMs);
            }
        });
    }
}
