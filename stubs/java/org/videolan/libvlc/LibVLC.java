// Stand-in for libVLC's library instance (org.videolan.libvlc.LibVLC). The real one loads native
// code that cannot run on this JVM host; this one takes the options (nothing here applies them)
// and keeps whether it was released.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

public class LibVLC {

    private boolean released;

    public LibVLC(Context context, ArrayList<String> options) {
    }

    public synchronized void release() {
        released = true;
    }

    public synchronized boolean isReleased() {
        return released;
    }
}
