/*
 * Checks runtime permissions. One method filters a list down to those not granted; the other
 * checks one permission and tells the user to go to settings.
 */
package com.bellerix.property.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks.
 */
public class CheckPermissionUtils {

    /**
     * The permissions of the list that are not granted yet (empty when all are).
     */
    public static String[] getNeededPermission(Context context, String[] permissions) {
        List<String> needed = new ArrayList<>();
        // A null list is treated as empty and gives an empty array.
        if (permissions != null) {
            for (String permission : permissions) {
                // The input order is kept, so the result can go straight into a permission
                // request.
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    needed.add(permission);
                }
            }
        }
        return needed.toArray(new String[needed.size()]);
    }

    /**
     * True when the permission is still missing; the user is then told to grant it in the
     * system settings.
     */
    public static boolean isNeedAddPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // Only a toast is shown; no request is made and no settings screen is opened.
        Toast.makeText(activity, "请在系统设置中开启所需权限", Toast.LENGTH_SHORT).show();
        return true;
    }
}
