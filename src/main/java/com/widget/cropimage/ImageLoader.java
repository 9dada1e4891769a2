/*
 * Abstraction for showing the image at a path in an ImageView; extending Serializable lets an
 * implementation go wherever a serializable value is required.
 */
package com.widget.cropimage;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader
  extends Serializable
{
  void displayImage(Context context, String path, ImageView imageView);
}
