/*
 * Stand-in for LibVLC-Android's MediaPlayer (3.x API). Playing opens the media's URL and reads its
 * description; time advances with the clock while playing and moves with setTime; events reach the
 * listener on the main thread, as LibVLC delivers them.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import java.io.IOException;
import java.util.List;
import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCVout;

public class MediaPlayer {

    public static class TrackDescription {
        public final int id;
        public final String name;

        public TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public enum ScaleType { SURFACE_BEST_FIT }

    public static class Event {
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;

        public final int type;
        private final float buffering;

        Event(int type, float buffering) {
            this.type = type;
            this.buffering = buffering;
        }

        public float getBuffering() {
            return buffering;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private Media media;
    private EventListener listener;
    private ScaleType scale = ScaleType.SURFACE_BEST_FIT;
    private volatile boolean playing;
    private volatile boolean released;
    private long basePosition;
    private long startedAt;
    private int audioTrack = -1;
    private int spuTrack = -1;
    private Thread clock;

    /**
     * The LibVLC argument is ignored and no native player is created.
     */
    public MediaPlayer(ILibVLC libVLC) {
    }

    public synchronized void setMedia(IMedia media) {
        this.media = (Media) media;
        basePosition = 0;
        playing = false;
    }

    public synchronized IMedia getMedia() {
        return media;
    }

    public synchronized void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    private void emit(int type, float buffering) {
        final Event event = new Event(type, buffering);
        main.post(() -> {
            EventListener l;
            synchronized (MediaPlayer.this) {
                l = released ? null : listener;
            }
            if (l != null) l.onEvent(event);
        });
    }

    /**
     * No Opening event is sent before Buffering, unlike LibVLC's player.
     */
    public void play() {
        final Media m;
        synchronized (this) {
            if (released || media == null || playing) return;
            m = media;
        }
        emit(Event.Buffering, 0f);
        Thread opener = new Thread(() -> {
            try {
                m.parse();
            } catch (IOException e) {
                emit(Event.EncounteredError, 0f);
                return;
            }
            synchronized (MediaPlayer.this) {
                if (released || media != m) return;
                if (audioTrack == -1 && !m.audio.isEmpty()) audioTrack = m.audio.get(0).id;
                startedAt = System.currentTimeMillis();
                playing = true;
            }
            emit(Event.Buffering, 100f);
            emit(Event.Playing, 0f);
            startClock();
        }, "libvlc-stand-in-open");
        opener.setDaemon(true);
        opener.start();
    }

    private synchronized void startClock() {
        if (clock != null && clock.isAlive()) return;
        clock = new Thread(() -> {
            while (!released && playing) {
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    return;
                }
                if (!playing) return;
                long length = getLength();
                if (length > 0 && getTime() >= length) {
                    synchronized (MediaPlayer.this) {
                        basePosition = length;
                        playing = false;
                    }
                    emit(Event.EndReached, 0f);
                    return;
                }
                emit(Event.TimeChanged, 0f);
            }
        }, "libvlc-stand-in-clock");
        clock.setDaemon(true);
        clock.start();
    }

    public synchronized void pause() {
        if (!playing) return;
        basePosition = getTime();
        playing = false;
        emit(Event.Paused, 0f);
    }

    public void stop() {
        synchronized (this) {
            boolean was = playing;
            basePosition = 0;
            playing = false;
            if (!was && media == null) return;
        }
        emit(Event.Stopped, 0f);
    }

    /**
     * Only sets flags here, so no native player or media is freed as in LibVLC.
     */
    public synchronized void release() {
        playing = false;
        released = true;
        listener = null;
    }

    public void detachViews() {
        vout.detachViews();
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * With no media this gives 0, where LibVLC's getTime gives -1.
     */
    public synchronized long getTime() {
        long t = playing ? basePosition + System.currentTimeMillis() - startedAt : basePosition;
        long length = getLength();
        return length > 0 ? Math.min(t, length) : t;
    }

    public synchronized long setTime(long time) {
        long length = getLength();
        basePosition = Math.max(0, length > 0 ? Math.min(time, length) : time);
        startedAt = System.currentTimeMillis();
        return basePosition;
    }

    /**
     * With no media this gives 0, where LibVLC's getLength gives -1.
     */
    public synchronized long getLength() {
        return media == null ? 0 : media.durationMs;
    }

    public synchronized TrackDescription[] getAudioTracks() {
        if (media == null || media.audio.isEmpty()) return null;
        return media.audio.toArray(new TrackDescription[0]);
    }

    public synchronized TrackDescription[] getSpuTracks() {
        if (media == null || media.subtitles.isEmpty()) return null;
        TrackDescription[] out = new TrackDescription[media.subtitles.size() + 1];
        out[0] = new TrackDescription(-1, "Disable");
        for (int i = 0; i < media.subtitles.size(); i++) out[i + 1] = media.subtitles.get(i);
        return out;
    }

    public synchronized int getAudioTrack() {
        return audioTrack;
    }

    public synchronized boolean setAudioTrack(int index) {
        if (media == null || !hasTrack(media.audio, index)) return false;
        audioTrack = index;
        return true;
    }

    public synchronized int getSpuTrack() {
        return spuTrack;
    }

    public synchronized boolean setSpuTrack(int index) {
        if (index == -1) {
            spuTrack = -1;
            return true;
        }
        if (media == null || !hasTrack(media.subtitles, index)) return false;
        spuTrack = index;
        return true;
    }

    private static boolean hasTrack(List<TrackDescription> tracks, int id) {
        for (TrackDescription t : tracks) if (t.id == id) return true;
        return false;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    /**
     * Only stored, so nothing is rescaled, unlike LibVLC, which applies the scale to the video
     * output.
     */
    public void setVideoScale(ScaleType type) {
        scale = type;
    }

    public ScaleType getVideoScale() {
        return scale;
    }

    private static class Vout implements IVLCVout {
        private SurfaceView video;
        private boolean attached;

        @Override public void setVideoView(SurfaceView v) { video = v; }
        /**
         * Ignored, unlike LibVLC, which draws subtitles on this view.
         */
        @Override public void setSubtitlesView(SurfaceView v) { }
        @Override public void attachViews() { attached = video != null; }
        @Override public void detachViews() { attached = false; }
        @Override public boolean areViewsAttached() { return attached; }
        /**
         * Ignored, unlike LibVLC, which sizes the video output from it.
         */
        @Override public void setWindowSize(int width, int height) { }
    }
}
