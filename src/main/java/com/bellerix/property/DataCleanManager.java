/*
 * Measures and empties the app's internal and external cache folders by walking their file trees
 * recursively, and formats byte counts as short text. The two public cache calls apply the
 * recursive helpers to both roots. A null external cache folder counts as 0 and is skipped.
 */
package com.bellerix.property;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Sizes and clearing of the app's caches (internal and external cache folders).
 */
public class DataCleanManager {

    /**
     * Bytes held by the app's caches.
     */
    public static long getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return size;
    }

    /**
     * Deletes what the app's cache folders hold (the folders stay).
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    public static long getFolderSize(File file) {
        // Null covers an external cache that does not exist. A plain file counts its length, and a
        // folder counts the sum of its children.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or when access is denied, and such a folder then
        // counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A folder's contents are deleted first because File.delete removes a directory only
            // when it is empty. A delete that fails is ignored, and the file stays.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * A byte count as text: "0K", "12.5KB", "3.2MB", "1.05GB", "2TB".
     */
    public static String getFormatSize(double size) {
        // Divides by 1024 at each step and stops at the first unit whose value is under 1024. For
        // example, 3,500,000 bytes gives 3417.97 KB, then 3.3379 MB, which shows as "3.34MB".
        // Anything under 1024 bytes shows as "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return round(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return round(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return round(gigaByte) + "GB";
        }
        return round(teraBytes) + "TB";
    }

    private static String round(double value) {
        // Going through Double.toString makes 1.005 round half up to 1.01; building the BigDecimal
        // from the double itself would give 1.00. stripTrailingZeros turns 1.50 into 1.5, and
        // toPlainString makes 20.00 print as "20" instead of "2E+1".
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
