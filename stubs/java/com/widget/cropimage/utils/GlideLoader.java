/*
 * Stand-in for the image picker's (com.widget.cropimage) GlideLoader: shows a local image path
 * in an ImageView through Glide 3.
 */
package com.widget.cropimage.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.widget.cropimage.ImageLoader;

public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
