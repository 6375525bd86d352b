/*
 * A playback control bar built on LinearLayout: it inflates a controller layout, looks up optional
 * child controls by fixed ids, and drives a bound PlayerController from button clicks, media keys
 * and seek-bar drags. bind registers a player listener and an ad listener. Their callbacks update
 * the enabled state, the play/pause selection, the time labels and the seek bar; unbind removes
 * them again. The controller, the player view and the seek-bar listener are held only through weak
 * references. The trackingSeekBar flag keeps player updates away from the seek bar while the user
 * drags, and the chosen position is sent to the player on release.
 */
package com.branovex.sdk.playerui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.core.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branovex.android.adverts.Ad;
import com.branovex.android.adverts.AdController;
import com.branovex.android.adverts.AdInterface;
import com.branovex.android.player.AbstractPlayerListener;
import com.branovex.android.player.IPlayerView;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerListener;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.VideoTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.android.views.PlayerViewProvider;
import com.branovex.sdk.playerui.dialogs.AudioTrackSelectionDialogFragment;
import com.branovex.sdk.playerui.dialogs.ScalingModeSelectionDialogFragment;
import com.branovex.sdk.playerui.dialogs.SubtitleSelectionDialogFragment;
import com.branovex.sdk.playerui.dialogs.VideoQualitySelectionDialogFragment;
import com.branovex.utils.Codecs;
import com.branovex.utils.Converter;
import com.branovex.utils.LanguageUtils;
import com.branovex.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A default view to control the video playback. Contains common playback actions as well as the
 * playback position.
 * <p>
 * <p>The following keys are handled in {@link #dispatchKeyEvent(KeyEvent)}:</p>
 * <ul>
 * <li><b>Media play/pause:</b> Toggle play/pause</li>
 * <li><b>Media play:</b> Play</li>
 * <li><b>Media pause:</b> Pause</li>
 * <li><b>Media rewind:</b> Reduce playback speed</li>
 * <li><b>Media fast forward:</b> Increase playback speed</li>
 * <li><b>Media audio track:</b> Show audio selection</li>
 * <li><b>Captions:</b> Show subtitle selection</li>
 * </ul>
 * <p>
 * <p>You can customize the playback controller by extending this class and overriding view lookups.</p>
 */
public class PlayerControllerView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    /**
     * Register for visibility changed events.
     */
    public interface Listener {
        /**
         * Called when the Controller alters its visibility.
         *
         * @param visibility The new visibility.
         */
        void onVisibilityChanged(int visibility);
    }

    /**
     * Callback for communication with the seekbar listener.
     */
    public interface SeekBarListener {

        /**
         * Called when a seek operation initiated by the seekbar is finished.
         */
        void onSeekbarReleased();

        /**
         * Called when the seek bar was scrubbed during it's seek operation.
         *
         * @param positionUs the new position requested by the scrubbed operation
         * @param ratio      The seek ratio within the stream, between [0.0, 1.0]
         */
        void onSeekbarScrubbed(long positionUs, double ratio);
    }

    /**
     * Any of these control fields stays null when the inflated layout lacks the matching id, and
     * the code that uses them checks for null before touching them.
     */
    protected TextView currentTime;
    protected TextView totalTime;
    protected SeekBar seekBar;

    /**
     * Transport buttons; onClick tells them apart by view id, and setEnabled enables or disables
     * them with the rest of the bar.
     */
    protected View rewind;
    protected View forward;
    protected View skipForward;
    protected View skipBackward;
    protected View playPause;

    protected View previous;
    protected View next;

    /**
     * Dialog buttons; in setEnabled their enabled and focusable state also depends on how many
     * tracks or qualities the bound controller reports.
     */
    protected View settingsVideoQuality;
    protected View settingsAudioTracks;
    protected View settingsSubtitleTracks;
    protected View settingsScale;

    /**
     * Shows the current speed multiplier; showSpeed hides it at normal speed.
     */
    protected TextView speedTextField;

    /**
     * Resource id of the ColorStateList used as tint. It is read only in applyColorState, which
     * runs on each inflation, so a new value takes effect the next time the layout is inflated.
     */
    protected int colorStateList = R.color.presto_controls_button_state_colors;

    /**
     * Weak references, so this view does not keep the controller, the player view or the seek-bar
     * listener alive; get() returns null once the target has been collected.
     */
    private WeakReference<PlayerController> controllerRef;
    private WeakReference<IPlayerView> viewRef;
    private WeakReference<SeekBarListener> seekBarListener;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, player state and
     * position callbacks are ignored and updatePlaybackPosition leaves the seek bar alone, so the
     * thumb follows the finger and not the player.
     */
    private boolean trackingSeekBar;
    /**
     * Target of the current scrub, in microseconds, or -1 while none has been computed.
     */
    private long seekToPosition;
    /**
     * Seekable window in milliseconds as last reported by onSeekRangeChanged; -1 means no range
     * has been reported. It bounds skip seeks and positions the seek bar for live streams.
     */
    private long seekRangeStartMs = -1;
    private long seekRangeEndMs = -1;
    /**
     * Last state applied by updateStateAndPosition; updatePlaybackPosition reads it to choose how
     * the time labels are formatted.
     */
    private PlayerController.State currentPlayerState = PlayerController.State.Idle;

    /**
     * Skip offsets in milliseconds, 10 s by default; seekForward and seekBackward multiply them by
     * 1000 to get microseconds.
     */
    private int skipIncreaseMs = 10 * 1000;
    private int skipDecreaseMs = 10 * 1000;

    /**
     * Copy-on-write, so a listener can add or remove listeners during fireVisibilityChangedEvent
     * without a ConcurrentModificationException; each iteration sees a snapshot of the list.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Added to the controller in bind and removed in unbind.
     */
    private final PlayerListener playerListener = new AbstractPlayerListener() {

        @Override
        public void onStateChanged(PlayerController.State state) {
            // Skipped while the user drags the seek bar or once the controller has been collected.
            if (!trackingSeekBar && controllerRef != null && controllerRef.get() != null) {
                PlayerController controller = controllerRef.get();
                updateStateAndPosition(state, controller);
            }
        }

        @Override
        public void onSeekRangeChanged(long startTimeMs, long endTimeMs) {
            // Only stored here; the labels and the seek bar pick up the new range on the next
            // position update.
            seekRangeStartMs = startTimeMs;
            seekRangeEndMs = endTimeMs;
        }

        @Override
        public void onPlaybackPositionChanged(long playbackPositionMs) {
            // Reads the position from the controller instead of the millisecond argument, so the
            // formatting code always receives microseconds.
            if (!trackingSeekBar && controllerRef != null && controllerRef.get() != null) {
                PlayerController controller = controllerRef.get();
                updatePlaybackPosition(controller.getPosition(), controller.getDuration());
            }
        }
    };

    /**
     * Disables and hides the controls while an ad plays and restores them when the ad completes;
     * bind registers it with the controller's ad controller.
     */
    private AdInterface.Listener adListener = new AdInterface.Listener() {

        // Remembers whether the controls were showing when the ad started, so onAdCompleted shows
        // them again only if they were.
        private boolean wasVisible;

        @Override
        public void onAdStarted(Ad ad) {
            // Goes through the overridden setEnabled, so every child control is disabled as well.
            setEnabled(false);
            if (visibilityController != null) {
                this.wasVisible = visibilityController.isVisible();
                visibilityController.hide(false);
            }
        }

        @Override
        public void onAdCompleted() {
            setEnabled(true);
            if (visibilityController != null && wasVisible) {
                visibilityController.show(false);
            }
        }

        @Override
        public void onAdPlaybackPositionChanged(long playbackPositionMs) {
            // We are only interested if an ad starts or stops
        }
    };
    /**
     * Layout inflated by initializeViews; replaced by the controller_layout_id attribute or by
     * setControllerLayoutId.
     */
    private int controllerLayoutId = R.layout.cl_player_controller_view;
    private VisibilityController visibilityController;
    /**
     * Whether touches on the player's root view toggle the controls; bind passes it on, but only
     * to a DefaultVisibilityController.
     */
    private boolean enableTouchToggle;

    public PlayerControllerView(Context context) {
        this(context, null);
    }

    public PlayerControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are applied to a fresh DefaultVisibilityController before it is installed.
     * Defaults are auto-hide on, a 5000 ms hide delay, 200 ms animations and bottom gravity. Views
     * are inflated last, so initializeViews sees the layout id resolved here.
     */
    public PlayerControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        enableTouchToggle = true;
        // This local shadows the field until setVisibilityController installs it below.
        DefaultVisibilityController visibilityController = new DefaultVisibilityController(this);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlayerControllerView, 0, 0);
            controllerLayoutId = a.getResourceId(R.styleable.PlayerControllerView_controller_layout_id, R.layout.cl_player_controller_view);
            enableTouchToggle = a.getBoolean(R.styleable.PlayerControllerView_toggle_visibility, true);
            visibilityController.setAutoHideEnabled(a.getBoolean(R.styleable.PlayerControllerView_auto_hide, true));
            visibilityController.setAutoHideDelayMs(a.getInt(R.styleable.PlayerControllerView_auto_hide_delay, 5000));
            visibilityController.setAnimationDurationMs(a.getInt(R.styleable.PlayerControllerView_animation_duration, 200));
            visibilityController.setAnimationEnabled(a.getBoolean(R.styleable.PlayerControllerView_animation_enabled, true));
            visibilityController.setViewPosition(a.getInt(R.styleable.PlayerControllerView_animation_view_position, Gravity.BOTTOM));
        }
        setVisibilityController(visibilityController);
        // Must come after the layout id has been read from the attributes.
        initializeViews(context);
    }

    /**
     * Add a listener to listen for visibility changes.
     *
     * @param listener
     */
    public void addListener(Listener listener) {
        // Null and duplicate registrations are ignored, so each listener is notified at most once
        // per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Remove a registered listener.
     *
     * @param listener
     */
    public void removeListener(Listener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Notifies the listeners in registration order; setVisibility calls it only when the value
     * actually changes.
     */
    protected void fireVisibilityChangedEvent(int visibility) {
        for (Listener listener : listeners) {
            listener.onVisibilityChanged(visibility);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The old value is captured before the change so it can be compared; setting the same
        // visibility twice produces no event.
        int oldValue = getVisibility();
        super.setVisibility(visibility);
        if (oldValue != visibility) {
            // Fire visibility changes only if the state actually changed
            fireVisibilityChangedEvent(visibility);
        }
    }

    /**
     * Re-inflates immediately. Old children are removed, the fields point at the new views, and
     * the bar is disabled again by initializeViews until the next state callback. A bound
     * controller keeps its listener, so later updates reach the new views.
     */
    public void setControllerLayoutId(int controllerLayoutId) {
        this.controllerLayoutId = controllerLayoutId;
        initializeViews(getContext());
        requestLayout();
    }

    /**
     * Sets the skip ahead offset in milliseconds.
     *
     * @param increaseMs positive skip value
     */
    public void setSkipIncreaseMs(int increaseMs) {
        this.skipIncreaseMs = increaseMs;
    }

    /**
     * Sets the skip back offset in milliseconds.
     *
     * @param decreaseMs positive skip value
     */
    public void setSkipDecreaseMs(int decreaseMs) {
        this.skipDecreaseMs = decreaseMs;
    }

    /**
     * When true, the three default track converters add MIME type, bitrate, language or codec
     * details to the labels.
     */
    private boolean showExtendedTrackInfo = false;

    /**
     * Default subtitle label: a null track is shown as "Disable". In extended mode, for example,
     * label "English" with MIME type "text/vtt" becomes "English, text/vtt".
     */
    private Converter<SubtitleTrack, String> subtitleTrackConverter = new Converter<SubtitleTrack, String>() {
        @Override
        public String convert(SubtitleTrack source) {
            if (source == null) {
                return "Disable";
            }
            return showExtendedTrackInfo ? source.getLabel() + ", " + source.getMimeType() : source.getLabel();
        }


    };

    public void setSubtitleTrackConverter(Converter<SubtitleTrack, String> subtitleTrackConverter) {
        this.subtitleTrackConverter = subtitleTrackConverter;
    }

    /**
     * Default quality label: a null quality is shown as "Auto". The bitrate, divided by 1000 to
     * give kbps, is appended only in extended mode and only when it is positive; otherwise just
     * the label is shown.
     */
    private Converter<VideoTrackQuality, String> videoTrackConverter = new Converter<VideoTrackQuality, String>() {
        @Override
        public String convert(VideoTrackQuality source) {
            if (source == null) {
                return "Auto";
            }
            return source.getBitrate() > 0 && showExtendedTrackInfo ? source.getLabel() + " @ " + (source.getBitrate() / 1000) + "kbps" : source.getLabel();
        }


    };

    public void setVideoTrackConverter(Converter<VideoTrackQuality, String> videoTrackConverter) {
        this.videoTrackConverter = videoTrackConverter;
    }

    /**
     * Default audio label. In extended mode it joins, with commas, the name, the display language,
     * the codec name (or else a non-empty MIME type) and the bitrate in bps, skipping each part
     * that is missing. For example, name "Main", language "de" and bitrate 128000 give "Main,
     * <language name>, 128000 bps".
     */
    private Converter<AudioTrack, String> audioTrackConverter = new Converter<AudioTrack, String>() {
        @Override
        public String convert(AudioTrack source) {
            if (source == null) {
                return "Disable";
            }
            if (!showExtendedTrackInfo) {
                return source.getLabel();
            }
            String title = null;
            if (source.getName() != null) {
                title = source.getName();
            }
            if (source.getLanguage() != null) {
                // getDisplayLanguage() without arguments names the language in the device's
                // default locale, so the label depends on the system language.
                Locale locale = LanguageUtils.fromString(source.getLanguage());
                if (title != null) {
                    title = title + ", " + locale.getDisplayLanguage();
                } else {
                    title = locale.getDisplayLanguage();
                }
            }
            // The codec name takes precedence; the MIME type is used only when codecs is null and
            // the MIME type is non-empty.
            if (source.getCodecs() != null) {
                if (title != null) {
                    //noinspection ConstantConditions
                    title = title + ", " + Codecs.getCodecName(source.getCodecs());
                } else {
                    title = Codecs.getCodecName(source.getCodecs());
                }
            } else {
                String mimeType = source.getMimeType();
                if (mimeType != null && !mimeType.isEmpty()) {
                    if (title != null) {
                        title = title + ", " + mimeType;
                    } else {
                        title = mimeType;
                    }
                }
            }
            if (source.getBitrate() > 0) {
                if (title != null) {
                    title = title + ", " + String.valueOf(source.getBitrate()) + " bps";
                } else {
                    title = String.valueOf(source.getBitrate()) + " bps";
                }
            }
            // Can be null when the track has no name, language, codec, MIME type or positive
            // bitrate.
            return title;
        }
    };

    public void setAudioTrackConverter(Converter<AudioTrack, String> audioTrackConverter) {
        this.audioTrackConverter = audioTrackConverter;
    }

    /**
     * Maps scaling-mode integers to labels for the scaling dialog.
     */
    private Converter<Integer, String> scalingModeConverter = new ScalingModeSelectionDialogFragment.ScalingModeConverter();

    public void setScalingModeConverter(Converter<Integer, String> scalingModeConverter) {
        this.scalingModeConverter = scalingModeConverter;
    }

    public VisibilityController getVisibilityController() {
        return visibilityController;
    }

    public void setVisibilityController(VisibilityController visibilityController) {
        this.visibilityController = visibilityController;
    }

    /**
     * Rebuilds the children from controllerLayoutId. removeAllViews comes first so a second
     * inflation does not stack layouts. Ids missing from the layout leave null fields that later
     * code skips. Click and seek-bar listeners are attached here, so every inflation rewires them.
     */
    protected void initializeViews(Context context) {
        removeAllViews();
        inflate(context, controllerLayoutId, this);
        currentTime = (TextView) findViewById(R.id.presto_current_time);
        totalTime = (TextView) findViewById(R.id.presto_total_time);
        seekBar = (SeekBar) findViewById(R.id.presto_seek_bar);

        rewind = findViewById(R.id.presto_rewind_button);
        forward = findViewById(R.id.presto_fastforward_button);
        skipForward = findViewById(R.id.presto_skip_forward_button);
        skipBackward = findViewById(R.id.presto_skip_back_button);
        playPause = findViewById(R.id.presto_play_pause_button);
        next = findViewById(R.id.presto_next_button);
        previous = findViewById(R.id.presto_previous_button);
        settingsVideoQuality = findViewById(R.id.presto_select_video_button);
        settingsAudioTracks = findViewById(R.id.presto_select_audio_button);
        settingsSubtitleTracks = findViewById(R.id.presto_select_subtitle_button);
        settingsScale = findViewById(R.id.presto_select_scale_button);
        speedTextField = (TextView) findViewById(R.id.presto_playback_speed_text);

        // Tints only ImageViews; other view types keep their own colors.
        applyColorState(rewind, forward, skipForward, skipBackward, playPause, next, previous, settingsAudioTracks, settingsVideoQuality, settingsSubtitleTracks, settingsScale);

        // The labels and the seek bar are made non-focusable so D-pad focus moves only among the
        // buttons.
        if (currentTime != null) {
            currentTime.setFocusable(false);
            currentTime.setFocusableInTouchMode(false);
        }
        if (totalTime != null) {
            totalTime.setFocusable(false);
            totalTime.setFocusableInTouchMode(false);
        }
        if (seekBar != null) {
            seekBar.setFocusable(false);
            seekBar.setFocusableInTouchMode(false);
        }

        attachClickListener(playPause, rewind, forward, skipBackward, skipForward, settingsAudioTracks, settingsVideoQuality, settingsSubtitleTracks, settingsScale);

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
        }
        // The bar stays disabled until a Playing, Pausing or Buffering update enables it.
        setEnabled(false); // Disabled by default
        // Setting a click listener makes the container clickable, so taps on its empty area are
        // consumed and never reach the player view beneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // We consume clicks on the view
            }
        });

    }

    /**
     * Set a listener to be notified when the seek bar is scrubbed or released.
     *
     * @param seekBarListener
     */
    public void setSeekBarListener(SeekBarListener seekBarListener) {
        // The listener is held only weakly, so the caller must keep its own reference or the
        // callbacks stop once it is collected. bind calls unbind, which clears this reference, so
        // set the listener after bind.
        if (this.seekBarListener != null) {
            this.seekBarListener.clear();
        }
        this.seekBarListener = new WeakReference<>(seekBarListener);
    }

    /**
     * Prepare the view for displaying the content of the given controlled {@code playerView}.
     * The player view must have a player controller instance attached.
     * <p>
     * After the view is no longer in use, {@link #unbind()} should be called.
     *
     * @param playerView The player view whose {@link com.branovex.android.player.PlayerController} to use.
     */
    public void bind(IPlayerView playerView) {
        // playerView must not be null here because it is dereferenced to get its controller.
        bind(playerView.getPlayerController(), playerView);
    }

    /**
     * Prepare the view for displaying the content of the given {@code controller}.
     * <p>
     * After the view is no longer in use, {@link #unbind()} should be called.
     *
     * @param controller Controller to use that holds the state.
     * @param playerView Player view to display output on.
     */
    public void bind(PlayerController controller, IPlayerView playerView) {
        // unbind comes first, so rebinding detaches from any previous controller. controller must
        // not be null, since it is dereferenced right after being wrapped.
        unbind();
        controllerRef = new WeakReference<>(controller);
        controllerRef.get().addPlayerListener(playerListener);
        if (playerView != null) {
            viewRef = new WeakReference<>(playerView);
            // Only a DefaultVisibilityController gets touch toggling on the player's root view; a
            // custom VisibilityController is left unchanged.
            if (getVisibilityController() instanceof DefaultVisibilityController) {
                DefaultVisibilityController vc = (DefaultVisibilityController) getVisibilityController();
                vc.setEnableTouchEvents(playerView.getRootView(), enableTouchToggle);
            }
        }

        if (controller.getAdController() != null) controller.getAdController().addListener(adListener);
        // Pulls the current state and speed at once so the bar matches the controller without
        // waiting for the first callback.
        updateStateAndPosition(controller.getPlayerState(), controller);
        showSpeed(controller.getSpeed());
    }

    /**
     * Cleans up and unregisters from the player view.
     */
    public void unbind() {
        // Listeners can only be removed while the controller is still reachable; the references
        // are cleared either way. The views are not reset or disabled here.
        if (controllerRef != null && controllerRef.get() != null) {
            PlayerController playerController = controllerRef.get();
            playerController.removePlayerListener(playerListener);
            if (playerController.getAdController() != null) {
                playerController.getAdController().removeListener(adListener);
            }
        }
        if (controllerRef != null) {
            controllerRef.clear();
        }
        if (viewRef != null) {
            viewRef.clear();
        }
        if (seekBarListener != null) {
            seekBarListener.clear();
        }

    }

    /**
     * Resolves the player view.
     * Either via the hosting activity or via the registered reference.
     *
     * @return the player view or null if the view could not be determined
     */
    protected IPlayerView getPlayerView() {
        // Try to use the Player view
        if (getContext() instanceof PlayerViewProvider) {
            // A host context that provides a player view takes precedence over the view given to
            // bind.
            return ((PlayerViewProvider) getContext()).getPlayerView();
        } else if (viewRef != null) {
            return viewRef.get();
        } else {
            return null;
        }
    }

    /**
     * Returns null when the context is not an Activity; each dialog method then logs an error and
     * shows nothing.
     */
    protected FragmentManager getFragmentManager() {
        FragmentManager fragmentManager = null;
        try {
            fragmentManager = ((Activity) getContext()).getFragmentManager();
        } catch (ClassCastException e) {
            // The context is not an activity
        }
        return fragmentManager;
    }

    /**
     * currentPlayerState is updated before updatePlaybackPosition runs because that method reads
     * it. Playing and Pausing enable the bar unless an ad is in view. Buffering keeps the bar
     * enabled only after Playing, Pausing or Finished: Playing then Buffering stays enabled,
     * Preparing then Buffering disables, and a repeated Buffering state also disables. Finished
     * leaves the enabled state as it was.
     */
    private void updateStateAndPosition(PlayerController.State state, PlayerController controller) {
        PlayerController.State lastState = currentPlayerState;
        currentPlayerState = state;
        switch (state) {
            case Idle:
                setEnabled(false);
                break;
            case Preparing:
                setEnabled(false);
                break;
            case Playing:
                if (playPause != null) {
                    // Selected is false while playing and true when paused or finished, so the
                    // button's state drawable can tell the two apart.
                    playPause.setSelected(false);
                }
                updatePlaybackPosition(controller.getPosition(), controller.getDuration());
                setEnabled(controller.getAdController() == null || !controller.getAdController().isInAdView());
                break;
            case Pausing:
                if (playPause != null) {
                    playPause.setSelected(true);
                }
                updatePlaybackPosition(controller.getPosition(), controller.getDuration());
                // Disable the controller if ads are currently playing
                AdController adController = controller.getAdController();
                boolean isInAdView = adController != null && adController.isInAdView();
                setEnabled(isInAdView ? false : true);
                break;
            case Buffering:
                updatePlaybackPosition(controller.getPosition(), controller.getDuration());
                setEnabled(lastState != null && lastState != PlayerController.State.Buffering ? lastState != PlayerController.State.Idle && lastState != PlayerController.State.Preparing : false);
                break;
            case Finished:
                if (playPause != null) {
                    playPause.setSelected(true);
                }
                // Keep the controller enabled - maybe the user wants to replay the media (almost like pause)
                break;
        }
    }

    /**
     * Wraps each ImageView drawable so the tint list can color it by state, for example a disabled
     * or selected button, and then puts the wrapped drawable back on the view.
     */
    protected void applyColorState(View... views) {
        ColorStateList stateColors = getResources().getColorStateList(colorStateList);
        for (View view : views) {
            if (view != null && view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                Drawable wrapped = DrawableCompat.wrap(iv.getDrawable());
                DrawableCompat.setTintList(wrapped, stateColors);
                iv.setImageDrawable(wrapped);
            }
        }
    }

    /**
     * Null views are skipped, so a layout can leave out any of these buttons.
     */
    protected void attachClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }


    /**
     * Also runs from initializeViews before any controller is bound; with no controller, the
     * settings buttons simply follow enabled. The non-short-circuit & still queries the track
     * lists when enabled is false.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        PlayerController pc = null;
        if (controllerRef != null) {
            pc = controllerRef.get();
        }
        if (playPause != null) {
            playPause.setEnabled(enabled);
            playPause.setFocusable(enabled);
        }
        if (rewind != null) {
            rewind.setEnabled(enabled);
            rewind.setFocusable(enabled);
        }
        if (forward != null) {
            forward.setEnabled(enabled);
            forward.setFocusable(enabled);
        }
        if (skipBackward != null) {
            skipBackward.setEnabled(enabled);
            skipBackward.setFocusable(enabled);
        }
        if (skipForward != null) {
            skipForward.setEnabled(enabled);
            skipForward.setFocusable(enabled);
        }

        if (settingsAudioTracks != null) {
            // The audio button is enabled with one track but is focusable only with two or more.
            // For example, with a single track and enabled true, it can be tapped but D-pad focus
            // skips it.
            settingsAudioTracks.setEnabled(((pc == null || pc.getAudioTracks().size() > 0) & enabled));
            settingsAudioTracks.setFocusable(((pc == null || pc.getAudioTracks().size() > 1) & enabled));
        }
        if (settingsVideoQuality != null) {
            // Video quality needs more than one quality for both flags; subtitles below need at
            // least one track.
            settingsVideoQuality.setEnabled(((pc == null || pc.getVideoQualities().size() > 1) & enabled));
            settingsVideoQuality.setFocusable(((pc == null || pc.getVideoQualities().size() > 1) & enabled));
        }
        if (settingsSubtitleTracks != null) {
            settingsSubtitleTracks.setEnabled(((pc == null || pc.getSubtitleTracks().size() > 0) & enabled));
            settingsSubtitleTracks.setFocusable(((pc == null || pc.getSubtitleTracks().size() > 0) & enabled));
        }
        if (settingsScale != null) {
            settingsScale.setEnabled(enabled);
            settingsScale.setFocusable(enabled);
        }

        if (seekBar != null) {
            // The seek bar is only enabled or disabled here; its focusability stays off as set in
            // initializeViews.
            seekBar.setEnabled(enabled);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // visibilityController must not be null, because every key event dereferences it. Each key
        // is bracketed by interactionStarted and interactionStopped, and a handled key also shows
        // the controls.
        visibilityController.interactionStarted();
        boolean handled = dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event);
        if (handled) {
            visibilityController.show(true);
        }
        visibilityController.interactionStopped();
        return handled;
    }

    /**
     * Handles media key events for the bound player controller.
     *
     * @param event
     * @return true if the event has been handled, else false
     */
    protected boolean dispatchMediaKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is handled; the matching key-up events and all keys while unbound fall
        // through to normal dispatch. Rewind and fast-forward change the speed instead of seeking.
        if (controllerRef != null && controllerRef.get() != null) {
            int keyCode = event.getKeyCode();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                PlayerController pc = controllerRef.get();
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    togglePlayPause(pc);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                    pc.play();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    pc.pause();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                    decreaseSpeed(pc);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    increaseSpeed(pc);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK) {
                    showAudioSelection();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_CAPTIONS) {
                    showSubtitleSelection();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Buttons are told apart by view id, so a custom layout must reuse these ids for the buttons
     * to work. Clicks while unbound do nothing.
     */
    @Override
    public void onClick(View v) {
        if (controllerRef != null && controllerRef.get() != null) {
            visibilityController.interactionStarted();
            PlayerController pc = controllerRef.get();
            int viewId = v.getId();
            if (viewId == R.id.presto_play_pause_button) {
                togglePlayPause(pc);
            } else if (viewId == R.id.presto_skip_back_button) {
                seekBackward(pc);
            } else if (viewId == R.id.presto_skip_forward_button) {
                seekForward(pc);
            } else if (viewId == R.id.presto_fastforward_button) {
                increaseSpeed(pc);
            } else if (viewId == R.id.presto_rewind_button) {
                decreaseSpeed(pc);
            } else if (viewId == R.id.presto_select_video_button) {
                showVideoQualitySelection();
            } else if (viewId == R.id.presto_select_audio_button) {
                showAudioSelection();
            } else if (viewId == R.id.presto_select_subtitle_button) {
                showSubtitleSelection();
            } else if (viewId == R.id.presto_select_scale_button) {
                showScaleSelection();
            }
            visibilityController.interactionStopped();
        }
    }

    /**
     * All four dialog methods need a resolvable player view and an Activity context; without
     * either they log an error and show nothing.
     */
    public void showSubtitleSelection() {
        IPlayerView playerView = getPlayerView();
        if (playerView == null) {
            Log.e("PlayerControlsView", "Unable to resolve the Player View. Default dialogs can not be used!");
        } else {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null) {
                Log.e("PlayerControlsView", "Unable to get fragment manager! Please provide a FragmentManager explicitly to show dialogs!");
            } else {

                SubtitleSelectionDialogFragment.newInstance(
                        playerView,
                        getResources().getString(R.string.presto_controls_subtitle_selection_dialog_title), true, subtitleTrackConverter)
                        .show(fragmentManager, "select_subtitle");
            }
        }
    }

    public void showVideoQualitySelection() {
        IPlayerView playerView = getPlayerView();
        if (playerView == null) {
            Log.e("PlayerControlsView", "Unable to resolve the Player View. Default dialogs can not be used!");
        } else {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null) {
                Log.e("PlayerControlsView", "Unable to get fragment manager! Please provide a FragmentManager explicitly to show dialogs!");
            } else {

                // Asks the player view's own controller, which may differ from the bound one when
                // the host context provides the view. No dialog is shown while there is no current
                // video track.
                VideoTrack videoTrack = playerView.getPlayerController().getVideoTrack();
                if (videoTrack != null) {
                    VideoQualitySelectionDialogFragment.newInstance(
                            playerView,
                            getResources().getString(R.string.presto_controls_quality_selection_dialog_title), true, videoTrackConverter)
                            .show(fragmentManager, "qualities");
                }
            }
        }
    }

    public void showAudioSelection() {
        IPlayerView playerView = getPlayerView();
        if (playerView == null) {
            Log.e("PlayerControlsView", "Unable to resolve the Player View. Default dialogs can not be used!");
        } else {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null) {
                Log.e("PlayerControlsView", "Unable to get fragment manager! Please provide a FragmentManager explicitly to show dialogs!");
            } else {

                // Errors thrown while building or showing the audio dialog are logged instead of
                // passed to the caller.
                try {
                    AudioTrackSelectionDialogFragment.newInstance(
                            playerView,
                            getResources().getString(R.string.presto_controls_language_selection_dialog_title), true, true, audioTrackConverter)
                            .show(fragmentManager, "select_audio");
                } catch (Exception e) {
                    Log.e("PlayerControlsView", "Error while preparing audio selection dialog: " + e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Opens the scaling dialog with scalingModeConverter supplying the label for each mode.
     */
    public void showScaleSelection() {
        IPlayerView playerView = getPlayerView();
        if (playerView == null) {
            Log.e("PlayerControlsView", "Unable to resolve the Player View. Default dialogs can not be used!");
        } else {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null) {
                Log.e("PlayerControlsView", "Unable to get fragment manager! Please provide a FragmentManager explicitly to show dialogs!");
            } else {
                ScalingModeSelectionDialogFragment.newInstance(
                        playerView,
                        getResources().getString(R.string.presto_controls_scaling_selection_dialog_title), scalingModeConverter)
                        .show(fragmentManager, "select_scale");
            }
        }
    }


    /**
     * Example: at 50,000,000 µs with the 10 s default, the target is 60,000,000 µs. The upper
     * bound is the reported seek range end, or else the duration. A target at or past the bound is
     * dropped rather than clamped, so near the end nothing happens.
     */
    private void seekForward(PlayerController controller) {
        if (controller != null) {
            long positionUs = controller.getPosition();
            positionUs = positionUs + skipIncreaseMs * 1000;

            final long durationUs;
            if (seekRangeEndMs >= 0) {
                durationUs = seekRangeEndMs * 1000;
            } else {
                durationUs = controller.getDuration();
            }
            if (positionUs < durationUs) {
                controller.setPosition(positionUs);
            }
        }
    }

    /**
     * The lower bound is the seek range start, or 0 without a range. Example: at 4 s, a 10 s skip
     * gives -6 s, below 0, so no seek happens instead of a jump to 0.
     */
    private void seekBackward(PlayerController controller) {
        if (controller != null) {
            final long positionUs = controller.getPosition() - skipDecreaseMs * 1000;
            long seekStartUs = seekRangeStartMs >= 0 ? seekRangeStartMs * 1000 : 0;
            if (positionUs >= seekStartUs) {
                controller.setPosition(positionUs);
            }
        }
    }

    /**
     * Steps in whole multiples: 1x becomes 2x, then 3x. A speed below 1 is sent back unchanged,
     * and the label is refreshed either way.
     */
    private void increaseSpeed(PlayerController controller) {
        if (controller != null) {
            float speed = controller.getSpeed();
            if (speed >= 1.0f) {
                speed = speed + 1.0f;
            }
            controller.setSpeed(speed);
            showSpeed(speed);
        }
    }

    /**
     * Steps down toward 1x and never below it: 3x becomes 2x, then 1x. A speed of 1 or less is
     * left as it is.
     */
    private void decreaseSpeed(PlayerController controller) {
        if (controller != null) {
            float speed = controller.getSpeed();
            if (speed > 1.0f) {
                speed = Math.max(1.0f, speed - 1.0f);
            }
            controller.setSpeed(speed);
            showSpeed(speed);
        }
    }

    /**
     * INVISIBLE keeps the label's layout space so the other controls don't shift. "%.0f" drops the
     * fraction, so 2.0 shows as "2x".
     */
    private void showSpeed(float speed) {
        if (speedTextField != null) {
            if (speed == 1.0f) {
                speedTextField.setText("");
                speedTextField.setVisibility(INVISIBLE);
            } else {
                speedTextField.setVisibility(VISIBLE);
                speedTextField.setText(String.format(Locale.ENGLISH, "%.0fx", speed));
            }
        }
    }

    /**
     * A finished stream is rewound to 0 first, so play starts again from the beginning.
     */
    private void togglePlayPause(PlayerController pc) {
        if (pc.isPlaying()) {
            pc.pause();
        } else {
            if (pc.getPlayerState() == PlayerController.State.Finished) {
                pc.setPosition(0L);
            }
            pc.play();
        }
    }

    /**
     * Positions are in microseconds. Idle and Preparing show the unknown-time text, and Buffering
     * leaves the labels as they are. Playing, Pausing and Finished show truncated seconds when the
     * duration is not negative; for example 125,900,000 µs shows as 125 s. A negative duration is
     * treated as live.
     */
    @SuppressLint("SetTextI18n")
    private void updatePlaybackPosition(long position, long durationUs) {
        if (currentPlayerState != PlayerController.State.Pausing && currentPlayerState != PlayerController.State.Playing
                && currentPlayerState != PlayerController.State.Finished) {
            // Only Preparing and Idle reset the time texts, other states leave them unchanged
            if (currentPlayerState == PlayerController.State.Preparing || currentPlayerState == PlayerController.State.Idle) {
                final String text = getResources().getString(R.string.presto_controls_text_unknown_time);
                if (totalTime != null) {
                    totalTime.setText(text);
                }
                if (currentTime != null) {
                    currentTime.setText(text);
                }
            }
        } else if (durationUs >= 0) {
            long durationS = TimeUnit.SECONDS.convert(durationUs, TimeUnit.MICROSECONDS);
            long positionS = TimeUnit.SECONDS.convert(position, TimeUnit.MICROSECONDS);

            if (currentTime != null) {
                currentTime.setText(StringUtils.stringForTime((int) positionS, true));
            }
            if (totalTime != null) {
                totalTime.setText(StringUtils.stringForTime((int) durationS, true));
            }
        } else {
            // Live Stream
            if (totalTime != null) {
                // total time shows the distance to the end of the seek range
                long deltaUs = (seekRangeEndMs * 1000) - position;
                // Shows time remaining to the range end, e.g. an end of 3,600,000 ms and a
                // position of 3,540,000,000 µs gives a minus sign and 60 seconds.
                totalTime.setText("-" + StringUtils.stringForTime((int) TimeUnit.SECONDS.convert(deltaUs, TimeUnit.MICROSECONDS), true));
            }
            if (currentTime != null) {
                currentTime.setText("Live");
            }
        }
        // Skipped while dragging so the thumb stays under the finger; the duration or range check
        // avoids a ratio against an unknown length.
        if (seekBar != null && !trackingSeekBar && (durationUs > 0 || seekRangeEndMs > 0)) {
            float ratio;
            if (durationUs >= 0) {
                ratio = position / (float) durationUs;
                // show the buffered position as secondary progress
                if (controllerRef != null) {
                    PlayerController playerController = controllerRef.get();
                    long bufferPosition = playerController.getPreBufferTime();
                    if (bufferPosition > 0) {
                        // The pre-buffer time is placed on the same scale as the duration; a value
                        // of 0 or less leaves the old secondary progress in place.
                        float bufferRatio = (bufferPosition) / (float) durationUs;
                        int secondaryProgressPosition = (int) (seekBar.getMax() * bufferRatio);
                        seekBar.setSecondaryProgress(secondaryProgressPosition);
                    }
                }
            } else {
                // Seekrange
                long seekRangeUs = (seekRangeEndMs - seekRangeStartMs) * 1000;
                // For live streams the ratio is measured within the seek range: a range of 0 to
                // 3,600,000 ms and a position of 1,800,000,000 µs gives 0.5.
                ratio = (position - (seekRangeStartMs * 1000)) / (float) (seekRangeUs);
            }
            // Rounded up, so with a max of 100 a ratio of 0.501 gives progress 51.
            int progressPosition = (int) Math.ceil((double) (seekBar.getMax() * ratio));
            seekBar.setProgress(progressPosition);
        }
    }

    /**
     * Only user changes are handled. Progress is mapped back to microseconds; for example progress
     * 25 of 100 on a 200,000,000 µs stream gives 50,000,000. The labels and any scrub listener are
     * updated, but the player does not seek until the touch is released.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (controllerRef != null && controllerRef.get() != null) {
            if (fromUser) {
                PlayerController controller = controllerRef.get();
                long durationUs = controller.getDuration();
                if (durationUs > 0 || seekRangeEndMs > 0) {
                    double ratio = (double) progress / seekBar.getMax();
                    if (durationUs >= 0) {
                        seekToPosition = (long) ((double) durationUs * ratio);
                    } else {
                        long seekRangeMs = ((seekRangeEndMs - seekRangeStartMs));
                        // Live example: a range of 600,000 to 4,200,000 ms at ratio 0.5 gives
                        // (600,000 + 1,800,000) × 1000 = 2,400,000,000 µs.
                        seekToPosition = (seekRangeStartMs + (long) (seekRangeMs * ratio)) * 1000;
                    }
                    updatePlaybackPosition(seekToPosition, durationUs);
                    if (seekBarListener != null && seekBarListener.get() != null) {
                        seekBarListener.get().onSeekbarScrubbed(seekToPosition, (double) progress / seekBar.getMax());
                    }
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        trackingSeekBar = true;
        // Reset to -1 so a touch with no drag leaves playback where it is on release.
        seekToPosition = -1;
        visibilityController.interactionStarted();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        trackingSeekBar = false;
        // Commits the last scrubbed target, if any, and notifies the seek-bar listener even when
        // no seek was made.
        if (seekToPosition >= 0 && controllerRef != null && controllerRef.get() != null) {
            PlayerController controller = controllerRef.get();
            controller.setPosition(seekToPosition);
        }
        visibilityController.interactionStopped();
        if (seekBarListener != null && seekBarListener.get() != null) {
            seekBarListener.get().onSeekbarReleased();
        }
    }


}
