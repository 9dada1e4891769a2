/*
 * Stand-in for the youth banner 1.4 ImageLoader: the Banner hands each image path to
 * displayImage to fill one page's ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
