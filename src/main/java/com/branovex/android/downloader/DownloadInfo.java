/*
 * Reads the track selections saved beside a downloaded manifest in a download.info JSON file, and
 * turns them into track overrides and sideloaded tracks. load returns an instance with every field
 * null in several cases: a null, empty, unparseable or non-local path, a missing file, or a file
 * that fails to parse. Audio and subtitle selections are stored as composite indices and are
 * decoded through TrackIndexConverter only when their getters are called.
 */
package com.branovex.android.downloader;

import android.net.Uri;
import android.util.Log;

import com.branovex.android.player.TrackIndexOverride;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.Track;
import com.branovex.utils.IOUtils;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains information about a download taken from a Track Selection.
 */
public class DownloadInfo {

    /**
     * Unlike the audio and subtitle selections, the video indices are exposed raw, without
     * composite decoding.
     */
    public final int[] videoTracks;
    private final int[] audioTracks;
    private final int[] subtitleTracks;
    private final List<Track> sideloadedTracks;

    private DownloadInfo(int[] videoTracks, int[] audioTracks, int[] subtitleTracks, List<Track> sideloadedTracks) {
        this.videoTracks = videoTracks;
        this.audioTracks = audioTracks;
        this.subtitleTracks = subtitleTracks;
        this.sideloadedTracks = sideloadedTracks;
    }

    /**
     * Returns a list of the selected audio tracks.
     *
     * @return a list of all audio track selections
     */
    public List<TrackIndexOverride> getAudioTracks() {
        return fromCompositeIndexArray(audioTracks);
    }

    /**
     * Returns a list of the selected subtitle tracks.
     *
     * @return a list of all subtitle track selections
     */
    public List<TrackIndexOverride> getSubtitleTracks() {
        return fromCompositeIndexArray(subtitleTracks);
    }

    /**
     * Null when nothing was loaded. When the file holds an empty array, this is an immutable empty
     * list.
     */
    public List<Track> getSideloadedTracks() {
        return sideloadedTracks;
    }

    /**
     * Loads a {@link DownloadInfo} for the given Uri. If there is no download info available
     * or the given Uri is not a local file then a DownloadInfo instance containing {@code null}
     * values is returned.
     *
     * @param pathToManifest the path to the downloaded file
     * @return a new DownloadInfo instance containing selections or a object containing {@code null} values
     */
    public static DownloadInfo load(String pathToManifest) {
        if (pathToManifest == null || pathToManifest.isEmpty()) {
            return new DownloadInfo(null, null, null, null);
        }

        final Uri uri;
        try {
            uri = Uri.parse(pathToManifest);
        } catch (Exception e) {
            return new DownloadInfo(null, null, null, null);
        }
        if (!Util.isLocalFileUri(uri)) {
            return new DownloadInfo(null, null, null, null);
        }
        // The info file is looked up in the manifest's own directory; for example dir/manifest.mpd
        // leads to dir/download.info.
        final File manifest = new File(uri.getPath());
        final File downloadInfoFile = new File(manifest.getParentFile(), "download.info");

        // Starting from the all-null instance means any failure below falls back to it rather than
        // to a partial result.
        DownloadInfo info = new DownloadInfo(null, null, null, null);
        if (downloadInfoFile.exists()) {
            try {
                JSONObject data = new JSONObject(IOUtils.toString(new BufferedInputStream(new FileInputStream(downloadInfoFile))));
                // getJSONArray throws when a key is missing, so all four arrays must be present
                // for any selection to be used.
                final int[] videoTracks = readJSONIntArray(data.getJSONArray("videoTracks"));
                final int[] audioTracks = readJSONIntArray(data.getJSONArray("audioTracks"));
                final int[] textTracks = readJSONIntArray(data.getJSONArray("textTracks"));
                final List<Track> sideloadedTracks = readSideloadedArray(data.getJSONArray("sideloadedTracks"));

                info = new DownloadInfo(videoTracks, audioTracks, textTracks, sideloadedTracks);
            } catch (Exception e) {
                Log.e("ContentValues", "Unable to parse download.info: " + e.getMessage());
            }
        }
        return info;
    }

    private static int[] readJSONIntArray(JSONArray data) throws JSONException {
        // An empty array gives an empty int array, not null, so the matching getter then returns
        // an empty list.
        if (data == null || data.length() == 0) {
            return new int[0];
        }

        int[] tracks = new int[data.length()];
        for (int i = 0; i < tracks.length; i++) {
            // getInt throws for a value that cannot be read as an int, which aborts the whole
            // load.
            tracks[i] = data.getInt(i);
        }
        return tracks;
    }

    private static List<Track> readSideloadedArray(JSONArray data) {
        if (data == null || data.length() == 0) {
            return Collections.emptyList();
        }

        List<Track> tracks = new ArrayList<>(data.length());
        for (int i = 0; i < data.length(); i++) {
            // Each entry is parsed on its own. A malformed entry or an unsupported type leaves
            // track null, which drops that entry while the rest are still read.
            Track track = null;
            try {
                JSONObject jsonTrack = data.getJSONObject(i);
                int trackType = jsonTrack.getInt("type");
                switch (trackType) {
                    // Only type 2 is read, into a subtitle track whose four keys must all be
                    // present. Any missing key throws JSONException and skips the entry.
                    case 2:
                        SubtitleTrack subtitleTrack = new SubtitleTrack();
                        subtitleTrack.setUrl(jsonTrack.getString("SUBTITLE_URL"));
                        subtitleTrack.setLanguage(jsonTrack.getString("SUBTITLE_LANGUAGE"));
                        subtitleTrack.setName(jsonTrack.getString("SUBTITLE_NAME"));
                        subtitleTrack.setMimeType(jsonTrack.getString("SUBTITLE_MIME"));
                        track = subtitleTrack;
                        break;
                    default:
                        Log.e("ContentValues", "Unsupported track type: " + trackType);
                        break;
                }
            } catch (JSONException e) {
                Log.e("ContentValues", "Exception while reading sideloaded track.");
                e.printStackTrace();
            } finally {
                // Adding in finally covers both paths. track is still null whenever a getString
                // threw, because it is assigned only after all four reads succeed.
                if (track != null) {
                    tracks.add(track);
                }
            }
        }
        return tracks;
    }

    /**
     * Null input stays null, so the getters can tell a missing selection from an empty one.
     */
    private List<TrackIndexOverride> fromCompositeIndexArray(int[] input) {
        if (input == null) {
            return null;
        }
        List<TrackIndexOverride> overrides = new ArrayList<>();
        for (int compositeIndex : input) {
            int originalTrackIndex = TrackIndexConverter.toTrackFromCompositeIndex(compositeIndex);
            int originalGroupIndex = TrackIndexConverter.toTrackGroupFromCompositeIndex(compositeIndex);
            // Both values are -1 exactly when the index lacks the marker bits; such an index is
            // taken as a plain group index with track 0. Example: 5 lacks them and becomes
            // TrackIndexOverride(5, 0). 0x1F003 has them; after clearing the marker it yields
            // group 3 in the low bits and track 1 in the high bits, giving TrackIndexOverride(3,
            // 1).
            boolean isLegacy = (originalTrackIndex == -1 && originalGroupIndex == -1);
            if (isLegacy) {
                overrides.add(new TrackIndexOverride(compositeIndex, 0));
            } else {
                overrides.add(new TrackIndexOverride(originalGroupIndex, originalTrackIndex));
            }
        }
        return overrides;
    }
}
