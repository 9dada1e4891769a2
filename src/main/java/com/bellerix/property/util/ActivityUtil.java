/*
 * Keeps one shared instance that records an integer action and turns integer tags into activity
 * objects. Callers get the instance through getInstall. They may store an action with
 * setCurrentAction and read it back later. They pass a tag to getActivityByTag to receive a new
 * object of the class that the tag selects.
 */
package com.bellerix.property.util;

import android.app.Activity;

import com.bellerix.property.activity.BaojingCoreActivity;
import com.bellerix.property.activity.CarManageActivity;
import com.bellerix.property.activity.ChaobiaoActivity;
import com.bellerix.property.activity.FaceUploadActivity;
import com.bellerix.property.activity.GiveCardActivity;
import com.bellerix.property.activity.HouseBaoxiuActivity;
import com.bellerix.property.activity.HouseholdEntryActivity;
import com.bellerix.property.activity.InspectionShiftActivity;
import com.bellerix.property.activity.LifeGuideActivity;
import com.bellerix.property.activity.PublicVideoNewActivity;
import com.bellerix.property.activity.ReleasePassActivity;
import com.bellerix.property.activity.RenZhengActivity;
import com.bellerix.property.activity.StaffListActivity;
import com.bellerix.property.activity.TongZhiActivity;
import com.bellerix.property.activity.UserManageActivity;
import com.bellerix.property.activity.ZuLinActivity;

public class ActivityUtil {

    /**
     * Created on the first getInstall call and reused afterwards, so the stored action is shared
     * by all callers in the process.
     */
    private static ActivityUtil mActivityUtil;
    /**
     * Holds -1 until setCurrentAction is called; no value is checked, so any int, including -1
     * itself, may be stored.
     */
    private int mCurrentAction = -1;

    private ActivityUtil() {
    }

    public static ActivityUtil getInstall() {
        if (mActivityUtil == null) {
            mActivityUtil = new ActivityUtil();
        }
        return mActivityUtil;
    }

    public int getCurrentAction() {
        return mCurrentAction;
    }

    public void setCurrentAction(int action) {
        this.mCurrentAction = action;
    }

    /**
     * Builds a new object on every call, so two calls with the same tag give two distinct
     * instances. Tags 1 to 15 and 99 each pick one class; for example, tag 7 gives a
     * PublicVideoNewActivity. Any other tag, such as 0, 16 or -1, falls to the default branch and
     * gives a plain Activity, so the result is never null.
     */
    public Activity getActivityByTag(int tag) {
        Activity activity = null;
        switch (tag) {
            case 1: {
                activity = new TongZhiActivity();
            }
            break;
            case 2: {
                activity = new CarManageActivity();
            }
            break;
            case 3: {
                activity = new RenZhengActivity();
            }
            break;
            case 4: {
                activity = new HouseBaoxiuActivity();
            }
            break;
            case 5: {
                activity = new HouseholdEntryActivity();
            }
            break;
            case 6: {
                activity = new FaceUploadActivity();
            }
            break;
            case 7: {
                activity = new PublicVideoNewActivity();
            }
            break;
            case 8: {
                activity = new BaojingCoreActivity();
            }
            break;
            case 9: {
                activity = new ChaobiaoActivity();
            }
            break;
            case 10: {
                activity = new LifeGuideActivity();
            }
            break;
            case 11: {
                activity = new InspectionShiftActivity();
            }
            break;
            case 12: {
                activity = new ZuLinActivity();
            }
            break;
            case 13: {
                activity = new ReleasePassActivity();
            }
            break;
            case 14: {
                activity = new GiveCardActivity();
            }
            break;
            case 15: {
                activity = new StaffListActivity();
            }
            break;
            case 99: {
                activity = new UserManageActivity();
            }
            break;
            default: {
                activity = new Activity();
            }
            break;
        }
        return activity;
    }
}
