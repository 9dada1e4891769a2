/*
 * Keeps a static list of live activities with no duplicates. Every method holds the class lock.
 * add skips null and activities already in the list, remove drops one, and finishAll empties the
 * list before finishing every activity that is not already finishing.
 */
package com.bellerix.property.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are open. BaseActivity adds itself in onCreate and removes itself in
 * onDestroy; finishAll closes every one of them (used by the exit-app dialogs).
 */
public class ActivityManager {

    private static final List<Activity> sActivities = new ArrayList<>();

    public static synchronized void add(Activity activity) {
        // Duplicates are kept out so that a single remove in onDestroy fully clears an activity.
        if (activity != null && !sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public static synchronized void remove(Activity activity) {
        sActivities.remove(activity);
    }

    public static synchronized void finishAll() {
        // A copy, because a finished activity may remove itself while the loop runs.
        List<Activity> list = new ArrayList<>(sActivities);
        // The list is cleared first, so when each finished activity later calls remove, it finds
        // nothing left to take out.
        sActivities.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
