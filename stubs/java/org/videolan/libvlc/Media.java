// Stand-in for libVLC's media (org.videolan.libvlc.Media): the location of a stream or file.
package org.videolan.libvlc;

import android.net.Uri;

public class Media {

    private final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException("uri");
        }
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
