/*
 * Stand-in for LibVLC-Android's Media. It opens the media URL over HTTP and reads the small media
 * description the stub server answers with (duration, tracks, video height, codecs).
 */
package org.videolan.libvlc;

import android.net.Uri;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;

public class Media implements IMedia {
    private final Uri uri;
    private final List<Track> tracks = new ArrayList<>();
    final List<MediaPlayer.TrackDescription> audio = new ArrayList<>();
    final List<MediaPlayer.TrackDescription> subtitles = new ArrayList<>();
    long durationMs;
    private boolean parsed;

    public Media(ILibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    /**
     * Does nothing here, unlike LibVLC, which turns these flags into decoder options on the media.
     */
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    /**
     * The option is dropped, unlike LibVLC, which hands it to the native media.
     */
    public void addOption(String option) {
    }

    /** Opens the URL and reads its description; throws when it can't be opened. */
    synchronized void parse() throws IOException {
        if (parsed) return;
        HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            if (conn.getResponseCode() != 200) throw new IOException("HTTP " + conn.getResponseCode() + " for " + uri);
            JSONObject d = new JSONObject(read(conn.getInputStream()));
            durationMs = d.optLong("duration_ms", 0);
            tracks.add(new VideoTrack(d.optString("video_codec", "h264"), d.optInt("video_height", 0)));
            JSONArray a = d.optJSONArray("audio");
            for (int i = 0; a != null && i < a.length(); i++) {
                JSONObject t = a.getJSONObject(i);
                tracks.add(new AudioTrack(d.optString("audio_codec", "mp4a")));
                audio.add(new MediaPlayer.TrackDescription(t.getInt("id"), t.getString("name")));
            }
            JSONArray s = d.optJSONArray("subtitles");
            for (int i = 0; s != null && i < s.length(); i++) {
                JSONObject t = s.getJSONObject(i);
                subtitles.add(new MediaPlayer.TrackDescription(t.getInt("id"), t.getString("name")));
            }
            parsed = true;
        } catch (JSONException e) {
            throw new IOException("not a media description: " + uri, e);
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    @Override
    public synchronized int getTrackCount() {
        return tracks.size();
    }

    @Override
    public synchronized Track getTrack(int idx) {
        return idx >= 0 && idx < tracks.size() ? tracks.get(idx) : null;
    }

    /**
     * Frees nothing, unlike LibVLC, where release drops a reference to the native media.
     */
    @Override
    public void release() {
    }
}
