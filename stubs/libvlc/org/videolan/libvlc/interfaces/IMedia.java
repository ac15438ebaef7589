/* Stand-in for LibVLC-Android's IMedia: the tracks read from the stream's media description. */
package org.videolan.libvlc.interfaces;

public interface IMedia {
    int getTrackCount();
    Track getTrack(int idx);
    void release();

    abstract class Track {
        public static class Type {
            public static final int Unknown = -1;
            public static final int Audio = 0;
            public static final int Video = 1;
            public static final int Text = 2;
        }

        public final int type;
        public final String codec;
        public final String language;

        protected Track(int type, String codec, String language) {
            this.type = type;
            this.codec = codec;
            this.language = language;
        }
    }

    class AudioTrack extends Track {
        public AudioTrack(String codec, String language) {
            super(Type.Audio, codec, language);
        }
    }

    class VideoTrack extends Track {
        public final int height;

        public VideoTrack(String codec, int height) {
            super(Type.Video, codec, null);
            this.height = height;
        }
    }

    class TextTrack extends Track {
        public TextTrack(String language) {
            super(Type.Text, "subt", language);
        }
    }
}
