package com.branovex.android.player;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.branovex.LicenseLoader;
import com.branovex.analytics.AnalyticsMetaData;
import com.branovex.analytics.AnalyticsSession;
import com.branovex.analytics.AnalyticsSessionProxy;
import com.branovex.analytics.Crashlog;
import com.branovex.android.PlayerSDK;
import com.branovex.android.Plugin;
import com.branovex.android.SdkConsts;
import com.branovex.android.adverts.AdController;
import com.branovex.android.adverts.AdRequest;
import com.branovex.android.adverts.AdSession;
import com.branovex.android.downloader.DownloadInfo;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmLicenseManager;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmTodayException;
import com.branovex.android.drm.KeyStore;
import com.branovex.android.drm.SecurityLevel;
import com.branovex.android.network.DataSourceFactory;
import com.branovex.android.network.DefaultDataSourceFactory;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.exceptions.DownloadException;
import com.branovex.android.player.exceptions.FilterException;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.PlayerModel;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.ThumbnailDataTrack;
import com.branovex.android.player.models.Track;
import com.branovex.android.player.models.VideoTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.android.subtitles.ExoSubtitlesStyleObserver;
import com.branovex.android.subtitles.SubtitlesStyle;
import com.branovex.android.subtitles.SubtitlesStyleObserver;
import com.branovex.utils.IOUtils;
import com.branovex.utils.StringUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * <p>
 * The {@link PlayerController} provides the central and easy access point for all players. The user
 * can create one controller for every player it wants to operate and can either supply the player
 * view to the controller or register a view-less player. The
 * {@link PlayerController#addPlayerListener(PlayerListener)} can be used to add a controller
 * listener.
 * </p>
 * <p>
 * Every {@link PlayerController} always holds a {@link PlayerModel}. The player model holds all
 * information about audio/video tracks and all available qualities and resolutions.
 * </p>
 * <p>
 * The controller is always in one of the following state: {@link State} and always needs one
 * {@link PlaybackState} that must be supplied via the {@link PlayerController#open(PlaybackState)}
 * function. This method will immediately start other builder components that will setup/initialize
 * the player with the provided source and DRM configuration. Problems while building the player
 * are reported as errors to the registered listeners. If the {@link PlaybackState#playing} is
 * set the player will automatically switch to a playing state. Otherwise (or when calling
 * {@link #pause()}) it will pause the playback position.
 * </p>
 * <p>
 * The {@link PlayerController} supports sideloading of subtitle tracks. Use
 * {@link #addSubtitleTrack(String, String, String, String)} to add a new
 * sideloaded/externally loaded subtitle. The controller will internally load the track and will
 * make it available in the {@link PlayerModel} as any other subtitle.
 * </p>
 * <p>
 * The {@link PlayerController} provides {@link PlayerController#setPosition(long)} to seek and
 * {@link PlayerController#getPosition()} to retrieve the current playback position. Pausing and
 * resuming playback can be controlled via {@link PlayerController#pause()} and
 * {@link PlayerController#play()}.
 * </p>
 *
 * @see PlayerListener
 * @see PlayerListeners
 * @see PlaybackState
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class PlayerController {

    /**
     * Enumeration of all possible player states.
     */
    public enum State {
        Idle, // 0
        Preparing, // 1
        Buffering, // 2
        Pausing, // 3
        Playing, // 4
        Finished // 5
    }

    private static final String TAG = "PlayerController";
    @NonNull
    private final Context context;
    @NonNull
    private final PlayerListeners playerListeners;
    @Nullable
    private List<Renderer> renderers;
    @NonNull
    private PlayerModel playerModel;
    @Nullable
    private PlaybackState playbackState;
    @NonNull
    private final List<DrmLicenseManager> drmLicenseManagers;
    @Nullable
    private KeyStore keyStore;

    @Nullable
    private IPlayerView playerView;
    @Nullable
    private VideoTrackSelection.Factory videoTrackSelectionFactory;
    @Nullable
    private ExtendedTrackSelector trackSelector;
    @Nullable
    private BranovexLoadControl loadControl;
    @Nullable
    private AdController adController;
    @Nullable
    private Boolean playWhenReady;
    private boolean released;
    @NonNull
    private final List<com.branovex.android.player.PlayerControllerPlugin.Component> playerControllerComponents;
    private boolean disableAnalytics;
    @Nullable
    private AnalyticsSession analyticsSession;
    @Nullable
    private AnalyticsMetaData analyticsMetaData;
    private int analyticsSessionType;

    private boolean backgrounded;

    private State lastReportedState = State.Idle;
    @Nullable
    private Handler mainHandler;
    @Nullable
    private ExoPlayer player;
    private int hdContentFilter = PlayerSDK.PLAYBACK_HD_CONTENT;

    // Secondary Display related fields:
    private int secondaryDisplay;

    @Nullable
    private DisplayHelper.MediaRouterCallback mediaRouterCallback;
    @Nullable
    private Bundle secondaryDisplayPlaybackState;
    @Nullable
    private DataSourceFactory dataSourceFactory;

    @Nullable
    private SubtitlesStyle subtitlesStyle;
    @Nullable
    private SubtitlesStyleObserver subtitlesStyleObserver;
    @Nullable
    private SubtitleTrack selectedSubtitleTrack;
    @Nullable
    private AudioTrack selectedAudioTrack;
    @Nullable
    private AudioTrack selectedAudioTrackBeforeSpeedChange;
    @Nullable
    private VideoTrack selectedVideoTrack;
    private float volume = 1f;
    @Nullable
    private AbrConfiguration abrConfiguration;
    @Nullable
    private DefaultBandwidthMeter bandwidthMeter;
    private boolean loopingEnabled;

    private float playbackSpeed = 1.0f;

    private final BufferConfiguration bufferConfiguration = new BufferConfiguration();
    @SuppressWarnings("FieldCanBeLocal")
    private int liveEdgeLatencyMs = -1;

    @Nullable
    private View[] rendererViews;

    public static String trackTypeToString(int type) {
        final String typeName;
        switch (type) {
            case 0:
                typeName = "Video-Track";
                break;
            case 1:
                typeName = "Audio-Track";
                break;
            case 2:
                typeName = "Text-Track";
                break;
            case 3:
                typeName = "Metadata-Track";
                break;
            case 4:
                typeName = "DTS-Track";
                break;
            default:
                // Unknown values keep the number, e.g. 7 gives "Unknown-Track-7".
                typeName = "Unknown-Track-" + type;
                break;
        }
        return typeName;
    }

    /**
     * Creates a new controller instance for the given context.
     *
     * @param context Android context.
     */
    public PlayerController(@NonNull Context context) {
        // The application context is kept, so the controller does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.playerListeners = new PlayerListeners(getMainHandler());
        this.renderers = new ArrayList<>();
        this.playerModel = new PlayerModel();
        setKeyStore(PlayerSDK.DEFAULT_KEY_STORE);
        this.secondaryDisplay = PlayerSDK.SECONDARY_DISPLAY;
        this.drmLicenseManagers = new ArrayList<>();
        // released stays true until preparePlayer() finds a plugin for the content.
        this.released = true;
        this.playerControllerComponents = new ArrayList<>();
        // A plugin whose component fails to build is logged and skipped, and the rest still load.
        for (PlayerControllerPlugin comp : PlayerSDK.getPlayerControllerPlugins()) {
            try {
                this.playerControllerComponents.add(comp.create(this));
            } catch (Exception e) {
                Log.e(TAG, "Error while creating player controller component for " + comp.getClass() + ": " + e.getMessage(), e);
            }
        }
    }

    /**
     * Registers the given listener for player callbacks. This method does nothing if the listener
     * has already been added.
     *
     * @param listener Listener to register.
     */
    public void addPlayerListener(@NonNull PlayerListener listener) {
        playerListeners.addListener(listener);
    }

    /**
     * Unregisters the given listener from player callbacks. This method does nothing if the listener
     * is not registered.
     *
     * @param listener Listener to remove.
     */
    public void removePlayerListener(@NonNull PlayerListener listener) {
        playerListeners.removeListener(listener);
    }

    /**
     * Registers the given listener for player callbacks. This method does nothing if the listener
     * has already been added.
     *
     * @param listener Listener to register.
     */
    public void addPlayerControllerListener(@NonNull PlayerControllerListener listener) {
        playerListeners.addListener(listener);
    }

    public void removePlayerControllerListener(@NonNull PlayerControllerListener listener) {
        playerListeners.removeListener(listener);
    }

    /**
     * Returns the preferred secondary display.
     *
     * @return Secondary Display integer.
     */
    public int getSecondaryDisplay() {
        return secondaryDisplay;
    }

    /**
     * Sets the preferred secondary display to be used during this player session.
     *
     * @param secondaryDisplay Secondary Display integer.
     */
    public void setSecondaryDisplay(int secondaryDisplay) {
        this.secondaryDisplay = secondaryDisplay;
    }

    /**
     * Returns the data source factory. This method never returns null.
     *
     * @return Data source factory for this controller.
     */
    @NonNull
    public DataSourceFactory getDataSourceFactory() {
        // The factory is created lazily and kept until destroy(), so parameters added to it
        // survive release().
        if (dataSourceFactory == null) {
            dataSourceFactory = new DefaultDataSourceFactory(getContext(), getBandwidthMeter(), this);
        }
        return dataSourceFactory;
    }

    /**
     * Enables or disables analytics for this controller.
     *
     * @param disableAnalytics If true disables analytics for this controller, otherwise enables it.
     */
    public void setDisableAnalytics(boolean disableAnalytics) {
        this.disableAnalytics = disableAnalytics;
    }

    /**
     * Returns {@code true} if the player is backgrounded, otherwise {@code false}.
     *
     * @return True if player is backgrounded, otherwise false.
     */
    public boolean isBackgrounded() {
        return backgrounded;
    }

    @NonNull
    public Handler getMainHandler() {
        // The handler is bound to the main looper, so everything posted through it runs on the UI
        // thread.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Returns the current playback position. Note, that this method might return "0" if the player
     * has not been initialized. Take care to take the return value when working with positions. Use
     * {@link PlayerController#getPlayerState()} to receive the current according state.
     *
     * @return Playback position in microseconds. Note, that {@link ExoPlayer} has millisecond resolution.
     */
    public long getPosition() {
        final long positionUs;
        if (player == null) {
            positionUs = playbackState == null ? 0 : playbackState.positionUs;
        } else {
            // internal exo player works in milliseconds
            final long positionMs = player.getCurrentPosition();
            // Negative positions are clamped to 0. A position of 1500 ms becomes 1500000 µs.
            positionUs = positionMs >= 0 ? (positionMs * 1000) : 0;
        }
        return positionUs;
    }

    /**
     * Sets the current playback position. Note, that this method does nothing if the player has
     * not be initialized. Use {@link PlayerController#getPlayerState()} to receive the current
     * player state.
     *
     * @param positionUs New player position in microseconds. Note, that ExoPlayer has millisecond
     *                   resolution.
     */
    public void setPosition(long positionUs) {
        setPosition(positionUs, true);
    }

    /**
     * Sets the current playback position. Note, that this method does nothing if the player has
     * not be initialized. Use {@link PlayerController#getPlayerState()} to receive the current
     * player state.
     *
     * @param positionUs       New player position in microseconds. Note, that ExoPlayer has millisecond
     *                         resolution.
     * @param reportToAnalytis If true seeks the analytics session, if it exists, to the given position
     */
    public void setPosition(long positionUs, boolean reportToAnalytis) {
        if (player != null) {
            Log.i(TAG, "Seek to position " + positionUs);
            playerListeners.fireSeekTo(positionUs);
            if (reportToAnalytis && analyticsSession != null) {
                analyticsSession.seekTo(positionUs);
            }
            // Microseconds are truncated to milliseconds, so 1234567 µs seeks to 1234 ms.
            player.seekTo(positionUs / 1000);
            if (player.getPlayWhenReady()) {
                // Session type 0 marks a started analytics session and 1 a deferred one. Seeking
                // while playing starts the session; seeking while paused defers it until play().
                this.analyticsSessionType = 0;
                maybeStartAnalyticsSessions();
            } else {
                this.analyticsSessionType = 1;
            }
        }
    }

    /**
     * Sets the playback speed factor for the content playback. This method has no effect on loading
     * speeds, only on how fast the content is being playback. Playing the content with higher or
     * lower speed might result in some of frames beeing dropped. This mechanism will only be
     * delegated to the {@link ExoPlayer}. The default speed is 1.
     *
     * <p>A play-back speed different than 1 will disable the audio renderers. Setting it back to 1
     * will enable the audio renderers again.</p>
     *
     * @throws IllegalArgumentException If and invalid playback speed is used.
     * @see PlayerController#getSpeed()
     */
    public void setSpeed(float speed) {
        // Zero and negative speeds are rejected. An unchanged speed does nothing, so repeated
        // calls with the same value leave the renderers alone.
        if (speed <= 0) {
            throw new IllegalArgumentException("Playback speed <= 0 not supported!");

        } else if (speed != playbackSpeed) {

            Log.d(TAG, "Playback-Speed set to " + speed);
            // Change renderer
            if (player != null && trackSelector != null) {
                // Audio renderers are disabled only on the step away from 1.0. A change from 1.5
                // to 2.0 therefore does not disable them again.
                if (playbackSpeed == 1.0f) {
                    // Disable audio renderers for any speed != 1
                    setRenderersEnabled(trackSelector, renderers, C.TRACK_TYPE_AUDIO, false);
                }
                Log.d(TAG, "Playback-Speed of " + speed + " delegated to player");
                player.setPlaybackParameters(new PlaybackParameters(speed, 1.0f));
                // Returning to 1.0 clears every disabled renderer index and forgets the remembered
                // track.
                if (speed == 1.0f) {
                    selectedAudioTrackBeforeSpeedChange = null;
                    setRenderersEnabled(trackSelector, renderers, C.TRACK_TYPE_AUDIO, true);
                } else {
                    // The track active before the change is remembered while audio is off, so
                    // getPlaybackState() saves that track.
                    selectedAudioTrackBeforeSpeedChange = selectedAudioTrack;
                }
                // Refresh view
                if (player != null) {
                    player.seekTo(player.getCurrentPosition() + 1);
                }
            }
            // The speed is stored even without a player. open() resets it to 1.0 before preparing.
            playbackSpeed = speed;
        }
    }

    /**
     * Returns the current playback speed factor. See {@link #setSpeed(float)} for more details.
     *
     * @return Playback speed factor. See {@link #setSpeed(float)} for more details.
     */
    public float getSpeed() {
        return playbackSpeed;
    }

    /**
     * Adds a side loaded subtitle track. The track has to be added before assigning the
     * {@link PlaybackState} via {@link #open(PlaybackState)} to be available for playback. Some
     * types of content might not support and/or ignore side loaded subtitle.
     *
     * @param url      URL of the subtitle file
     * @param mimetype mimetype of the subtitle file
     * @param language language of the subtitle
     * @param name     human readable name of the track
     */
    public void addSubtitleTrack(@NonNull String url, @NonNull String mimetype, @Nullable String language, @Nullable String name) {
        final SubtitleTrack track = new SubtitleTrack();
        track.setUrl(url);
        track.setMimeType(mimetype);
        track.setLanguage(language);
        track.setName(name);
        addSubtitleTrack(track);
    }

    /**
     * Adds a side loaded subtitle track. The track has to be added before assigning the
     * {@link PlaybackState} via {@link #open(PlaybackState)} to be available for playback. Some
     * types of content might not support and/or ignore side loaded subtitle.
     *
     * @param subtitleTrack An instance of subtitle track.
     */
    private void addSubtitleTrack(@NonNull SubtitleTrack subtitleTrack) {
        subtitleTrack.setSideloaded(true);
        playerModel.addSubtitleTrack(subtitleTrack);
    }

    /**
     * Returns a list of available subtitle tracks.
     *
     * @return List containing all available subtitle tracks.
     */
    @NonNull
    public List<SubtitleTrack> getSubtitleTracks() {
        return playerModel.getSubtitleTracks();
    }

    /**
     * Returns the current active subtitle track or null, if no subtitle track is selected.
     *
     * @return Active subtitle track.
     */
    @Nullable
    public SubtitleTrack getSubtitleTrack() {
        return selectedSubtitleTrack;
    }

    /**
     * Enables or disables subtitles for playback.
     *
     * @param track New track to be set as subtitle track.
     */
    public void setSubtitleTrack(@Nullable SubtitleTrack track) {
        // The call is ignored without a track selector, that is before preparation or after
        // release. The choice is not remembered for later.
        if (trackSelector != null) {
            trackSelector.setSubtitleTrackOverride(track);
            this.selectedSubtitleTrack = track;
        }
    }

    /**
     * Sets the caption-styling for the player. See {@link SubtitlesStyle} for details.
     *
     * @param subtitlesStyle Styling for player captions.
     */
    public void setSubtitlesStyle(@Nullable SubtitlesStyle subtitlesStyle) {
        this.subtitlesStyle = subtitlesStyle;
        if (this.subtitlesStyleObserver != null) {
            this.subtitlesStyleObserver.onStyleChange(subtitlesStyle);
        }
    }

    /**
     * Returns effective {@link SubtitlesStyle} for {@link PlayerController} playback caption rendering;
     *
     * @return Styling for player captions.
     */
    @Nullable
    SubtitlesStyle getSubtitlesStyle() {
        return subtitlesStyle;
    }

    /**
     * Returns the current active audio track or null, if no audio track is available/active.
     *
     * @return Active audio track.
     */
    @Nullable
    public AudioTrack getAudioTrack() {
        return selectedAudioTrack;
    }

    /**
     * Sets the current active audio track or null, if no audio track should be available/set.
     *
     * @param audioTrack New track to be set/enabled as active audio track.
     */
    public void setAudioTrack(@Nullable AudioTrack audioTrack) {
        // As with subtitles, the change is dropped when no track selector exists.
        if (trackSelector != null) {
            trackSelector.setAudioTrackOverride(audioTrack);
            this.selectedAudioTrack = audioTrack;
        }
    }

    /**
     * Returns a list of available audio tracks.
     *
     * @return List containing all available audio tracks.
     */
    @NonNull
    public List<AudioTrack> getAudioTracks() {
        return playerModel.getAudioTracks();
    }


    /**
     * Returns the current active video track or null, if no video track is available/active.
     *
     * @return Active video track.
     */
    @Nullable
    public VideoTrack getVideoTrack() {
        return selectedVideoTrack;
    }

    /**
     * Returns a list of {@link VideoTrackQuality} of the current {@link VideoTrack}. The list will
     * be empty if no video track is selected, or the selected video track has no representations.
     *
     * @return List of video track qualities/representations
     */
    @NonNull
    public List<VideoTrackQuality> getVideoQualities() {
        final VideoTrack vt = getVideoTrack();
        return vt == null ? Collections.<VideoTrackQuality>emptyList() : vt.getQualities();
    }

    /**
     * Returns the video quality that is currently being played or null, if no video track is
     * available/active.
     *
     * @return Selected video track quality.
     */
    @Nullable
    public VideoTrackQuality getVideoQuality() {
        return playerModel.getCurrentVideoQuality();
    }

    /**
     * Selects the video quality to be played back by updating the manual selection of the
     * {@link AbrConfiguration}. See {@link #setAbrConfiguration(AbrConfiguration)} for more details.
     *
     * @param quality A video track quality reported by {@link #getVideoQualities()} or null to
     *                clear the manual selection.
     */
    public void setVideoQuality(@Nullable VideoTrackQuality quality) {
        // A null quality clears the manual selection and returns to adaptive choice. The refresh
        // makes a running selector apply the change at once.
        setAbrConfiguration(getAbrConfiguration().update().manualSelection(quality == null ? null : quality.getFormat()).get());
        // ApplyAdaptiveBitrateConfiguration
        if (trackSelector != null) {
            trackSelector.refresh();
        }
    }

    /**
     * Gets the video quality selection mode:
     * <ul>
     * <li>-1: Adaptive video quality</li>
     * <li>-2: Fixed video quality, the manual selection of {@link #getAbrConfiguration()}
     * matches one of the available qualities</li>
     * </ul>
     *
     * @return Quality Selection integer.
     */
    public int getVideoQualityMode() {
        // Check if manual
        boolean manual = false;
        final Format f = getAbrConfiguration().manualSelection;
        boolean found = false;
        if (f != null) {
            manual = true;
            for (VideoTrackQuality q: getVideoQualities()) {
                if (VideoTrackSelection.matches(f, q.getFormat())) {
                    found = true;
                    break;
                }
            }
        }
        // A manual selection reports -2 only when it matches a quality of the selected video
        // track. A selection that matches none, or no selection at all, reports -1.
        if (manual) {
            // Check if the manual selection matches one of the formats of the quality
            final int mode;
            if (!found) {
                mode = -1;
            } else {
                mode = -2;
            }
            return mode;
        }
        return -1;
    }

    /**
     * Returns a structural object the holds several tuningparameters that will optimize the
     * experience for the used ABR algorithm. The configuration might have no effect for some of
     * the {@link PlayerController} implementations with fixed Adaptive bitrate indices.
     *
     * @return Adaptive bitrate configuration. Default option will be auto.
     */
    @NonNull
    public synchronized AbrConfiguration getAbrConfiguration() {
        if (abrConfiguration == null) {
            abrConfiguration = new AbrConfiguration.Builder().get();
        }
        return abrConfiguration;
    }

    /**
     * Sets the configuration for the ABR algorithm that will optimize the experience for the used
     * ABR algorithm. The configuration might have no effect for some of the {@link PlayerController}
     * implementations with fixed Adaptive bitrate indices.
     *
     * @param abrConfiguration The current configuration for the ABR algorithm.
     */
    public synchronized void setAbrConfiguration(@NonNull AbrConfiguration abrConfiguration) {
        this.abrConfiguration = abrConfiguration;
    }

    @Nullable
    public PlaybackState getPlaybackState() {
        PlaybackState state;
        if (playbackState == null) {
            state = null;
        } else {
            AudioTrack track = selectedAudioTrack;
            // While audio is disabled for a speed change, the track from before the change is
            // saved instead.
            if (selectedAudioTrackBeforeSpeedChange != null) {
                track = selectedAudioTrackBeforeSpeedChange;
            }
            // -1 marks an absent track in every index slot.
            int videoTrackGroupIndex = selectedVideoTrack == null ? -1 : selectedVideoTrack.getOriginalGroupIndex();
            state = new PlaybackState(playbackState.url, getPosition(),
                    track == null ? -1 : track.getOriginalGroupIndex(),
                    track == null ? -1 : track.getOriginalTrackIndex(),
                    selectedSubtitleTrack == null ? -1 : selectedSubtitleTrack.getOriginalGroupIndex(),
                    selectedSubtitleTrack == null ? -1 : selectedSubtitleTrack.getOriginalTrackIndex(),
                    isPlaying(),
                    playbackState.waitForAds,
                    playbackState.drmTodayConfiguration,
                    playbackState.format,
                    getVolume(),
                    videoTrackGroupIndex,
                    getAbrConfiguration(),
                    playbackState.mergeVideoTracks,
                    playbackState.videoCodecFilter,
                    playbackState.prefferedAudioLanguage,
                    playbackState.prefferedTextLanguage,
                    playbackState.downloadFolder,
                    analyticsSessionType,
                    getBufferConfiguration()
            );
        }
        return state;
    }

    public boolean isTunnelingEnabled() {
        return playbackState != null && playbackState.enableTunneling;
    }

    /**
     * Gets the current position of buffer.
     *
     * @return Returns the current position of buffer in microseconds.
     */
    public long getPreBufferTime() {
        // Milliseconds from ExoPlayer become microseconds, e.g. 4200 ms becomes 4200000.
        return player == null ? 0 : player.getBufferedPosition() * 1000;
    }

    /**
     * Returns {@code false} if the player is not prepared, finished or not set in
     * playing mode. Otherwise returns {@code true}.
     */
    public boolean isPlaying() {
        // Buffering with playWhenReady set also counts as playing; only the ended state is
        // excluded.
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() != ExoPlayer.STATE_ENDED;
    }

    /**
     * Return the current duration of the media. This method returns -1 if the duration cannot be
     * determined or if the player has not been initialized yet.
     *
     * @return Duration of the piece of content in micros.
     */
    public long getDuration() {
        long durationUs = -1;
        if (player != null) {
            final long duration = player.getDuration();
            // ExoPlayer reports an unknown duration as a negative value, which maps to -1 here. A
            // duration of 90000 ms becomes 90000000 µs.
            if (duration >= 0) {
                durationUs = 1000 * duration;
            }
        }
        return durationUs;
    }

    /**
     * Returns the current volume level.
     *
     * @return volume level between 0 and 1
     */
    public float getVolume() {
        return volume;
    }

    /**
     * Set the volume on a scale from 0-1, 0 being mute and 1 being full volume.
     *
     * @param volume volume level between 0 and 1
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            // Volume messages go only to audio renderers. Without a player the value is just
            // stored, and onRenderers() applies it later.
            for (Renderer renderer : renderers) {
                final int trackType = renderer.getTrackType();
                if (trackType == C.TRACK_TYPE_AUDIO) {
                    player.createMessage(renderer).setType(Renderer.MSG_SET_VOLUME).setPayload(volume).send();
                }
            }
        }
    }

    @NonNull
    public State getPlayerState() {
        final State r;
        if (player == null) {
            r = State.Idle;
        } else {
            final boolean playWhenReady = player.getPlayWhenReady();
            final int state = player.getPlaybackState();
            r = translateExoPlayerState(state, playWhenReady);
        }
        return r;
    }

    /**
     * If true the content will be replayed automatically when complete.
     *
     * @return true for auto replay
     */
    public boolean isLoopingEnabled() {
        return loopingEnabled;
    }

    /**
     * Set to true if you want the content to be replayed automatically when complete.
     *
     * @param loopingEnabled set true to enable auto replay.
     */
    public void setLoopingEnabled(boolean loopingEnabled) {
        this.loopingEnabled = loopingEnabled;
    }

    /**
     * Returns the Analytics session for this controller
     *
     * @return Analytics session instance or null if none available
     */
    @Nullable
    public AnalyticsSession getAnalyticsSession() {
        return analyticsSession;
    }

    /**
     * Returns the Analytics meta-data for fired analytics.
     *
     * @return Analytics meta-data that will be used if a session is started.
     * @see AnalyticsMetaData
     */
    @Nullable
    public AnalyticsMetaData getAnalyticsMetaData() {
        return analyticsMetaData;
    }

    /**
     * Updates the Analytics meta-data that will be used when an analytics session is started.
     * See {@link AnalyticsMetaData} for details on the different datafields.
     *
     * @param analyticsMetaData meta-data specifying various information.
     */
    public void setAnalyticsMetaData(@Nullable AnalyticsMetaData analyticsMetaData) {
        this.analyticsMetaData = analyticsMetaData;
    }

    /**
     * Opens a player from a supplied bundle. Will throw an exception if there was a problem
     * parsing the bundle. <br>
     * Note: you should make sure that you check that {@link Bundle} is not null.
     *
     * @param bundle Bundle containing all necessary information to create a playback source
     * @throws Exception An exception is thrown if there was a problem parsing the bundle
     */
    public void open(@NonNull Bundle bundle) throws Exception {
        // Components see the raw bundle before it is parsed. A failing component is logged and
        // skipped.
        for (PlayerControllerPlugin.Component comp : playerControllerComponents) {
            try {
                comp.onOpenBundle(this, bundle);
            } catch (Exception e) {
                Log.e(TAG, "Error while delegating open bundle to player controller component for " + comp.getClass() + ": " + e.getMessage(), e);
            }
        }
        final PlaybackState state = PlaybackState.create(bundle);
        // Query and header parameters go into the data source factory before open(state), so the
        // first requests already carry them.
        loadQueryParameters(bundle);
        loadHeaderParameters(bundle);
        // Sideloaded subtitles must be in the model before the player is built, because the loader
        // merges them into the media source. A missing URL or MIME type throws out of this method.
        loadSideloadedSubtitles(bundle, state);

        final AnalyticsMetaData metaData = bundle.getParcelable("INTENT_ANALYTICS_DATA");
        if (metaData != null) {
            setAnalyticsMetaData(metaData);
        }

        if (adController != null) {
            final Bundle adsBundle = bundle.getParcelable("INTENT_ADVERTS_DATA");
            if (adsBundle != null) {
                boolean success = false;
                final AdSession adSession = adController.getAdSession();
                if (adSession != null) {
                    // The ad view is shown unless the bundle says not to wait; waiting is the
                    // default.
                    if (bundle.getBoolean("INTENT_WAIT_FOR_ADS_TO_LOAD", true)) {
                        adController.switchToAdView();
                    }
                    final AdRequest adRequests = new AdRequest(adsBundle);
                    success = adSession.requestAds(adRequests);
                }
                // If there is no ad session or the request is refused, ads are marked complete and
                // the content view is restored, so playback is not held.
                if (!success) {
                    adController.onAdCompleted();
                    adController.switchToContentView();
                }
            }
        }

        setSecondaryDisplay(bundle.getInt("INTENT_SECONDARY_DISPLAY", getSecondaryDisplay()));
        setHdPlaybackEnabled(bundle.getInt("INTENT_HD_CONTENT_FILTER", hdContentFilter));
        // Looping is reset to false when the key is absent, not kept from the previous content.
        setLoopingEnabled(bundle.getBoolean("INTENT_ENABLE_LOOPING", false));
        if (bundle.containsKey("INTENT_LIVE_EDGE_LATENCY_MS")) {
            final Object latency = bundle.get("INTENT_LIVE_EDGE_LATENCY_MS");
            // Any numeric type is accepted and truncated to int. A long 2500 and a double 2500.9
            // both become 2500.
            if (latency instanceof Number) {
                setLiveEdgeLatency(((Number) latency).intValue());
            }
        }
        open(state);
    }

    /**
     * Opens a player from a supplied state. Does nothing if the state is null or its URL is
     * empty.
     *
     * @param state State to open
     */
    public void open(@Nullable PlaybackState state) {
        // A null state or an empty URL is ignored, and any previous state stays as it was.
        if (state == null || state.url.isEmpty()) {
            return;
        }

        Log.d(TAG, "Playback-Speed reset to 1.0f while opening content");
        // The speed always resets to 1.0 for new content.
        playbackSpeed = 1.0f;

        this.playbackState = state;
        Crashlog.set("CL-Playback-URL", state.url);
        if (state.drmTodayConfiguration != null) {
            Crashlog.set("CL-DRM-URL", state.drmTodayConfiguration.url);
            Crashlog.set("CL-DRM-Offline-Id", state.drmTodayConfiguration.offlineId);
            if (state.drmTodayConfiguration instanceof DrmTodayConfiguration) {
                final DrmTodayConfiguration drm = (DrmTodayConfiguration) state.drmTodayConfiguration;
                Crashlog.set("CL-DRM-RequestID", drm.requestId);
                Crashlog.set("CL-DRM-AssetID", drm.assetId);
                Crashlog.set("CL-DRM-VariantID", drm.variantId);
                Crashlog.set("CL-DRM-Type", drm.drm.toString());
                Crashlog.set("CL-DRM-Audio-Type", drm.audioDrm.toString());
                Crashlog.set("CL-DRM-Device-Level", drm.getSecurityLevel().toString());
            }
        }

        // Components that implement AnalyticsSession are collected into one proxy. Every component
        // is notified even if an earlier one threw.
        final List<AnalyticsSession> analyticsSessions = new ArrayList<>();
        for (PlayerControllerPlugin.Component comp : playerControllerComponents) {
            if (comp instanceof AnalyticsSession) {
                analyticsSessions.add((AnalyticsSession) comp);
            }
            try {
                comp.onOpenState(this, state);
            } catch (Exception e) {
                Log.e(TAG, "Error while delegating open state to player controller component for " + comp.getClass() + ": " + e.getMessage(), e);
            }
        }
        // With analytics disabled, no new proxy is created here.
        if (!disableAnalytics) {
            analyticsSession = new AnalyticsSessionProxy(analyticsSessions);
        }
        this.analyticsSessionType = state.analyticsSessionType;
        // ABR and buffer settings come from the state and are set before preparePlayer(), since
        // the load control is built from the buffer configuration.
        setAbrConfiguration(state.abrConfiguration);
        setBufferConfiguration(state.bufferConfiguration);
        preparePlayer();
    }

    /**
     * Resumes or starts the playback of the current content.
     */
    @SuppressWarnings("WeakerAccess")
    public void play() {
        playWhenReady = true;

        // A session deferred by a paused seek, or by the opened state, is started on the first
        // play.
        if (analyticsSessionType == 1) {
            analyticsSessionType = 0;
            maybeStartAnalyticsSessions();
        }
        if (player != null) {
            Log.i(TAG, "Play");
            player.setPlayWhenReady(playWhenReady);

        }
    }

    /**
     * Pauses the playback of the current content.
     */
    public void pause() {
        playWhenReady = false;
        if (player != null) {
            Log.i(TAG, "Pause");
            player.setPlayWhenReady(playWhenReady);
        }
    }


    /**
     * Destroys the player and all its resources. This method will stop any playback and destroy all
     * allocated resources as well as other resources used by the SDK.
     */
    public void destroy() {
        // The player is released first, so components and listeners see a stopped player.
        release();
        Log.i(TAG, "Destroying controller");

        for (PlayerControllerPlugin.Component comp : playerControllerComponents) {
            try {
                comp.onDestroy(this);
            } catch (Exception e) {
                Log.e(TAG, "Error while delegating onDestroy to player controller component: " + comp.getClass() + ": " + e.getMessage(), e);
            }
        }
        // The factory is dropped together with its query and header parameters. The next
        // getDataSourceFactory() builds a fresh one.
        dataSourceFactory = null;
        volume = 1f;
        // getMainHandler() recreates the handler on demand.
        mainHandler = null;

        DisplayHelper.removeCallback(context.getApplicationContext(), mediaRouterCallback);
        mediaRouterCallback = null;
        // Listeners get onDestroy before the list is cleared, so they are told once and then
        // forgotten.
        playerListeners.fireOnDestroy(this);
        playerListeners.clear();
    }

    /**
     * Releases the player backend. This method will stop any playback and release all allocated
     * native resources. <br>
     * This method will not clear the controller plugins and will not remove callbacks. If you wish
     * to restart playback do not call this method - use {@link #open(Bundle)} to cleanly restart
     * the player.
     */
    public void release() {
        // Without a player this only clears the state and marks the controller released, so a
        // player load still in flight is dropped; the listeners are left untouched.
        if (player != null) {
            Log.i(TAG, "Releasing player");
            // Clear state
            playbackState = null;

            // Analytics stop before the player goes away, and the session type resets to 0.
            if (analyticsSession != null) {
                analyticsSession.stop();
                analyticsSession = null;
            }
            this.analyticsSessionType = 0;

            // This stops the one-second position reports scheduled by maybeReportPlayerPosition().
            getMainHandler().removeCallbacks(updateProgressAction);
            player.release();
            player = null;
            renderers.clear();
            rendererViews = null;
            subtitlesStyleObserver = null;
            // The ad controller is dropped with the player, so setAdController() has to be called
            // again before the next open.
            adController = null;
            if (playerView != null) {
                playerView.removeSurface();
            }
            // releasePlayer
            playerModel = new PlayerModel();
            playerListeners.firePlayerModelChanged();
            videoTrackSelectionFactory = null;
            trackSelector = null;
            // clear state
            playWhenReady = null;
            for (DrmLicenseManager drmLicenseManager : drmLicenseManagers) {
                drmLicenseManager.close();

            }
            drmLicenseManagers.clear();
            // Listeners get Idle before the release callback, and released is set last.
            maybeReportPlayerState(State.Idle);
            loadControl = null;
            playerListeners.fireOnRelease(this);
            // This makes onRenderers() ignore a player load that is still in flight.
            released = true;
        } else {
            playbackState = null;
            released = true;
        }
    }

    public KeyStore getKeyStore() {
        // Starts as the SDK default key store set in the constructor.
        return keyStore;
    }

    public void setKeyStore(@NonNull KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    public boolean isHdPlaybackEnabled() {
        boolean enabled = false;
        // hdContentFilter is a bit mask. With no playback state, or with bit 0x20 set, HD is off.
        // Clear content needs bit 2. Protected content needs the bit for its security level: 0x10
        // for SOFTWARE, 8 for ROOT_OF_TRUST and 4 for SECURE_MEDIA_PATH. For example, 0x1C enables
        // HD for all three levels but not for clear content. Any other security level never
        // enables HD.
        if (playbackState != null && (hdContentFilter & 0x20) <= 0) {
            if (playbackState.drmTodayConfiguration == null) {
                if ((hdContentFilter & 2) > 0) {
                    enabled = true;
                }
            } else {
                final SecurityLevel securityLevel = playbackState.drmTodayConfiguration.getSecurityLevel();
                if (securityLevel == SecurityLevel.SOFTWARE && (hdContentFilter & 0x10) > 0) {
                    enabled = true;
                } else if (securityLevel == SecurityLevel.ROOT_OF_TRUST && (hdContentFilter & 8) > 0) {
                    enabled = true;
                } else if (securityLevel == SecurityLevel.SECURE_MEDIA_PATH && (hdContentFilter & 4) > 0) {
                    enabled = true;
                }
            }
        }
        return enabled;
    }

    // The value is stored as given. It takes effect when the next player is prepared, since
    // onRenderers() reads it through isHdPlaybackEnabled().
    public void setHdPlaybackEnabled(int enableHdContent) {
        this.hdContentFilter = enableHdContent;
    }

    // This is always the same instance; setBufferConfiguration() changes its values in place.
    public BufferConfiguration getBufferConfiguration() {
        return bufferConfiguration;
    }

    /**
     * Sets a new Buffer configuration. If null {@link SdkConsts#DEFAULT_BUFFER_CONFIGURATION} will be used.
     *
     * @param bufferConfiguration New Buffer configuration
     */
    public void setBufferConfiguration(@Nullable BufferConfiguration bufferConfiguration) {
        // The values are applied into the final bufferConfiguration instance rather than replacing
        // it, so every holder of getBufferConfiguration() sees the change.
        final BufferConfiguration conf = bufferConfiguration == null ? SdkConsts.DEFAULT_BUFFER_CONFIGURATION : bufferConfiguration;
        this.bufferConfiguration.apply(conf);
    }

    /**
     * Returns the live edge latency, the offset of the current playback position from the live
     * edge, in milliseconds. If no latency has been set, the suggested presentation delay of a
     * DASH manifest is used, otherwise 30 seconds.
     *
     * @return Live edge latency in millis.
     */
    public int getLiveEdgeLatency() {
        // 30000 ms is used when no latency was set and the current manifest is not DASH or gives
        // no suggested delay.
        int latency = 30000;
        // -1 marks an unset latency, so setLiveEdgeLatency(-1) returns to the derived value.
        if (isLiveEdgeLatencySet()) {
            latency = liveEdgeLatencyMs;
        } else if (player != null) {
            // Get from manifest
            final Object manifest = player.getCurrentManifest();
            if (manifest instanceof DashManifest) {
                final long suggestedDelayMs = ((DashManifest) manifest).suggestedPresentationDelayMs;
                if (suggestedDelayMs != C.TIME_UNSET) {
                    // The manifest value is returned as milliseconds and narrowed to int.
                    latency = (int) suggestedDelayMs;
                }
            }
        }
        return latency;
    }

    public void setLiveEdgeLatency(int liveEdgeLatencyMs) {
        this.liveEdgeLatencyMs = liveEdgeLatencyMs;
    }

    /**
     * Saves the state of the player so that it can be restored at a later stage. This method might
     * return false if the player is in an uninitialized state.
     *
     * @param bundle The bundle into which the state is saved
     * @return true of successfully saved, false otherwise
     */
    public boolean saveState(@NonNull Bundle bundle) {
        final boolean success;
        final PlaybackState state = getPlaybackState();
        // Without a playback state, for example after release(), nothing is written and false is
        // returned.
        if (state != null) {
            state.save(bundle);
            // These keys are the ones open(Bundle) reads back, so saving and then reopening the
            // bundle restores the same settings.
            bundle.putInt("INTENT_HD_CONTENT_FILTER", hdContentFilter);
            bundle.putInt("INTENT_SECONDARY_DISPLAY", secondaryDisplay);
            bundle.putBoolean("INTENT_ENABLE_LOOPING", isLoopingEnabled());
            // This stores the effective latency, including the manifest value or the 30000 ms
            // default. After a restore the latency therefore counts as explicitly set.
            bundle.putInt("INTENT_LIVE_EDGE_LATENCY_MS", getLiveEdgeLatency());
            bundle.putParcelable("INTENT_BUFFER_CONFIGURATION", getBufferConfiguration());

            final DataSourceFactory dataSourceFactory = getDataSourceFactory();
            final Map<String, String> queryParms = dataSourceFactory.getQueryParameter();
            // Empty maps are left out entirely. loadQueryParameters() and loadHeaderParameters()
            // treat a missing bundle as no parameters.
            if (queryParms.size() > 0) {
                final Bundle queryParmBundle = new Bundle();
                for (Map.Entry<String, String> e : queryParms.entrySet()) {
                    queryParmBundle.putString(e.getKey(), e.getValue());
                }
                bundle.putBundle("INTENT_QUERY_PARAMS_BUNDLE", queryParmBundle);
            }
            final Map<String, String> headerParms = dataSourceFactory.getHeaderParameter();
            if (headerParms.size() > 0) {
                final Bundle headerParmBundle = new Bundle();
                for (Map.Entry<String, String> e : headerParms.entrySet()) {
                    headerParmBundle.putString(e.getKey(), e.getValue());
                }
                bundle.putBundle("INTENT_HEADER_PARAMS_BUNDLE", headerParmBundle);
            }

            saveSideloadedSubtitleTracks(bundle, playerModel.getSideloadedSubtitleTracks());

            VideoTrackQuality quality = getVideoQuality();
            // A fixed quality is stored only when the manual selection matches a current quality,
            // which is mode -2. Adaptive playback stores nothing.
            if (getVideoQualityMode() == -2 && quality != null) {
                bundle.putInt("INTENT_INITIAL_VIDEO_QUALITY", quality.getTrackIndex());
                bundle.putBoolean("INTENT_INITIAL_VIDEO_QUALITY_KEEP", true);
            }
            AnalyticsMetaData analyticMetaData = getAnalyticsMetaData();
            if (analyticMetaData != null) {
                bundle.putParcelable("INTENT_ANALYTICS_DATA", analyticMetaData);
            }
            success = true;
        } else {
            success = false;
        }
        return success;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public PlayerListeners getPlayerListeners() {
        return playerListeners;
    }

    // ---------------------------------------- Section ----------------------------------------

    /**
     * Pushes the surface view to the player.
     *
     * @param surface Surface view instance
     */
    public void setSurface(@Nullable Surface surface) {
        if (player != null) {
            final List<PlayerMessage> playerMessages = new ArrayList<>();
            // A null surface is sent blocking, so the call returns only after the video renderers
            // have received the message. A new surface is sent without waiting.
            Log.d(TAG, surface == null ? "Removing surface view from player" : "Pushing surface view to player");
            for (Renderer renderer : renderers) {
                final int trackType = renderer.getTrackType();
                if (trackType == C.TRACK_TYPE_VIDEO) {
                    playerMessages.add(player.createMessage(renderer).setType(Renderer.MSG_SET_VIDEO_OUTPUT).setPayload(surface).send());
                }
            }
            if (surface == null) {
                try {
                    for (PlayerMessage message : playerMessages) {
                        message.blockUntilDelivered();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Registers the DRM session manager that can be used for offline content.
     *
     * @param drmSessionManager drm manager instance.
     */
    public void registerDrmSession(DrmLicenseManager drmSessionManager) {
        // Duplicate managers are ignored, and every registered manager is closed in release().
        if (!drmLicenseManagers.contains(drmSessionManager)) {
            drmLicenseManagers.add(drmSessionManager);
        }
    }

    // ---------------------------------------- Declaration ----------------------------------------

    /**
     * Internal listener and status callback for the ExoPlayer
     */
    private final class ExoPlayerEventListener implements ExoPlayer.EventListener {
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            // Empty timelines are skipped. The duration event is in microseconds and fires only
            // when the duration is known.
            if (player != null && !timeline.isEmpty()) {
                Timeline.Window window = new Timeline.Window();
                window = timeline.getWindow(player.getCurrentWindowIndex(), window);
                final long duration = window.getDurationUs();
                if (duration >= 0) {
                    playerListeners.fireDurationChanged(duration);
                }
                // The seek range spans 0 to the window length in milliseconds.
                playerListeners.fireSeekRangeChanged(0, window.getDurationMs());
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // The cause checks run in order, and the first match decides the reported error. Every
            // branch, including the generic one at the end, releases the player, so no player
            // survives an error.
            if (error.getCause() != null) {
                // Detect DrmTodayError
                if (error.getCause() instanceof DrmTodayException) {
                    playerListeners.fireError(new BranovexPlayerException(2, 15, "An error occurred during license acquisition", error.getCause()));
                    release();
                    return;
                }

                if (error.getCause() instanceof DrmSession.DrmSessionException) {
                    playerListeners.fireError(new BranovexPlayerException(2, 25, "An error occurred during license acquisition", error.getCause()));
                    release();
                    return;
                }

                if (error.getCause() instanceof KeysExpiredException) {
                    playerListeners.fireError(new BranovexPlayerException(2, 18, "The current license key expired", error.getCause()));
                    release();
                    return;
                }

                // Behind-live-window is detected one level deeper, on the cause of the cause, and
                // is reported with that inner exception.
                if (error.getCause().getCause() != null && error.getCause().getCause() instanceof BehindLiveWindowException) {
                    playerListeners.fireError(new BranovexPlayerException(BranovexPlayerException.SEVERITY_ERROR, BranovexPlayerException.TYPE_BEHIND_LIVE_WINDOW, "Playback position behind live window", error.getCause().getCause()));
                    release();
                    return;
                }
                // HTTP failures are wrapped in a DownloadException with -1 before they reach
                // listeners.
                if (error.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
                    final HttpDataSource.InvalidResponseCodeException cause = (HttpDataSource.InvalidResponseCodeException) error.getCause();
                    final DownloadException exception = new DownloadException(-1, cause);
                    playerListeners.fireError(new BranovexPlayerException(BranovexPlayerException.SEVERITY_ERROR, BranovexPlayerException.TYPE_DOWNLOAD_ERROR, "Download error: ", exception));
                    release();
                    return;
                }

                if (error.getCause() instanceof MediaCodec.CryptoException) {
                    final MediaCodec.CryptoException cause = (MediaCodec.CryptoException) error.getCause();
                    // The crypto error code follows the message after a space, e.g. "message 3".
                    playerListeners.fireError(new BranovexPlayerException(BranovexPlayerException.SEVERITY_ERROR, BranovexPlayerException.TYPE_VIDEO_DECRYPTION_ERROR, "Error decrypting video data", cause, cause != null ? cause.getMessage() + " " + cause.getErrorCode() : null));
                    release();
                    return;
                }
                // Detect exception wrapped within ExoPlayer
                if (error.getCause() != null && "License Expired".equals(error.getCause().getMessage())) {
                    // This case is matched by message text rather than by type. It is reported
                    // with the same values as KeysExpiredException.
                    playerListeners.fireError(new BranovexPlayerException(2, 18, "The current license key expired", error.getCause()));
                    release();
                    return;
                }
            }
            // Errors without a cause, or with a cause none of the checks above recognise, land
            // here with the original ExoPlaybackException.
            playerListeners.fireError(new BranovexPlayerException(BranovexPlayerException.SEVERITY_ERROR, BranovexPlayerException.TYPE_PLAYBACK_ERROR, "An error occurred during playback", error));
            release();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
            // The player reports a change while the call that caused it (e.g. prepare) is still
            // running. It is handed on from the main handler, after that call, so Preparing is
            // reported before the first Buffering. Changes of a released player are dropped.
            final ExoPlayer reportingPlayer = player;
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (player != reportingPlayer) {
                        return;
                    }
                    final State stateTranslated = translateExoPlayerState(playbackState, playWhenReady);
                    maybeReportPlayerPosition(stateTranslated);
                    maybeReportPlayerState(stateTranslated);
                    checkLoopingAfterStateChange();
                }
            });
        } // end onPlayerStateChanged();

        @Override
        public void onRepeatModeChanged(int repeatModel) {
        }
    }  // end class ExoPlayerEventListener

    /**
     * Registers the playback with the license server and reports an invalid license as error.
     */
    private final class ViewLoader extends Thread {

        private final String userId;
        private final String assetId;
        private final String sessionId;
        private final boolean live;
        private final int contentType;
        private final PlayerController controller;

        private ViewLoader(PlayerController controller, PlaybackState state) {
            final DrmConfiguration drm = state.drmTodayConfiguration;
            // Only a DrmTodayConfiguration carries user, asset and session ids. Any other
            // configuration, or none, sends empty strings for those headers.
            if (drm != null && drm instanceof DrmTodayConfiguration) {
                final DrmTodayConfiguration drmToday = (DrmTodayConfiguration) drm;
                this.userId = drmToday.userId;
                this.assetId = drmToday.assetId;
                this.sessionId = drmToday.sessionId;
            } else {
                this.userId = "";
                this.assetId = "";
                this.sessionId = "";
            }
            // This is evaluated once, when the loader is created. An unknown duration (-1) or zero
            // is sent as live, and anything positive as vod.
            this.live = controller.getDuration() <= 0;
            this.contentType = state.format;
            this.controller = controller;
        }

        @Override
        public void run() {
            // With no license loader nothing is registered. An error is fired and the controller
            // is destroyed on the main thread.
            final LicenseLoader licenseLoader = PlayerSDK.licenseLoader;
            if (licenseLoader == null) {
                // fire error
                controller.playerListeners.fireError(new BranovexPlayerException(
                        2,
                        23,
                        null,
                        null,
                        "Unable to access License Loader (PlayerSDK.licenseLoader is null)"
                ));
                // gracefully release!
                controller.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // run() executes on the ViewLoader thread, so the teardown is posted to
                        // the main handler instead of being run here.
                        controller.destroy();
                    }
                });

            } else {
                byte[] licenseData = new byte[0];
                try {
                    licenseData = licenseLoader.getLicenseData();
                } catch (Exception e) {
                    Log.e(TAG, "Failed to load license data: " + e.getMessage(), e);
                    controller.playerListeners.fireError(new BranovexPlayerException(
                            2,
                            23,
                            null,
                            null,
                            "Failed to load license data: " + e.getMessage()
                    ));
                    // gracefully release!
                    final PlayerController controller = this.controller;
                    controller.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            controller.destroy();
                        }
                    });
                }

                HttpURLConnection urlConnection = null;
                InputStream errorInputStream = null;
                int responseCode = 0;
                String message = null;
                try {
                    // Build registration request
                    final ContentResolver contentResolver = context.getContentResolver();
                    // Without a content resolver no device id can be read. Registration is skipped
                    // and playback continues with no error.
                    if (contentResolver == null) {
                        Log.w(TAG, "Skipping registration, no content resolver");
                        return;
                    }

                    // A TreeSet sorts and removes duplicates, so the header is the same across
                    // runs. For example, ids "Foo Bar" and "baz" become "baz foo_bar". Plugins
                    // without an id are left out.
                    final Set<String> pluginSet = new TreeSet<String>();
                    for (Plugin plugin : com.branovex.android.PlayerSDK.getPlugins()) {
                        if (plugin.getId() != null) {
                            pluginSet.add(plugin.getId().replaceAll(" ", "_").toLowerCase());
                        }
                    }
                    final String plugins = StringUtils.join(pluginSet, " ");

                    final String androidId = Settings.Secure.getString(contentResolver, "android_id");
                    final URL url = new URL("https://downloads.vendor.example/r/register/");
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // The connect timeout is five seconds and the read timeout twenty. A timeout
                    // throws, lands in the generic catch and ends the thread without firing any
                    // error.
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setReadTimeout(20000);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setRequestProperty("CL-KEY", new String(licenseData));
                    urlConnection.setRequestProperty("CL-SDK-VERSION", com.branovex.android.PlayerSDK.getVersion());
                    urlConnection.setRequestProperty("CL-USER-ID", userId);
                    urlConnection.setRequestProperty("CL-ASSET-ID", assetId);
                    urlConnection.setRequestProperty("CL-SESSION-ID", sessionId);
                    urlConnection.setRequestProperty("CL-PLAYBACK-TYPE", live ? "live" : "vod");
                    urlConnection.setRequestProperty("CL-CONTENT-TYPE", getContentType(contentType));
                    urlConnection.setRequestProperty("CL-DEVICE-ID", androidId);
                    urlConnection.setRequestProperty("CL-DEVICE-BRAND", Build.MANUFACTURER);
                    urlConnection.setRequestProperty("CL-DEVICE-MODEL", Build.MODEL);
                    urlConnection.setRequestProperty("CL-OS-FAMILY", "Android");
                    urlConnection.setRequestProperty("CL-OS-VERSION", Integer.toString(Build.VERSION.SDK_INT));
                    urlConnection.setRequestProperty("CL-PLUGINS", plugins);

                    urlConnection.connect();
                    responseCode = urlConnection.getResponseCode();
                    // For status codes of 400 and above HttpURLConnection throws from
                    // getInputStream(), so the body has to be read from the error stream instead.
                    if (responseCode >= 400) {
                        errorInputStream = urlConnection.getErrorStream();
                        message = IOUtils.toString(errorInputStream);
                    } else {
                        errorInputStream = urlConnection.getInputStream();
                        message = IOUtils.toString(errorInputStream);
                    }
                } catch (FileNotFoundException e) {
                    // Handled below as missing response
                } catch (Exception e) {
                    // Other errors do not invalidate the license
                    Log.w(TAG, "Error while registering view: " + e.getMessage(), e);
                    return;
                } finally {
                    if (errorInputStream != null) {
                        IOUtils.closeQuietly(errorInputStream);
                    }

                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                // Ignore everything except: NOT_FOUND and FORBIDDEN
                if (responseCode == 0) {
                    // This is reached when a FileNotFoundException was caught before a status was
                    // read, or when no status came back. The code is then still 0 and is handled
                    // exactly like a 404.
                    responseCode = 404; // No response code received
                }
                // Only 403 and 404 invalidate the license. Both fire the license error and post
                // destroy(). Any other code, for example 200 or 500, leaves playback running. A
                // 404 reports a fixed message, while a 403 appends the body read from the error
                // stream.
                if (responseCode == 404 || responseCode == 403) {
                    // fire error
                    controller.playerListeners.fireError(new BranovexPlayerException(
                            2,
                            23,
                            null,
                            null,
                            responseCode == 404 ? "branoVex Player License invalid!" : "branoVex Player License invalid: " + message
                    ));
                    // gracefully release!
                    controller.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            controller.destroy();
                        }
                    });
                }
            }
        }

        /**
         * Translates the content format to a simple string identifier.
         *
         * @param contentType content format of the playback state
         * @return the human readable representation of the content type
         */
        private String getContentType(int contentType) {
            final String result;
            // Format codes map as 0 to dash, 1 to hls, 2 to ss and 3 to mp4. Any other value sends
            // an empty content type.
            switch (contentType) {
                case 0:
                    result = "dash";
                    break;
                case 1:
                    result = "hls";
                    break;
                case 2:
                    result = "ss";
                    break;
                case 3:
                    result = "mp4";
                    break;
                default:
                    result = "";
                    break;
            }
            return result;
        }
    }  // end class ViewLoader

    /**
     * Asynchronous player loader - returns after initialization of {@link com.branovex.android.PlayerSDK}
     * completed. This class is responsible for delegating the complete initialization to
     * {@link com.branovex.android.player.PlayerController#onRenderers(MediaSource, List)}.
     */
    private class AsyncPlayerLoader extends AsyncTask<Void, Void, Throwable> implements PlayerPlugin.Callback {
        private final PlayerPlugin plugin;

        AsyncPlayerLoader(PlayerPlugin plugin) {
            this.plugin = plugin;
        }

        @Override
        protected Throwable doInBackground(Void... voids) {
            Throwable result = null;
            try {
                // This runs on the AsyncTask worker thread, so waiting for SDK initialization does
                // not block the main thread.
                PlayerSDK.waitForInitialization();
            } catch (Throwable e) {
                result = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Throwable throwable) {
            // Open Player Model
            if (throwable != null) {
                playerListeners.fireError(new BranovexPlayerException(2, 8, "Error while initializing the SDK", throwable));

            } else {
                final PlayerPlugin.PlayerModelBuilder playerModelBuilder = plugin.create();
                // The state is read at completion time, because release() may have cleared it
                // while the SDK was initializing.
                PlaybackState playbackState = PlayerController.this.playbackState;
                if (playbackState == null) {
                    Log.w(TAG, "No PlaybackState available, unable to build player model!");

                } else {
                    playerModelBuilder.build(playbackState.url, PlayerController.this, playbackState.drmTodayConfiguration, this);
                    // The media router callback is registered once per controller. Later opens
                    // reuse it, and only destroy() removes it.
                    if (mediaRouterCallback == null) {
                        mediaRouterCallback = DisplayHelper.createCallback(getContext().getApplicationContext(), PlayerController.this);
                        DisplayHelper.addCallback(context.getApplicationContext(), mediaRouterCallback);
                    }
                    // Reporting Preparing here is what lets maybeReportPlayerState() start the
                    // license registration on the following Buffering.
                    maybeReportPlayerState(State.Preparing);
                } // end if
            }
        }

        // Implementation for "PlayerPlugin.Callback"

        @Override
        public void onCompleted(@NonNull MediaSource mediaSource, @NonNull List<TrackRendererPlugin.TrackRendererContainer> rendererContainers) {
            final List<MediaSource> sideLoaded = getSideloadedSubtitleMediaSources(
                    playerModel.getSideloadedSubtitleTracks());
            final MediaSource source;
            if (sideLoaded.isEmpty()) {
                source = mediaSource;
            } else {
                // The main source goes first. MergingMediaSource takes its timeline from the first
                // source, so the sideloaded subtitles follow the main content.
                sideLoaded.add(0, mediaSource);
                final MediaSource[] sideLoadedArr = new MediaSource[sideLoaded.size()];
                for (int i = 0; i < sideLoaded.size(); i++) {
                    sideLoadedArr[i] = sideLoaded.get(i);
                }
                source = new MergingMediaSource(sideLoadedArr);
            }
            onRenderers(source, rendererContainers);
        }

    }  // end class AsyncPlayerLoader

// ---------------------------------------- Section ----------------------------------------

    void onRenderers(MediaSource mediaSource, List<TrackRendererPlugin.TrackRendererContainer> rendererContainers) {
        // Check if released
        if (released) {
            // The player loader finishes asynchronously. If release() ran in the meantime,
            // released is true again and the late renderers are dropped instead of building a
            // player for content that was closed.
            Log.w(TAG, "Ignoring preparation of already disposed player!");
            return;
        }

        List<RendererCapabilities> audioCapabilities = new ArrayList<>();
        // There is one slot per container; slots are filled below only for containers that bring a
        // view.
        rendererViews = new View[rendererContainers.size()];
        for (int i = 0; i < rendererContainers.size(); i++) {
            // Renderers are appended to the list that release() clears, so renderers of an earlier
            // player do not remain.
            this.renderers.add(rendererContainers.get(i).renderer);
            if (rendererContainers.get(i).renderer.getTrackType() == C.TRACK_TYPE_AUDIO) {
                audioCapabilities.add(rendererContainers.get(i).renderer);
            }

        }
        for (int i = 0; i < rendererContainers.size(); i++) {
            if (rendererContainers.get(i).renderer.getTrackType() == C.TRACK_TYPE_TEXT) {
                final TrackRendererPlugin.TrackRendererContainer container = rendererContainers.get(i);
                // A renderer that observes styles itself is used directly; otherwise its
                // SubtitleView is wrapped. A text renderer offering neither leaves the observer
                // unset.
                if (container.renderer instanceof SubtitlesStyleObserver) {
                    subtitlesStyleObserver = (SubtitlesStyleObserver) container.renderer;
                } else if (container.view != null) {
                    if (container.view instanceof SubtitleView) {
                        subtitlesStyleObserver = new ExoSubtitlesStyleObserver((SubtitleView) container.view);
                    }
                }
                // Only the first text renderer drives subtitle styling.
                break;
            }
        }
        // This pushes the stored style to the observer just found, so a style set before
        // preparation applies to the new renderer.
        setSubtitlesStyle(subtitlesStyle);
        // release() may have cleared the state while the renderers were loading. In that case
        // there is nothing to prepare.
        if (playbackState == null) {
            return;
        }
        // The video selection factory is kept across preparations and cleared only by release().
        if (videoTrackSelectionFactory == null) {
            videoTrackSelectionFactory = new VideoTrackSelection.Factory(this);
        }
        trackSelector = new ExtendedTrackSelector(
                videoTrackSelectionFactory,
                new ExtendedTrackSelector.ManifestProvider() {
                    @Override
                    public Object getManifest() {
                        return player != null ? player.getCurrentManifest() : null;
                    }

                    @Override
                    public int getCurrentPeriodIndex() {
                        return player != null ? player.getCurrentPeriodIndex() : -1;
                    }
                },
                new ExtendedTrackSelector.EventListener() {
                    @Override
                    public void onTrackSelectionChanged(ExtendedTrackSelector.ModelSelection modelSelection) {
                        // Fire model change only if the player model changed
                        final boolean changed = !playerModel.equals(modelSelection.playerModel);
                        // changed is computed before this call replaces playerModel, so it
                        // compares against the old model.
                        migrateFromPlayerModel(modelSelection.playerModel);

                        selectedVideoTrack = modelSelection.selectedVideoTrack;
                        selectedAudioTrack = modelSelection.selectedAudioTrack;
                        selectedSubtitleTrack = modelSelection.selectedSubtitleTrack;
                        if (changed) {
                            playerListeners.firePlayerModelChanged();
                        }
                    }

                    @Override
                    public void onUnsupportedContent(int trackType, int filterReason) {
                        playerListeners.fireError(FilterException.create(trackType, filterReason, SdkConsts.filterReasonToString(filterReason)));
                    }

                    @Override
                    public void onNoRendererFound(int trackType) {
                        playerListeners.fireError(new BranovexPlayerException(BranovexPlayerException.SEVERITY_WARNING, BranovexPlayerException.TYPE_NO_RENDERER_FOUND, "No renderer found for content type: " + SdkConsts.mediaTypeToString(trackType), null, "FilterException"));
                    }
                },
                isTunnelingEnabled());


        // All these steps configure the selector before the player is created with it below.
        setDownloaderPreselectedTracks(trackSelector, playbackState);
        setVideoHdEnabled(trackSelector, isHdPlaybackEnabled());
        setInitialVideoTrack(trackSelector, playbackState);
        setVideoFilterForDefaultDisplay(trackSelector);
        setVideoCodecFilter(trackSelector, playbackState);
        setAudioPreferredTrack(trackSelector, playbackState);
        setSubtitlePreferredTrack(trackSelector, playbackState);

        // Renderer indices in the player follow the order of renderers. setRenderersEnabled()
        // relies on that order when it disables audio.
        player = new ExoPlayer.Builder(context, renderers.toArray(new Renderer[renderers.size()]))
                .setTrackSelector(trackSelector).setLoadControl(getLoadControl()).build();
        player.addListener(new ExoPlayerEventListener());
        player.prepare(mediaSource);

        Log.d(TAG, "Playback-Speed of " + playbackSpeed + " applied when preparing renderer");
        // Refresh speed from controller
        setSpeed(playbackSpeed);

        // Set display
        if (playerView != null) {
            playerView.prepareSurface();
            // Add nested views
            for (int i = 0; i < rendererContainers.size(); i++) {
                final TrackRendererPlugin.TrackRendererContainer trackRenderer = rendererContainers.get(i);
                if (trackRenderer.view != null) {
                    rendererViews[i] = trackRenderer.view;
                    final ViewParent parent = trackRenderer.view.getParent();
                    // A View can have only one parent, so a renderer view still attached elsewhere
                    // is detached before it is added to the video view.
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(trackRenderer.view);
                    }
                    playerView.getVideoView().addView(trackRenderer.view);
                }
            }
        }
        // Only positive positions are applied, so 0 keeps the default start. The seek is not
        // reported to analytics.
        if (playbackState.positionUs > 0L) {
            setPosition(playbackState.positionUs, false);
        }
        // The stored volume is pushed to the new audio renderers only when it differs from 1.0.
        if (volume != 1f) {
            setVolume(volume);
        }
        boolean waitForAds = this.adController != null && !adController.isLoaded() && playbackState.waitForAds;
        // playWhenReady is null until play() or pause() is called after a release. Until then the
        // opened state decides; an explicit call since then takes precedence.
        boolean playing = playWhenReady != null ? playWhenReady : playbackState.playing;
        // Playback starts only when requested and no ad is pending. Ads hold it while an ad
        // controller exists, its ads are not loaded, and the state asked to wait.
        if (playing && !waitForAds) {
            play();
        }
    }

    /**
     * Migrates the provided model into the current player model. Previously loaded side loaded
     * thumbnail tracks will be automatically inherited and added into the new model.
     *
     * @param newModel The new models.
     */
    private void migrateFromPlayerModel(PlayerModel newModel) {
        // Sideloaded thumbnail tracks exist only in the old model and would otherwise be lost when
        // the selector reports a new one.
        for (ThumbnailDataTrack tt : playerModel.getThumbnailDataTracks()) {
            if (tt.isSideloaded()) {
                newModel.addThumbnailTrack(tt);
            }
        }
        this.playerModel = newModel;
    }

    /**
     * Sets the pre-selected parameters for audio, video and text from the Downloader itself as the
     * baseline parameters for this presentation.
     *
     * @param playbackState The playback state are carrying a portion of the baseline parameters.
     */
    private void setDownloaderPreselectedTracks(ExtendedTrackSelector selector, PlaybackState playbackState) {
        DownloadInfo downloadInfo = DownloadInfo.load(playbackState.url);
        selector.setPreselectedVideoQualities(downloadInfo.videoTracks);
        List<TrackIndexOverride> audioTracks = downloadInfo.getAudioTracks();
        // Format 3 is the one getContentType() sends as mp4.
        if (audioTracks != null && audioTracks.size() == 0 && playbackState.format == 3) {
            // We have no audio track content -> Null audio tracks to switch to default for progressive download content
            audioTracks = null;
        }

        selector.setPreselectedAudio(audioTracks);
        selector.setPreselectedSubtitle(downloadInfo.getSubtitleTracks());

        // Add all currently loaded side loaded tracks
        selector.setPreselectedSideloadedTracks(playerModel.getSideloadedSubtitleTracks());
    }

    /**
     * Enables or disables HD decoding.
     *
     * @param enable If true enables all available representations.
     */
    private void setVideoHdEnabled(ExtendedTrackSelector trackSelector, boolean enable) {
        // HD is only restricted if video representations are filtered
        enable = !filterVideoRepresentations() || enable;
        // HD is forced on when representations are not filtered. Since
        // filterVideoRepresentations() returns true here, the flag from isHdPlaybackEnabled()
        // passes through unchanged.
        trackSelector.setVideoHdEnabled(enable);
    }

    /**
     * Sets the pre-selected video group index substantiated initially from the playback state.
     *
     * @param selector Track slector to be used.
     * @param state    Current playback state.
     */
    private void setInitialVideoTrack(ExtendedTrackSelector selector, PlaybackState state) {
        selector.setInitialVideoTrackGroupIndex(state.videoTrackGroupIndex);
    }

    /**
     * Constrains the video track selection to the physical display size if video representations
     * are filtered.
     */
    private void setVideoFilterForDefaultDisplay(ExtendedTrackSelector selector) {
        int maxVideoWidth;
        int maxVideoHeight;
        // Filtering caps video at the physical display size, for example 1920 by 1080 on such a
        // panel. Without filtering, the limit is Integer.MAX_VALUE in both directions.
        if (filterVideoRepresentations()) {
            Point displaySize = Util.getCurrentDisplayModeSize(context);
            maxVideoWidth = displaySize.x;
            maxVideoHeight = displaySize.y;
        } else {
            maxVideoWidth = Integer.MAX_VALUE;
            maxVideoHeight = Integer.MAX_VALUE;
        }
        selector.setVideoMaxResolution(maxVideoWidth, maxVideoHeight);
    }

    private void setVideoCodecFilter(ExtendedTrackSelector selector, PlaybackState playbackState) {
        selector.setVideoCodecFilter(playbackState.videoCodecFilter);
    }

    /**
     * Sets the pre-selected audio tracks.
     *
     * @param selector      Selector instance.
     * @param playbackState Playback state of the player.
     */
    private void setAudioPreferredTrack(ExtendedTrackSelector selector, PlaybackState playbackState) {
        // -2 selects audio by preferred language, -1 clears the override, and a group index of 0
        // or more picks an explicit group and track.
        if (playbackState.audioTrackGroupIndex == -2) {
            selector.setPreferredAudioLanguage(playbackState.prefferedAudioLanguage);
        } else if (playbackState.audioTrackGroupIndex >= 0) {
            selector.setAudioTrackIndexOverride(new TrackIndexOverride(playbackState.audioTrackGroupIndex, playbackState.audioTrackIndex));
        } else if (playbackState.audioTrackGroupIndex == -1) {
            selector.setAudioTrackIndexOverride(null);
        }
    }

    /**
     * Sets the pre-selected subtitle tracks.
     *
     * @param selector Selector instance.
     * @param state    Playback state of the player.
     */
    private void setSubtitlePreferredTrack(ExtendedTrackSelector selector, PlaybackState state) {
        // -2 uses the preferred language, or no override when no language is given. A group index
        // of 0 or more picks an explicit track. Any other value clears the override.
        if (state.subtitlesTrackGroupIndex == -2) {
            if (state.prefferedTextLanguage != null) {
                selector.setPreferredSubtitleLanguage(state.prefferedTextLanguage);
            } else {
                selector.setSubtitleTrackIndexOverride(null);
            }
        } else if (state.subtitlesTrackGroupIndex >= 0) {
            selector.setSubtitleTrackIndexOverride(new TrackIndexOverride(state.subtitlesTrackGroupIndex, state.subtitlesTrackIndex));
        } else {
            selector.setSubtitleTrackIndexOverride(null);
        }
    }

    /**
     * Disables all renderers of the given track type, or re-enables all renderers.
     *
     * @param trackType Track type of the renderers to disable.
     * @param enabled   If false disables the renderers of the given type, otherwise clears all
     *                  disabled renderers.
     */
    private void setRenderersEnabled(ExtendedTrackSelector trackSelector, List<Renderer> renderers, int trackType, boolean enabled) {
        List<Integer> disabledIndices = null;
        if (!enabled) {
            disabledIndices = new ArrayList<>();
            for (int i = 0; i < renderers.size(); i++) {
                if (renderers.get(i).getTrackType() == trackType) {
                    disabledIndices.add(i);
                }
            }
        }
        // null clears all disabled indices, not only those of trackType, so enabling re-enables
        // every renderer. Indices are positions in renderers: an audio renderer at position 1 of
        // [video, audio, text] is disabled as index 1.
        trackSelector.setDisabledRendererIndices(disabledIndices);
    }

    /**
     * Assigns the player view to this container.
     *
     * @param playerView New player view.
     */
    public void setPlayerView(@Nullable IPlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * Returns the attached {@link IPlayerView} instance or null if none has been assigned.
     *
     * @return Attached view instance or null.
     */
    @Nullable
    public IPlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Assigns the ad controller to this container.
     *
     * @param adController New ad and ad view controller.
     */
    void setAdController(@Nullable AdController adController) {
        this.adController = adController;
    }

    /**
     * Returns the current ad controller instance.
     *
     * @return Ad Controller instance.
     */
    @Nullable
    public AdController getAdController() {
        return adController;
    }

// ------------------------------ Accessible methods from Components --------------------------- //

    /**
     * Function to model a video-format change given the used adaptive bitrate algorithm.
     */
    void videoFormatChange(Format format, int trigger, long mediaTimeMs) {
        Log.i(TAG, "Video format change triggered: " + SdkConsts.selectionReasonToString(trigger)
                + ". New format:" + format.codecs + " " + format.width + "x" + format.height
                + " " + format.bitrate);
        // The model is updated before listeners are told, so they receive the matching quality.
        final VideoTrackQuality quality = playerModel.videoTrackChanged(format);
        playerListeners.fireVideoFormatChanged(format, trigger, mediaTimeMs, quality);
    }

    /**
     * Function to model a audio-format change given the used adaptive bitrate algorithm.
     */
    void audioFormatChange(Format format, int trigger, long mediaTimeMs) {
        Log.i(TAG, "Audio format changed triggered: " + SdkConsts.selectionReasonToString(trigger)
                + ". New format:" + format.codecs + " " + format.language + " " + format
                .sampleRate + " " + format.bitrate);
        playerListeners.fireAudioFormatChanged(format, trigger, mediaTimeMs);
    }

    /**
     * Function to model a display info changed event.
     *
     * @param displayInfo Display changed event information.
     */
    void onDisplayInfoChanged(@NonNull DisplayInfo displayInfo) {
        Log.i(TAG, "Display information changed: " + displayInfo.toString());
        final boolean allowed = DisplayHelper.secondaryDisplayAllowed(displayInfo,
                getSecondaryDisplay(), playbackState != null ? playbackState.drmTodayConfiguration : null);
        if (!allowed) {
            // Save state for secondary display
            Log.w(TAG, "Secondary display not permitted");
            // The state is saved only on the first refusal. Later refusals do not overwrite it
            // with the empty state left by release().
            if (secondaryDisplayPlaybackState == null) {
                Log.d(TAG, "Saving secondary display state");
                secondaryDisplayPlaybackState = new Bundle();
                saveState(secondaryDisplayPlaybackState);
            }
            if (playerView != null) {
                playerView.setVisible(false);
            }
            pause();
            // The player is paused and released while the display is not permitted. The saved
            // bundle is reopened once a permitted display is reported.
            release();
            playerListeners.fireDisplayChanged(displayInfo, false);
            playerListeners.fireError(new BranovexPlayerException(
                    BranovexPlayerException.SEVERITY_ERROR,
                    BranovexPlayerException.TYPE_SECONDARY_DISPLAY,
                    "Secondary display not permitted",
                    null));
        } else {
            playerListeners.fireDisplayChanged(displayInfo, true);
            if (playerView != null) {
                playerView.setVisible(true);
            }
            // Revert state
            if (secondaryDisplayPlaybackState != null) {
                try {
                    Log.i(TAG, "Display state changed, resuming playback");
                    open(secondaryDisplayPlaybackState);
                    // The saved state is cleared only after open() succeeded. If open() throws,
                    // the bundle stays and the next permitted display event tries again.
                    secondaryDisplayPlaybackState = null;
                } catch (Exception e) {
                    Log.e(TAG, "Error while resuming playback: " + e.getMessage(), e);
                }
            }
        }
    }

    boolean isLiveEdgeLatencySet() {
        return liveEdgeLatencyMs != -1;
    }

    // ---------------------------------------- Section ----------------------------------------

    synchronized BranovexLoadControl getLoadControl() {
        if (loadControl == null) {
            // There is one load control per player. release() clears it, so the next player gets a
            // new one built from the current buffer configuration.
            loadControl = new BranovexLoadControl(getBufferConfiguration());
        }
        return loadControl;
    }

    // ----------------------------------------- Section -----------------------------------------

    void loadQueryParameters(Bundle bundle) {
        final Bundle queryParamBundle = bundle.getBundle("INTENT_QUERY_PARAMS_BUNDLE");
        final DataSourceFactory dataSourceFactory = getDataSourceFactory();
        if (queryParamBundle != null) {
            final Set<String> keys = queryParamBundle.keySet();
            for (String key : keys) {
                // A missing or non-string value arrives as null and is passed on as null.
                final String value = queryParamBundle.getString(key, null);
                dataSourceFactory.addQueryParameter(key, value);
            }
        }
    }

    void loadHeaderParameters(Bundle bundle) {
        final Bundle headerParamBundle = bundle.getBundle("INTENT_HEADER_PARAMS_BUNDLE");
        final DataSourceFactory dataSourceFactory = getDataSourceFactory();
        if (headerParamBundle != null) {
            final Set<String> keys = headerParamBundle.keySet();
            for (String key : keys) {
                final String value = headerParamBundle.getString(key, null);
                dataSourceFactory.addHeaderParameter(key, value);
            }
        }
    }

    private void loadSideloadedSubtitles(Bundle bundle, PlaybackState state) {
        final ArrayList<Parcelable> parcelables = bundle.getParcelableArrayList("INTENT_SUBTITLE_BUNDLE_ARRAYLIST");
        if (parcelables != null) {
            for (Parcelable bundleP : parcelables) {
                final Bundle subBundle = (Bundle) bundleP;
                final String url = subBundle.getString("INTENT_SUBTITLE_URL");
                // A missing URL or MIME type aborts the whole load with a NullPointerException.
                if (url == null) {
                    throw new NullPointerException("NULL subtitle URL not permitted!");
                }
                final String mimeType = subBundle.getString("INTENT_SUBTITLE_MIME_TYPE");
                if (mimeType == null) {
                    throw new NullPointerException("NULL subtitle mime type not permitted!");
                }
                addSubtitleTrack(url,
                        mimeType,
                        subBundle.getString("INTENT_SUBTITLE_LANGUAGE"),
                        subBundle.getString("INTENT_SUBTITLE_NAME"));
            }
        }
        // Load tracks stored by the downloader
        DownloadInfo downloadInfo = DownloadInfo.load(state.url);
        // Tracks stored by the downloader for this URL are added too, but only subtitle tracks are
        // taken.
        List<Track> tracks = downloadInfo.getSideloadedTracks();
        if (tracks != null) {
            for (Track track : tracks) {
                if (track instanceof SubtitleTrack) {
                    addSubtitleTrack((SubtitleTrack) track);
                }
            }
        }
    }

    private List<MediaSource> getSideloadedSubtitleMediaSources(List<SubtitleTrack> sideloaded) {
        final List<MediaSource> mediaSources = new ArrayList<>();
        for (SubtitleTrack subtitleTrack : sideloaded) {
            // Each sideloaded track becomes a single-sample source with an unknown duration. The
            // source keeps only the format's id and label, so the URL travels as the id and the name
            // as the label; the track selector turns them back into a TextTrackMetadata.
            mediaSources.add(new SingleSampleMediaSource.Factory(getDataSourceFactory()).setTrackId(subtitleTrack.getUrl())
                    .createMediaSource(new MediaItem.Subtitle(Uri.parse(subtitleTrack.getUrl()), subtitleTrack.getMimeType(),
                            subtitleTrack.getLanguage(), 0, 0, subtitleTrack.getName()), C.TIME_UNSET));
        }
        return mediaSources;
    }

    private void saveSideloadedSubtitleTracks(Bundle bundle, List<SubtitleTrack> sideloaded) {
        // With no sideloaded tracks, the key is left out of the bundle.
        if (sideloaded.size() > 0) {
            final ArrayList<Bundle> sideSubBundleList = new ArrayList<>();
            for (SubtitleTrack subtitleTrack : sideloaded) {
                final Bundle sideSubBundle = new Bundle();
                sideSubBundle.putString("INTENT_SUBTITLE_URL", subtitleTrack.getUrl());
                sideSubBundle.putString("INTENT_SUBTITLE_MIME_TYPE", subtitleTrack.getMimeType());
                sideSubBundle.putString("INTENT_SUBTITLE_LANGUAGE", subtitleTrack.getLanguage());
                sideSubBundle.putString("INTENT_SUBTITLE_NAME", subtitleTrack.getName());
                sideSubBundleList.add(sideSubBundle);
            }
            bundle.putParcelableArrayList("INTENT_SUBTITLE_BUNDLE_ARRAYLIST", sideSubBundleList);
        }
    }

    /**
     * Initializes the player plugin.
     */
    @SuppressLint("WrongConstant")
    private void preparePlayer() {
        // A running player is never replaced here. open() on a controller that still has a player
        // only updates the stored state, so release() must run first to load new content.
        if (this.player == null) {
            if (this.playbackState == null) {
                Log.w(TAG, "No playback state available, unable to prepare player!");
                return;
            }
            {
                Log.d(TAG, "Initializing player backend for: " + this.playbackState.url);
            }
            // BufferConfiguration
            BufferConfiguration conf = getBufferConfiguration();
            {
                Log.d(TAG, "" + conf);
            }
            // Find player for type
            for (PlayerPlugin plugin: PlayerSDK.getPlayerPlugins()) {
                if (plugin.isFormatSupported(playbackState.format, playbackState.drmTodayConfiguration)) {
                    // released is cleared only once a plugin has accepted the format. If none
                    // does, the method returns without loading anything and the controller stays
                    // released.
                    released = false;
                    // Analytics start now only for session type 0. Type 1 defers the start until
                    // play() is called.
                    if (this.analyticsSessionType == 0) {
                        maybeStartAnalyticsSessions();
                    }
                    final AsyncPlayerLoader loader = new AsyncPlayerLoader(plugin);
                    loader.execute();
                    // The first registered plugin that supports the format wins, and later plugins
                    // are not consulted.
                    return; // implementation found
                }
            }
        }
    }

    private void maybeStartAnalyticsSessions() {
        final AnalyticsMetaData metaData = getAnalyticsMetaData();
        // Analytics need both a session and meta-data. A session without meta-data only logs a
        // warning and is not started.
        if (metaData != null && analyticsSession != null) {
            // Fire off analytics it available
            analyticsSession.start(this, metaData);
        } else if (analyticsSession != null) {
            final String msg = "Analytics plugin registered, but not meta-data specified! Unable to initialize Analytics session!";
            Log.w(TAG, msg);
            Crashlog.log(TAG, msg);
        }
    }

    /**
     * Should be called once the player state changed and broadcasts corresponding updates to the
     * listener.
     */
    private void maybeReportPlayerState(@Nullable State state) {
        if (state == null) {
            state = getPlayerState();
        }

        // Register the view once preparation is finished
        if (this.playbackState != null && lastReportedState == State.Preparing && state == State.Buffering) {
            // The registration thread starts on the Preparing to Buffering transition.
            // lastReportedState is only updated below, so this check still sees the previous
            // state. It fires at most once per preparation, because Preparing is reported only
            // when a player is being built.
            new ViewLoader(this, this.playbackState).start();
        }
        if (state != lastReportedState) {
            Log.d(TAG, "Playback state changed. Last: " + lastReportedState + " New: " + state);
            lastReportedState = state;
            playerListeners.fireStateChanged(state);
        }
        Crashlog.set("CL-Playback-State", lastReportedState != null ? lastReportedState.toString()
                : null);
    }

    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            maybeReportPlayerPosition(getPlayerState());
        }
    };

    /**
     * Reports the current playback position to the listener and schedules further updates while
     * playing.
     */
    private void maybeReportPlayerPosition(State state) {
        switch (state) {
            // broadcast current playback position if necessary
            case Playing:
                final long positionMs;
                // Positions are fired in milliseconds, unlike getPosition(), which returns
                // microseconds.
                positionMs = player != null ? player.getCurrentPosition() : 0;
                playerListeners.firePlaybackPositionChanged(positionMs);
                // While playing, the report repeats every 1000 ms through updateProgressAction.
                // Any other state ends the chain.
                getMainHandler().removeCallbacks(updateProgressAction);
                getMainHandler().postDelayed(updateProgressAction, 1000);
                break;
            case Finished:
                final long finalPositionMs;
                finalPositionMs = player != null ? player.getCurrentPosition() : 0;
                // Finished reports the final position once, without rescheduling.
                playerListeners.firePlaybackPositionChanged(finalPositionMs);
                break;
            default:
                break;
        }
    }

    boolean filterVideoRepresentations() {
        // This is always true here, so the HD and display-size limits in onRenderers() always
        // apply.
        return true;
    }


    DefaultBandwidthMeter getBandwidthMeter() {
        if (this.bandwidthMeter == null) {
            // The meter is created once and shared with the data source factory. It starts
            // without an estimate (-1), which lets the video selection make its initial choice.
            this.bandwidthMeter = new DefaultBandwidthMeter.Builder(getContext()).setInitialBitrateEstimate(-1).build();
        }
        return this.bandwidthMeter;
    }

    /**
     * Rewinds to the start if playback finished and looping is enabled.
     */
    private void checkLoopingAfterStateChange() {
        final State state = getPlayerState();
        // This seeks to 0 without reporting to analytics and leaves playWhenReady as it is.
        if (state == State.Finished && isLoopingEnabled()) {
            // rewind player
            setPosition(0, false);
        }
    }

    private static State translateExoPlayerState(int playbackState, boolean playWhenReady) {
        final State state;
        switch (playbackState) {
            case ExoPlayer.STATE_IDLE:
                state = State.Idle;
                break;
            case ExoPlayer.STATE_BUFFERING:
                state = State.Buffering;
                break;
            case ExoPlayer.STATE_READY:
                // READY maps to Playing or Pausing, depending on playWhenReady.
                state = playWhenReady ? State.Playing : State.Pausing;
                break;
            case ExoPlayer.STATE_ENDED:
                state = State.Finished;
                break;
            default: {
                // Unknown states are logged and treated as Idle.
                Log.e(TAG, "Unknown ExoPlayer state: " + playbackState);
                state = State.Idle;
                break;
            }
        }
        return state;
    }
}
