// Stand-in for libVLC's library instance (org.videolan.libvlc.LibVLC). The real one loads native
// code that cannot run on this JVM host; this one keeps its options and whether it was released.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {

    private final List<String> options;
    private boolean released;

    public LibVLC(Context context, ArrayList<String> options) {
        this.options = options == null ? new ArrayList<String>() : new ArrayList<String>(options);
    }

    public List<String> getOptions() {
        return new ArrayList<String>(options);
    }

    public synchronized void release() {
        released = true;
    }

    public synchronized boolean isReleased() {
        return released;
    }
}
