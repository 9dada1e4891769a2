/*
 * Gives the app's fragments shared helpers: a kept root view that is reused when the view is
 * rebuilt, a toast that always goes through the UI thread, and shortcuts that start an activity
 * from a class, an optional extras bundle, or a tag looked up in ActivityUtil. Each helper that
 * needs the host activity checks getActivity first and does nothing while the fragment is
 * detached. The prompt and cache helpers are taken once per fragment from their singletons, for
 * subclasses to use.
 */
package com.bellerix.property.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.bellerix.property.util.ActivityUtil;
import com.bellerix.property.util.CacheXmlUtil;
import com.bellerix.property.util.PromptUtil;

/**
 * Base of the app's fragments. Subclasses inflate mView once and keep it; onCreateView here
 * takes a kept view off its old parent so it can be attached again.
 */
public class BaseFragment extends Fragment {

    /**
     * While this is null, onCreateView returns null and the fragment has no view.
     */
    protected View mView;
    protected PromptUtil mPromptUtil = PromptUtil.getInstance();
    protected CacheXmlUtil mCacheXmlUtil = CacheXmlUtil.getInstall();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView != null) {
            // A view kept from an earlier onCreateView is still a child of the old container.
            // Adding a view that already has a parent throws IllegalStateException, so it is
            // detached here first.
            ViewParent parent = mView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mView);
            }
        }
        return mView;
    }

    public void showToast(final String msg) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Posting to the UI thread lets worker threads call showToast. The activity is captured as
        // final, so the runnable does not depend on the fragment still being attached when it
        // runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Opens the screen that ActivityUtil names for the tag; for a tag it doesn't know it gives a plain
     * Activity, which is no screen of the app, and nothing opens.
     */
    public void startNewActivity(int tag) {
        Activity activity = ActivityUtil.getInstall().getActivityByTag(tag);
        if (activity.getClass() == Activity.class) {
            return;
        }
        // The tag is stored in ActivityUtil before the launch, and only for tags that map to a
        // real screen.
        ActivityUtil.getInstall().setCurrentAction(tag);
        startActivity(activity.getClass());
    }
}
