/*
 * Plays a live channel or a scheduled program through a VegaPlayer built on ExoPlayer. initView
 * reads a Card from the activity intent and, by its data type, either requests a scheduled
 * program's stream directly or loads channel detail first. Both paths end in getStreamingData,
 * whose URL goes to playVideo, which creates or reuses the player with an HLS renderer. The
 * player, surface, controller and audio receiver are shared fields; preparePlayer creates the
 * player, and releasePlayer drops it together with its event logger. Key, click and notify events
 * reaching handleEvent drive the overlay, the quality chooser, the channel list and favourites.
 */
package com.mimenix.cliptv.live.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.metadata.id3.GeobFrame;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.metadata.id3.PrivFrame;
import com.google.android.exoplayer.metadata.id3.TxxxFrame;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.Util;
import com.google.gson.Gson;
import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.data.remote.LogEndPoints;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.live.logged.LoggedActivity;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.model.DataLog;
import com.mimenix.cliptv.model.MediaTrack;
import com.mimenix.cliptv.model.MediaTrackList;
import com.mimenix.cliptv.model.StreamingData;
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.player.exo.EventLogger;
import com.mimenix.cliptv.player.exo.SmoothStreamingTestMediaDrmCallback;
import com.mimenix.cliptv.player.exo.WidevineTestMediaDrmCallback;
import com.mimenix.cliptv.player.exo.player.DashRendererBuilder;
import com.mimenix.cliptv.player.exo.player.ExtractorRendererBuilder;
import com.mimenix.cliptv.player.exo.player.HlsRendererBuilder;
import com.mimenix.cliptv.player.exo.player.SmoothStreamingRendererBuilder;
import com.mimenix.cliptv.player.exo.player.VegaPlayer;
import com.mimenix.cliptv.player.sub.Caption;
import com.mimenix.cliptv.player.sub.TimedTextObject;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.util.StringUtil;
import com.vn.mimenix.net.ApiService;
import com.vn.mimenix.net.RequestLoader;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class LiveTvPlayerFragment extends BaseFragment implements SurfaceHolder.Callback, View.OnClickListener,
        AudioCapabilitiesReceiver.Listener, VideoControllerView.MediaPlayerControl, VegaPlayer.CaptionListener, VegaPlayer.Id3MetadataListener,
        VegaPlayer.Listener {

    /**
     * Process-wide cookie store that initView installs as the default handler; the static block
     * configures it once to accept cookies only from the original server.
     */
    private static final CookieManager defaultCookieManager;

    static {
        defaultCookieManager = new CookieManager();
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Returned to the controller by isAccess; it starts true and nothing in this class changes it.
     */
    private boolean isAccess = true;//check access app

    /**
     * Filled by LiveTvPlayerFragment$$ViewBinder; this quality overlay is checked and toggled in
     * handleEvent, as are the two views below.
     */
    @Bind(R.id.qualities)
    View qualityChosser;
    @Bind(R.id.all_channel)
    View allChannel;
    @Bind(R.id.bottom_mask)
    View bottomMask;

    private View rootView;

    private VegaPlayer player;
    /**
     * True when a new player has not been prepared yet, or after an error, so that the next
     * preparePlayer call runs prepare again.
     */
    private boolean playerNeedsPrepare;

    /**
     * Position captured by releasePlayer just before the player is released.
     */
    private long playerPosition;
    /**
     * Cleared in onStateChanged whenever any state other than ended arrives.
     */
    private boolean isPlayCompleted = false;
    private EventLogger eventLogger;

    private AspectRatioFrameLayout videoFrame;
    private SurfaceView surfaceView;
    private TextView subtitleText;
    private View shutterView;
    private VideoControllerView mediaController;

    private LinearLayout bottomMediaControl;
    private AudioCapabilitiesReceiver audioCapabilitiesReceiver;

    // For ExoPlayer
    private Uri contentUri;
    /**
     * Selects the renderer builder in getRendererBuilder: 0 DASH, 1 SmoothStreaming, 2 HLS, 3
     * extractor.
     */
    private int contentType;
    /**
     * Lower-cased and whitespace-stripped; it is used, together with provider, only by the
     * Widevine callback in the DASH case.
     */
    private String contentId;
    private String provider;
    private View mLoading;

    /**
     * Card read from the activity intent. Its data type chooses live or scheduled playback and is
     * read again in handleEvent and buildPlayerLog, so it must be non-null by then.
     */
    private Card card;// card content play
    /**
     * Channel now playing. loadChannel results and TV_CHANNEL_CLICK payloads replace it, and
     * addFavourite flips its favourite flag.
     */
    private Channel channel;//channel play


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_player;
    }

    private View rootControl;

    @Override
    protected void initView(Bundle savedInstanceState) {
        hideLoading();
        // root comes from BaseFragment; every later view lookup goes through this inner root view.
        rootView = root.findViewById(R.id.root);
        FrameLayout rootMediaControl = (FrameLayout) rootView.findViewById(R.id.root_media_control);

        shutterView = rootView.findViewById(R.id.shutter);

        videoFrame = (AspectRatioFrameLayout) rootView.findViewById(R.id.video_frame);

        surfaceView = (SurfaceView) rootView.findViewById(R.id.surface_view);
        // Registering this fragment as callback lets surfaceCreated and surfaceDestroyed attach
        // and detach the player's output surface.
        surfaceView.getHolder().addCallback(this);

        // The controller's hide is overridden to call show(0), so any hide request shows the
        // controller again; overlay visibility is handled through rootControl instead.
        mediaController = new VideoControllerView(getActivity()) {
            @Override
            public void hide() {
                super.show(0);
            }
        };
        bottomMediaControl = (LinearLayout) rootView.findViewById(R.id.bottom_controls);

        mediaController.setAnchorView(rootMediaControl);

        // Installs the shared cookie manager as the default only when a different handler is
        // current, so every instance of this fragment uses the one static manager.
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != defaultCookieManager) {
            CookieHandler.setDefault(defaultCookieManager);
        }

        // Sends audio capability changes to onAudioCapabilitiesChanged; onDestroy unregisters it.
        audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(getActivity(), this);
        audioCapabilitiesReceiver.register();

        mediaController.show(0);
        // rootControl is the overlay whose visibility every key and click branch in handleEvent
        // checks.
        rootControl = rootView.findViewById(R.id.root_controls);
        mLoading = rootView.findViewById(R.id.loadingProgressX);
        subtitleText = (TextView) rootView.findViewById(R.id.offLine_subtitleText);

        nameText = (TextView) rootView.findViewById(R.id.name);
        desText = (TextView) rootView.findViewById(R.id.des);

        // Starts the five-second auto-hide countdown for the overlay as soon as the views are set
        // up.
        hideMediaControl();

        // Get arguments
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            // A missing activity, intent or extras leaves card null, and no playback starts.
            card = (Card) getActivity().getIntent().getExtras().getSerializable("BUNDER_CARD");
            if (card != null) {
                // A scheduled program streams by its program id right away; any other card type is
                // treated as a live channel and goes through loadChannel, which streams by the id
                // in the returned detail.
                if (card.getDataType() == Type.LIVE_CHANNEL_SCHEDULE) {
                    TvProgram program = (TvProgram) card.getPayLoad();
                    if (program != null) {
                        getStreamingData(program.getId(), Type.LIVE_CHANNEL_SCHEDULE);

                        changeViewForPlayrecordedVideo();

                        // false sets the controller's live label off; the live branch below passes
                        // true.
                        mediaController.updateLiveTvText(false);

                        sendEvent(new NotifyEvent(NotifyEvent.Type.LIVE_CHANNEL_SCHEDULE));
                    }
                } else {
                    mediaController.updateLiveTvText(true);

                    loadChannel(card.getId());

                    sendEvent(new NotifyEvent(NotifyEvent.Type.LIVE_CHANNEL_LIVE));
                }
            }
        }
    }

    private void changeViewForPlayrecordedVideo() {
    }

    @Override
    public void onClick(View v) {

    }

    private TextView nameText;
    private TextView desText;

    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Util.SDK_INT > 23) {
            if (player == null) {

            }
        }
        // Resumes on every resume; start does nothing until the player and its control exist.
        start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {

        }
        // Pauses on every pause, whatever the SDK level; pause is a no-op while no player exists.
        pause();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (Util.SDK_INT > 23) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with register in initView; releasePlayer then saves the position and drops the
        // player and event logger.
        audioCapabilitiesReceiver.unregister();
        releasePlayer();
    }

    /**
     * Toggles the current channel's favourite state on the server. It sends remove when
     * is_favorite is 1 and add otherwise, and does nothing when no channel is loaded.
     */
    private void addFavourite() {
        if (channel != null) {
            String action = "add";
            if (channel.is_favorite() == 1) {
                action = "remove";
            }
            //load data
            new RequestLoader.Builder().api(api.favourite(channel.getId(), Type.LIVE_CHANNEL, action)).callback(new RequestLoader.CallBack<VegaObject>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(Throwable t) {
                    showToastMessage(getString(R.string.api_error));
                }

                @Override
                public void onFinish(VegaObject result) {
                    if (result != null) {

                        // Code 0 counts as success, and only then are the local flag and the like
                        // icon flipped. channel is checked again because a TV_CHANNEL_CLICK or
                        // loadChannel result can set it to null while the request is in flight.
                        if (result.getCode() == 0 && channel != null) {
                            if (channel.is_favorite() == 1) {
                                channel.setIs_favorite(0);
                            } else {
                                channel.setIs_favorite(1);
                            }
                            mediaController.updateLikeStatus(channel.is_favorite());
                        }
                    }
                }
            }).container(LiveTvPlayerFragment.this).build();
        }
    }

    /**
     * Fetches channel detail by id, stores it, refreshes the like status and then requests the
     * stream. A failed request leaves the current channel and playback unchanged.
     */
    private void loadChannel(final int id) {
        new RequestLoader.Builder().api(api.tvChannelDetail(id)).callback(new RequestLoader.CallBack<VegaObject<Channel>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onFinish(VegaObject<Channel> result) {
                if (result != null) {
                    // A result with null data overwrites channel with null and starts no stream.
                    channel = result.getData();
                    if (channel != null) {

                        mediaController.updateLikeStatus(channel.is_favorite());

                        getStreamingData(channel.getId(), Type.LIVE_CHANNEL);
                    }
                }
            }
        }).container(LiveTvPlayerFragment.this).build();
    }

    /**
     * Get streaming info and start playing it
     */
    private void getStreamingData(int id, Type type) {
        // The stream request carries the content id, the type name and the device's Android
        // release string.
        new RequestLoader.Builder().api(api.getStream(id, type.toString(), Build.VERSION.RELEASE)).callback(new RequestLoader.CallBack<VegaObject<StreamingData>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable t) {
                showToastMessage(getString(R.string.api_error));
            }

            @Override
            public void onFinish(VegaObject<StreamingData> result) {
                if (result != null) {
                    StreamingData data = result.getData();
                    if (data != null) {
                        // Only non-null data reaches playVideo; a result without data starts
                        // nothing and shows no message.
                        playVideo(data.getUrl());
                    }
                }
            }
        }).container(LiveTvPlayerFragment.this).build();
    }

    // Player stats log
    private DataLog playerDataLog = new DataLog();

    /**
     * Fill the player stats log
     */
    private void buildPlayerLog() {
        // Without a channel no fields are filled, so a scheduled-program card sends an empty log.
        // When a channel is set, card must be non-null because its type is read.
        if (channel != null) {
            playerDataLog.cid = channel.getId();
            playerDataLog.ctype = card.getDataType().toString();
            playerDataLog.osv = Build.VERSION.RELEASE;
            playerDataLog.os = "ANDROID";
            playerDataLog.c = "ANDROID PHONE";
        }
    }


    /**
     * send stats
     */
    private void playerTrack() {
        // Fills the log, serialises it to JSON with Gson, Base64-encodes the JSON and posts it
        // through a separately built log service. Only a finished request resets the log; after an
        // error the same object is kept and refilled next time.
        buildPlayerLog();

        LogEndPoints apix = new ApiService.Builder().baseUrl("https://collect.stats.example/").logging(false).build().create(LogEndPoints.class);
        String dataBase64 = StringUtil.getBase64(new Gson().toJson(playerDataLog));
        new RequestLoader.Builder().api(apix.sendLog(dataBase64)).callback(new RequestLoader.CallBack<VegaObject>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onFinish(VegaObject result) {
                playerDataLog = new DataLog();
            }
        }).container(LiveTvPlayerFragment.this).build();
    }

    /**
     * Every URL is played as HLS (content type 2), so contentId and provider, which only the DASH
     * builder uses, have no effect on this path.
     */
    private void playVideo(String url) {
        contentUri = Uri.parse(url);
        // HLS
        contentType = 2;
        String id = "stream.cdn.example";
        contentId = id.toLowerCase(Locale.US).replaceAll("\\s", "");
        provider = "";

        // On first playback the player is created and prepared, unless a storage permission
        // request is pending, in which case onRequestPermissionsResult prepares it later. An
        // existing player is brought back to the foreground.
        if (player == null) {
            if (!maybeRequestPermission()) {
                preparePlayer(true);
            }
        } else {
            player.setBackgrounded(false);
        }

        // The renderer builder is always replaced and prepare run again, so switching channel
        // reuses one player with the new URL. While a permission request is pending, player is
        // still null and this step is skipped.
        if (player != null) {
            player.setRendererBuilder(getRendererBuilder());
            player.prepare();
            playerNeedsPrepare = false;
        }

        // Controller focus and the play/pause state are refreshed only while the overlay is
        // showing.
        if (rootControl.getVisibility() == View.VISIBLE) {
            mediaController.init();
            mediaController.pausePlayButtonRequestFocus();
            mediaController.updatePausePlay();
        }
    }

    /**
     * Only the first result is checked, matching the single permission requested. Denial shows a
     * toast and closes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            preparePlayer(true);
        } else {
            Toast.makeText(getActivity(), R.string.storage_permission_denied, Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }

    @TargetApi(23)
    private boolean maybeRequestPermission() {
        // Returns true when a request was issued, which tells the caller to wait for
        // onRequestPermissionsResult instead of preparing now.
        if (requiresPermission(contentUri)) {
            requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            return true;
        } else {
            return false;
        }
    }

    @TargetApi(23)
    private boolean requiresPermission(Uri uri) {
        // Permission is needed only on API 23 or higher, for a local file URI, while read access
        // is not granted; a remote stream URL always returns false.
        return Util.SDK_INT >= 23 && Util.isLocalFileUri(uri) && getActivity().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    // AudioCapabilitiesReceiver.Listener methods

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // Rebuilds the player so the new renderers see the new audio capabilities, keeping
        // play-when-ready and backgrounded. Both flags are read before releasePlayer sets player
        // to null.
        if (player != null) {
            boolean backgrounded = player.getBackgrounded();
            boolean playWhenReady = player.getPlayWhenReady();
            releasePlayer();
            preparePlayer(playWhenReady);
            player.setBackgrounded(backgrounded);
        }
    }

    // Internal methods
    private VegaPlayer.RendererBuilder getRendererBuilder() {
        // Builds a renderer builder from contentUri and contentType; any type outside 0 to 3
        // throws IllegalStateException.
        String userAgent = Util.getUserAgent(getActivity(), "ExoPlayerDemo");
        switch (contentType) {
            case 1:
                return new SmoothStreamingRendererBuilder(getActivity(), userAgent, contentUri.toString(), new SmoothStreamingTestMediaDrmCallback());
            case 0:
                return new DashRendererBuilder(getActivity(), userAgent, contentUri.toString(), new WidevineTestMediaDrmCallback(contentId, provider));
            case 2:
                return new HlsRendererBuilder(getActivity(), userAgent, contentUri.toString());
            case 3:
                return new ExtractorRendererBuilder(getActivity(), userAgent, contentUri);
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    /**
     * On first call, creates the player, registers this fragment as state, caption and metadata
     * listener, and adds a fresh EventLogger as diagnostic listener. It then prepares the player
     * once, attaches the current surface and applies playWhenReady.
     */
    private void preparePlayer(boolean playWhenReady) {
        if (player == null) {
            player = new VegaPlayer(getRendererBuilder());
            player.addListener(this);
            player.setCaptionListener(this);
            player.setMetadataListener(this);
            // Marks the new player for the prepare step below; later calls with an already
            // prepared player skip that step.
            playerNeedsPrepare = true;

            mediaController.setEnabled(true);
            eventLogger = new EventLogger();
            eventLogger.startSession();
            player.addListener(eventLogger);
            player.setInfoListener(eventLogger);
            player.setInternalErrorListener(eventLogger);

            // Gives the controller this fragment as its player control, so its buttons reach
            // start, pause and seekTo here.
            mediaController.setMediaPlayer(this);
        }
        if (playerNeedsPrepare) {
            player.prepare();
            playerNeedsPrepare = false;
        }
        // Set on every call; surfaceCreated attaches the surface again whenever the holder
        // recreates it.
        player.setSurface(surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(playWhenReady);
    }

    /**
     * eventLogger is non-null whenever player is, because preparePlayer creates both. A second
     * call does nothing, since player is then null.
     */
    private void releasePlayer() {
        if (player != null) {
            playerPosition = player.getCurrentPosition();
            player.release();
            player = null;
            eventLogger.endSession();
            eventLogger = null;
        }
    }

    // Player.Listener implementation

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        //Reset when open and play again.
        if (playbackState != 5) {

            // Every state other than ended clears the completion flag.
            isPlayCompleted = false;
        }
        String text = "playWhenReady=" + playWhenReady + ", playbackState=";
        // Buffering (3), idle (1) and preparing (2) show the loading spinner, ready (4) hides it,
        // and ended (5) or any other value leaves it as it is.
        switch (playbackState) {
            case 3:
                text += "buffering";
                mLoading.setVisibility(View.VISIBLE);
                break;
            case 5:
                text += "ended";
                break;
            case 1:
                mLoading.setVisibility(View.VISIBLE);
                text += "idle";
                break;
            case 2:
                mLoading.setVisibility(View.VISIBLE);
                text += "preparing";
                break;
            case 4:
                mLoading.setVisibility(View.GONE);
                text += "ready";
                mLoading.setVisibility(View.GONE);
                break;
            default:
                text += "unknown";
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        // Turns the exception into a message: DRM failures by SDK level and reason, decoder
        // initialisation failures by decoder name, query error or secure requirement, and
        // everything else into a generic loading error.
        String errorString = null;
        if (e instanceof UnsupportedDrmException) {
            // Special case DRM failures.
            UnsupportedDrmException unsupportedDrmException = (UnsupportedDrmException) e;
            // Below API 18, DRM is reported as unsupported outright. Otherwise an unsupported
            // scheme gets its own message, and every other reason gets the unknown message.
            errorString = getString(Util.SDK_INT < 18 ? R.string.error_drm_not_supported : unsupportedDrmException.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown);
        } else if (e instanceof ExoPlaybackException && e.getCause() instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
            // Special case for decoder initialization failures.
            MediaCodecTrackRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecTrackRenderer.DecoderInitializationException) e.getCause();
            // A null decoderName means no decoder was found for the MIME type; a non-null name
            // means one was found but could not be created.
            if (decoderInitializationException.decoderName == null) {
                if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                    errorString = getString(R.string.error_querying_decoders);
                } else if (decoderInitializationException.secureDecoderRequired) {
                    errorString = getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                } else {
                    errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                }
            } else {
                errorString = getString(R.string.error_instantiating_decoder, decoderInitializationException.decoderName);
            }
        } else {
            errorString = getString(R.string.error_cannot_loading_video);
        }
        if (errorString != null) {
            Toast.makeText(getActivity(), errorString, Toast.LENGTH_LONG).show();
        }
        // Marks the player to be prepared again by the next preparePlayer call, and brings up the
        // overlay with focus on play/pause.
        playerNeedsPrepare = true;
        showControls();

        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthAspectRatio) {
        // Removes the shutter covering the video once the first frame size is known.
        shutterView.setVisibility(View.GONE);
        // The ratio is width times pixel aspect over height. For example, 1280×720 with square
        // pixels gives 1280/720 ≈ 1.78. A zero height falls back to 1 to avoid dividing by zero.
        videoFrame.setAspectRatio(height == 0 ? 1 : (width * pixelWidthAspectRatio) / height);
    }

    /**
     * Shows the overlay with a fade-in; the end of the fade restarts the five-second auto-hide.
     */
    private void showControls() {
        rootControl.setVisibility(View.VISIBLE);
        fadeIn(rootControl);
        mediaController.pausePlayButtonRequestFocus();
    }

    // User controls

    private static final class KeyCompatibleMediaController extends MediaController {

        /**
         * Kept alongside the superclass's own reference so that dispatchKeyEvent can query seek
         * support and position; it must be set before any key arrives.
         */
        private MediaController.MediaPlayerControl playerControl;

        public KeyCompatibleMediaController(Context context) {
            super(context);
        }

        @Override
        public void setMediaPlayer(MediaController.MediaPlayerControl playerControl) {
            super.setMediaPlayer(playerControl);
            this.playerControl = playerControl;
        }

        @Override
        public boolean dispatchKeyEvent(android.view.KeyEvent event) {
            // Fast-forward jumps 15 s ahead and rewind 5 s back; for example, from 60000 ms they
            // seek to 75000 or 55000. The seek happens on key down only, but both down and up are
            // consumed.
            int keyCode = event.getKeyCode();
            if (playerControl.canSeekForward() && keyCode == android.view.KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
                    playerControl.seekTo(playerControl.getCurrentPosition() + 15000); // milliseconds
                    show();
                }
                return true;
            } else if (playerControl.canSeekBackward() && keyCode == android.view.KeyEvent.KEYCODE_MEDIA_REWIND) {
                if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
                    playerControl.seekTo(playerControl.getCurrentPosition() - 5000); // milliseconds
                    show();
                }
                return true;
            }

            // Any other key, or a seek key the control cannot honour, falls through to
            // MediaController's default handling.
            return super.dispatchKeyEvent(event);
        }
    }

    // VegaPlayer.CaptionListener and Id3MetadataListener implementation

    @Override
    public void onCues(List<Cue> cues) {

    }

    @Override
    public void onId3Metadata(List<Id3Frame> id3Frames) {
        // Logs each ID3 frame under the ExoPlayerFragment tag, with fields chosen by frame type.
        // Frames other than TXXX, PRIV and GEOB log only their id.
        for (Id3Frame id3Frame : id3Frames) {
            if (id3Frame instanceof TxxxFrame) {
                TxxxFrame txxxFrame = (TxxxFrame) id3Frame;
                Log.i("ExoPlayerFragment", String.format("ID3 TimedMetadata %s: description=%s, value=%s", txxxFrame.id, txxxFrame.description, txxxFrame.value));
            } else if (id3Frame instanceof PrivFrame) {
                PrivFrame privFrame = (PrivFrame) id3Frame;
                Log.i("ExoPlayerFragment", String.format("ID3 TimedMetadata %s: owner=%s", privFrame.id, privFrame.owner));
            } else if (id3Frame instanceof GeobFrame) {
                GeobFrame geobFrame = (GeobFrame) id3Frame;
                Log.i("ExoPlayerFragment", String.format("ID3 TimedMetadata %s: mimeType=%s, filename=%s, description=%s", geobFrame.id, geobFrame.mimeType, geobFrame.filename, geobFrame.description));
            } else {
                Log.i("ExoPlayerFragment", String.format("ID3 TimedMetadata %s", id3Frame.id));
            }
        }
    }

    // SurfaceHolder.Callback implementation

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches the new surface to a player that already exists; if there is no player yet,
        // preparePlayer attaches the surface later.
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Do nothing.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Blocks until the player stops using the surface, because the surface must not be
            // used after this callback returns.
            player.blockingClearSurface();
        }
    }

    @Override
    public boolean canPause() {
        // The controller is told that pausing and seeking in both directions are always allowed,
        // live streams included.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getBufferPercentage() {
        // This getter and the position and duration getters below report 0 while no player exists.
        return (player == null) ? 0 : player.getBufferedPercentage();
    }

    @Override
    public long getCurrentPosition() {
        return (player == null) ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return (player == null) ? 0 : player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        // Reports not playing while no player exists.
        return player == null ? false : player.getPlayerControl().isPlaying();
    }

    @Override
    public void pause() {
        if (player != null) {
            player.getPlayerControl().pause();
        }
    }

    @Override
    public void seekTo(long timeMillis) {
        // Precondition: player must be non-null here.
        player.seekTo(timeMillis);
    }

    @Override
    public void start() {
        // Starts only when the player and its control exist, then refreshes the controller's
        // play/pause icon.
        if (player != null && player.getPlayerControl() != null) {
            player.getPlayerControl().start();
            mediaController.updatePausePlay();
        }
    }

    @Override
    public void toggleFullScreen() {
    }

    @Override
    public boolean isAccess() {
        return isAccess;
    }

    @Override
    public boolean isDestroyed() {
        // Reports destroyed whenever no player exists, including before the first stream arrives.
        return player == null ? true : false;
    }

    @Override
    public void onSettingClick(View v) {
    }

    /**
     * Bound to the thread that creates the fragment; it schedules the repeating stats send below.
     */
    private Handler playerTrackHandler = new Handler();
    private Runnable playerTrackRunnable = new Runnable() {

        @Override
        public void run() {
            // Sends a stats log and reposts itself every 60 seconds while the fragment is
            // attached. Once the fragment is detached, it removes its pending posts and stops.
            if (getActivity() != null && LiveTvPlayerFragment.this.isAdded()) {
                playerTrack();
                playerTrackHandler.postDelayed(this, 60000L);
            } else {
                playerTrackHandler.removeCallbacks(this);
            }
        }
    };

    /**
     * Parsed subtitle timeline; precondition: it must be set before subtitleProcessesor runs while
     * the player is playing.
     */
    public TimedTextObject srt;
    private Runnable subtitleProcessesor = new Runnable() {
        @Override
        public void run() {
            // While playing, scans captions in map order. The first caption whose start to end
            // range holds the position is shown and the scan stops, while each caption that ended
            // earlier hides the text. At 5000 ms with captions 1000–2000 and 4000–6000, the first
            // hides the text and the second then shows.
            if (player != null && isPlaying()) {
                int currentPos = (int) player.getCurrentPosition();

                Collection<Caption> subtitles = srt.captions.values();

                for (Caption caption : subtitles) {
                    if (currentPos >= caption.start.mseconds && currentPos <= caption.end.mseconds) {
                        onTimedText(caption);
                        break;
                    } else if (currentPos > caption.end.mseconds) {
                        onTimedText(null);
                    }
                }
            }
            // Reposts every 100 ms whether or not the player is playing.
            subtitleDisplayHandler.postDelayed(this, 100);
        }
    };

    private Handler subtitleDisplayHandler = new Handler();

    private Handler autoHideHandler = new Handler();
    /**
     * True from the time hideMediaControl schedules the hide until the runnable fires.
     */
    private boolean isAutoHideProcessing = true;
    private Runnable autoHideProcessesor = new Runnable() {
        @Override
        public void run() {
            // Hides and fades out the overlay only if it is still visible, then clears the pending
            // flag.
            if (rootControl.getVisibility() == View.VISIBLE) {
                rootControl.setVisibility(View.GONE);
                fadeOut(rootControl);
            }
            isAutoHideProcessing = false;
        }
    };

    private Handler numberChannelHandler = new Handler();
    private Runnable numberChannelRunnable = new Runnable() {
        @Override
        public void run() {
            numberChannelHandler.removeCallbacks(this);
        }

    };

    /**
     * null hides the subtitle view while keeping its space; otherwise the caption content is
     * rendered as HTML and shown.
     */
    public void onTimedText(Caption text) {
        if (text == null) {
            subtitleText.setVisibility(View.INVISIBLE);
        } else {
            subtitleText.setText(Html.fromHtml(text.content));
            subtitleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removing any pending run first means repeated calls push the hide five seconds later instead
     * of stacking several hides.
     */
    private void hideMediaControl() {
        autoHideHandler.removeCallbacks(autoHideProcessesor);
        autoHideHandler.postDelayed(autoHideProcessesor, 5000);
        isAutoHideProcessing = true;
    }

    private void fadeIn(final View v) {
        // The bottom mask follows only the main overlay; fading other views leaves it alone.
        if (v.getId() == R.id.root_controls) {
            if (bottomMask != null) {
                bottomMask.setVisibility(View.VISIBLE);
            }
        }
        // A 500 ms fade from alpha 0 to 1 with a decelerating curve. When it ends, the auto-hide
        // countdown restarts, so every fade-in is followed by an overlay hide five seconds later.
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideMediaControl();
            }
        });
        v.startAnimation(fadeIn);
    }

    private void fadeOut(View v) {
        // The mask disappears at once, before the fade starts.
        if (v.getId() == R.id.root_controls) {
            if (bottomMask != null) {
                bottomMask.setVisibility(View.GONE);
            }
        }
        // A 500 ms fade from alpha 1 to 0 with an accelerating curve; callers set the view to GONE
        // before calling this.
        Animation fadeOut = new AlphaAnimation(1, 0);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

            }
        });

        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(500);
        v.startAnimation(fadeOut);
    }

    @Override
    public void handleEvent(Object object) {
        // Any key while the overlay is showing restarts the auto-hide countdown.
        if (object instanceof KeyEvent) {
            KeyEvent evt = (KeyEvent) object;
            if (rootControl.getVisibility() == View.VISIBLE) {
                hideMediaControl();
            }
            // Down opens the overlay only when it, the quality chooser and the channel list are
            // all hidden.
            if ((evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_DOWN) && rootControl.getVisibility() == View.GONE && qualityChosser.getVisibility() == View.GONE && allChannel.getVisibility() == View.GONE) {
                rootControl.setVisibility(View.VISIBLE);
                fadeIn(rootControl);
                mediaController.pausePlayButtonRequestFocus();
            }
            // Up closes the overlay only when focus is on the play/pause button and the channel
            // list is hidden.
            if ((evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_UP) && rootControl.getVisibility() == View.VISIBLE && (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getId() == mediaController.getPausePlayButton().getId()) && allChannel.getVisibility() == View.GONE) {
                rootControl.setVisibility(View.GONE);
                fadeOut(rootControl);
            }
            // Enter or centre opens the channel list when neither it nor the overlay is showing,
            // then asks the top menu to take focus.
            if ((evt.getKeyCode() == android.view.KeyEvent.KEYCODE_ENTER || evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_CENTER) && rootControl.getVisibility() == View.GONE && allChannel.getVisibility() == View.GONE) {
                allChannel.setVisibility(View.VISIBLE);
                fadeIn(allChannel);

                sendEvent(new NotifyEvent(NotifyEvent.Type.TOP_MENU_NEED_FOCUS));
            }
            // Back first closes whichever of overlay, channel list and quality chooser are
            // visible; only when none is visible does it finish the activity.
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK) {
                if (qualityChosser.getVisibility() == View.VISIBLE || allChannel.getVisibility() == View.VISIBLE || rootControl.getVisibility() == View.VISIBLE) {
                    if (rootControl.getVisibility() == View.VISIBLE) {
                        rootControl.setVisibility(View.GONE);
                        fadeOut(rootControl);
                    }
                    if (allChannel.getVisibility() == View.VISIBLE) {
                        allChannel.setVisibility(View.GONE);
                        fadeOut(allChannel);
                    }
                    if (qualityChosser.getVisibility() == View.VISIBLE) {
                        qualityChosser.setVisibility(View.GONE);
                        fadeOut(qualityChosser);
                    }
                } else {
                    getActivity().finish();
                }
            }
        }

        if (object instanceof ClickEvent) {
            ClickEvent clickEvent = (ClickEvent) object;

            // The quality button swaps the overlay for the quality chooser and sends the current
            // track list to fill it.
            if (clickEvent.getType() == ClickEvent.Type.QUALITY_BUTTON_CLICK) {
                rootControl.setVisibility(View.GONE);
                qualityChosser.setVisibility(View.VISIBLE);
                fadeIn(qualityChosser);
                loadQuality();
            }
            if (clickEvent.getType() == ClickEvent.Type.FAVOURITE_BUTTON_CLICK) {
                addFavourite();
            }
            // A chosen quality closes the chooser and applies the payload index as the selection
            // for track type 0; the payload must be an Integer.
            if (clickEvent.getType() == ClickEvent.Type.QUALITY_SELECTED) {
                qualityChosser.setVisibility(View.GONE);
                fadeOut(qualityChosser);

                changeQuality((Integer) clickEvent.getPayLoad());
            }

            // Opens the logged activity; card must be non-null because its type is read.
            if (clickEvent.getType() == ClickEvent.Type.LOGGED_BUTTON_CLICK) {
                Intent intent = new Intent(getActivity(), LoggedActivity.class);
                startActivity(intent);
                if (card.getDataType() == Type.LIVE_CHANNEL) {

                }
            }
            // A picked channel replaces the current one at once, closes the list and reloads
            // detail and stream for it; a null payload clears channel.
            if (clickEvent.getType() == ClickEvent.Type.TV_CHANNEL_CLICK) {
                channel = (Channel) clickEvent.getPayLoad();
                if (channel != null) {
                    allChannel.setVisibility(View.GONE);
                    fadeOut(allChannel);
                    //load data
                    loadChannel(channel.getId());
                }

            }
        }
        // A notice for the other playback mode closes this activity: a live notice while a
        // scheduled program plays, or a schedule notice while a live channel plays.
        if (object instanceof NotifyEvent) {
            NotifyEvent evt = (NotifyEvent) object;
            if ((evt.getType() == NotifyEvent.Type.LIVE_CHANNEL_LIVE) && card.getDataType() == Type.LIVE_CHANNEL_SCHEDULE) {
                getActivity().finish();

            }
            if ((evt.getType() == NotifyEvent.Type.LIVE_CHANNEL_SCHEDULE) && card.getDataType() == Type.LIVE_CHANNEL) {
                getActivity().finish();
            }

        }

        // Every event is passed on to BaseFragment after local handling.
        super.handleEvent(object);
    }

    private void changeQuality(int pos) {
        if (player != null) {
            // Selects track index pos for track type 0; ignored while no player exists.
            player.setSelectedTrack(0, pos);
        }
    }

    private void loadQuality() {
        if (player != null) {
            // Bundles the formats of track type 0 with the selected index and sends them as data
            // for the chooser; nothing is sent without a player.
            MediaTrackList data = new MediaTrackList(getMediaTrack(0), player.getSelectedTrack(0), 0);
            sendEvent(new ClickEvent(ClickEvent.Type.QUALITY_SELECTED_DATA_TRANFER, data));
        }
    }


    /**
     * Returns null without a player, an empty list when the type has no tracks, and otherwise one
     * MediaTrack per index with its format; for example, three tracks give entries 0, 1 and 2.
     */
    private List<MediaTrack> getMediaTrack(int trackType) {

        List<MediaTrack> data = null;
        if (player == null) {
            return null;
        } else {
            data = new ArrayList<MediaTrack>();
            int trackCount = player.getTrackCount(trackType);
            if (trackCount == 0) {

            } else {
                for (int i = 0; i < trackCount; i++) {
                    MediaTrack item = new MediaTrack(i, trackType, player.getTrackFormat(trackType, i));
                    data.add(item);
                }
            }

        }
        return data;
    }
}
