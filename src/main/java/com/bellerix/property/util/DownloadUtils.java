/*
 * Runs a single download per call on its own thread. targetFile picks the folder, download streams
 * the body into the file, and only a finished file leads to the broadcast. On any failure the
 * partial file is removed and a toast is posted to the main thread. The application context is
 * held, so the thread keeps no activity alive.
 */
package com.bellerix.property.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an update package on a background thread into external storage (the place the
 * screens clear before they start a download) and then broadcasts "downloadFile" with the file's
 * path in the "updateFile" extra; the screens' receivers open the installer from it.
 */
public class DownloadUtils {

    public static final String ACTION_DOWNLOAD_FILE = "downloadFile";
    public static final String EXTRA_UPDATE_FILE = "updateFile";
    private static final String TAG = "DownloadUtils";

    private final Context mContext;

    public DownloadUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void downloadAPK(final String url, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = targetFile(fileName);
                try {
                    download(url, file);
                    Intent intent = new Intent(ACTION_DOWNLOAD_FILE);
                    intent.putExtra(EXTRA_UPDATE_FILE, file.getAbsolutePath());
                    // setPackage limits delivery to this app's own receivers.
                    intent.setPackage(mContext.getPackageName());
                    mContext.sendBroadcast(intent);
                } catch (Exception e) {
                    Log.e(TAG, "download failed: " + e);
                    file.delete();
                    // Toast needs a Looper thread, so it is posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, "DownloadUtils").start();
    }

    private File targetFile(String fileName) {
        File dir = Environment.getExternalStorageDirectory();
        // The root of external storage is used only if it exists or can be made and is writable.
        // Otherwise the app's external files folder is used, and failing that, its internal files
        // folder.
        if (dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            dir = mContext.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        return new File(dir, fileName);
    }

    private static void download(String url, File file) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            // Any non-2xx status throws, so no error page is written as the package.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("empty body");
            }
            // Copies in 8 KB chunks; try-with-resources closes both streams and the response even
            // when a write throws.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
        }
    }
}
