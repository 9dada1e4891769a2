package com.bellerix.property.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Photo compression before a face photo is registered and uploaded.
 */
public class ImageUtils {

    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 300 * 1024;

    /**
     * Scales the photo to at most 1280 px on its longest side and lowers the JPEG quality until
     * it fits in 300 KB. Returns null for null.
     */
    public static Bitmap compressionImage(Bitmap image) {
        return compress(image, MAX_BYTES, 100);
    }

    /**
     * Scales the photo to at most 1280 px on its longest side, then lowers the JPEG quality from the
     * given one until it fits in maxBytes; returns the result decoded again, or null for null.
     */
    static Bitmap compress(Bitmap image, int maxBytes, int quality) {
        if (image == null) {
            return null;
        }
        Bitmap scaled = image;
        int w = image.getWidth();
        int h = image.getHeight();
        int longest = Math.max(w, h);
        if (longest > MAX_SIDE) {
            float ratio = (float) MAX_SIDE / longest;
            scaled = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(w * ratio)),
                    Math.max(1, Math.round(h * ratio)), true);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > maxBytes && quality > 10) {
            quality -= 10;
            baos.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return result != null ? result : scaled;
    }
}
