// Stand-in for libVLC's video output (org.videolan.libvlc.IVLCVout): the surface a player draws on.
package org.videolan.libvlc;

import android.view.Surface;
import android.view.SurfaceHolder;

public interface IVLCVout {

    void setVideoSurface(Surface surface, SurfaceHolder surfaceHolder);

    void attachViews();

    void detachViews();
}
