// Stand-in for the ArcSoft face engine's detected face (com.arcsoft.face.FaceInfo): where a face is
// in the image.
package com.arcsoft.face;

import android.graphics.Rect;

public class FaceInfo {

    private final Rect rect;

    FaceInfo(Rect rect) {
        this.rect = rect;
    }

    public Rect getRect() {
        return new Rect(rect);
    }
}
