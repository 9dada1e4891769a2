/*
 * Stand-in for the image picker's (com.widget.cropimage) GlideImageLoader: the youth banner's
 * ImageLoader, showing each banner image (a url or path) through Glide 3.
 */
package com.widget.cropimage.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
