/* Stand-in for LibVLC-Android's IMedia: the tracks read from the stream's media description. */
package org.videolan.libvlc.interfaces;

public interface IMedia {
    int getTrackCount();
    Track getTrack(int idx);
    void release();

    /**
     * Keeps only type, codec and video height of LibVLC's many track fields.
     */
    abstract class Track {
        public static class Type {
            public static final int Audio = 0;
            public static final int Video = 1;
        }

        public final int type;
        public final String codec;

        protected Track(int type, String codec) {
            this.type = type;
            this.codec = codec;
        }
    }

    class AudioTrack extends Track {
        public AudioTrack(String codec) {
            super(Type.Audio, codec);
        }
    }

    class VideoTrack extends Track {
        public final int height;

        public VideoTrack(String codec, int height) {
            super(Type.Video, codec);
            this.height = height;
        }
    }
}
