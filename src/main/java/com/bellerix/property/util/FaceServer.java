package com.bellerix.property.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceFeature;
import com.arcsoft.face.FaceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸注册: wraps one face engine for the screens that upload a face. init prepares the engine;
 * registerFace finds the face in a photo, extracts its feature and keeps it in CacheStaticUtil,
 * where the screens read it back to upload. Without a working engine nothing is kept.
 */
public class FaceServer {

    private static final String TAG = "FaceServer";
    private static FaceServer instance;

    private FaceEngine faceEngine;

    private FaceServer() {
    }

    public static synchronized FaceServer getInstance() {
        if (instance == null) {
            instance = new FaceServer();
        }
        return instance;
    }

    /**
     * Prepares the engine once. Returns false when the engine refuses (e.g. the device was never
     * activated); registerFace then finds no face.
     */
    public synchronized boolean init(Context context) {
        if (faceEngine != null) {
            return true;
        }
        FaceEngine engine = new FaceEngine();
        int code = engine.init(context);
        if (code != FaceEngine.OK) {
            Log.e(TAG, "人脸引擎初始化失败:" + code);
            engine.unInit();
            return false;
        }
        faceEngine = engine;
        return true;
    }

    /**
     * Detects the face in bitmap (the largest one when there are several), extracts its feature and
     * stores it with CacheStaticUtil.setFaceFeature. Returns false, storing nothing, when there is
     * no engine, no face, or the extraction fails.
     */
    public synchronized boolean registerFace(Bitmap bitmap) {
        if (faceEngine == null || bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] bgr24 = toBgr24(bitmap);
        List<FaceInfo> faces = new ArrayList<FaceInfo>();
        int code = faceEngine.detectFaces(bgr24, width, height, faces);
        if (code != FaceEngine.OK || faces.isEmpty()) {
            Log.e(TAG, "未检测到人脸:" + code);
            return false;
        }
        FaceInfo face = largest(faces);
        FaceFeature feature = new FaceFeature();
        code = faceEngine.extractFaceFeature(bgr24, width, height, face, feature);
        if (code != FaceEngine.OK || feature.getFeatureData() == null) {
            Log.e(TAG, "人脸特征提取失败:" + code);
            return false;
        }
        CacheStaticUtil.getInstance().setFaceFeature(feature);
        return true;
    }

    private static FaceInfo largest(List<FaceInfo> faces) {
        FaceInfo best = faces.get(0);
        for (FaceInfo face : faces) {
            if (area(face.getRect()) > area(best.getRect())) {
                best = face;
            }
        }
        return best;
    }

    private static long area(Rect rect) {
        return (long) rect.width() * rect.height();
    }

    /** The bitmap's pixels as BGR24: blue, green, red bytes per pixel, row by row. */
    private static byte[] toBgr24(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] out = new byte[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            out[i * 3] = (byte) (p & 0xff);
            out[i * 3 + 1] = (byte) ((p >> 8) & 0xff);
            out[i * 3 + 2] = (byte) ((p >> 16) & 0xff);
        }
        return out;
    }
}
