/*
 * Keeps one app-wide loading dialog in a static field, converts dp to pixels and registers the
 * signed-in user id as the push alias. Every read and write of the dialog field happens inside a
 * runnable given to runOnMain, so the field is touched only on the main thread, and show and
 * dismiss calls take effect in the order they reach it.
 */
package com.bellerix.property.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bellerix.property.custom.MyProgressDialog;

/**
 * The app's one loading dialog, dp sizes and the push alias.
 */
public class Util {

    private static final String TAG = "Util";

    /** Door address of the last visitor call push. */
    public static String dooraddress;

    /**
     * The dialog now showing, or null: it is set only after show() succeeds and cleared before any
     * dismiss.
     */
    private static MyProgressDialog sLoadDialog;

    /**
     * Shows the loading dialog with the message, replacing one already shown. Safe from any
     * thread.
     */
    public static void showLoadDialog(final Context context, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Closing any earlier dialog first keeps at most one on screen, and when a check
                // below returns early, the call has only closed the old dialog.
                dismissNow();
                if (context == null) {
                    return;
                }
                // A finishing activity can no longer host a new dialog window, so nothing is shown
                // for it.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                MyProgressDialog dialog = new MyProgressDialog(context);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage(msg == null ? "" : msg);
                try {
                    dialog.show();
                    // The field is assigned only after show() returns, so a dialog whose show
                    // threw is never kept or dismissed later.
                    sLoadDialog = dialog;
                } catch (RuntimeException e) {
                    Log.w(TAG, "showLoadDialog: " + e);
                }
            }
        });
    }

    /**
     * Closes the loading dialog if one shows. Safe from any thread.
     */
    public static void dismissLoadDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissNow();
            }
        });
    }

    private static void dismissNow() {
        MyProgressDialog dialog = sLoadDialog;
        // The field is cleared before dismiss(), so even when dismiss() throws, no stale dialog
        // stays behind for the next call.
        sLoadDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // The window of its activity is already gone.
                Log.w(TAG, "dismissLoadDialog: " + e);
            }
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input: 10 dp
        // at density 2.75 is 27.5, plus 0.5 is 28.0, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Sets the push alias of this device to the signed-in user's id.
     */
    public static void addAlias(Context context) {
        final String alias = PrefrenceUtils.getStringUser("userId", context);
        // TextUtils.isEmpty also covers a null value, and an id of "0" is skipped the same way, so
        // no alias call is made for either.
        if (TextUtils.isEmpty(alias) || "0".equals(alias)) {
            return;
        }
        // Both callbacks only log, and a failed registration is not retried here.
        PushServiceFactory.getCloudPushService().addAlias(alias, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "addAlias " + alias + " ok");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "addAlias " + alias + " failed: " + errorCode + " " + errorMessage);
            }
        });
    }

    /** Runs r now on the main thread, or posts it there from another thread. */
    static void runOnMain(Runnable r) {
        // On the main thread r runs before this method returns; from any other thread it runs
        // later, in posting order with other posts to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
