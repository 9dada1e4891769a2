/*
 * Stand-in for nanchen's CompressHelper: decodes an image file, scales it down to fit within
 * 720x960 (keeping its aspect ratio; smaller images keep their size) and writes it with the
 * chosen format and quality to the destination directory under the source file's name.
 */
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CompressHelper {

    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 960;

    private final int quality;
    private final Bitmap.CompressFormat compressFormat;
    private final String destinationDirectoryPath;

    private CompressHelper(Builder builder) {
        this.quality = builder.quality;
        this.compressFormat = builder.compressFormat;
        this.destinationDirectoryPath = builder.destinationDirectoryPath;
    }

    /**
     * Returns the compressed file in the destination directory. When the source cannot be
     * decoded or written, the returned file is not (re)written, so decoding it yields null.
     */
    public File compressToFile(File file) {
        File dir = new File(destinationDirectoryPath);
        File out = new File(dir, file.getName());
        Bitmap bitmap = decodeScaled(file.getAbsolutePath());
        if (bitmap == null) {
            return out;
        }
        dir.mkdirs();
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            bitmap.compress(compressFormat, quality, os);
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
            bitmap.recycle();
        }
        return out;
    }

    private static Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        // Decode at the largest power-of-two reduction that is still no smaller than the target.
        float fit = Math.min((float) MAX_WIDTH / width, (float) MAX_HEIGHT / height);
        int sample = 1;
        while (sample * 2 * fit <= 1f) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) MAX_WIDTH / decoded.getWidth(),
                (float) MAX_HEIGHT / decoded.getHeight()));
        if (scale >= 1f) {
            return decoded;
        }
        int w = Math.max(1, Math.round(decoded.getWidth() * scale));
        int h = Math.max(1, Math.round(decoded.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, w, h, true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    public static class Builder {
        private final Context context;
        private int quality = 80;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private String destinationDirectoryPath;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            this.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public CompressHelper build() {
            if (destinationDirectoryPath == null) {
                destinationDirectoryPath = context.getCacheDir().getAbsolutePath();
            }
            return new CompressHelper(this);
        }
    }
}
