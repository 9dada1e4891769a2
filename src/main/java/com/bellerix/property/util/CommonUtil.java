/*
 * Tests whether the default camera can be opened.
 */
package com.bellerix.property.util;

import android.hardware.Camera;

public class CommonUtil {


    public static boolean isCameraCanUse() {
        boolean canUse = false;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            canUse = true;
        } catch (Exception e) {
            canUse = false;
        }
        // The camera is released after a successful open so that other code can open it
        // afterwards.
        if (canUse) {
            if (mCamera != null) mCamera.release();
            mCamera = null;
        }
        return canUse;
    }


}
