/*
 * Sets up process-wide services when the application starts and offers an image-decoding helper.
 * onCreate stores static handles to the application and the IM manager, then starts crash
 * reporting, registers the cloud push channel and its vendor helpers, and activates the face
 * engine, in that order. The static getters return what onCreate stored. getImManager can also
 * create the manager from the stored context when its field is null. decodeImage is independent of
 * the setup: it loads an image file upright using its Exif orientation.
 */
package com.bellerix.property.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.arcsoft.face.FaceEngine;
import com.tencent.bugly.crashreport.CrashReport;
import com.yzxIM.IMManager;
import com.yzxtcp.UCSManager;

public class App extends Application {

    private static final String TAG = "App";
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Set to this application in onCreate; getImManager uses it when it has to create the manager
     * itself.
     */
    public static Context applicationContext;

    private static App sAppContext;

    //IM对象
    public static IMManager imManager;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        sAppContext = this;

        UCSManager.init(this); // 初始化IM

        imManager = IMManager.getInstance(this);

        /**
         * bugly start
         */
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", true);
        /**
         * bugly end
         */

        /**
         * 初始化云推送
         */
        initCloudChannel(this);

        /**
         * 激活face引擎
         */
        FaceEngine faceEngine = new FaceEngine();
        // The activation result only decides which message is logged; no branch stops startup.
        int activeCode = faceEngine.active(App.this, "YOUR_ARCSOFT_APP_ID", "YOUR_ARCSOFT_SDK_KEY");
        if (activeCode == 0) {
            Log.e("ddd", "活体初始化成功");
        } else if (activeCode == 90114) {// 引擎已激活
            Log.e("ddd", "活体已初始化");
        } else {
            Log.e("ddd", "活体初始化失败:"+activeCode);
        }

        // This local engine is used only for activation, and it is released right away without
        // being stored anywhere.
        faceEngine.unInit();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes kept in secondary dex files can
        // already be loaded by the start-up code.
        MultiDex.install(this);
    }

    public static App getAppContext() {
        return sAppContext;
    }

    /**
     * When the static field is still null, the manager is created from the stored application
     * context and kept, so later calls reuse the same instance.
     */
    public static IMManager getImManager() {
        if (imManager == null) {
            imManager = IMManager.getInstance(applicationContext);
            return imManager;
        } else {
            return imManager;
        }
    }

    /**
     * 初始化云推送通道
     * @param applicationContext
     */
    private void initCloudChannel(Context applicationContext) {
        // PushServiceFactory.init has to run before getCloudPushService, which returns the service
        // registered below.
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // The result arrives through the callback; only on success is an account bound, and the
        // outcome of that binding is not acted on.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e(TAG, "阿里云初始化成功");
                pushService.bindAccount("test", new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {

                    }
                });
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "阿里云初始化失败，错误码:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        /**
         * 小米和华为推送初始化
         */
        MiPushRegister.register(applicationContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY"); // 初始化小米辅助推送
        HuaWeiRegister.register(applicationContext); // 接入华为辅助推送
    }

    /**
     * Decodes the file at full size, then rotates it by 90, 180 or 270 degrees to match its Exif
     * orientation; other values, mirrored ones included, leave it unrotated. For example, a
     * 4000x3000 photo tagged ROTATE_90 comes back as 3000x4000. Any exception, including one
     * raised when the file cannot be decoded, is printed and null is returned.
     */
    public static Bitmap decodeImage(String imagePath) {
        Bitmap res = null;
        ExifInterface exifInterface;
        try {
            // Read the rotation from Exif
            exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Decode the image at full size
            BitmapFactory.Options options = new BitmapFactory.Options();
            // An inSampleSize of 1 means no downscaling, so large photos take their full pixel
            // size in memory.
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            res = BitmapFactory.decodeFile(imagePath, options);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            // With no rotation the matrix is identity, and createBitmap may hand back the source
            // bitmap itself.
            Bitmap tmpBitmap = Bitmap.createBitmap(res, 0, 0, res.getWidth(), res.getHeight(), matrix, true);
            Log.d("com.arcsoft", "check target Image:" + tmpBitmap.getWidth() + "X" + tmpBitmap.getHeight());
            // The source is recycled only when a distinct bitmap came back, so the bitmap returned
            // is never one that was recycled.
            if (!tmpBitmap.equals(res)) {
                res.recycle();
            }
            return tmpBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
