/*
 * Overrides three BaseActivity helpers: starting an activity by class, and two short toasts.
 */
package com.bellerix.property.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MBaseActivity extends BaseActivity{
    @Override
    protected void setClass(Context context, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        startActivity(intent);
    }

    @Override
    public void showToast(final String strMsg) {
        // Posted to the UI thread, so callers on background threads can use it; DisplayToast below
        // shows the toast directly and needs the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    @Override
    public void DisplayToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

}
