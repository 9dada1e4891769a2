/*
 * Shared holder for a single face feature kept only in memory; it is null until setFaceFeature is
 * called, and each set replaces the previous one.
 */
package com.bellerix.property.util;

import com.arcsoft.face.FaceFeature;

public class CacheStaticUtil {
    private static CacheStaticUtil instance;
    private FaceFeature faceFeature = null;
    private CacheStaticUtil() {}
    public static CacheStaticUtil getInstance(){
        if (instance == null){
            instance = new CacheStaticUtil();
        }
        return instance;
    }

    public FaceFeature getFaceFeature() {
        return faceFeature;
    }

    public void setFaceFeature(FaceFeature faceFeature) {
        this.faceFeature = faceFeature;
    }
}
