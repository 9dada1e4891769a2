// Stand-in for libVLC's player (org.videolan.libvlc.MediaPlayer), a renderer without its native
// decoder: it takes the media and the video surface (drawing nothing on it) and keeps the playback
// state. play() with a media reports Playing, pause() Paused, stop() Stopped, to the event listener
// on the main thread.
// Nothing is decoded, so a stream never ends by itself (no EndReached).
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

public class MediaPlayer {

    public static class Event {
        public static final int Opening = 1;
        public static final int Playing = 2;
        public static final int Paused = 3;
        public static final int Stopped = 4;
        public static final int EndReached = 5;

        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    /** Draws nothing: the surface and views it is given are not used. */
    private static class VideoOutput implements IVLCVout {
        @Override
        public void setVideoSurface(Surface surface, SurfaceHolder surfaceHolder) {
        }

        @Override
        public void attachViews() {
        }

        @Override
        public void detachViews() {
        }
    }

    private static MediaPlayer lastCreated;

    private final LibVLC libVLC;
    private final VideoOutput vout = new VideoOutput();
    private Media media;
    private EventListener listener;
    private boolean playing;
    private boolean released;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
        synchronized (MediaPlayer.class) {
            lastCreated = this;
        }
    }

    /** The player created last in this process, or null (for a test). */
    public static synchronized MediaPlayer getLastCreated() {
        return lastCreated;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public synchronized void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /** Sets the media to play; a player playing another media stops first. */
    public void setMedia(Media media) {
        boolean wasPlaying;
        synchronized (this) {
            wasPlaying = playing && this.media != media;
            if (wasPlaying) {
                playing = false;
            }
            this.media = media;
        }
        if (wasPlaying) {
            post(Event.Stopped);
        }
    }

    public synchronized Media getMedia() {
        return media;
    }

    public void play() {
        synchronized (this) {
            if (released || libVLC.isReleased() || media == null || playing) {
                return;
            }
            playing = true;
        }
        post(Event.Opening);
        post(Event.Playing);
    }

    public void pause() {
        synchronized (this) {
            if (!playing) {
                return;
            }
            playing = false;
        }
        post(Event.Paused);
    }

    public void stop() {
        synchronized (this) {
            if (!playing) {
                return;
            }
            playing = false;
        }
        post(Event.Stopped);
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized void release() {
        playing = false;
        released = true;
        listener = null;
    }

    private void post(final int type) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventListener l;
                synchronized (MediaPlayer.this) {
                    l = listener;
                }
                if (l != null) {
                    l.onEvent(new Event(type));
                }
            }
        });
    }
}
