package com.branovex.android.player;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkConsts;
import com.branovex.android.drm.DrmConfiguration;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the start-up settings for one playback: URL, format, start position, track choices, DRM,
 * ABR and buffer settings. All fields are final. save writes a state to a Bundle, and create
 * builds one from a Bundle.
 */
public class PlaybackState {

    /**
     * Matches a file name ending in manifest(format=...). guessFormat runs it on the lowercased
     * last path segment and then looks in the whole match for mpd or m3u8.
     */
    private static final Pattern AZURE_URL_PATTERN = Pattern.compile(".*manifest\\(format=([a-zA-z0-9-]+)\\)");

    public final String url;
    public final int format;
    public final long positionUs;
    public final int subtitlesTrackGroupIndex;
    public final int subtitlesTrackIndex;
    public final int audioTrackGroupIndex;
    public final int audioTrackIndex;
    public final int videoTrackGroupIndex;
    public final boolean playing;
    public final boolean mergeVideoTracks;
    public final int videoCodecFilter;
    public final DrmConfiguration drmTodayConfiguration;
    public final float volume;
    public final boolean waitForAds;
    public final String prefferedAudioLanguage;
    public final String prefferedTextLanguage;
    public final String downloadFolder;
    public final boolean enableTunneling;
    public final int analyticsSessionType;
    public final AbrConfiguration abrConfiguration;
    public final BufferConfiguration bufferConfiguration;

    /** Create a new playback state.
     * @param url the URL to play back
     * @param positionUs the position in the stream to start with in us
     * @param playing if true playback will be started
     * @throws NullPointerException if the url is null
     * @throws IllegalArgumentException if the url is empty, the position is negative or the format can not be determined */
    public PlaybackState(String url, long positionUs, boolean playing) throws IllegalArgumentException, NullPointerException{
        // Uses the default track indices (-2, 0, -2, -1) and DEFAULT_DRM_CONFIGURATION, which is
        // null.
        this(url, positionUs, -2, 0, -2, -1, playing, DEFAULT_DRM_CONFIGURATION);
    }

    /** Create a new playback state.
     * @param url the URL to play back
     * @param positionUs the position in the stream to start with in us
     * @param playing if true playback will be started
     * @param drmSpec DRM specification
     * @throws NullPointerException if the url is null
     * @throws IllegalArgumentException if the url is empty, the position is negative or the format can not be determined */
    public PlaybackState(String url, long positionUs, boolean playing, DrmConfiguration drmSpec) throws IllegalArgumentException, NullPointerException{
        this(url, positionUs, -2, 0, -2, -1, playing, drmSpec);
    }
    /**
     * @param url the URL to play back
     * @param positionUs the position in the stream to start with in us
     * @param audioTrackGroupIdx the index of the audio track group to select
     * @param audioTrackIdx the index of the audio track to select
     * @param subtitlesTrackGroupIdx the index of the subtitles track group to select
     * @param subtitlesTrackIdx the index of the subtitles track to select
     * @param playing if true playback will be started
     * @param drmSpec DRM specification
     * @throws NullPointerException if the url is null
     * @throws IllegalArgumentException if the url is empty, the position is negative or the format can not be determined */
    public PlaybackState(String url, long positionUs, int audioTrackGroupIdx, int audioTrackIdx, int subtitlesTrackGroupIdx, int subtitlesTrackIdx, boolean playing, DrmConfiguration drmSpec) throws IllegalArgumentException, NullPointerException{
        // Fills in these defaults: wait for ads true, format -1 so it is guessed from the url,
        // volume 1.0, video group -2, no ABR configuration, the SDK-wide merge and codec-filter
        // defaults, and analytics session type 0.
        this(url, positionUs, audioTrackGroupIdx, audioTrackIdx, subtitlesTrackGroupIdx, subtitlesTrackIdx, playing,
                true,
                drmSpec,
                -1,
                1.0F,
                -2,
                null, // abr config
                DEFAULT_MERGE_VIDEO_TRACKS,
                DEFAULT_VIDEO_CODEC_FILTER,
                0
        );
    }

    /**
     * @param url                    the URL to play back
     * @param positionUs             the position in the stream to start with in us
     * @param audioTrackGroupIdx     the index of the audio track group to select
     * @param audioTrackIdx          the index of the audio track to select
     * @param subtitlesTrackGroupIdx the index of the subtitles track group to select
     * @param subtitlesTrackIdx      the index of the subtitles track to select
     * @param playing                if true playback will be started
     * @param waitForAds             stored as {@link #waitForAds}
     * @param drmSpec                DRM specification
     * @param format                 the content format; -1 lets the format be guessed from the url
     * @param volume                 the audio volume
     * @param videoTrackGroupIdx     the index of the video track group to select
     * @throws NullPointerException if the url is null
     * @throws IllegalArgumentException if the url is empty, the position is negative or the format can not be determined
     */
    public PlaybackState(String url, long positionUs, int audioTrackGroupIdx, int audioTrackIdx, int subtitlesTrackGroupIdx,
                  int subtitlesTrackIdx, boolean playing, boolean waitForAds,
                  DrmConfiguration drmSpec, int format, float volume, int videoTrackGroupIdx,
                  AbrConfiguration abrConfiguration, boolean mergeVideoTracks, int videoCodecFilter,
                  int analyticsSessionType)
            throws IllegalArgumentException, NullPointerException {
        // No language preferences and no download folder, tunneling off, and the SDK default
        // buffer configuration.
        this( url,
                positionUs,
                audioTrackGroupIdx,
                audioTrackIdx,
                subtitlesTrackGroupIdx,
                subtitlesTrackIdx,
                playing,
                waitForAds,
                drmSpec,
                format,
                volume,
                videoTrackGroupIdx,
                abrConfiguration,
                mergeVideoTracks,
                videoCodecFilter,
                null, null, null, false, analyticsSessionType,
                SdkConsts.DEFAULT_BUFFER_CONFIGURATION);
    }

    /**
     * @param url                    the URL to play back
     * @param positionUs             the position in the stream to start with in us
     * @param audioTrackGroupIdx     the index of the audio track group to select
     * @param audioTrackIdx          the index of the audio track to select
     * @param subtitlesTrackGroupIdx the index of the subtitles track group to select
     * @param subtitlesTrackIdx      the index of the subtitles track to select
     * @param playing                if true playback will be started
     * @param waitForAds             stored as {@link #waitForAds}
     * @param drmSpec                DRM specification
     * @param format                 the content format; -1 lets the format be guessed from the url
     * @param volume                 the audio volume
     * @param videoTrackGroupIdx     the index of the video track group to select
     * @param preferredAudioLanguage the preferred audio language
     * @param preferredTextLanguage  the preferred text language
     * @throws NullPointerException if the url is null
     * @throws IllegalArgumentException if the url is empty, the position is negative or the format can not be determined
     */
    public PlaybackState(String url, long positionUs, int audioTrackGroupIdx, int audioTrackIdx, int subtitlesTrackGroupIdx,
                  int subtitlesTrackIdx, boolean playing, boolean waitForAds,
                  DrmConfiguration drmSpec, int format, float volume, int videoTrackGroupIdx,
                  AbrConfiguration abrConfiguration, boolean mergeVideoTracks, int videoCodecFilter,
                  String preferredAudioLanguage, String preferredTextLanguage,
                  String downloadFolder, int analyticsSessionType,
                  BufferConfiguration bufferConfiguration)
            throws IllegalArgumentException, NullPointerException {
        // This overload always passes tunneling off.
        this( url,
                positionUs,
                audioTrackGroupIdx,
                audioTrackIdx,
                subtitlesTrackGroupIdx,
                subtitlesTrackIdx,
                playing,
                waitForAds,
                drmSpec,
                format,
                volume,
                videoTrackGroupIdx,
                abrConfiguration,
                mergeVideoTracks,
                videoCodecFilter,
                preferredAudioLanguage,
                preferredTextLanguage,
                downloadFolder,
                false, analyticsSessionType, bufferConfiguration);
    }

    /**
     * @param url                    the URL to play back
     * @param positionUs             the position in the stream to start with in us
     * @param audioTrackGroupIdx     the index of the audio track group to select
     * @param audioTrackIdx          the index of the audio track to select
     * @param subtitlesTrackGroupIdx the index of the subtitles track group to select
     * @param subtitlesTrackIdx      the index of the subtitles track to select
     * @param playing                if true playback will be started
     * @param waitForAds             stored as {@link #waitForAds}
     * @param drmSpec                DRM specification
     * @param format                 the content format; -1 lets the format be guessed from the url
     * @param volume                 the audio volume
     * @param videoTrackGroupIdx     the index of the video track group to select
     * @param preferredAudioLanguage the preferred audio language
     * @param preferredTextLanguage  the preferred text language
     * @param enableTunneling If true tunneling is enabled, as long as the device runs API level 21 or higher.
     * @throws NullPointerException if the url is null
     * @throws IllegalArgumentException if the url is empty, the position is negative or the format can not be determined
     */
    public PlaybackState(String url, long positionUs, int audioTrackGroupIdx, int audioTrackIdx, int subtitlesTrackGroupIdx,
                  int subtitlesTrackIdx, boolean playing, boolean waitForAds,
                  DrmConfiguration drmSpec, int format, float volume, int videoTrackGroupIdx,
                  AbrConfiguration abrConfiguration,
                  boolean mergeVideoTracks, int videoCodecFilter,
                  String preferredAudioLanguage, String preferredTextLanguage,
                  String downloadFolder, boolean enableTunneling, int analyticsSessionType,
                  BufferConfiguration bufferConfiguration)
            throws IllegalArgumentException, NullPointerException {
        // A url of only whitespace counts as empty. The stored url is the trimmed one, so equals,
        // hashCode and format guessing never see surrounding spaces.
        if (url == null) {
            throw new NullPointerException("NULL url is not permitted");
        }
        if (url.trim().isEmpty()) {
            throw new IllegalArgumentException("empty url is not permitted");
        }
        if (positionUs < 0) {
            throw new IllegalArgumentException("Position " + positionUs + " must be >= 0");
        }
        this.url = url.trim();
        this.positionUs = positionUs;
        this.audioTrackGroupIndex = audioTrackGroupIdx;
        this.audioTrackIndex = audioTrackIdx;
        this.subtitlesTrackGroupIndex = subtitlesTrackGroupIdx;
        this.subtitlesTrackIndex = subtitlesTrackIdx;
        this.playing = playing;
        this.waitForAds = waitForAds;
        this.volume = volume;
        this.videoTrackGroupIndex = videoTrackGroupIdx;
        this.abrConfiguration = abrConfiguration;
        this.bufferConfiguration = bufferConfiguration;
        this.mergeVideoTracks = mergeVideoTracks;
        this.videoCodecFilter = videoCodecFilter;
        // -1 asks for a guess from the trimmed url. If it is still -1 the constructor throws, so a
        // built state never holds format -1, and save always writes a resolved format.
        if (format == -1) {
            format = guessFormat(this.url);
        }
        if (format == -1) {
            throw new IllegalArgumentException("Unable to determine the content format from '" + this.url + "'. " +
                    "Please specify the format explicitly");
        }
        this.format = format;
        this.drmTodayConfiguration = drmSpec;
        this.prefferedAudioLanguage = preferredAudioLanguage;
        this.prefferedTextLanguage = preferredTextLanguage;
        this.downloadFolder = downloadFolder;
        // The request is dropped below API level 21. The stored and saved flag reflects what the
        // device can do, not what the caller asked for.
        this.enableTunneling = enableTunneling && Build.VERSION.SDK_INT >= 21;
        this.analyticsSessionType = analyticsSessionType;
    }

    /**
     * Save the state to the provided bundle.
     *
     * @param targetBundle the bundle the state is written to
     * @throws NullPointerException, if the <i>targetBundle</i> is <code>null</code>.
     */
    public void save(Bundle targetBundle) {
        if (targetBundle == null) {
            throw new NullPointerException("NULL bundle not permitted");
        }
        // Each value is written under the key that create reads it from. DRM, ABR and buffer
        // configurations go in as Parcelables, and null values are stored as null.
        targetBundle.putString("INTENT_URL", url);
        targetBundle.putLong("INTENT_POSITION_TO_PLAY", positionUs);
        targetBundle.putInt("INTENT_AUDIO_TRACK_GROUP_IDX", audioTrackGroupIndex);
        targetBundle.putInt("INTENT_AUDIO_TRACK_IDX", audioTrackIndex);
        targetBundle.putInt("INTENT_SUBTITLE_TRACK_GROUP_IDX", subtitlesTrackGroupIndex);
        targetBundle.putInt("INTENT_SUBTITLE_TRACK_IDX", subtitlesTrackIndex);
        targetBundle.putBoolean("INTENT_START_PLAYING", playing);
        targetBundle.putBoolean("INTENT_WAIT_FOR_ADS_TO_LOAD", waitForAds);
        targetBundle.putInt("INTENT_CONTENT_TYPE", format);
        targetBundle.putFloat("INTENT_AUDIO_VOLUME", volume);
        targetBundle.putParcelable("INTENT_DRM_CONFIGURATION", drmTodayConfiguration);
        targetBundle.putInt("INTENT_VIDEO_TRACK_GROUP_IDX", videoTrackGroupIndex);
        targetBundle.putParcelable("INTENT_ABR_CONFIGURATION", abrConfiguration);
        targetBundle.putString("INTENT_PREFERRED_AUDIO_LANGUAGE", prefferedAudioLanguage);
        targetBundle.putString("INTENT_PREFERRED_TEXT_LANGUAGE", prefferedTextLanguage);
        targetBundle.putString("INTENT_DOWNLOAD_FOLDER", downloadFolder);
        targetBundle.putBoolean("INTENT_TUNNELING_ENABLED", enableTunneling);
        targetBundle.putInt("INTENT_VIDEO_CODEC_FILTER", videoCodecFilter);
        targetBundle.putBoolean("INTENT_MERGE_VIDEO_TRACKS", mergeVideoTracks);
        targetBundle.putInt("INTENT_ANALYTICS_SESSION_TYPE", analyticsSessionType);
        targetBundle.putParcelable("INTENT_BUFFER_CONFIGURATION", bufferConfiguration);
    }

    @Override
    public String toString() {
        return "PlaybackState{" +
                "url='" + url + '\'' +
                ", position=" + positionUs +
                ", subtitlesTrackGroupIndex=" + subtitlesTrackGroupIndex +
                ", subtitlesTrackIndex=" + subtitlesTrackIndex +
                ", audioTrackGroupIndex=" + audioTrackGroupIndex +
                ", audioTrackIndex=" + audioTrackIndex +
                ", playing=" + playing +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PlaybackState that = (PlaybackState) o;
        if (audioTrackGroupIndex != that.audioTrackGroupIndex) {
            return false;
        }
        if (audioTrackIndex != that.audioTrackIndex) {
            return false;
        }
        if (positionUs != that.positionUs) {
            return false;
        }
        if (subtitlesTrackGroupIndex != that.subtitlesTrackGroupIndex) {
            return false;
        }
        if (subtitlesTrackIndex != that.subtitlesTrackIndex) {
            return false;
        }
        if (playing != that.playing) {
            return false;
        }
        return url.equals(that.url);
    }

    @Override
    public int hashCode() {
        int result = url.hashCode();
        // Folds the high and low 32 bits of the long into one int, so positions that differ only
        // above bit 31 still hash differently.
        result = 31 * result + (int) (positionUs^(positionUs>>>32));
        result = 31 * result + subtitlesTrackGroupIndex;
        result = 31 * result + subtitlesTrackIndex;
        result = 31 * result + audioTrackGroupIndex;
        result = 31 * result + audioTrackIndex;
        result = 31 * result + (playing ? 1 : 0);
        return result;
    }

    /**
     * Guesses the content format from the url's file name, ignoring case. It returns 1 for names
     * ending in m3u8, 0 for mpd, 2 for manifest, 3 for .mp4, .mp3, .ismv, .piff and .webm, and -1
     * when nothing matches. A null url throws NullPointerException.
     */
    public static int guessFormat(String url) {
        if (url == null) {
            throw new NullPointerException("NULL url not permitted!");
        }
        int type = -1;

        // ignore query parameters when extracting extension
        Uri uri = Uri.parse(url);
        // The last path segment leaves out query and fragment, so "/a/b.mpd?t=1" gives "b.mpd".
        // With no path segment, the whole string is matched instead, query included.
        String lastPathSegment = uri.getLastPathSegment();
        if (lastPathSegment != null) {
            url = lastPathSegment;
        } else {
            Log.w("PlaybackState", "Unable to extract last path segment from " + url);
        }

        url = url.toLowerCase();
        // The first three suffixes are tested without a dot, so a name such as "xmpd" also counts
        // as mpd.
        if (url.endsWith("m3u8")) {
            type = 1;
        } else if (url.endsWith("mpd")) {
            type = 0;
        } else if (url.endsWith("manifest")) {
            type = 2;
        } else if (url.endsWith(".mp4") || url.endsWith(".mp3")  ||url.endsWith(".ismv") || url.endsWith(".piff") || url.endsWith(".webm")){
            type = 3;
        } else {
            // Reached for names like "manifest(format=m3u8-aapl)", which end in ')' and so miss
            // the manifest check above.
            Matcher m = AZURE_URL_PATTERN.matcher(url);
            if (m.matches()) {
                // The whole match is searched, and mpd is tested before m3u8. For example
                // "manifest(format=mpd-time-csf)" gives 0. If neither text appears, type stays -1.
                String format = m.group(0);
                if (format.contains("mpd")) {
                    type = 0;
                } else if (format.contains("m3u8")) {
                    type = 1;
                }
            }
        }
        if (type == -1) {
            Log.w("PlaybackState", "Unable to guess format for URL: " + url);
        }
        return type;
    }

    /**
     * Returns object when it is an instance of expectedClass (subclasses included), returns
     * defaultValue when object is null, and otherwise throws IllegalArgumentException with
     * errorMessage. No conversion is done, so an Integer under a key that expects Long is
     * rejected. Callers cast and unbox the result, so defaultValue must already have the boxed
     * type asked for, for example 0L rather than 0 for Long; otherwise the cast throws
     * ClassCastException.
     */
    private static Object typeCheck(Object object, Class<?> expectedClass, Object defaultValue, String errorMessage) throws IllegalArgumentException {
        if (object != null) {
            if (expectedClass.isAssignableFrom(object.getClass()) ) {
                return object;
            } else {
                throw new IllegalArgumentException(errorMessage);
            }
        }
        return defaultValue;
    }

    /**
     * Builds a state from a Bundle. Missing or null values fall back to the defaults passed below.
     * A present value of the wrong type throws IllegalArgumentException, and a missing url throws
     * NullPointerException.
     */
    public static PlaybackState create(Bundle intent) throws IllegalArgumentException, NullPointerException {
        if (intent == null) {
            throw new NullPointerException("NULL bundle not permitted!");
        }
        String url = (String) typeCheck(intent.get("INTENT_URL"), String.class, null, "Expected a String for the value of INTENT_URL");
        if (url == null) {
            throw new NullPointerException("No URL specified. Use SdkConsts.INTENT_URL to inject the playback URL");
        }
        // Bundle defaults: start playing true and wait for ads true; tunneling, further down,
        // defaults to false.
        boolean startPlaying = (Boolean) typeCheck(intent.get("INTENT_START_PLAYING"), Boolean.class, true, "Expected a Boolean for the value of INTENT_START_PLAYING");
        boolean waitForAds = (Boolean) typeCheck(intent.get("INTENT_WAIT_FOR_ADS_TO_LOAD"), Boolean.class, true, "Expected a Boolean for the value of INTENT_WAIT_FOR_ADS_TO_LOAD");
        DrmConfiguration drmConfiguration = (DrmConfiguration) typeCheck(intent.get("INTENT_DRM_CONFIGURATION"), DrmConfiguration.class, DEFAULT_DRM_CONFIGURATION, "Expected a DrmConfiguration for the value of INTENT_DRM_CONFIGURATION");
        // The position must be stored as a long. An int under this key fails the type check.
        long positionUs = (Long) typeCheck(intent.get("INTENT_POSITION_TO_PLAY"), Long.class, 0L, "Expected a Long for the value of INTENT_POSITION_TO_PLAY");
        int initialAudioGrpIdx = (Integer) typeCheck(intent.get("INTENT_AUDIO_TRACK_GROUP_IDX"), Integer.class, -2, "Expected a int for the value of INTENT_AUDIO_TRACK_GROUP_IDX");
        int initialAudioTrackIdx = (Integer) typeCheck(intent.get("INTENT_AUDIO_TRACK_IDX"), Integer.class, 0, "Expected a int for the value of INTENT_AUDIO_TRACK_IDX");
        int subtitleGrpIdx = (Integer) typeCheck(intent.get("INTENT_SUBTITLE_TRACK_GROUP_IDX"), Integer.class, -2, "Expected a int for the value of INTENT_SUBTITLE_TRACK_GROUP_IDX");
        int initialSubtitleIdx = (Integer) typeCheck(intent.get("INTENT_SUBTITLE_TRACK_IDX"), Integer.class, -1, "Expected a int for the value of INTENT_SUBTITLE_TRACK_IDX");
        float volume = (Float) typeCheck(intent.get("INTENT_AUDIO_VOLUME"), Float.class, 1.0f, "Expected a float for the value of INTENT_AUDIO_VOLUME");
        int initialVideoGroupIdx = (Integer) typeCheck(intent.get("INTENT_VIDEO_TRACK_GROUP_IDX"), Integer.class, -2, "Expected a int for the value of INTENT_VIDEO_TRACK_GROUP_IDX");
        // only validated, the value is not used
        int initialVideoIdx = (Integer) typeCheck(intent.get("INTENT_INITIAL_VIDEO_QUALITY"), Integer.class, -1, "Expected a int for the value of INTENT_INITIAL_VIDEO_QUALITY");
        AbrConfiguration abrConfiguration = (AbrConfiguration) typeCheck(intent.get("INTENT_ABR_CONFIGURATION"), AbrConfiguration.class, null, "Expected an AbrConfiguration for the value of INTENT_ABR_CONFIGURATION");
        boolean mergeVideoTracks = (Boolean) typeCheck(intent.get("INTENT_MERGE_VIDEO_TRACKS"), Boolean.class, DEFAULT_MERGE_VIDEO_TRACKS, "Expected a boolean for the value of INTENT_MERGE_VIDEO_TRACKS");
        int videoCodecFilter = (Integer) typeCheck(intent.get("INTENT_VIDEO_CODEC_FILTER"), Integer.class, DEFAULT_VIDEO_CODEC_FILTER, "Expected a int for the value of INTENT_VIDEO_CODEC_FILTER");
        boolean enableTunneling = (Boolean) typeCheck(intent.get("INTENT_TUNNELING_ENABLED"), Boolean.class, false, "Expected a boolean for the value of INTENT_TUNNELING_ENABLED");
        // Defaults to -1 when absent, which the constructor turns into a guess from the url.
        int contentTyp = (Integer) typeCheck(intent.get("INTENT_CONTENT_TYPE"), Integer.class, -1, "Expected a int for the value of INTENT_CONTENT_TYPE");
        SdkConsts.assertValidContentType(contentTyp);
        String preferredLanguage = (String) typeCheck(intent.get("INTENT_PREFERRED_LANGUAGE"), String.class, null, "Expected a String for the value of INTENT_PREFERRED_LANGUAGE");
        String preferredAudioLanguage = (String) typeCheck(intent.get("INTENT_PREFERRED_AUDIO_LANGUAGE"), String.class, null, "Expected a String for the value of INTENT_PREFERRED_AUDIO_LANGUAGE");
        String preferredTextLanguage = (String) typeCheck(intent.get("INTENT_PREFERRED_TEXT_LANGUAGE"), String.class, null, "Expected a String for the value of INTENT_PREFERRED_TEXT_LANGUAGE");
        BufferConfiguration bufferConfiguration = (BufferConfiguration) typeCheck(intent.get("INTENT_BUFFER_CONFIGURATION"), BufferConfiguration.class, SdkConsts.DEFAULT_BUFFER_CONFIGURATION, "Expected a BufferConfiguration for the value of INTENT_BUFFER_CONFIGURATION");
        // The general language only fills whichever of the audio and text languages was not set on
        // its own. For example, general "de" with text "en" gives audio "de" and text "en".
        if(preferredLanguage != null){
            if(preferredTextLanguage == null){
                preferredTextLanguage = preferredLanguage;
            }
            if(preferredAudioLanguage == null){
                preferredAudioLanguage = preferredLanguage;
            }
        }
        String downloadFolder = (String) typeCheck(intent.get("INTENT_DOWNLOAD_FOLDER"), String.class, null, "Expected a String for the value of INTENT_DOWNLOAD_FOLDER");
        int analyticsSessionType = (Integer) typeCheck(intent.get("INTENT_ANALYTICS_SESSION_TYPE"), Integer.class, 0, "Expected a int for the value of INTENT_ANALYTICS_SESSION_TYPE");
        return new PlaybackState(url,
                positionUs,
                initialAudioGrpIdx,
                initialAudioTrackIdx,
                subtitleGrpIdx,
                initialSubtitleIdx,
                startPlaying,
                waitForAds,
                drmConfiguration,
                contentTyp,
                volume,
                initialVideoGroupIdx,
                abrConfiguration,
                mergeVideoTracks,
                videoCodecFilter,
                preferredAudioLanguage,
                preferredTextLanguage,
                downloadFolder,
                enableTunneling,
                analyticsSessionType,
                bufferConfiguration);
    }

    /**
     * Copied once when this class is initialised. Later changes to the PlayerSDK field do not
     * reach it.
     */
    static final boolean DEFAULT_MERGE_VIDEO_TRACKS = PlayerSDK.MERGE_VIDEO_TRACKS;

    static final int DEFAULT_VIDEO_CODEC_FILTER = PlayerSDK.VIDEO_CODEC_FILTER;

    /**
     * null, so states built without a DRM spec carry no DRM configuration.
     */
    static final DrmConfiguration DEFAULT_DRM_CONFIGURATION = null;

}
