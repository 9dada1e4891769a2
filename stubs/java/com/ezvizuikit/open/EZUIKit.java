/*
 * Stand-in for the camera cloud's player kit (EZUIKit): a renderer that can't be had here. It keeps
 * the app key and access token the app hands it, for EZUIPlayer to check; it reaches no host.
 */
package com.ezvizuikit.open;

import android.app.Application;

public class EZUIKit {
    static String appKey;
    static String accessToken;

    public static void initWithAppKey(Application application, String key) {
        appKey = key;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }
}
