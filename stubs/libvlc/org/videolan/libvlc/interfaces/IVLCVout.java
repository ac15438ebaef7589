/* Stand-in for LibVLC-Android's IVLCVout: records the video view it is given; nothing is drawn. */
package org.videolan.libvlc.interfaces;

import android.view.SurfaceView;

/**
 * Declares only six of LibVLC's IVLCVout methods.
 */
public interface IVLCVout {
    void setVideoView(SurfaceView videoSurfaceView);
    void setSubtitlesView(SurfaceView subtitlesSurfaceView);
    void attachViews();
    void detachViews();
    boolean areViewsAttached();
    void setWindowSize(int width, int height);
}
