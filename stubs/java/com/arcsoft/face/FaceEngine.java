// Stand-in for the ArcSoft face engine (com.arcsoft.face.FaceEngine). The engine is licensed: it
// works only on a device activated with a valid app id and SDK key, checked by the vendor's
// licence service, which is not here. So active() refuses every key, init() refuses on a device
// that was never activated, and an engine that was not initialised detects no face and extracts
// no feature. No key is made and nothing passes the refusal.
package com.arcsoft.face;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class FaceEngine {

    /** Success. */
    public static final int OK = 0;
    /** active(): the app id or SDK key is missing. */
    public static final int ERROR_INVALID_PARAM = 2;
    /** active(): the licence could not be verified, so the device stays unactivated. */
    public static final int ERROR_ACTIVATION_REFUSED = 90115;
    /** init(): the device was never activated. */
    public static final int ERROR_NOT_ACTIVATED = 90116;
    /** detectFaces / extractFaceFeature: the engine was not initialised. */
    public static final int ERROR_NOT_INITIALISED = 5;

    private static final String TAG = "FaceEngine";

    /**
     * Activates this device for appId with sdkKey. Without the vendor's licence service the key
     * cannot be verified, so activation is refused.
     */
    public int active(Context context, String appId, String sdkKey) {
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(sdkKey)) {
            return ERROR_INVALID_PARAM;
        }
        Log.w(TAG, "activation refused: licence service not available");
        return ERROR_ACTIVATION_REFUSED;
    }

    /** Prepares the engine; refused on a device that was never activated. */
    public int init(Context context) {
        return ERROR_NOT_ACTIVATED;
    }

    /**
     * Detects the faces in a BGR24 image (3 bytes a pixel, width x height) into faces. An engine
     * that was not initialised finds none.
     */
    public int detectFaces(byte[] bgr24, int width, int height, List<FaceInfo> faces) {
        return ERROR_NOT_INITIALISED;
    }

    /** Extracts the feature of face from the same image into feature. */
    public int extractFaceFeature(byte[] bgr24, int width, int height, FaceInfo face, FaceFeature feature) {
        return ERROR_NOT_INITIALISED;
    }

    public int unInit() {
        return OK;
    }
}
