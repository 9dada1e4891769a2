// Stand-in for the ArcSoft face engine's detected face (com.arcsoft.face.FaceInfo): where a face is
// in the image. The engine stand-in never detects a face, so none is made here.
package com.arcsoft.face;

import android.graphics.Rect;

public class FaceInfo {

    private Rect rect;

    public Rect getRect() {
        return rect;
    }
}
