/*
 * Stand-in for the image picker's (com.widget.cropimage) ImageSelector: opens the picker screen
 * for a result on the config's request code. The result Intent carries the chosen file paths as
 * the String ArrayList extra "select_result".
 */
package com.widget.cropimage;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {

    public static final String SELECT_RESULT = "select_result";
    public static final int IMAGE_REQUEST_CODE = 1002;

    /** The config of the picker now open; it holds views, so it is not put in the Intent. */
    private static ImageConfig config;

    public static void open(Activity activity, ImageConfig config) {
        ImageSelector.config = config;
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class),
                config.getRequestCode());
    }

    static ImageConfig getConfig() {
        return config;
    }

    static void release(ImageConfig finished) {
        if (config == finished) {
            config = null;
        }
    }
}
