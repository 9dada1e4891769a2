/*
 * Maps a photo file's EXIF orientation tag to a rotation in degrees, and treats any failure to
 * read the file as no rotation.
 */
package com.bellerix.property.util;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Orientation of a photo file.
 */
public class RotateImage {

    /**
     * The EXIF rotation of the photo in degrees (0, 90, 180 or 270); 0 when unknown.
     */
    public static int readImageDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A file with no orientation tag falls back to ORIENTATION_NORMAL, so it gives 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Normal, undefined and the flipped or transposed orientations all land here and
                // report 0, since only the three pure rotations are given a degree value.
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
