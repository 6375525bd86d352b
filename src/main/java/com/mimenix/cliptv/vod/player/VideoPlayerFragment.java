/*
 * Plays a clip in a full-screen fragment. The card in the activity intent is used to fetch the
 * clip's details and then a stream URL, which VegaPlayer plays as HLS on a SurfaceView. An
 * optional subtitle file is downloaded, parsed and drawn by a runnable that polls every 100 ms.
 * Remote keys and click events arrive through handleEvent and drive several things: a controls
 * overlay that hides itself after 5000 ms, the quality and subtitle/audio chooser panels, seeking
 * and thumbnail previews. The player is built lazily by preparePlayer, released when the fragment
 * is hidden or destroyed, and rebuilt when audio capabilities change, while a second runnable
 * reports the watch position every 300000 ms.
 */
package com.mimenix.cliptv.vod.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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
import com.google.android.exoplayer.ExoPlayer;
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
import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.DataEvent;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Clip;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.model.MediaTrack;
import com.mimenix.cliptv.model.MediaTrackList;
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.model.SoundSubConFigObject;
import com.mimenix.cliptv.model.StreamingData;
import com.mimenix.cliptv.model.Sub;
import com.mimenix.cliptv.model.Suggest;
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
import com.mimenix.cliptv.player.sub.FormatSRT;
import com.mimenix.cliptv.player.sub.TimedTextObject;
import com.mimenix.cliptv.player.util.StringUtil;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.vod.film.FilmPlayCompletedActivity;
import com.mimenix.cliptv.vod.program.ProgramPlayCompletedActivity;
import com.mimenix.webvttparser.SubVtt;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class VideoPlayerFragment extends BaseFragment
        implements SurfaceHolder.Callback, View.OnClickListener, AudioCapabilitiesReceiver.Listener
        , VegaPlayer.CaptionListener
        , VegaPlayer.Id3MetadataListener
        , VegaPlayer.Listener
        , VideoControllerView.MediaPlayerControl {

    /**
     * Shared by every instance of the fragment; initView installs it as the process-wide
     * CookieHandler, and ACCEPT_ORIGINAL_SERVER keeps only cookies that come from the server that
     * set them.
     */
    private static final CookieManager defaultCookieManager;

    static {
        defaultCookieManager = new CookieManager();
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private View rootView;
    private View shutterView;
    private AspectRatioFrameLayout videoFrame;
    private SurfaceView surfaceView;
    private VideoControllerView mediaController;
    private LinearLayout bottomMediaControl;
    private EventLogger eventLogger;

    /**
     * Null until preparePlayer runs and again after releasePlayer; isDestroyed and the
     * MediaPlayerControl getters treat null as no playback.
     */
    private VegaPlayer player;
    /**
     * Set for a new player and after onError, so that the next preparePlayer calls prepare exactly
     * once and then clears it.
     */
    private boolean playerNeedsPrepare;

    private long playerPosition;
    /**
     * When true, onHidden backgrounds the player instead of releasing it.
     */
    private boolean enableBackgroundAudio;

    private Uri contentUri;
    /**
     * Selector for getRendererBuilder: 0 DASH, 1 SmoothStreaming, 2 HLS, 3 other extractor
     * formats; playVideo, the only place that assigns it, sets 2.
     */
    private int contentType;
    private String contentId;
    private String provider;

    private AudioCapabilitiesReceiver audioCapabilitiesReceiver;

    private boolean isAccess = true;

    private Card card;

    /**
     * The controls overlay; its visibility decides how keys are handled and what the auto-hide
     * runnable hides.
     */
    private View rootControl;

    /**
     * Loading spinner, shown by onStateChanged while buffering, idle or preparing, and hidden when
     * the player is ready or fails.
     */
    private View mLoading;

    /**
     * Bound by the companion ViewBinder; handleEvent and canFfwdOrRew read its visibility to tell
     * whether the quality panel is open.
     */
    @Bind(R.id.qualities)
    View qualityChosser;
    @Bind(R.id.subs)
    View subChosser;

    /**
     * The clip fetched by loadChannel; it stays null until that request succeeds, so any code that
     * reads it must run after onFinish.
     */
    private Clip channel;

    private boolean isPlayCompleted = false;

    /**
     * True when the stream has a sprite URL; key handling then opens the thumbnail preview instead
     * of seeking directly by 10000 ms.
     */
    private boolean haveThumb = true;
    private TextView subtitleText;
    private TextView nameText;
    private TextView desText;

    private Handler trackHandler = new Handler();
    /**
     * Reports the position through historyTrack every 300000 ms while the fragment stays attached;
     * playVideo posts the first run.
     */
    private Runnable trackRunnable = new Runnable() {
        public void run() {
            // Once the fragment is detached, the runnable drops its own callbacks and does not
            // requeue, which ends the loop.
            if (getActivity() == null || !isAdded()) {
                trackHandler.removeCallbacks(this);
                return;
            }

            //track history user
            historyTrack();
            //requeue
            trackHandler.postDelayed(this, 300000);
        }
    };

    private Runnable subtitleProcessesor = new Runnable() {
        @Override
        public void run() {
            // Requeueing only while the fragment is added lets the loop stop after removal; while
            // paused it keeps polling but changes nothing.
            if(isAdded()){
                if (player != null && srt != null) {
                    if (isPlaying()) {
                        int current = (int) player.getCurrentPosition();
                        Collection<Caption> time = srt.captions.values();

                        // The first caption whose start and end bracket the position is shown and
                        // the scan stops. Example: at 5000 ms, with captions 1000-2000 and
                        // 4000-6000 visited in that order, the first has already ended so the text
                        // is hidden; the second matches, so it is shown and the loop breaks.
                        for (Caption caption : time) {
                            if(current >= caption.start.mseconds && current <= caption.end.mseconds) {
                                onTimedText(caption);
                                break;
                            }else if(current > caption.end.mseconds) {
                                onTimedText(null);
                            }
                        }
                    }
                }
                subtitleDisplayHandler.postDelayed(this, 100);
            }
        }

    };
    /**
     * Main-thread handler that carries the 100 ms subtitle loop started by SubtitleProcessingTask.
     */
    private Handler subtitleDisplayHandler = new Handler();
    /**
     * Parsed subtitles, replaced on the main thread by SubtitleProcessingTask; while null the
     * display loop only requeues itself.
     */
    public TimedTextObject srt;
    /**
     * The subtitle chosen by getDefaultSub or changeSub; SubtitleProcessingTask downloads the URL
     * of whatever this holds when the task starts.
     */
    private Sub currentSub;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clip_player;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rootView = root.findViewById(R.id.root);
        FrameLayout rootMediaControl = (FrameLayout) rootView.findViewById(R.id.root_media_control);
        shutterView = rootView.findViewById(R.id.shutter);
        videoFrame = (AspectRatioFrameLayout) rootView.findViewById(R.id.video_frame);
        surfaceView = (SurfaceView) rootView.findViewById(R.id.surface_view);
        // Registering this callback lets surfaceCreated and surfaceDestroyed attach and detach the
        // player's output as the surface comes and goes.
        surfaceView.getHolder().addCallback(this);

        // Overriding hide to call show(0) stops the controller from hiding itself; the overlay's
        // visibility is handled through rootControl and the auto-hide timer instead.
        mediaController = new VideoControllerView(getActivity()) {
            @Override
            public void hide() {
                super.show(0);
            }
        };

        View.OnClickListener prevListener = new View.OnClickListener() {
            public void onClick(View v) {
                prevClick();
            }
        };
        View.OnClickListener nextListener = new View.OnClickListener() {
            public void onClick(View v) {
                nextClick();
            }
        };
        bottomMediaControl = (LinearLayout) rootView.findViewById(R.id.bottom_controls);
        mediaController.setPrevNextListeners(nextListener, prevListener);
        mediaController.setAnchorView(rootMediaControl);
        // The default handler is replaced only when it is a different object, so creating the
        // fragment again does not reinstall it.
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != defaultCookieManager) {
            CookieHandler.setDefault(defaultCookieManager);
        }

        // Registered here and unregistered in onDestroy; its callback, onAudioCapabilitiesChanged,
        // rebuilds the player.
        audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(getActivity(), this);
        audioCapabilitiesReceiver.register();

        mediaController.show(0);

        rootControl = rootView.findViewById(R.id.root_controls);

        mLoading = rootView.findViewById(R.id.loading_progress);

        subtitleText = (TextView) rootView.findViewById(R.id.offLine_subtitleText);

        nameText = (TextView) rootView.findViewById(R.id.name);
        desText = (TextView) rootView.findViewById(R.id.des);

        // Starts the 5000 ms auto-hide countdown for the overlay straight after setup.
        hideMediaControl();

        if (getActivity() != null && getActivity().getIntent() != null
                && getActivity().getIntent().getExtras() != null) {
            // The card arrives as a serializable extra under BUNDER_CARD; without it no clip
            // request is made.
            card = (Card) getActivity().getIntent().getExtras().getSerializable("BUNDER_CARD");
            if (card != null) {
                loadChannel(card.getId());
            }
        }

        processViewControl();
    }

    /**
     * Hides the related-video control when the card is a film whose payload is not a series; other
     * cards are left to processRelateVideo.
     */
    private void processViewControl() {
        if (card != null && card.getDataType() == Type.FILM) {
            Film film = (Film) card.getPayLoad();
            if(film.is_series() == 0){
                mediaController.hideRelate();
            }
        }
    }

    /**
     * Related videos apply only to a clip in a season that has a previous or next episode. For
     * example, season id 3 with next id 0 and previous id 12 qualifies, while season id 0 never
     * does.
     */
    private boolean isShowRelate(Clip channel) {
        return channel != null && channel.getSeason_id() > 0 && (channel.getNext_id() > 0 || channel.getPrev_id() > 0);
    }

    /**
     * Either asks other components, through a DataEvent carrying the clip, to load related videos,
     * or hides the related control.
     */
    private void processRelateVideo(Clip channel) {
        if (isShowRelate(channel)) {
            sendEvent(new DataEvent(DataEvent.Type.LOAD_VIDEO_RELATE, channel));
        } else {
            mediaController.hideRelate();
        }
    }

    /**
     * Fetches the clip detail. On success it fills the titles, sets up related videos, requests
     * the stream and starts the subtitles, in that order; on error it only shows a toast.
     */
    private void loadChannel(int channelId) {
        new RequestLoader.Builder().api(api.clipDetail(channelId)).callback
                (new RequestLoader.CallBack<VegaObject<Clip>>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        showToastMessage(getString(R.string.api_error));
                    }

                    @Override
                    public void onFinish(VegaObject<Clip> channelVegaObject) {
                        if (channelVegaObject != null) {
                            channel = channelVegaObject.getData();
                            if (channel != null) {
                                // loadViewData and the calls after it read the channel field, so
                                // the field must be assigned first.
                                loadViewData();
                                processRelateVideo(channel);
                                getStreamingData();
                                loadSub();
                            }
                        }
                    }
                })
                .container(this)
                .build();
    }

    private void getStreamingData() {
        // Requests the stream for the loaded clip, passing the Android release string, and starts
        // playback with the returned URL.
        new RequestLoader.Builder().api(
                api.getStream(channel.getId(), Type.CLIP.toString(), Build.VERSION.RELEASE)).callback
                (new RequestLoader.CallBack<VegaObject<StreamingData>>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        showToastMessage(getString(R.string.api_error));
                    }

                    @Override
                    public void onFinish(VegaObject<StreamingData> vegaObject) {
                        if (vegaObject != null) {
                            StreamingData stream = vegaObject.getData();
                            if (stream != null) {
                                playVideo(stream.getUrl());
                                // A non-empty sprite URL turns on thumbnail previews, hides the
                                // related control and hands the stream to the preview loader.
                                // Otherwise key seeking falls back to 10000 ms jumps.
                                if (stream.getUrl_sprite() != null && stream.getUrl_sprite().length() > 0) {
                                    haveThumb = true;
                                    mediaController.hideRelate();
                                    sendEvent(new DataEvent(DataEvent.Type.LOAD_VIDEO_THUMB_PREVIEW, stream));
                                } else {
                                    haveThumb = false;
                                }
                            }
                        }
                    }
                })
                .container(this)
                .build();
    }

    private void historyTrack() {
        // Sends the watched position in whole seconds, but only once playback has passed 300000
        // ms; at 312345 ms, for example, it sends 312. Both the result and any error are ignored.
        if (channel != null && getCurrentPosition() >= 300000) {
            new RequestLoader.Builder().api(api.historyTrack(channel.getId(), Type.CLIP.toString(), (int) getCurrentPosition() / 1000)).callback
                    (new RequestLoader.CallBack<VegaObject>() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(Throwable t) {

                        }

                        @Override
                        public void onFinish(VegaObject channelVegaObject) {

                        }
                    })
                    .container(this)
                    .build();
        }
    }

    private void playCompleted() {
        // Opens the completion screen that matches the card type, passing the card and the clip,
        // then finishes this activity for any non-null card, even one that is neither a film nor a
        // show.
        if (card != null) {

            if (card.getDataType() == Type.FILM) {
                Intent i = new Intent(getActivity(), FilmPlayCompletedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDER_CARD", card);
                bundle.putSerializable("CLIP_INFO", channel);
                i.putExtras(bundle);
                startActivity(i);
            }

            if (card.getDataType() == Type.SHOW) {
                Program payLoad = (Program) card.getPayLoad();
                Intent i = new Intent(getActivity(), ProgramPlayCompletedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDER_CARD", card);
                bundle.putSerializable("CLIP_INFO", channel);
                i.putExtras(bundle);
                startActivity(i);
            }

            getActivity().finish();

        }
    }

    /**
     * Fills the name and description texts from the card payload and the clip. Example: title B
     * with original title A gives "A - B", and when the two titles are equal only the title is
     * shown.
     */
    private void loadViewData() {
        if (card != null) {
            if (card.getDataType() == Type.FILM) {
                Film film = (Film) card.getPayLoad();
                if (film != null && film.is_series() == 0) {
                    if (film.getTitle() != null && film.getTitle_original() != null) {
                        String str = film.getTitle_original() + " - " + film.getTitle();
                        nameText.setText(str);
                        if(film.getTitle().equals(film.getTitle_original()))
                        {
                            nameText.setText(film.getTitle());
                        }
                    }
                } else {
                    // Series films, and film cards with no payload, show the clip's season title
                    // instead.
                    if (channel.getSeason_title() != null) {
                        nameText.setText(channel.getSeason_title());
                    }
                }
            }

            if (card.getDataType() == Type.SHOW) {
                Program film = (Program) card.getPayLoad();
                if (film != null && film.getTitle() != null && film.getTitle_original() != null) {
                    String str = film.getTitle_original() + " - " + film.getTitle();
                    nameText.setText(str);
                    if(film.getTitle().equals(film.getTitle_original()))
                    {
                        nameText.setText(film.getTitle());
                    }
                }
            }

            // The description shows the clip title, or title_display when that is non-empty. A
            // non-series film returns early and leaves desText as it was.
            if (channel.getTitle() != null) {

                if (card.getDataType() == Type.FILM) {
                    Film film = (Film) card.getPayLoad();
                    if (film.is_series() == 0) {
                        return;
                    }
                }

                String txt = channel.getTitle();
                if (channel.getTitle_display() != null && channel.getTitle_display().length() > 0) {
                    txt = channel.getTitle_display();
                }
                desText.setText(txt);
            }
        }
    }

    private void loadSub() {
        // Only clips with at least one subtitle go further, which guarantees that getDefaultSub
        // gets a non-empty list.
        if (channel != null && channel.getSub() != null && channel.getSub().size() > 0) {
            subContinueSetting();
            currentSub = getDefaultSub(channel.getSub());
            downloadSub();
        }
    }

    /**
     * Applies the remembered subtitle language from MemoryShared to the clip's list. If the saved
     * config's title or short title is "vi" or "en", ignoring case, the subtitle with the same
     * code becomes the default and every other one is cleared. Any other saved language leaves the
     * flags as the server sent them.
     */
    private void subContinueSetting() {
        List<Sub> lsSub = channel.getSub();
            if (MemoryShared.getDefault().getSoundSubConFigObject() != null) {
                SoundSubConFigObject soundSubConFigObject = MemoryShared.getDefault().getSoundSubConFigObject();
                if (soundSubConFigObject.getSubConfig() != null) {
                    // && binds tighter than ||, so each null check guards only the comparison
                    // paired with it.
                    if (soundSubConFigObject.getSubConfig().getTitle() != null &&
                            soundSubConFigObject.getSubConfig().getTitle().toLowerCase().equals("vi") ||
                            soundSubConFigObject.getSubConfig().getShort_title() != null &&
                                    soundSubConFigObject.getSubConfig().getShort_title().toLowerCase().equals("vi")) {
                        for (Sub sub : lsSub) {
                            if (sub.getTitle() != null && sub.getTitle().toLowerCase().equals("vi") ||
                                    sub.getShort_title() != null && sub.getShort_title().toLowerCase().equals("vi"))
                                sub.setIs_default(1);
                             else
                                sub.setIs_default(0);
                        }
                    }
                    if (soundSubConFigObject.getSubConfig().getTitle() != null &&
                            soundSubConFigObject.getSubConfig().getTitle().toLowerCase().equals("en") ||
                            soundSubConFigObject.getSubConfig().getShort_title() != null &&
                                    soundSubConFigObject.getSubConfig().getShort_title().toLowerCase().equals("en")) {
                        for (Sub sub : lsSub) {
                            if (sub.getTitle() != null && sub.getTitle().toLowerCase().equals("en") ||
                                    sub.getShort_title() != null && sub.getShort_title().toLowerCase().equals("en"))
                                sub.setIs_default(1);
                            else
                                sub.setIs_default(0);
                        }
                    }
                }
            }
            // Writes back the same list, whose elements already had their flags changed in place.
            channel.setSub(lsSub);

    }

    private void downloadSub() {
        // Runs on the thread pool so the download does not queue behind other AsyncTasks; each
        // call starts a new task for the current subtitle.
        new SubtitleProcessingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the first subtitle flagged as default, or else the first entry; an empty list would
     * throw, and loadSub rules that out.
     */
    private Sub getDefaultSub(List<Sub> subList) {
        for (Sub sub : subList) {
            if (sub.getIs_default() == 1) {
                return sub;
            }
        }
        return subList.get(0);
    }

    private void prevClick() {
    }

    private void nextClick() {
    }

    private void playVideo(String path) {
        // Starts the history loop; its first report comes 300000 ms after this call.
        trackHandler.postDelayed(trackRunnable, 300000);

        contentUri = Uri.parse(path);
        // HLS
        contentType = 2;
        contentId = "live.media.example".toLowerCase(Locale.US).replaceAll("\\s", "");
        provider = "";

        // A new player is prepared at once unless a storage permission request is pending, in
        // which case onRequestPermissionsResult prepares it. An existing player is brought back to
        // the foreground instead.
        if (player == null) {
            if (!maybeRequestPermission()) {
                preparePlayer(true);
            }
        } else {
            player.setBackgrounded(false);
        }

        mediaController.init();
        mediaController.updatePausePlay();

        // Seeking to the saved position comes after preparation, so that a player exists to seek.
        processContinue();
    }

    private void processContinue() {
        // For a card marked continue, seeks to the saved history position, converting seconds to
        // milliseconds, so 90 becomes 90000. Films and shows read the position from the payload's
        // suggestion; clips read it from the clip and also need a positive duration.
        if (card != null && card.isContinue()) {

            if (card != null && card.getDataType() == Type.FILM) {
                Film film = (Film) card.getPayLoad();
                if (film != null && film.getSuggest() != null) {
                    Suggest sugestFilm = film.getSuggest();
                    if (player != null) {
                        seekTo(sugestFilm.getHisDuration() * 1000L);
                    }
                }
            }

            if (card != null && card.getDataType() == Type.SHOW) {
                Program sugestFilm = (Program) card.getPayLoad();
                if (sugestFilm != null && sugestFilm.getSuggest() != null) {
                    Suggest sugestProgram = sugestFilm.getSuggest();
                    if (player != null) {
                        seekTo(sugestProgram.getHisDuration() * 1000L);
                    }
                }
            }

            if (card != null && card.getDataType() == Type.CLIP) {
                if (channel != null && channel.getDuration() > 0) {
                    seekTo(channel.getHis_duration() * 1000);
                }
            }
        }
    }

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
    }

    @Override
    public void onPause() {
        super.onPause();
        // Up to API 23 the player is released in onPause; from 24 on this waits until onStop, so
        // an activity that is paused but still visible keeps playing.
        if (Util.SDK_INT <= 23) {
            onHidden();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            onHidden();
        }
    }

    private void onHidden() {
        // Releases the player unless background audio is enabled, and in both cases shows the
        // shutter over the video surface.
        if (!enableBackgroundAudio) {
            releasePlayer();
        } else {
            player.setBackgrounded(true);
        }
        shutterView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initView and frees the player.
        audioCapabilitiesReceiver.unregister();
        releasePlayer();
    }

    // OnClickListener methods

    @Override
    public void onClick(View view) {

    }

    // AudioCapabilitiesReceiver.Listener methods

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        if (player == null) {
            return;
        }
        // Rebuilds the player so the new audio capabilities take effect, keeping both whether it
        // was set to play and whether it was backgrounded. With no player there is nothing to
        // rebuild.
        boolean backgrounded = player.getBackgrounded();
        boolean playWhenReady = player.getPlayWhenReady();
        releasePlayer();
        preparePlayer(playWhenReady);
        player.setBackgrounded(backgrounded);
    }

    // Permission management methods

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first result is checked, which matches the single permission requested in
        // maybeRequestPermission; a denial closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            preparePlayer(true);
        } else {
            Toast.makeText(getActivity(), R.string.storage_permission_denied, Toast.LENGTH_LONG)
                    .show();
            getActivity().finish();
        }
    }

    /**
     * Returns true when a request has been sent, so the caller must not prepare the player now.
     */
    @TargetApi(23)
    private boolean maybeRequestPermission() {
        if (requiresPermission(contentUri)) {
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 0);
            return true;
        } else {
            return false;
        }
    }

    @TargetApi(23)
    private boolean requiresPermission(Uri uri) {
        // Permission is needed only on API 23 or later, for a local file URI, while read access is
        // not granted; remote stream URLs never trigger a request.
        return Util.SDK_INT >= 23
                && Util.isLocalFileUri(uri)
                && getActivity().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds the renderer pipeline for contentType, with a user agent from Util.getUserAgent; any
     * value outside 0 to 3 throws IllegalStateException.
     */
    private VegaPlayer.RendererBuilder getRendererBuilder() {
        String userAgent = Util.getUserAgent(getActivity(), "ExoPlayerDemo");
        switch (contentType) {
            case 0: // DASH
                return new DashRendererBuilder(getActivity(), userAgent, contentUri.toString(),
                        new WidevineTestMediaDrmCallback(contentId, provider));
            case 1: // SmoothStreaming
                return new SmoothStreamingRendererBuilder(getActivity(), userAgent, contentUri.toString(),
                        new SmoothStreamingTestMediaDrmCallback());
            case 2: // HLS
                return new HlsRendererBuilder(getActivity(), userAgent, contentUri.toString());
            case 3: // other extractor-based formats
                return new ExtractorRendererBuilder(getActivity(), userAgent, contentUri);
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    /**
     * Creates and wires up the player once and prepares it when flagged, then always reattaches
     * the surface and applies playWhenReady, so it also resumes an existing player. The event
     * logger is attached as listener, info listener and internal-error listener, and its session
     * lasts as long as the player.
     */
    private void preparePlayer(boolean playWhenReady) {
        if (player == null) {
            player = new VegaPlayer(getRendererBuilder());
            player.addListener(this);
            player.setCaptionListener(this);
            player.setMetadataListener(this);
            playerNeedsPrepare = true;
            mediaController.setEnabled(true);
            eventLogger = new EventLogger();
            eventLogger.startSession();
            player.addListener(eventLogger);
            player.setInfoListener(eventLogger);
            player.setInternalErrorListener(eventLogger);
            // The controller drives playback through this fragment's MediaPlayerControl methods.
            mediaController.setMediaPlayer(this);
        }
        if (playerNeedsPrepare) {
            player.prepare();
            playerNeedsPrepare = false;
        }
        // Setting the surface on every call covers a surface that was created before the player
        // existed.
        player.setSurface(surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(playWhenReady);
    }

    private void releasePlayer() {
        // Records the position, releases the player and closes the logger session; the null check
        // makes a second call, such as from onHidden followed by onDestroy, do nothing.
        if (player != null) {
            playerPosition = player.getCurrentPosition();
            player.release();
            player = null;
            eventLogger.endSession();
            eventLogger = null;
        }
    }

    // VegaPlayer.Listener

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // State 5 runs playCompleted; every other state clears isPlayCompleted.
        if (playbackState == 5) {
            playCompleted();
        } else {
            isPlayCompleted = false;
        }
        String text = "playWhenReady=" + playWhenReady + ", playbackState=";
        // The spinner is shown for buffering, idle and preparing and hidden when ready; ended and
        // unknown states leave it unchanged.
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                text += "buffering";
                mLoading.setVisibility(View.VISIBLE);
                break;
            case ExoPlayer.STATE_ENDED:
                text += "ended";
                break;
            case ExoPlayer.STATE_IDLE:
                text += "idle";
                mLoading.setVisibility(View.VISIBLE);
                break;
            case ExoPlayer.STATE_PREPARING:
                text += "preparing";
                mLoading.setVisibility(View.VISIBLE);
                break;
            case ExoPlayer.STATE_READY:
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
        String errorString = null;
        // Maps the failure to a message. DRM problems are split by API level and reason, and
        // decoder setup failures by whether a decoder was named, had to be secure, or could not be
        // queried. Everything else gets the generic loading error.
        if (e instanceof UnsupportedDrmException) {
            // Special case DRM failures.
            UnsupportedDrmException unsupportedDrmException = (UnsupportedDrmException) e;
            errorString = getString(Util.SDK_INT < 18 ? R.string.error_drm_not_supported
                    : unsupportedDrmException.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                    ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown);
        } else if (e instanceof ExoPlaybackException
                && e.getCause() instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
            // Special case for decoder initialization failures.
            MediaCodecTrackRenderer.DecoderInitializationException decoderInitializationException =
                    (MediaCodecTrackRenderer.DecoderInitializationException) e.getCause();
            if (decoderInitializationException.decoderName == null) {
                if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                    errorString = getString(R.string.error_querying_decoders);
                } else if (decoderInitializationException.secureDecoderRequired) {
                    errorString = getString(R.string.error_no_secure_decoder,
                            decoderInitializationException.mimeType);
                } else {
                    errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                }
            } else {
                errorString = getString(R.string.error_instantiating_decoder,
                        decoderInitializationException.decoderName);
            }
        } else {
            errorString = getString(R.string.error_cannot_loading_video);
        }
        if (errorString != null) {
            Toast.makeText(getActivity(), errorString, Toast.LENGTH_LONG).show();
        }
        // Flags the player for a fresh prepare on the next preparePlayer and shows the controls so
        // the user can act.
        playerNeedsPrepare = true;
        showControls();
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                   float pixelWidthAspectRatio) {
        // Hides the shutter once the player reports a video size.
        shutterView.setVisibility(View.GONE);
        // The ratio is display width over height: 1920 by 1080 with pixel ratio 1 gives about
        // 1.78, and a zero height falls back to 1 instead of dividing by zero.
        videoFrame.setAspectRatio(
                height == 0 ? 1 : (width * pixelWidthAspectRatio) / height * 1);
    }

    // User controls

    private void showControls() {
        // Reveals the overlay with a fade; the end of fadeIn restarts the auto-hide timer, and
        // focus moves to the pause/play button.
        rootControl.setVisibility(View.VISIBLE);
        fadeIn(rootControl);
        mediaController.pausePlayButtonRequestFocus();
    }

    // VegaPlayer.CaptionListener implementation

    @Override
    public void onCues(List<Cue> cues) {
    }

    // VegaPlayer.Id3MetadataListener implementation

    @Override
    public void onId3Metadata(List<Id3Frame> id3Frames) {
        for (Id3Frame id3Frame : id3Frames) {
            if (id3Frame instanceof TxxxFrame) {
                TxxxFrame txxxFrame = (TxxxFrame) id3Frame;
            } else if (id3Frame instanceof PrivFrame) {
                PrivFrame privFrame = (PrivFrame) id3Frame;
            } else if (id3Frame instanceof GeobFrame) {
                GeobFrame geobFrame = (GeobFrame) id3Frame;
            }
        }
    }

    // SurfaceHolder.Callback implementation

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface can appear before or after the player; this handles the case where the
        // player already exists.
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Do nothing.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (player != null) {
            // Clears the surface synchronously, so the player stops drawing into it before it goes
            // away.
            player.blockingClearSurface();
        }
    }

    // VideoControllerView.MediaPlayerControl implementation

    @Override
    public boolean canPause() {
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
        // These getters return 0 or false when there is no player, so the controller can keep
        // polling after a release.
        return player == null ? 0 : player.getBufferedPercentage();
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return player == null ? false : player.getPlayerControl().isPlaying();
    }

    @Override
    public void pause() {
        // Requires a non-null player, unlike the getters above; seekTo has the same precondition.
        player.getPlayerControl().pause();
    }

    @Override
    public void seekTo(long timeMillis) {
        player.seekTo(timeMillis);
    }

    @Override
    public void start() {
        // Guarded, so a start request that arrives with no player does nothing.
        if (player != null && player.getPlayerControl() != null)
            player.getPlayerControl().start();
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
        // Reports destroyed whenever there is no player, both before the first preparePlayer and
        // after releasePlayer.
        return player == null;
    }

    /**
     * Downloads the current subtitle into a cache file named by StringUtil.getBase64(url), then
     * parses it as SRT. The result is parsed on the background thread and stored in srt on the main
     * thread in onPostExecute. Any exception leaves srt null, which produces the error toast.
     */
    public class SubtitleProcessingTask extends AsyncTask<Void, Void, Void> {

        /**
         * Filled in the background and copied to srt only in onPostExecute, so the display loop
         * sees either the old value or the finished one.
         */
        private TimedTextObject parsedSrt;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String subUrl = currentSub.getUrl();
                URL url = new URL(subUrl);
                InputStream is = url.openStream();
                try {
                    // The cache name comes from StringUtil.getBase64 of the URL, so the same URL
                    // maps to the same file and a new download overwrites it. A null file from
                    // getExternalFile makes the stream constructor throw, which ends in the catch.
                    File f = getExternalFile(StringUtil.getBase64(subUrl));
                    FileOutputStream fos = new FileOutputStream(f);
                    try {
                        // Copies in 1024-byte chunks until read returns -1, writing only count
                        // bytes of each chunk, because the last chunk is usually partial.
                        byte[] data = new byte[1024];
                        int count = 0;
                        while ((count = is.read(data)) != -1) {
                            fos.write(data, 0, count);
                        }
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }

                // Reopens the file just written; it has the same cache directory and name that
                // getExternalFile used.
                File file = new File(getActivity().getCacheDir(), StringUtil.getBase64(subUrl));
                InputStream stream = new FileInputStream(file);
                try {
                    FormatSRT formatSRT = new FormatSRT();
                    parsedSrt = formatSRT.parseFile(StringUtil.getBase64(subUrl), stream);
                } finally {
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                parsedSrt = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread. srt is replaced even after the fragment has gone, but the
            // views are touched only while it is added.
            srt = parsedSrt;
            if (isAdded() && srt != null) {
                subtitleText.setText("");
                // Starts the 100 ms display loop; the text is cleared first so that an old caption
                // does not linger.
                subtitleDisplayHandler.post(subtitleProcessesor);
            } else if (isAdded() && srt == null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_cannot_download_sub), Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }
    }

    @Override
    public void onSettingClick(View v) {
    }

    public void onTimedText(Caption text) {
        // Null hides the text with INVISIBLE, which keeps its layout space; caption content goes
        // through Html.fromHtml, so simple tags render as styling.
        if (text == null) {
            subtitleText.setVisibility(View.INVISIBLE);
        } else {
            subtitleText.setText(Html.fromHtml(text.content));
            subtitleText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns the named file in the activity's cache directory, creating it when absent. It
     * returns null when the activity is gone or the file cannot be created.
     */
    public File getExternalFile(final String fileName) {
        File srt;
        try {
            srt = new File(getActivity().getCacheDir(), fileName);
        } catch (Exception e) {
            return null;
        }
        try {
            if (srt.exists()) {
                return srt;
            }
            srt.createNewFile();
            return srt;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * A MediaController that handles the fast-forward and rewind media keys itself: on key down it
     * jumps 15000 ms ahead or 5000 ms back and shows the controller. It consumes both key down and
     * key up, so the base class never sees these keys.
     */
    private final static class KeyCompatibleMediaController extends MediaController {

        private MediaController.MediaPlayerControl playerControl;

        public KeyCompatibleMediaController(Context context) {
            super(context);
        }

        @Override
        public void setMediaPlayer(MediaController.MediaPlayerControl playerControl) {
            super.setMediaPlayer(playerControl);
            // Kept here because dispatchKeyEvent reads it, so it must be set before any key
            // arrives.
            this.playerControl = playerControl;
        }

        @Override
        public boolean dispatchKeyEvent(android.view.KeyEvent event) {
            int keyCode = event.getKeyCode();
            // Example: at 60000 ms, fast-forward seeks to 75000 ms and rewind seeks to 55000 ms.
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

            return super.dispatchKeyEvent(event);
        }

    }

    /**
     * True while an auto-hide run is scheduled; the run clears it when it fires while the fragment
     * is added.
     */
    private boolean isAutoHideProcessing = true;
    private Handler autoHideHandler = new Handler();
    /**
     * Fires 5000 ms after the last restart and fades the overlay out if it is visible; once the
     * fragment is detached it does nothing.
     */
    private Runnable autoHideProcessesor = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                if (rootControl.getVisibility() == View.VISIBLE) {
                    rootControl.setVisibility(View.GONE);
                    fadeOut(rootControl);
                }
                isAutoHideProcessing = false;
            }
        }
    };

    /**
     * Hides nothing itself; it restarts the auto-hide countdown. A pending run is cancelled when
     * one is scheduled or the overlay is already gone, then a new run is posted 5000 ms out.
     * Example: a key pressed 3000 ms into a countdown moves the hide to 5000 ms after that key.
     */
    private void hideMediaControl() {

        if (rootControl.getVisibility() == View.GONE || isAutoHideProcessing) {
            autoHideHandler.removeCallbacks(autoHideProcessesor);
        }
        autoHideHandler.postDelayed(autoHideProcessesor, 5000);
        isAutoHideProcessing = true;
    }

    /**
     * Fades the view in over 500 ms with deceleration and restarts the auto-hide countdown when
     * the fade ends, so the overlay stays up for 5000 ms after it is fully shown.
     */
    private void fadeIn(final View v) {
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationEnd(Animation animation) {
                if (v.getId() == R.id.root_controls) {

                }

                hideMediaControl();
            }
        });
        v.startAnimation(fadeIn);
    }

    /**
     * Fades over 500 ms with acceleration; every caller sets the view GONE first. When the overlay
     * itself finishes fading, the thumbnail preview is switched off.
     */
    private void fadeOut(final View v) {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                if (isAdded()) {
                    if (v.getId() == R.id.root_controls) {
                        mediaController.updateThumbPreviewStatus(false);
                    }
                }
            }
        });

        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(500);
        v.startAnimation(fadeOut);
    }

    /**
     * Routes bus events. KeyEvent drives the overlay, the panels and seeking; ClickEvent opens and
     * applies the choosers and thumbnail seeks; NotifyEvent hides the related control and moves
     * the preview progress.
     */
    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof KeyEvent) {
            KeyEvent evt = (KeyEvent) event;
            // Every key restarts the auto-hide countdown.
            hideMediaControl();
            // Any key other than back or escape reveals the overlay when it and both choosers are
            // hidden. Focus then moves to pause/play, except for left and right, which stay free
            // for seeking.
            if (evt.getKeyCode() != android.view.KeyEvent.KEYCODE_BACK
                    && evt.getKeyCode() != android.view.KeyEvent.KEYCODE_ESCAPE
                    && rootControl.getVisibility() == View.GONE
                    && qualityChosser.getVisibility() == View.GONE
                    && subChosser.getVisibility() == View.GONE) {
                rootControl.setVisibility(View.VISIBLE);
                fadeIn(rootControl);
                if (evt.getKeyCode() != android.view.KeyEvent.KEYCODE_DPAD_LEFT && evt.getKeyCode() != android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
                    mediaController.pausePlayButtonRequestFocus();
                }
            }
            if ((evt.getKeyCode() == android.view.KeyEvent.KEYCODE_ENTER || evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_CENTER)
                    && rootControl.getVisibility() == View.GONE
                    && qualityChosser.getVisibility() == View.GONE
                    && subChosser.getVisibility() == View.GONE) {
                mediaController.pausePlayButtonRequestFocus();
                mediaController.updatePausePlay();
            }
            // Back or escape closes whatever is open (overlay, quality chooser, subtitle chooser)
            // and leaves the screen only when nothing was open; an open thumbnail preview closes
            // along with the overlay.
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK
                    || evt.getKeyCode() == android.view.KeyEvent.KEYCODE_ESCAPE) {
                if (qualityChosser.getVisibility() == View.VISIBLE
                        || subChosser.getVisibility() == View.VISIBLE
                        || rootControl.getVisibility() == View.VISIBLE) {
                    if (rootControl.getVisibility() == View.VISIBLE) {

                        if (mediaController.isThumbPreviewShow()) {
                            mediaController.updateThumbPreviewStatus(false);
                        }

                        rootControl.setVisibility(View.GONE);
                        fadeOut(rootControl);
                    }
                    if (qualityChosser.getVisibility() == View.VISIBLE) {
                        qualityChosser.setVisibility(View.GONE);
                        fadeOut(qualityChosser);
                    }
                    if (subChosser.getVisibility() == View.VISIBLE) {
                        subChosser.setVisibility(View.GONE);
                        fadeOut(subChosser);
                    }
                } else {
                    getActivity().finish();
                }
            }
            // With thumbnails available, fast-forward and rewind open the preview at the current
            // position instead of seeking; without thumbnails these keys do nothing here.
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                if (haveThumb && !mediaController.isThumbPreviewShow()) {
                    sendEvent(new NotifyEvent(NotifyEvent.Type.VOD_REW_FFW).payload(getCurrentPosition()));
                    mediaController.updateThumbPreviewStatus(true);

                }
            }

            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_MEDIA_REWIND) {
                if (haveThumb && !mediaController.isThumbPreviewShow()) {
                    sendEvent(new NotifyEvent(NotifyEvent.Type.VOD_REW_FFW).payload(getCurrentPosition()));
                    mediaController.updateThumbPreviewStatus(true);
                }
            }

            // With thumbnails, left opens the preview, or resends the position while it is open
            // and seeking is allowed. Without thumbnails it rewinds 10000 ms when canFfwdOrRew
            // allows.
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
                if (haveThumb) {
                    if (!mediaController.isThumbPreviewShow() || canFfwdOrRew()) {
                        sendEvent(new NotifyEvent(NotifyEvent.Type.VOD_REW_FFW).payload(getCurrentPosition()));
                        mediaController.updateThumbPreviewStatus(true);
                    }
                } else {
                    if (canFfwdOrRew()) {
                        rew();
                    }
                }
            }
            // Mirrors the left-key case, fast-forwarding 10000 ms when there are no thumbnails.
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (haveThumb) {
                    if (!mediaController.isThumbPreviewShow() || canFfwdOrRew()) {
                        sendEvent(new NotifyEvent(NotifyEvent.Type.VOD_REW_FFW).payload(getCurrentPosition()));
                        mediaController.updateThumbPreviewStatus(true);
                    }
                } else {
                    if (canFfwdOrRew()) {
                        ffWd();

                    }
                }
            }
            // Keeps a visible overlay up for another 5000 ms after the key is handled.
            if (rootControl.getVisibility() == View.VISIBLE) {
                hideMediaControl();
            }
        }
        if (event instanceof ClickEvent) {
            ClickEvent clickEvent = (ClickEvent) event;
            // Opening a chooser hides the overlay first, so only one panel is on screen, then asks
            // for the panel's content.
            if (clickEvent.getType() == ClickEvent.Type.QUALITY_BUTTON_CLICK) {
                rootControl.setVisibility(View.GONE);
                qualityChosser.setVisibility(View.VISIBLE);
                fadeIn(qualityChosser);

                loadQuality();
            }
            // The payload is the chosen index as an Integer; it is passed on as a track or
            // subtitle position.
            if (clickEvent.getType() == ClickEvent.Type.QUALITY_SELECTED) {
                qualityChosser.setVisibility(View.GONE);
                fadeOut(qualityChosser);

                changeQuality((Integer) clickEvent.getPayLoad());
            }
            // The subtitle button sends both the audio track list and the clip, whose subtitle
            // list fills the same panel.
            if (clickEvent.getType() == ClickEvent.Type.SUB_BUTTON_CLICK) {
                rootControl.setVisibility(View.GONE);
                subChosser.setVisibility(View.VISIBLE);
                fadeIn(subChosser);

                loadSound();

            }
            if (clickEvent.getType() == ClickEvent.Type.SUB_SELECTED) {
                subChosser.setVisibility(View.GONE);
                fadeOut(subChosser);

                changeSub((Integer) clickEvent.getPayLoad());
            }
            if (clickEvent.getType() == ClickEvent.Type.SOUND_SELECTED) {
                subChosser.setVisibility(View.GONE);
                fadeOut(subChosser);

                changeSound((Integer) clickEvent.getPayLoad());
            }

            // Seeks to the preview's start, converting seconds to milliseconds, so 42 becomes
            // 42000.
            if (clickEvent.getType() == ClickEvent.Type.PLAY_THUMB_PREVIEW_CLICK) {
                SubVtt subVtt = (SubVtt) clickEvent.getPayLoad();
                seekTo(subVtt.getStartTimeStamp() * 1000L);
            }
        }

        if (event instanceof NotifyEvent) {
            NotifyEvent evt = (NotifyEvent) event;

            if (evt != null && evt.getType() == NotifyEvent.Type.NO_RELATE_VIDEO) {
                mediaController.hideRelate();
            }
            if (evt != null && evt.getType() == NotifyEvent.Type.PLAYER_CLIP_RELATE_FOCUS) {

            }
            if (evt.getType() == NotifyEvent.Type.THUMB_PREVIEW_ITEM_FOCUS) {
                SubVtt subVtt = (SubVtt) evt.getPayLoad();
                if (subVtt != null && channel != null && channel.getDuration() > 0) {
                    // Progress is the start stamp cast to int, multiplied by 1000 and
                    // integer-divided by the clip duration, so a start of 30 with duration 120
                    // gives 250. The positive-duration check keeps the division valid.
                    mediaController.setPreviewProgress((int) subVtt.getStartTimeStamp() * 1000 / channel.getDuration());
                }
            }
        }
    }

    /**
     * Key seeking is allowed when the overlay is visible with focus on the pause/play button, or
     * when the overlay and both choosers are hidden; && binds tighter than ||, which gives exactly
     * these two cases.
     */
    private boolean canFfwdOrRew() {
        return rootControl.getVisibility() == View.VISIBLE && getActivity().getCurrentFocus() != null &&
                getActivity().getCurrentFocus().getId() == mediaController.getPausePlayButton().getId()
                || rootControl.getVisibility() == View.GONE && qualityChosser.getVisibility() == View.GONE && subChosser.getVisibility() == View.GONE;
    }

    /**
     * Flags only the chosen index as default, so the clip remembers the choice, then downloads
     * that subtitle; pos must be a valid index into the clip's list.
     */
    private void changeSub(int pos) {
        for (int i = 0; i < channel.getSub().size(); i++) {
            if (i == pos) {
                channel.getSub().get(i).setIs_default(1);
            } else {
                channel.getSub().get(i).setIs_default(0);
            }
        }

        currentSub = channel.getSub().get(pos);
        downloadSub();
    }

    private void changeQuality(int pos) {
        // The index goes straight to the player's video track selection; without a player nothing
        // changes.
        if (player != null) {
            player.setSelectedTrack(VegaPlayer.TYPE_VIDEO, pos);
        }
    }

    private void changeSound(int pos) {
        if (player != null) {
            player.setSelectedTrack(VegaPlayer.TYPE_AUDIO, pos);
        }
    }

    private void loadSound() {
        if (player != null) {
            // Pairs the audio track list with the selected index, so the panel can mark the
            // current track.
            MediaTrackList mediaTrackList = new MediaTrackList(getMediaTrack(VegaPlayer.TYPE_AUDIO), player.getSelectedTrack(VegaPlayer.TYPE_AUDIO), VegaPlayer.TYPE_AUDIO);
            sendEvent(new ClickEvent(ClickEvent.Type.SOUND_SELECTED_DATA_TRANSFER, mediaTrackList));
            sendEvent(new ClickEvent(ClickEvent.Type.SUB_SELECTED_DATA_TRANSFER, channel));
        }
    }

    private void loadQuality() {
        if (player != null) {
            MediaTrackList mediaTrackList = new MediaTrackList(getMediaTrack(VegaPlayer.TYPE_VIDEO), player.getSelectedTrack(VegaPlayer.TYPE_VIDEO), VegaPlayer.TYPE_VIDEO);
            sendEvent(new ClickEvent(ClickEvent.Type.QUALITY_SELECTED_DATA_TRANFER, mediaTrackList));
        }
    }

    /**
     * Wraps each of the player's tracks of the given type with its index and format. It returns
     * null without a player and an empty list when there are no tracks.
     */
    private List<MediaTrack> getMediaTrack(int trackType) {

        List<MediaTrack> mediaTrackList;

        if (player == null) {
            mediaTrackList = null;
        } else {
            mediaTrackList = new ArrayList<>();
            int count = player.getTrackCount(trackType);
            if (count != 0) {
                for (int i = 0; i < count; i++) {
                    MediaTrack mediaTrack = new MediaTrack(i, trackType, player.getTrackFormat(trackType, i));
                    mediaTrackList.add(mediaTrack);
                }
            }
        }
        return mediaTrackList;
    }


    /**
     * Jumps 10000 ms ahead, for example from 42000 ms to 52000 ms; it is reached from D-pad right
     * when there are no thumbnails.
     */
    private void ffWd() {
        if (player != null) {
            seekTo(player.getCurrentPosition() + 10000);
        }
    }

    /**
     * At or below 10000 ms it jumps to the start. Otherwise it goes back 10000 ms.
     */
    private void rew() {
        if (player != null) {
            if (player.getCurrentPosition() <= 10000) {
                seekTo(0);
            } else {
                seekTo(player.getCurrentPosition() - 10000);
            }
        }
    }
}
