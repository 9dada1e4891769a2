/*
 * Serves as the common base for the app's screens. Each instance is registered with
 * ActivityManager from onCreate until onDestroy, so ActivityManager.finishAll can close every open
 * screen. It also offers helpers shared by subclasses for toasts, starting other screens,
 * computing the request key and receiving dialog results. Its fields give subclasses the shared
 * CacheXmlUtil and PromptUtil instances and a reference to the activity for use inside anonymous
 * classes.
 */
package com.bellerix.property.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.HttpListener;
import com.bellerix.property.app.ActivityManager;
import com.bellerix.property.util.CacheXmlUtil;
import com.bellerix.property.util.PromptUtil;
import com.bellerix.property.util.ToastUtil;

/**
 * Base of the app's screens. onCreate leaves the window alone, so subclasses may still call
 * requestWindowFeature before their setContentView.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Lets anonymous listeners and helpers pass the activity without writing Outer.this.
     */
    protected BaseActivity _this = this;
    protected CacheXmlUtil mCacheXmlUtil = CacheXmlUtil.getInstall();
    protected PromptUtil mPromptUtil = PromptUtil.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added after super.onCreate and removed before super.onDestroy, so the list holds the
        // activity for exactly its created lifetime.
        ActivityManager.add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.remove(this);
        super.onDestroy();
    }

    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    public void DisplayToast(String msg) {
        showToast(msg);
    }

    protected void setClass(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the screen with no extras instead of failing.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The request key the server checks (FKEY); the same value as C2BHttpRequest.getKey.
     */
    public String getKey(String user, String timeStamp) {
        // Creates a request with no listener only to use its key computation, so screens and
        // requests produce the same key for the same user and timestamp.
        return new C2BHttpRequest((HttpListener) null).getKey(user, timeStamp);
    }

    /**
     * Result of a dialog opened for this screen; subclasses override it, the default does nothing.
     */
    protected void dialogDisspose(int tag, String data) {
    }
}
