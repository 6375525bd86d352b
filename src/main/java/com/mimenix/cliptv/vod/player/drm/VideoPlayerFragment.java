/*
 * Drives a TV player screen. initView reads the card from the activity intent and loadChannel
 * fetches the clip; the clip's success handler fills the titles, sets up the related list,
 * requests the stream and prepares subtitles, and getStreamingData then calls playVideo and open
 * on the player controller. Remote keys and clicks reach handleEvent as events, which show or hide
 * the overlay panels, seek, or change quality, audio and subtitle tracks; choices for films are
 * stored per account in the local database. Several Handler loops run beside playback: watch
 * history every 3 minutes, a player log every 60 seconds, a per-second count of time spent at each
 * video height, a 100 ms caption poller, a 5 s auto-hide and the error retry loop. Player state
 * changes feed countLog, which adds up seconds per state in playerDataLog until playerTrack sends
 * that log and replaces it.
 */
package com.mimenix.cliptv.vod.player.drm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.player.AbstractPlayerListener;
import com.branovex.android.player.PlaybackState;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerView;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.android.views.PlayerViewProvider;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.Const;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.auth.AuthActivity;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.data.local.DbHelper;
import com.mimenix.cliptv.data.local.model.VodSettingModel;
import com.mimenix.cliptv.data.remote.LogEndPoints;
import com.mimenix.cliptv.data.remote.api.ApiAutoLogin;
import com.mimenix.cliptv.event.AuthEvent;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.DataEvent;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Clip;
import com.mimenix.cliptv.model.DataLog;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.model.ListAudioTrack;
import com.mimenix.cliptv.model.ListVideoTrackQuality;
import com.mimenix.cliptv.model.Parent;
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.model.SoundSubConFigObject;
import com.mimenix.cliptv.model.StreamingData;
import com.mimenix.cliptv.model.Sub;
import com.mimenix.cliptv.model.Suggest;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.player.sub.Caption;
import com.mimenix.cliptv.player.sub.FormatSRT;
import com.mimenix.cliptv.player.sub.TimedTextObject;
import com.mimenix.cliptv.shared.FontHelperShared;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.KeyEventUtil;
import com.mimenix.cliptv.util.Utils;
import com.mimenix.cliptv.vod.film.FilmPlayCompletedActivity;
import com.mimenix.cliptv.vod.player.completed.VideoPlayCompletedAutoNextActivity;
import com.mimenix.cliptv.vod.program.ProgramPlayCompletedActivity;
import com.mimenix.cliptv.waring.DevicesUsingWaringActivity;
import com.mimenix.cliptv.waring.PaymentExpiredOrCancelWaringActivity;
import com.mimenix.webvttparser.SpriteSheetManager;
import com.mimenix.webvttparser.SubVtt;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.util.DeviceUtil;
import com.vn.mimenix.base.util.LogUtil;
import com.vn.mimenix.base.util.PakageUtil;
import com.vn.mimenix.base.util.StringUtil;
import com.vn.mimenix.net.ApiService;
import com.vn.mimenix.net.RequestLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import vn.com.mimenix.cliptvsdk.util.PreferenceUtil;

/**
 * Player screen for one clip. It loads the clip details, fetches a stream and plays it through the
 * branovex PlayerView, using a DrmToday license when both the stream and the device allow it. It
 * shows subtitles from a downloaded SRT file and sends periodic history and player logs. Player
 * positions are handled as microseconds throughout: seconds are multiplied by 1,000,000 before
 * seeking and divided by 1,000,000 before reporting.
 */
public class VideoPlayerFragment extends BaseFragment implements PlayerViewProvider {

    /**
     * Together with rootControl, the four overlay panels bound here (qualityChosser, subChosser,
     * relateView and errListView) decide how handleEvent treats each remote key.
     */
    @Bind(R.id.qualities)
    View qualityChosser;
    @Bind(R.id.subs)
    View subChosser;
    @Bind(R.id.player_view)
    PlayerView playerView;
    @Bind(R.id.img_no_signal)
    View noSignal;
    @Bind(R.id.btn_try)
    Button btnRetry;
    @Bind(R.id.err_list)
    View errListView;
    private View rootView;
    @Bind(R.id.video_relate)
    View relateView;
    /**
     * Control bar built in initView and anchored to root_media_control. It owns the play/pause
     * button, the thumbnail preview and the favourite state that this class updates.
     */
    private VideoControllerView mediaController;
    /**
     * Clip from the last successful loadChannel; null until then, and replaced when a related clip
     * is chosen. Requests, titles, subtitles and the completion logic all read it.
     */
    private Clip clip;
    private View rootControl;
    private View mLoading;
    private TextView subtitleText;
    private TextView nameText;
    private TextView desText;
    /**
     * Card taken from the activity intent under BUNDER_CARD. Its data type (FILM, SHOW or CLIP)
     * selects the titles, the resume position and the screen shown after playback.
     */
    private Card card;
    /**
     * Last stream returned by getStreamingData; retryRunnable plays it again at the saved
     * position.
     */
    private StreamingData stream;
    /**
     * True when the stream has a sprite URL. In that case left/right and the media keys open the
     * thumbnail preview instead of seeking 10 s. It starts true and is cleared by a stream without
     * sprites or by a NO_THUMB_PREVIEW event.
     */
    private boolean haveThumb = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clip_player_drm;
    }

    /**
     * The order matters. Views are found before any listener can touch them, and the card is read
     * from the intent before loadChannel and processViewControl use it. The two log loops start
     * last; the first player log goes out 60 s after the screen opens.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        rootView = root.findViewById(R.id.root);
        FrameLayout rootMediaControl = (FrameLayout) rootView.findViewById(R.id.root_media_control);
        mediaController = new VideoControllerView(getActivity());
        mediaController.setAnchorView(rootMediaControl);
        rootControl = rootView.findViewById(R.id.root_controls);
        mLoading = rootView.findViewById(R.id.loading_progress);
        subtitleText = (TextView) rootView.findViewById(R.id.offLine_subtitleText);
        nameText = (TextView) rootView.findViewById(R.id.name);
        nameText.setSelected(true);
        desText = (TextView) rootView.findViewById(R.id.des);
        //play pause button
        initPlayerListenterEvent();
        // A touch toggles the control bar. Returning false leaves the touch unconsumed, so the
        // player view still receives it.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (rootControl.getVisibility() == View.VISIBLE) {
                    rootControl.setVisibility(View.GONE);
                    fadeOut(rootControl);
                } else {
                    rootControl.setVisibility(View.VISIBLE);
                    fadeIn(rootControl);
                }
                return false;
            }
        });
        // Starts the 5 s auto-hide countdown as soon as the screen opens.
        hideMediaControl();
        // Nothing loads when the intent has no extras or no card, and the player stays empty.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            card = (Card) getActivity().getIntent().getExtras().getSerializable("BUNDER_CARD");
            if (card != null) {
                loadChannel(card.getId());
            }
        }
        processViewControl();
        // Retry releases the current player and registers fresh state and error listeners, then
        // fetches the clip again. Playback therefore restarts through getStreamingData and
        // playVideo, at the resume position rather than the failed one.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noSignal.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                try {
                    if (playerView != null && playerView.getLifecycleDelegate() != null) {
                        playerView.getLifecycleDelegate().releasePlayer(false);
                        initPlayerListenterEvent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadChannel(card.getId());
            }
        });
        // The first player log goes out after 60 s, and playerTrackRunnable reposts itself from
        // then on.
        playerTrackHandler.postDelayed(playerTrackRunnable, 60000);
        profileCountLog();
    }

    /**
     * Binds the control bar to the player and adds two listeners to the current controller. The
     * retry paths call this again after each release, so every call registers on whatever
     * controller the view returns at that moment.
     */
    private void initPlayerListenterEvent() {
        mediaController.bindDrmPlayer(playerView);
        // Listen to player state changes
        playerView.getPlayerController().addPlayerListener(new AbstractPlayerListener() {
            @Override
            public void onStateChanged(final PlayerController.State state) {
                // countLog runs first so that the time spent in the previous state is charged
                // before the new state takes over.
                countLog(state);
                if (playerView != null && playerView.getPlayerController().isPlaying()) {
                    mediaController.getPausePlayButton().setImageResource(R.drawable.ic_pausex);
                } else {
                    mediaController.getPausePlayButton().setImageResource(R.drawable.ic_playx);
                }
                // The loading indicator shows only while Preparing or Buffering; every other state
                // hides it, including errors.
                if (state == PlayerController.State.Preparing ||
                        state == PlayerController.State.Buffering) {
                    mLoading.setVisibility(View.VISIBLE);
                } else {
                    mLoading.setVisibility(View.GONE);
                }
                // A Finished state hands control to processPlayCompleted, which normally leaves
                // this activity.
                if (state == PlayerController.State.Finished) {
                    processPlayCompleted();
                }
            }
        });
        playerView.getPlayerController().addPlayerListener(new AbstractPlayerListener() {
            @Override
            public void onError(final BranovexPlayerException e) {
                VideoPlayerFragment.this.onError(e);
            }
        });
    }

    /**
     * Adds the whole seconds since the last call to the bucket of the state being left. Example:
     * Playing starts at t=1000 s and Buffering at t=1030, so 30 is added to pst.playing; a change
     * at t=1034 then adds 4 to pst.buffer. A null state, as sent by playerTrack, charges the
     * current state's time and keeps oldState, which splits long runs at each log.
     */
    private void countLog(final PlayerController.State state) {
        int offsetTime = (int) (System.currentTimeMillis() / 1000) - oldTime;
        if (oldState == PlayerController.State.Buffering && state != PlayerController.State.Buffering) {
            playerDataLog.pst.buffer += offsetTime;
        }
        if (oldState == PlayerController.State.Playing && state != PlayerController.State.Playing) {
            playerDataLog.pst.playing += offsetTime;
        }
        if (oldState == PlayerController.State.Idle && state != PlayerController.State.Idle) {
            playerDataLog.pst.idle += offsetTime;
        }
        oldTime = (int) (System.currentTimeMillis() / 1000);
        if (state != null)
            oldState = state;
        // The time since the first unreported error goes to pst.error on the next call.
        // lastErrorTime is then cleared so that onError can start a new interval.
        if (lastErrorTime > 0) {
            playerDataLog.pst.error += (int) ((System.currentTimeMillis() / 1000) - lastErrorTime);
            lastErrorTime = 0;
        }
    }

    /**
     * For a film card that is not a series, hides the related panel and its button at once. Other
     * cards wait for processRelateVideo after the clip has loaded.
     */
    private void processViewControl() {
        if (card != null && card.getDataType() == Type.FILM) {
            Film film = (Film) card.getPayLoad();
            if (film != null && film.is_series() == 0) {
                relateView.setVisibility(View.GONE);
                mediaController.hideRelate();
            }
        }
    }

    /**
     * The related list needs a season and at least one neighbour. Example: season_id 5 with
     * next_id 0 and prev_id 12 shows the list; season_id 0 never does.
     */
    private boolean isShowRelate(Clip clip) {
        return clip != null && clip.getSeason_id() > 0 && (clip.getNext_id() > 0 || clip.getPrev_id() > 0);
    }

    /**
     * When the list applies, the clip is sent in a LOAD_VIDEO_RELATE event for the panel to load;
     * otherwise the panel and its button are hidden.
     */
    private void processRelateVideo(Clip clip) {
        if (isShowRelate(clip)) {
            sendEvent(new DataEvent(DataEvent.Type.LOAD_VIDEO_RELATE, clip));
        } else {
            relateView.setVisibility(View.GONE);
            mediaController.hideRelate();
        }
    }

    /**
     * Loads the clip details. On success it fills the titles, decides on the related list,
     * requests the stream and prepares subtitles, in that order; all of these read the clip
     * field set here. Errors are ignored and the screen stays as it was.
     */
    private void loadChannel(int id) {

        new RequestLoader.Builder().api(api.clipDetail(id)).callback(new RequestLoader.CallBack<VegaObject<Clip>>() {
            @Override
            public void onStart() {
                // Hides any earlier no-signal view while the new clip loads.
                noSignal.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish(VegaObject<Clip> result) {
                if (result != null) {
                    clip = result.getData();
                    if (clip != null) {
                        loadViewData();
                        processRelateVideo(clip);
                        getStreamingData();
                        loadSub();
                    }
                }

            }
        }).container(this).build();
    }

    /**
     * Asks for the CLIP stream, sending the Android release string. The result code picks the
     * path. 0 plays. 110, 405 or 406 replace this activity with a warning screen. Any other code
     * only shows the server message, and 403 also creates an ApiAutoLogin.
     */
    private void getStreamingData() {
        new RequestLoader.Builder().api(api.getStream(clip.getId(), Type.CLIP.toString(), Build.VERSION.RELEASE)).callback(new RequestLoader.CallBack<VegaObject<StreamingData>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request shows the no-signal view, where retry loads the clip again.
                mLoading.setVisibility(View.GONE);
                noSignal.setVisibility(View.VISIBLE);
                btnRetry.requestFocus();
            }

            @Override
            public void onFinish(VegaObject<StreamingData> result) {
                if (result != null) {
                    if (result.getCode() == 0) {
                        stream = result.getData();
                        if (stream != null) {
                            playVideo(stream);
                            // A non-empty sprite URL enables the thumbnail preview and asks for it
                            // to load; without one, the arrow keys seek directly.
                            if (stream.getUrl_sprite() != null && stream.getUrl_sprite().length() > 0) {
                                haveThumb = true;
                                sendEvent(new DataEvent(DataEvent.Type.LOAD_VIDEO_THUMB_PREVIEW, stream));
                            } else {
                                haveThumb = false;
                            }
                        }
                    } else if (result.getCode() == 110) {
                        Intent devicesUsingWaringActivity = new Intent(getActivity(), DevicesUsingWaringActivity.class);
                        Bundle b = new Bundle();
                        // Falls back to an empty message when the stream data or its
                        // over_number_of_device text is missing or empty.
                        String message = (result.getData() != null && result.getData().getOver_number_of_device() != null && result.getData().getOver_number_of_device().length() > 0 ? result.getData().getOver_number_of_device() : "");
                        b.putString("MESSAGE_ERROR", message);
                        devicesUsingWaringActivity.putExtras(b);
                        startActivity(devicesUsingWaringActivity);
                        // Finishing the activity leaves the warning screen on top with nothing
                        // left to return to.
                        getActivity().finish();
                    } else if (result.getCode() == 405 || result.getCode() == 406) {
                        Intent pkgWaringActivity = new Intent(getActivity(), PaymentExpiredOrCancelWaringActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("CODE_ERROR", result.getCode());
                        b.putString("MESSAGE_ERROR", result.getMessage());
                        pkgWaringActivity.putExtras(b);
                        startActivity(pkgWaringActivity);
                        getActivity().finish();
                    } else {
                        // For 403, an ApiAutoLogin is constructed before the toast; its result is
                        // not awaited here.
                        if (result.getCode() == 403) {
                            new ApiAutoLogin(getActivity());
                        }
                        showToastMessage(result.getMessage());
                        if (ClipTvApplication.account == null) {
                        }
                    }
                }
            }
        }).container(this).build();
    }

    private Handler trackHandler = new Handler();
    /**
     * Reports watch history every TRACK_DURATION ms (3 minutes) while the fragment is attached,
     * and stops reposting once detached. playVideo posts it on every call, removing a pending
     * one first.
     */
    private Runnable trackRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && isAdded()) {
                historyTrack();
                trackHandler.postDelayed(this, TRACK_DURATION);
            } else {
                trackHandler.removeCallbacks(this);
            }

        }
    };
    /**
     * 180000 ms = 3 minutes. It is the repost delay, and historyTrack also compares the player
     * position against it after scaling it to microseconds.
     */
    private static final long TRACK_DURATION = 180000;

    /**
     * Sends nothing until playback has passed 3 minutes. Example: at 200,000,000 µs it reports 200
     * seconds, while at 150,000,000 µs it sends nothing. Responses and errors are ignored.
     */
    private void historyTrack() {
        if (clip != null && getCurrentPosition() >= TRACK_DURATION * 1000) {
            new RequestLoader.Builder().api(api.historyTrack(clip.getId(), Type.CLIP.toString(), (int) (getCurrentPosition() / 1000000))).callback(new RequestLoader.CallBack<VegaObject>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onFinish(VegaObject result) {
                }
            }).container(this).build();
        }

    }

    /**
     * State and epoch second at the last countLog call. oldState starts as null, so the time
     * before the first state change is charged to no bucket.
     */
    private PlayerController.State oldState = null;
    private int oldTime = (int) (System.currentTimeMillis() / 1000);

    /**
     * Fills the identity and position fields of playerDataLog just before each send. Any exception
     * stops the filling at that point, for example an account id that Integer.parseInt rejects or
     * an absent account. Fields already set are kept, and playerTrack still sends the log.
     */
    private void buildPlayerLog() {
        if (clip != null) {
            try {
                //  sr
                playerDataLog.sr = MemoryShared.getDefault().getSourceRec().toString();
                //  v
                String versionName = PakageUtil.getVersionName(getActivity(), getActivity().getPackageName());
                playerDataLog.v = versionName;
                //  ctime
                playerDataLog.ctime = System.currentTimeMillis() / 1000;
                //  uid - userId
                playerDataLog.uid = Integer.parseInt(ClipTvApplication.account.getAccountId());
                //  vid - sdk account id
                playerDataLog.vid =  Integer.parseInt(ClipTvApplication.sdkAccountObject.mAccountId);
                //  pid
                playerDataLog.pid =  ClipTvApplication.account.getCurrentPackage().getId();
                //  cid
                playerDataLog.cid = clip.getId();
                //  cpid
                playerDataLog.cpid = clip.getId();
                //  sid
                playerDataLog.sid =clip.getSeason_id();
                //  ctype
                playerDataLog.ctype = card.getDataType().toString();
                //  osv
                playerDataLog.osv = Build.VERSION.RELEASE;
                //  os
                playerDataLog.os = "ANDROID";
                //  c
                playerDataLog.c = "ANDROID_TV";
                // The device class is reported as ANDROID_TV unless Utils.isBox says the device is
                // a box.
                if (Utils.isBox(getActivity()))
                    playerDataLog.c = "ANDROID_BOX";
                //pos
                playerDataLog.pos = getCurrentPosition() / 1000000;
                //dti
                playerDataLog.dti = clip.getDuration_second();
                //etime
                playerDataLog.etime = ClipTvApplication.account.getExpiredTimeStamp();
                if (clip.getParent() != null && clip.getParent().size() > 0) {
                    playerDataLog.cpid = clip.getParent().get(0).getContent_parent_id();
                }
                playerDataLog.did = DeviceUtil.getDeviceId(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accumulator for one log period. countLog, seekTo, the click handlers and
     * profileCountRunnable add to it, and playerTrack sends it and puts a new DataLog in its
     * place.
     */
    private DataLog playerDataLog = new DataLog();

    /**
     * countLog(null) runs after buildPlayerLog and before serialising, so the seconds of the
     * current state up to now go into this report. The JSON is Base64 encoded without line
     * wrapping and sent, and the response is ignored.
     */
    private void playerTrack() {
        buildPlayerLog();
        countLog(null);
        LogEndPoints logApi = new ApiService.Builder().baseUrl("https://log-collector.example/").logging(false).build().create(LogEndPoints.class);
        String json = new Gson().toJson(playerDataLog);

        String data = StringUtil.getBase64(json, Base64.NO_WRAP);
        // A single trailing '=' of Base64 padding is removed before sending.
        if (data.endsWith("=")) {
            data = data.substring(0, data.length() - 1);
        }
        // With a new DataLog every counter starts again at zero for the next period, whether or
        // not this send succeeds.
        playerDataLog = new DataLog();

        new RequestLoader.Builder().api(logApi.sendLog(data)).callback(new RequestLoader.CallBack<VegaObject>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish(VegaObject result) {
            }
        }).container(this).build();
    }

    /**
     * Epoch second of the first error that countLog has not yet charged; 0 means there is none.
     */
    private int lastErrorTime = 0;
    private Handler playerTrackHandler = new Handler();
    /**
     * Sends a player log every 60 s while the fragment is attached; once it is detached, the loop
     * stops reposting.
     */
    private Runnable playerTrackRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && isAdded()) {
                playerTrack();
                playerTrackHandler.postDelayed(this, 60000);
            } else {
                playerTrackHandler.removeCallbacks(this);
            }
        }
    };

    /**
     * Toggles the favourite. A liked clip (is_like 1) sends remove, any other value sends add.
     * Only a response with code 0 flips the local flag, updates the button and broadcasts the two
     * refresh events; a failed request shows the API error toast.
     */
    private void addFavourite() {
        if (clip != null) {
            String type = "add";
            if (clip.getIs_like() == 1) {
                type = "remove";
            }
            new RequestLoader.Builder().api(api.favourite(clip.getId(), Type.CLIP, type)).callback(new RequestLoader.CallBack<VegaObject>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(Throwable e) {
                    showToastMessage(getString(R.string.api_error));
                }

                @Override
                public void onFinish(VegaObject result) {
                    if (result != null && result.getCode() == 0) {
                        if (clip != null) {
                            if (clip.getIs_like() == 1) {
                                clip.setIs_like(0);
                            } else {
                                clip.setIs_like(1);
                            }
                            mediaController.changeFavourStatus(clip.getIs_like());

                        }
                        sendEvent(new NotifyEvent(NotifyEvent.Type.REFRESH_ALL_CHANNEL));
                        sendEvent(new NotifyEvent(NotifyEvent.Type.REFRESH_HOME));
                    }
                }
            }).container(this).build();
        }
    }

    /**
     * The thanks toast appears before the request and whatever its outcome. Without a clip nothing
     * is sent.
     */
    private void reportError(String content) {
        showToastMessage(getResources().getString(R.string.er_report_thanks));
        if (clip != null) {
            new RequestLoader.Builder().api(api.reportErr(content, clip.getId(), Type.CLIP.toString())).callback(new RequestLoader.CallBack<VegaObject>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onFinish(VegaObject result) {

                }
            }).container(this).build();
        }
    }

    /**
     * Records a history position in seconds, but only from 60 upward: 59 sends nothing, 60 is
     * sent. The response is ignored.
     */
    private void updateLastTrack(int historyTime) {
        if (historyTime >= 60) {
            new RequestLoader.Builder().api(api.historyTrack(clip.getId(), Type.CLIP.toString(), historyTime)).callback(new RequestLoader.CallBack<VegaObject>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onFinish(VegaObject result) {

                }
            }).build();
        }
    }

    /**
     * Picks the screen shown after the clip ends, based on the card type, and passes the card and
     * clip on under BUNDER_CARD and CLIP_INFO. A next_id other than 0 opens the auto-next screen
     * and records the clip duration through updateLastTrack. A next_id of 0 opens the film or
     * programme completion screen. With any card the activity finishes at the end, even when no
     * branch started a screen.
     */
    private void processPlayCompleted() {
        if (card != null) {
            if (card.getDataType() == Type.FILM) {
                Film film = (Film) card.getPayLoad();
                // Only a series film can auto-advance; a single film always goes to the film
                // completion screen.
                if (film.is_series() == 1) {
                    if (clip != null && clip.getNext_id() != 0) {
                        Intent i = new Intent(getActivity(), VideoPlayCompletedAutoNextActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("BUNDER_CARD", card);
                        b.putSerializable("CLIP_INFO", clip);
                        i.putExtras(b);
                        startActivity(i);
                        if (clip != null) {
                            updateLastTrack(clip.getDuration());
                        }
                    } else if (clip.getNext_id() == 0) {
                        Intent i = new Intent(getActivity(), FilmPlayCompletedActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("BUNDER_CARD", card);
                        b.putSerializable("CLIP_INFO", clip);
                        i.putExtras(b);
                        startActivity(i);
                    }
                } else {
                    Intent i = new Intent(getActivity(), FilmPlayCompletedActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("BUNDER_CARD", card);
                    b.putSerializable("CLIP_INFO", clip);
                    i.putExtras(b);
                    startActivity(i);
                }
            }
            if (card.getDataType() == Type.SHOW) {
                Program program = (Program) card.getPayLoad();
                if (clip != null && clip.getNext_id() != 0) {
                    Intent i = new Intent(getActivity(), VideoPlayCompletedAutoNextActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("BUNDER_CARD", card);
                    b.putSerializable("CLIP_INFO", clip);
                    i.putExtras(b);
                    startActivity(i);
                    if (clip != null) {
                        updateLastTrack(clip.getDuration());
                    }
                } else if (clip.getNext_id() == 0) {
                    Intent i = new Intent(getActivity(), ProgramPlayCompletedActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("BUNDER_CARD", card);
                    b.putSerializable("CLIP_INFO", clip);
                    i.putExtras(b);
                    startActivity(i);
                }

            }
            // A standalone clip card gets a completion screen only when the clip has a parent and
            // a season. The first parent's type, read from content_parent_type or type, selects
            // the film branch or the show branch.
            if (card.getDataType() == Type.CLIP) {
                if (clip.getParent() != null && clip.getParent().size() > 0 && clip.getSeason_id() > 0) {
                    if (clip.getParent().get(0).getContent_parent_type() == Type.FILM || clip.getParent().get(0).getType() == Type.FILM) {
                        try {
                            Parent parent = clip.getParent().get(0);
                            // For a last clip, the card's payload is replaced by a Film built from
                            // the parent id, with is_series 0 here and 1 in the last branch below,
                            // so the completion screen receives a film card.
                            if (parent.getContent_parent_is_series() == 0 && clip.getNext_id() == 0) {
                                Intent i = new Intent(getActivity(), FilmPlayCompletedActivity.class);
                                Film film = new Film();
                                film.setId(parent.getId());
                                film.setType(Type.FILM);
                                film.setIs_series(0);
                                card.setPayLoad(film);
                                Bundle b = new Bundle();
                                b.putSerializable("BUNDER_CARD", card);
                                b.putSerializable("CLIP_INFO", clip);
                                i.putExtras(b);
                                startActivity(i);
                            } else if (clip != null && clip.getNext_id() != 0) {
                                Intent i = new Intent(getActivity(), VideoPlayCompletedAutoNextActivity.class);
                                Bundle b = new Bundle();
                                b.putSerializable("BUNDER_CARD", card);
                                b.putSerializable("CLIP_INFO", clip);
                                i.putExtras(b);
                                startActivity(i);
                                if (clip != null) {
                                    updateLastTrack(clip.getDuration());
                                }
                            } else if (clip.getNext_id() == 0) {
                                Intent i = new Intent(getActivity(), FilmPlayCompletedActivity.class);
                                Film film = new Film();
                                film.setId(parent.getId());
                                film.setType(Type.FILM);
                                film.setIs_series(1);
                                card.setPayLoad(film);
                                Bundle b = new Bundle();
                                b.putSerializable("BUNDER_CARD", card);
                                b.putSerializable("CLIP_INFO", clip);
                                i.putExtras(b);
                                startActivity(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (clip.getParent().get(0).getContent_parent_type() == Type.SHOW || clip.getParent().get(0).getType() == Type.SHOW) {
                            if (clip != null && clip.getNext_id() != 0) {
                                Intent i = new Intent(getActivity(), VideoPlayCompletedAutoNextActivity.class);
                                Bundle b = new Bundle();
                                b.putSerializable("BUNDER_CARD", card);
                                b.putSerializable("CLIP_INFO", clip);
                                i.putExtras(b);
                                startActivity(i);
                                if (clip != null) {
                                    updateLastTrack(clip.getDuration());
                                }
                            } else if (clip.getNext_id() == 0) {
                                // As with films, a new Program built from the parent id becomes
                                // the card payload before the programme completion screen opens.
                                Parent parent = clip.getParent().get(0);
                                Program film = new Program();
                                film.setId(parent.getId());
                                film.setType(Type.SHOW);
                                card.setPayLoad(film);
                                Intent i = new Intent(getActivity(), ProgramPlayCompletedActivity.class);
                                Bundle b = new Bundle();
                                b.putSerializable("BUNDER_CARD", card);
                                b.putSerializable("CLIP_INFO", clip);
                                i.putExtras(b);
                                startActivity(i);
                            }
                        }
                    }
                } else {

                }
            }

            // getActivity is not checked here, so this must run while the fragment is attached.
            getActivity().finish();
        }
    }

    /**
     * Sets the favourite icon, the title line and the description line from the card and the clip.
     * Example for a film card: title B with original A shows "A - B"; equal titles show just the
     * title; a series film shows the season title instead.
     */
    private void loadViewData() {
        mediaController.changeFavourStatus(clip.getIs_like());
        if (card != null) {
            if (card.getDataType() == Type.FILM) {
                Film film = (Film) card.getPayLoad();
                if (film.getTitle() != null && film.getTitle_original() != null) {
                    String str = film.getTitle_original() + " - " + film.getTitle();
                    nameText.setText(str);
                    if (film.getTitle().equals(film.getTitle_original())) {
                        nameText.setText(film.getTitle());
                    }
                    if (film.is_series() == 1) {
                        nameText.setText(clip.getSeason_title());
                    }

                }
            }
            if (card.getDataType() == Type.SHOW) {
                if (clip.getSeason_title() != null) {
                    nameText.setText(clip.getSeason_title());
                }
            }

            // The description prefers a non-empty title_display over title. A single film keeps an
            // empty description, and its return also skips the CLIP block below, which could not
            // apply to a FILM card.
            if (clip.getTitle() != null) {
                if (card.getDataType() == Type.FILM) {
                    Film film = (Film) card.getPayLoad();
                    if (film.is_series() == 0) {
                        return;
                    }
                }
                String txt = clip.getTitle();
                if (clip.getTitle_display() != null && clip.getTitle_display().length() > 0) {
                    txt = clip.getTitle_display();
                }
                desText.setText(txt);
            }
            // A clip card whose first parent is a film or a show shows the season title,
            // overriding anything set above.
            if (card.getDataType() == Type.CLIP) {
                if (clip.getParent() != null && clip.getParent().size() > 0) {
                    if (clip.getParent().get(0).getType() == Type.FILM || clip.getParent().get(0).getType() == Type.SHOW) {
                        nameText.setText(clip.getSeason_title());
                    }
                }
            }
        }
    }

    /**
     * Appends the off entry to the clip's own subtitle list, so the list passed on by loadSound is
     * one longer than the server's. A clip with no subtitles gets no off entry, and nothing else
     * happens. The download starts only when the chosen default is not the off entry.
     */
    private void loadSub() {

        if (clip != null && clip.getSub() != null && clip.getSub().size() > 0) {
            Sub offSub = new Sub();
            offSub.setShort_title("sub_off");
            offSub.setTitle("Tắt phụ đề");
            clip.getSub().add(offSub);
            currentSub = getDefaultSub(clip.getSub());
            if (currentSub != null && !currentSub.getShort_title().equals("sub_off")) {
                downloadSub();
            }
        }
    }

    /**
     * Audio track index for open: 0 when the configured sound is SOUND_ORIGIN and 1 for any other
     * configured sound. With no configuration it uses the saved film setting, or -1 when nothing
     * is saved, which makes open use the form without a track.
     */
    private int soundContinueSetting() {
        if (MemoryShared.getDefault().getSoundSubConFigObject() != null && MemoryShared.getDefault().getSoundSubConFigObject().getSoundConfig() != null) {
            return MemoryShared.getDefault().getSoundSubConFigObject().getSoundConfig() == SoundSubConFigObject.Type.SOUND_ORIGIN ? 0 : 1;
        } else {
            return loadSavedSoundSettingByPos();
        }
    }

    /**
     * Parsed subtitles. The background thread of SubtitleProcessingTask writes it, and the poller
     * reads it on the main thread. It is null after a failed download.
     */
    public TimedTextObject srt;
    /**
     * Subtitle entry currently chosen. The download task reads its URL when it runs, and offSub
     * and changeSub replace it.
     */
    private Sub currentSub;
    private Handler subtitleDisplayHandler = new Handler();
    /**
     * Every 100 ms, converts the position to milliseconds and scans the captions in map order. The
     * first caption that covers the position is shown and the scan stops; each caption already
     * ended hides the text on the way. Example: 12,345,000 µs is 12345 ms and shows a caption that
     * runs from 12000 to 14000 ms. With no parsed captions it returns without reposting, which
     * ends the loop.
     */
    private Runnable subtitleProcessesor = new Runnable() {
        @Override
        public void run() {
            if (isAdded() && isPlaying()) {
                int currentPos = (int) (playerView.getPlayerController().getPosition() / 1000);
                TimedTextObject current = srt;
                if (current == null || current.captions == null) {
                    return;
                }
                Collection<Caption> subtitles = current.captions.values();
                for (Caption caption : subtitles) {
                    if (currentPos >= caption.start.mseconds
                            && currentPos <= caption.end.mseconds) {
                        onTimedText(caption);
                        break;
                    } else if (currentPos > caption.end.mseconds) {
                        onTimedText(null);
                    }
                }
            }
            // Reposts even when paused, until offSub, changeSub or onDestroy removes it.
            subtitleDisplayHandler.postDelayed(this, 100);
        }
    };

    /**
     * Applies the bold font before any caption is drawn. THREAD_POOL_EXECUTOR lets the download
     * run alongside other AsyncTasks instead of queueing behind them.
     */
    private void downloadSub() {
        FontHelperShared.getDefault(getActivity()).setBoldFont(subtitleText);
        if (currentSub != null && currentSub.getUrl() != null && currentSub.getUrl().length() > 0) {
            new SubtitleProcessingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Looks only in the cache directory. Any exception, such as a missing activity, reads as not
     * cached.
     */
    private boolean checkFileExist(String fileName) {
        boolean exists = false;

        try {
            File fileNamed = new File(getActivity().getCacheDir(), fileName);
            if (fileNamed.exists()) {
                exists = true;
            }
        } catch (Exception e) {
        }

        return exists;
    }

    /**
     * Downloads the current subtitle URL once into the cache directory, under the Base64 of the
     * URL as the file name, then parses the cached file as SRT. A later run for the same URL skips
     * the network and parses the cached copy.
     */
    public class SubtitleProcessingTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String subUrl = currentSub.getUrl();
                String fileNamed = com.mimenix.cliptv.player.util.StringUtil.getBase64(subUrl);
                if (!checkFileExist(fileNamed)) {
                    URL url = new URL(subUrl);
                    InputStream is = url.openStream();
                    // getExternalFile creates the empty file first. If it returns null, the
                    // FileOutputStream constructor throws, and the exception passes to the outer
                    // catch without any delete.
                    File f = getExternalFile(fileNamed);

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(f);
                        byte[] data = new byte[1024];
                        int count;
                        while ((count = is.read(data)) != -1) {
                            fos.write(data, 0, count);
                        }
                        fos.close();
                        fos = null;
                    } catch (Exception e) {
                        // A partly written file is removed so it is not taken as cached.
                        if (f != null) {
                            f.delete();
                        }
                        throw e;
                    } finally {
                        // The network stream is closed on every path, and the file stream is
                        // closed here only if the normal close above did not happen.
                        is.close();
                        if (fos != null) {
                            fos.close();
                        }
                    }
                }
                // The parse always reads from the cache directory, whether the file was just
                // written or was already there.
                File file = new File(getActivity().getCacheDir(), fileNamed);
                InputStream stream = new FileInputStream(file);
                FormatSRT formatSRT = new FormatSRT();
                srt = formatSRT.parseFile(fileNamed, stream);
            } catch (Exception e) {
                e.printStackTrace();
                srt = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // On success the old text is cleared and the caption poller starts. A detached
            // fragment does neither and shows no toast.
            if (isAdded() && srt != null) {
                subtitleText.setText("");
                subtitleDisplayHandler.post(subtitleProcessesor);
            } else if (isAdded() && srt == null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_cannot_download_sub), Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Chooses the subtitle to start with. A short title matching the saved setting wins, and the
     * last match counts. Otherwise the first entry flagged is_default is used, and the first
     * element if none is flagged. Every flag is cleared and only the chosen entry keeps 1.
     * Example: [vi default, en, off] with en saved returns en, and vi loses its flag. The list
     * must not be empty.
     */
    private Sub getDefaultSub(List<Sub> subs) {
        //get current setting
        VodSettingModel vodSettingModel = getCurrentSetting();
        Sub subDefault = null;
        if (vodSettingModel != null && vodSettingModel.getSubStream() != null) {
            for (Sub sub : subs) {
                if (sub.getShort_title() != null && sub.getShort_title().toLowerCase().equals(vodSettingModel.getSubStream())) {
                    subDefault = sub;
                }
            }
        }
        for (Sub sub : subs) {
            if (sub.getIs_default() == 1) {
                if (subDefault == null) {
                    subDefault = sub;
                }
                sub.setIs_default(0);
            }
        }
        if (subDefault != null) {
            subDefault.setIs_default(1);
        } else {
            subDefault = subs.get(0);
        }

        return subDefault;
    }

    /**
     * Supplies the player view to the player library through PlayerViewProvider.
     */
    @Override
    public PlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Opens path on the player controller, pausing and releasing the old playback first only if it
     * is playing. A non-negative audioTrack uses the PlaybackState form that carries the track
     * index, while -1 uses the short form. A null or empty path does nothing.
     */
    public void open(String path, long startPosition, int audioTrack, boolean playWhenReady,
                     final DrmConfiguration drmConfiguration) {

        if (audioTrack >= 0) {
            if (path == null || path.isEmpty()) {
                return;
            }
            if (playerView.getPlayerController() != null && playerView.getPlayerController().isPlaying()) {
                pause();
                playerView.getPlayerController().release();
            }
            playerView.getPlayerController().open(new PlaybackState(path, startPosition, -2, audioTrack, -2, -1,
                    playWhenReady, drmConfiguration));
        } else {
            if (path == null || path.isEmpty()) {
                return;
            }
            if (playerView.getPlayerController() != null && playerView.getPlayerController().isPlaying()) {
                pause();
                playerView.getPlayerController().release();
            }
            playerView.getPlayerController().open(new PlaybackState(path, startPosition, playWhenReady, drmConfiguration));
        }
    }

    /**
     * @return True if the current device supports at least one DRM scheme.
     */
    private boolean isDrmSupport() {
        return DrmUtils.isDrmSupported(Drm.Widevine) || DrmUtils.isDrmSupported(Drm.Oma);
    }

    private void playVideo(StreamingData data) {
        // Reposting the history tracker restarts its 3-minute wait for each new stream.
        trackHandler.removeCallbacks(trackRunnable);
        trackHandler.postDelayed(trackRunnable, TRACK_DURATION);
        // DRM is used only when the stream sets both is_drm and enable_drm to 1 and the device
        // supports Widevine or OMA; Widevine is preferred. Otherwise the plain url plays without a
        // DRM configuration.
        if (data.getIs_drm() == 1 && data.getEnable_drm() == 1 && isDrmSupport()) {
            DrmTodayConfiguration drmConfiguration = new DrmTodayConfiguration.Builder("https://lic.drmtoday.com",
                    ClipTvApplication.account.getAccountId(), "sessionId", "YOUR_MERCHANT_ID",
                    DrmUtils.isDrmSupported(Drm.Widevine) ? Drm.Widevine : Drm.Oma)
                    .assetId(data.getAssetId())
                    .get();
            long start = 0;
            // Starts at the saved history position for continue cards and at 0 otherwise.
            start = processContinue();
            open(data.getUrl_drm(), start, soundContinueSetting(), true,
                    drmConfiguration);
        } else {
            long start = 0;
            start = processContinue();
            open(data.getUrl(), start, soundContinueSetting(), true,
                    null);
        }
    }

    /**
     * Resume position in microseconds for continue cards. A film or show card takes the history
     * duration from its suggest, and a clip card takes its own history duration. Example: 95 s
     * becomes 95,000,000. A card not marked continue, or a history of 0, starts at 0.
     */
    private long processContinue() {
        long start = 0;
        if (card != null && card.isContinue()) {
            if (card.getDataType() == Type.FILM) {
                Film film = (Film) card.getPayLoad();
                Suggest suggest;
                if (film != null && film.getSuggest() != null) {
                    suggest = film.getSuggest();
                    if (suggest != null && suggest.getHisDuration() > 0) {
                        start = suggest.getHisDuration() * 1000000L;
                        return start;
                    }
                }
            }
            if (card.getDataType() == Type.SHOW) {
                Program program = (Program) card.getPayLoad();
                Suggest suggest;
                if (program != null && program.getSuggest() != null) {
                    suggest = program.getSuggest();
                    if (suggest != null && suggest.getHisDuration() > 0) {
                        start = suggest.getHisDuration() * 1000000L;
                        return start;
                    }
                }

            }
            if (card.getDataType() == Type.CLIP) {
                if (clip != null && clip.getHis_duration() > 0) {
                    start = clip.getHis_duration() * 1000000L;
                    return start;
                }
            }
        }
        return start;
    }


    /**
     * Same DRM choice as playVideo(StreamingData), but starts at the given position. The retry
     * loop uses it to resume where the failed player stopped.
     */
    private void playVideo(StreamingData data, long currentPos) {
        trackHandler.removeCallbacks(trackRunnable);
        trackHandler.postDelayed(trackRunnable, TRACK_DURATION);
        if (data.getIs_drm() == 1 && data.getEnable_drm() == 1 && isDrmSupport()) {
            DrmTodayConfiguration drmConfiguration = new DrmTodayConfiguration.Builder("https://lic.drmtoday.com",
                    ClipTvApplication.account.getAccountId(), "sessionId", "YOUR_MERCHANT_ID",
                    DrmUtils.isDrmSupported(Drm.Widevine) ? Drm.Widevine : Drm.Oma)
                    .assetId(data.getAssetId())
                    .get();
            open(data.getUrl_drm(), currentPos, soundContinueSetting(), true,
                    drmConfiguration);
        } else {
            open(data.getUrl(), currentPos, soundContinueSetting(), true,
                    null);
        }
    }

    /**
     * Height of the quality seen on the previous profile tick; 0 until one is known.
     */
    private int lastBitRate;
    /**
     * Forwards the fragment lifecycle to the player view's lifecycle delegate when one exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null && playerView.getLifecycleDelegate() != null) {
            playerView.getLifecycleDelegate().resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (playerView != null && playerView.getLifecycleDelegate() != null) {
            playerView.getLifecycleDelegate().start(getActivity());
        }
    }

    /**
     * Pauses and releases the player whenever the fragment stops. Exceptions during release are
     * only printed.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (playerView != null && playerView.getLifecycleDelegate() != null) {
                pause();
                playerView.getLifecycleDelegate().releasePlayer(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
        }
    }

    /**
     * The caption loop is stopped here because it reposts itself. The player and the sprite sheets
     * are released before the superclass tears down.
     */
    @Override
    public void onDestroy() {
        if (playerView != null && playerView.getLifecycleDelegate() != null) {
            pause();
            playerView.getLifecycleDelegate().releasePlayer(false);
        }
        subtitleDisplayHandler.removeCallbacks(subtitleProcessesor);
        SpriteSheetManager.getDefault(getActivity()).release();
        super.onDestroy();
    }

    private Handler retryHander = new Handler();
    private int retryCount = 0;

    /**
     * Retry loop. While the player is not playing, it releases and restarts the player, reattaches
     * the listeners and plays the stream at the last known position, then checks again 10 s later.
     * Once the player is playing, the loop stops. When the count passes 100, the no-signal view
     * with its retry button appears and the count resets. The count is reset only there, so it
     * adds up across separate failures.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                return;
            } else if (retryCount > 100) {
                noSignal.setVisibility(View.VISIBLE);
                btnRetry.requestFocus();
                retryHander.removeCallbacks(this);
                mLoading.setVisibility(View.GONE);
                retryCount = 0;
            } else {
                retryCount++;
                // A position of 0 is not saved, so a player that failed before starting keeps the
                // previous value of currentPos.
                if (playerView.getPlayerController() != null && playerView.getPlayerController().getPosition() > 0) {
                    currentPos = playerView.getPlayerController().getPosition();
                }
                if (playerView.getPlayerController() != null && playerView.getPlayerController().isPlaying()) {
                    retryHander.removeCallbacks(this);
                } else {
                    mLoading.setVisibility(View.VISIBLE);
                    noSignal.setVisibility(View.GONE);
                    try {
                        if (playerView != null && playerView.getLifecycleDelegate() != null) {
                            playerView.getLifecycleDelegate().releasePlayer(false);
                            playerView.getLifecycleDelegate().start(getActivity());
                            initPlayerListenterEvent();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    playVideo(stream, currentPos);
                    retryHander.postDelayed(retryRunnable, 10000);
                }
            }
        }
    };
    /**
     * Last position above 0 seen by the retry loop, in microseconds, kept across retries.
     */
    private long currentPos = 0;

    /**
     * The first retry runs 1 s after the error. Each error posts another run, replacing any
     * already pending.
     */
    private void retryPlay() {
        retryHander.removeCallbacks(retryRunnable);
        retryHander.postDelayed(retryRunnable, 1000);
    }

    /**
     * Reports the error to analytics, adding the account phone when it is present. lastErrorTime
     * keeps the first error time until countLog charges it, so repeated errors in one interval
     * count once.
     */
    public void onError(final BranovexPlayerException e) {
        GaUtil.getInstant(getActivity()).sendEvent("VOD ERROR", "PLAY ERROR" + (ClipTvApplication.account.getPhone() != null ? ClipTvApplication.account.getPhone() : ""), LogUtil.getExceptionStackTrace(e));
        if (lastErrorTime == 0) {
            lastErrorTime = (int) (System.currentTimeMillis() / 1000);
        }
        retryPlay();
    }

    /**
     * Position in microseconds, or 0 when there is no view or controller.
     */
    public long getCurrentPosition() {
        if (playerView != null && playerView.getPlayerController() != null) {
            return playerView.getPlayerController().getPosition();
        }
        return 0;
    }

    public boolean isPlaying() {
        if (playerView != null && playerView.getPlayerController() != null) {
            return playerView.getPlayerController().isPlaying();
        }
        return false;
    }

    public void pause() {
        if (playerView != null && playerView.getPlayerController() != null) {
            playerView.getPlayerController().pause();
        }
    }

    /**
     * Takes microseconds. Every seek made through here counts once in event.seek before the
     * controller moves, whether it comes from keys, the preview, reset or a SEEK_POSITION event.
     */
    public void seekTo(long position) {
        playerDataLog.event.seek++;
        if (playerView != null && playerView.getPlayerController() != null) {
            playerView.getPlayerController().setPosition(position);
        }
    }

    /**
     * Returns the cache file with this name, creating it empty if needed. It returns null when the
     * activity is missing or creation fails.
     */
    public File getExternalFile(String fileName) {
        File fileNamed = null;
        try {
            fileNamed = new File(getActivity().getCacheDir(), fileName);
        } catch (Exception e) {
            return null;
        }
        try {
            if (fileNamed.exists()) {
                return fileNamed;
            } else {
                fileNamed.createNewFile();
                return fileNamed;
            }
        } catch (Exception e) {
        }
        return null;
    }

    // When the caption is changed, it calls this method.
    // The caption is shown with "TextView".
    public void onTimedText(Caption text) {
        // INVISIBLE, not GONE, keeps the subtitle view's space in the layout between captions.
        if (text == null) {
            subtitleText.setVisibility(View.INVISIBLE);
        } else {
            subtitleText.setText(Html.fromHtml(text.content));
            subtitleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the 5 s auto-hide. The flag marks a countdown as started and is cleared once
     * autoHideProcessesor has run.
     */
    private Handler autoHideHandler = new Handler();
    private boolean isAutoHideProcessing = true;

    /**
     * A pending hide is removed when the controls are hidden or a countdown is marked as active,
     * and a new 5 s countdown then starts. Calling this on each key press therefore pushes the
     * hide back.
     */
    private void hideMediaControl() {
        if (rootControl.getVisibility() == View.GONE || isAutoHideProcessing) {
            autoHideHandler.removeCallbacks(autoHideProcessesor);
        }
        autoHideHandler.postDelayed(autoHideProcessesor, 5000);
        isAutoHideProcessing = true;
    }

    /**
     * Hides every overlay after the countdown unless the fragment is detached.
     */
    private Runnable autoHideProcessesor = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                return;
            } else {
                hideControl();
                isAutoHideProcessing = false;
            }
        }
    };

    /**
     * Hides all five overlays. Each is faded only if it was visible, so hidden panels are not
     * animated.
     */
    private void hideControl() {
        if (rootControl.getVisibility() == View.VISIBLE) {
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
        if (relateView.getVisibility() == View.VISIBLE) {
            relateView.setVisibility(View.GONE);
            fadeOut(relateView);
        }
        if (errListView.getVisibility() == View.VISIBLE) {
            errListView.setVisibility(View.GONE);
            fadeOut(errListView);
        }
    }

    /**
     * 500 ms fade-in that runs after the view is already visible. When the control bar finishes
     * fading in without thumbnails, the subtitle button takes focus.
     */
    private void fadeIn(final View v) {
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (v.getId() == R.id.root_controls) {
                    if (!haveThumb)
                        mediaController.subButtonRequestFocus();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(fadeIn);
    }

    /**
     * 500 ms fade-out of a view already set to GONE. When it ends on the control bar, the
     * thumbnail preview is turned off, unless the fragment has been detached.
     */
    private void fadeOut(final View v) {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isAdded()) {
                    return;
                } else if (v.getId() == R.id.root_controls) {
                    mediaController.updateThumbPreviewStatus(false);

                }
            }
        });
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(500);
        v.startAnimation(fadeOut);
    }

    private boolean isCurrentThumbFocus = false;

    /**
     * Handles remote keys, clicks and notifications. The key blocks run in order and each reads
     * the visibility left by the one before. As a result, a left or right press with everything
     * hidden can both seek and then show the control bar.
     */
    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof KeyEvent) {
            KeyEvent evt = (KeyEvent) event;
            // Enter or centre toggles play and pause only when the control bar and every panel are
            // hidden; otherwise the focused control handles it.
            if ((evt.getKeyCode() == android.view.KeyEvent.KEYCODE_ENTER || evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_CENTER) && rootControl.getVisibility() == View.GONE && qualityChosser.getVisibility() == View.GONE && relateView.getVisibility() == View.GONE && errListView.getVisibility() == View.GONE && subChosser.getVisibility() == View.GONE) {
                if (isPlaying()) {
                    pause();
                } else {
                    playerView.getPlayerController().play();
                }
            }
            // Back closes every visible panel and the control bar at once. With none open, it
            // records the position in seconds (under 60 s sends nothing) and finishes the
            // activity.
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK || evt.getKeyCode() == android.view.KeyEvent.KEYCODE_ESCAPE) {
                if (qualityChosser.getVisibility() == View.VISIBLE || subChosser.getVisibility() == View.VISIBLE || relateView.getVisibility() == View.VISIBLE || errListView.getVisibility() == View.VISIBLE || rootControl.getVisibility() == View.VISIBLE) {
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
                    if (relateView.getVisibility() == View.VISIBLE) {
                        relateView.setVisibility(View.GONE);
                        fadeOut(relateView);
                    }
                    if (errListView.getVisibility() == View.VISIBLE) {
                        errListView.setVisibility(View.GONE);
                        fadeOut(errListView);
                    }
                } else {
                    if (clip != null) {
                        updateLastTrack((int) (getCurrentPosition() / 1000000));
                    }
                    getActivity().finish();
                }
            }
            // Rewind and fast-forward only open the thumbnail preview, starting from the current
            // position; without sprites these keys do nothing here.
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_MEDIA_REWIND ) {
                if(haveThumb){
                    if(!mediaController.isThumbPreviewShow()){
                        sendEvent(new NotifyEvent(NotifyEvent.Type.VOD_REW_FFW).payload(getCurrentPosition()));
                        mediaController.updateThumbPreviewStatus(true);
                    }
                }
            }
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                if(haveThumb){
                    if(!mediaController.isThumbPreviewShow()){
                        sendEvent(new NotifyEvent(NotifyEvent.Type.VOD_REW_FFW).payload(getCurrentPosition()));
                        mediaController.updateThumbPreviewStatus(true);
                    }
                }
            }
            // With thumbnails, left opens the preview; without them it rewinds 10 s. Both need
            // canFfwdOrRew.
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
                if(haveThumb){
                    if(!mediaController.isThumbPreviewShow()&&canFfwdOrRew()){
                        sendEvent(new NotifyEvent(NotifyEvent.Type.VOD_REW_FFW).payload(getCurrentPosition()));
                        mediaController.updateThumbPreviewStatus(true);
                    }
                }else if(canFfwdOrRew()){
                    rew();
                }
            }
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
                if(haveThumb){
                    if(!mediaController.isThumbPreviewShow()&&canFfwdOrRew()){
                        sendEvent(new NotifyEvent(NotifyEvent.Type.VOD_REW_FFW).payload(getCurrentPosition()));
                        mediaController.updateThumbPreviewStatus(true);
                    }
                }else if(canFfwdOrRew()){
                    ffWd();
                }
            }

            // Any key while an overlay other than the related list is showing restarts the 5 s
            // auto-hide.
            if (rootControl.getVisibility() == View.VISIBLE || qualityChosser.getVisibility() == View.VISIBLE || errListView.getVisibility() == View.VISIBLE || subChosser.getVisibility() == View.VISIBLE) {
                hideMediaControl();
            }
            // Any other key with everything hidden shows the control bar. The subtitle button
            // takes focus except for left and right, which have just been used to seek or preview.
            if (evt.getKeyCode() != android.view.KeyEvent.KEYCODE_ENTER && evt.getKeyCode() != android.view.KeyEvent.KEYCODE_DPAD_CENTER && evt.getKeyCode() != android.view.KeyEvent.KEYCODE_BACK && evt.getKeyCode() != android.view.KeyEvent.KEYCODE_ESCAPE && rootControl.getVisibility() == View.GONE && qualityChosser.getVisibility() == View.GONE && relateView.getVisibility() == View.GONE && errListView.getVisibility() == View.GONE && subChosser.getVisibility() == View.GONE) {
                rootControl.setVisibility(View.VISIBLE);
                fadeIn(rootControl);
                if (!(evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_LEFT || evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    mediaController.subButtonRequestFocus();
                }
            }
            // Up closes the control bar when focus is on play/pause with no preview, or on the
            // thumbnail row while the preview shows.
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_UP) {
                if (rootControl.getVisibility() == View.VISIBLE) {
                    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getId() == mediaController.getPausePlayButton().getId() && !mediaController.isThumbPreviewShow()) {
                        rootControl.setVisibility(View.GONE);
                        fadeOut(rootControl);
                    }
                    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getTag() != null && getActivity().getCurrentFocus().getTag().toString().equals("thumb_tag") && mediaController.isThumbPreviewShow()) {
                        rootControl.setVisibility(View.GONE);
                        fadeOut(rootControl);
                    }
                }
            }
            // Down closes the control bar from the bar tagged control_bar while no preview is
            // shown.
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_DOWN) {
                if (rootControl.getVisibility() == View.VISIBLE && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getTag() != null && getActivity().getCurrentFocus().getTag().toString().equals("control_bar") && !mediaController.isThumbPreviewShow()) {
                    rootControl.setVisibility(View.GONE);
                    fadeOut(rootControl);
                }
            }
            // Left also closes any side panel that is open.
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
                if (relateView.getVisibility() == View.VISIBLE) {
                    relateView.setVisibility(View.GONE);
                    fadeOut(relateView);
                }
                if (errListView.getVisibility() == View.VISIBLE) {
                    errListView.setVisibility(View.GONE);
                    fadeOut(errListView);
                }
                if (qualityChosser.getVisibility() == View.VISIBLE) {
                    qualityChosser.setVisibility(View.GONE);
                    fadeOut(qualityChosser);
                }
                if (subChosser.getVisibility() == View.VISIBLE) {
                    subChosser.setVisibility(View.GONE);
                    fadeOut(subChosser);
                }
            }
        }
        // Clicks from the control bar and the panels. Handlers cast each payload directly, so
        // every event type must carry the type used here.
        if (event instanceof ClickEvent) {
            ClickEvent clickEvent = (ClickEvent) event;
            if (clickEvent.getType() == ClickEvent.Type.QUALITY_BUTTON_CLICK) {
                rootControl.setVisibility(View.GONE);
                qualityChosser.setVisibility(View.VISIBLE);
                fadeIn(qualityChosser);
                // The panel is filled by loadQuality with the available qualities and the current
                // index.
                loadQuality();
            }
            if (clickEvent.getType() == ClickEvent.Type.QUALITY_SELECTED) {
                playerDataLog.event.user_change_profile++;
                GaUtil.getInstant(getActivity()).sendPlayerClip("FILM", card.getId(), "Quality selected");
                // The payload is a position in getVideoQualities; -1 passes null to
                // setVideoQuality.
                changeQuality((int) clickEvent.getPayLoad());
            }
            if (clickEvent.getType() == ClickEvent.Type.SUB_BUTTON_CLICK) {
                rootControl.setVisibility(View.GONE);
                subChosser.setVisibility(View.VISIBLE);
                fadeIn(subChosser);
                // The subtitle panel receives both the audio track list and the clip, whose
                // subtitle list includes the appended off entry.
                loadSound();
            }
            if (clickEvent.getType() == ClickEvent.Type.SUB_SELECTED) {
                playerDataLog.event.change_caption++;
                GaUtil.getInstant(getActivity()).sendPlayerClip("FILM", card.getId(), "Sub selected");
                changeSub((int) clickEvent.getPayLoad());
            }
            if (clickEvent.getType() == ClickEvent.Type.SUB_OFF) {
                playerDataLog.event.change_caption++;
                offSub((int) clickEvent.getPayLoad());
                GaUtil.getInstant().sendEvent("Click chọn audio/sub", "Tắt phụ đề", null);
            }
            if (clickEvent.getType() == ClickEvent.Type.SOUND_SELECTED) {
                GaUtil.getInstant(getActivity()).sendPlayerClip("FILM", card.getId(), "Sound selected");
                changeSound((int) clickEvent.getPayLoad());
            }

            if (clickEvent.getType() == ClickEvent.Type.PLAY_THUMB_PREVIEW_CLICK) {
                GaUtil.getInstant().sendEvent("Xem VOD", "Tua nội dung", null);
                SubVtt subVtt = (SubVtt) clickEvent.getPayLoad();
                // The preview timestamp is in seconds: a start of 75 seeks to 75,000,000 µs.
                seekTo(subVtt.getStartTimeStamp() * 1000000L);
                hideControl();
            }
            if (clickEvent.getType() == ClickEvent.Type.PLAYER_CLIP_RELATE_CLICK) {
                // The payload clip is used only for its id; the clip field changes when
                // loadChannel finishes.
                Clip clip = (Clip) clickEvent.getPayLoad();
                if (clip != null) {
                    loadChannel(clip.getId());
                }
                hideControl();
                GaUtil.getInstant().sendEvent("Xem VOD", "Click chọn tập/danh sách", "Click video");
            }
            if (clickEvent.getType() == ClickEvent.Type.RESET_CLICK) {
                GaUtil.getInstant().sendEvent("Xem VOD", "Click xem lại từ đầu", null);
                seekTo(0);
            }
            if (clickEvent.getType() == ClickEvent.Type.LIST_VIDEO_CLICK) {
                rootControl.setVisibility(View.GONE);
                relateView.setVisibility(View.VISIBLE);
                //remove auto hide
                if (autoHideHandler != null && autoHideProcessesor != null) {
                    autoHideHandler.removeCallbacks(autoHideProcessesor);
                }
                sendEvent(new NotifyEvent(NotifyEvent.Type.RELATE_NEED_FOCUS).payload(clip));
            }
            if (clickEvent.getType() == ClickEvent.Type.REPORT_CLICK) {
                rootControl.setVisibility(View.GONE);
                errListView.setVisibility(View.VISIBLE);
                sendEvent(new NotifyEvent(NotifyEvent.Type.REPORT_NEED_FOCUS));
            }
            if (clickEvent.getType() == ClickEvent.Type.FAVOURITE_BUTTON_CLICK) {
                GaUtil.getInstant(getActivity()).sendPlayerClip("FILM", card.getId(), "Them vao yeu thich");
                addFavourite();
            }
            if (clickEvent.getType() == ClickEvent.Type.REPORT_ITEM_CLICK) {
                String data = (String) clickEvent.getPayLoad();
                GaUtil.getInstant().sendEvent("Xem VOD", "Click báo lỗi", data);
                errListView.setVisibility(View.GONE);
                fadeOut(errListView);
                String content = (String) clickEvent.getPayLoad();
                if (content != null) {
                    reportError(content);
                }
            }
            if (clickEvent.getType() == ClickEvent.Type.PLAY_BUTTON_CLICK) {
                GaUtil.getInstant().sendEvent("Xem VOD", "Click play/pause", null);
                // Play and pause clicks are counted in the current log period, according to the
                // payload flag.
                boolean isPlay = (boolean) clickEvent.getPayLoad();
                if (isPlay) {
                    playerDataLog.event.play++;
                } else {
                    playerDataLog.event.pause++;
                }
            }

        }
        if (event instanceof NotifyEvent) {
            NotifyEvent evt = (NotifyEvent) event;
            // Related-panel notices and a few player notices. NO_RELATE_VIDEO hides the panel and
            // its button.
            if (evt != null && evt.getType() == NotifyEvent.Type.NO_RELATE_VIDEO) {
                relateView.setVisibility(View.GONE);
                mediaController.hideRelate();
            }
            if (evt != null && evt.getType() == NotifyEvent.Type.PLAYER_CLIP_RELATE_FOCUS) {
                // Sends a synthetic DPAD_DOWN when a related item asks for focus.
                KeyEventUtil.sendKey(android.view.KeyEvent.KEYCODE_DPAD_DOWN);
            }

            // Updates the preview bar and time for the focused thumbnail, skipping the first focus
            // after the preview opens; that flag is cleared 500 ms later. Example: start 300 and
            // duration 3000 give progress 300 * 1000 / 3000 = 100. A duration of 0 or less skips
            // the progress, which avoids dividing by zero.
            if (evt.getType() == NotifyEvent.Type.THUMB_PREVIEW_ITEM_FOCUS) {
                SubVtt subVtt = (SubVtt) evt.getPayLoad();
                if (subVtt != null && clip != null) {
                    if (!MemoryShared.getDefault().isThumbFirstFocus()) {
                        if (clip.getDuration() > 0)
                            mediaController.setPreviewProgress((int) subVtt.getStartTimeStamp() * 1000 / clip.getDuration());
                        mediaController.setPreviewTime(subVtt.getStartTimeStamp() * 1000L);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MemoryShared.getDefault().setThumbFirstFocus(false);
                        }
                    }, 500);

                }
            }

            if (evt.getType() == NotifyEvent.Type.NO_THUMB_PREVIEW) {
                haveThumb = false;
            }

            // Screen off releases the player without pausing it first.
            if (evt.getType() == NotifyEvent.Type.ACTION_SCREEN_OFF) {
                try {
                    if (playerView != null && playerView.getLifecycleDelegate() != null) {
                        playerView.getLifecycleDelegate().releasePlayer(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (evt.getType() == NotifyEvent.Type.ACTION_SCREEN_ON) {
            }
            // The payload goes straight to seekTo, so it must already be in microseconds.
            if (evt.getType() == NotifyEvent.Type.SEEK_POSITION) {
                long pos = (long) evt.getPayLoad();
                seekTo(pos);
            }
        }

        // Status 3 clears the saved account and opens AuthActivity with FLAG_ACTIVITY_CLEAR_TASK.
        // Status 2 loads the current card's clip again.
        if (event instanceof AuthEvent) {
            AuthEvent evt = (AuthEvent) event;
            if (evt.getStatus() == 3) {
                PreferenceUtil.saveAccountInformation(getActivity(), "");
                Intent i = new Intent(getActivity(), AuthActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                getActivity().finish();
            }
            if (evt.getStatus() == 2) {
                loadChannel(card.getId());
            }
        }
    }

    /**
     * Seeking is allowed either from the play/pause button of the visible control bar, or when the
     * control bar and the quality, error and subtitle panels are all gone. The related list is not
     * checked.
     */
    private boolean canFfwdOrRew() {
        return (rootControl.getVisibility() == View.VISIBLE && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getId() == mediaController.getPausePlayButton().getId()) || (rootControl.getVisibility() == View.GONE && qualityChosser.getVisibility() == View.GONE && errListView.getVisibility() == View.GONE && subChosser.getVisibility() == View.GONE);
    }

    /**
     * Stops caption polling and clears the text, then marks the chosen index as the only default
     * and saves it. pos indexes clip.getSub(), which includes the appended off entry.
     */
    private void offSub(int pos) {
        subtitleText.setText("");
        if (subtitleDisplayHandler != null && subtitleProcessesor != null) {
            subtitleDisplayHandler.removeCallbacks(subtitleProcessesor);
        }
        for (int i = 0; i < clip.getSub().size(); i++) {
            if (i == pos) {
                clip.getSub().get(i).setIs_default(1);
            } else {
                clip.getSub().get(i).setIs_default(0);
            }
        }
        currentSub = clip.getSub().get(pos);
        saveSubToDb(currentSub);
    }

    /**
     * Stops the caption loop, makes the chosen entry the only default, saves it and downloads it
     * unless it is the off entry. The download restarts the poller when it finishes.
     */
    private void changeSub(int pos) {
        subtitleText.setText("");
        if (subtitleDisplayHandler != null && subtitleProcessesor != null) {
            subtitleDisplayHandler.removeCallbacks(subtitleProcessesor);
        }
        for (int i = 0; i < clip.getSub().size(); i++) {
            if (i == pos) {
                clip.getSub().get(i).setIs_default(1);
            } else {
                clip.getSub().get(i).setIs_default(0);
            }
        }
        currentSub = clip.getSub().get(pos);
        GaUtil.getInstant().sendEvent("Click chọn audio/sub", currentSub.getTitle(), null);
        saveSubToDb(currentSub);
        if (currentSub != null && !currentSub.getShort_title().equals("sub_off")) {
            downloadSub();
        }
    }

    /**
     * A position past the end of the list is ignored; -1 selects null, and no analytics event is
     * sent for it.
     */
    private void changeQuality(int pos) {
        if (playerView.getPlayerController() != null) {
            List<VideoTrackQuality> qualities = playerView.getPlayerController().getVideoQualities();
            if (qualities.size() > pos) {
                if (pos > -1)
                    GaUtil.getInstant().sendEvent("Click chọn audio/sub", qualities.get(pos).getLabel(), null);
                playerView.getPlayerController().setVideoQuality(
                        pos > -1 ? qualities.get(pos) : null);
            }
        }
    }

    /**
     * Applies the chosen audio track and, when Const.ENABLE_SAVE_PROFILE_SETTING is on, stores its
     * label and position for the film. An empty track list does nothing.
     */
    private void changeSound(int pos) {
        if (playerView.getPlayerController() != null) {
            List<AudioTrack> audios = playerView.getPlayerController().getAudioTracks();
            if (audios.size() > 0) {
                AudioTrack audioTrack = audios.get(pos);
                if (audioTrack != null) {
                    if (Const.ENABLE_SAVE_PROFILE_SETTING)
                        saveSoundToDb(audioTrack, pos);
                    GaUtil.getInstant().sendEvent("Click chọn audio/sub", audioTrack.getLabel(), null);
                    playerView.getPlayerController().setAudioTrack(
                            audioTrack);
                }
            }
        }
    }

    /**
     * Saved audio position for the first parent when that parent is a film with an id above 0, for
     * the current account; otherwise -1.
     */
    private int loadSavedSoundSettingByPos() {
        int pos = -1;
        if (clip != null && clip.getParent() != null && clip.getParent().size() > 0) {
            if (clip.getParent().get(0).getContent_parent_type() == Type.FILM || clip.getParent().get(0).getType() == Type.FILM) {
                Parent parent = clip.getParent().get(0);
                if (parent != null && parent.getId() > 0) {
                    //get saved db info
                    if (ClipTvApplication.account != null) {
                        VodSettingModel vodSettingModel = null;
                        List<VodSettingModel> settingModels = DbHelper.findVodByUserAndId(Integer.parseInt(ClipTvApplication.account.getAccountId()), parent.getId());
                        if (settingModels != null && settingModels.size() != 0) {
                            vodSettingModel = settingModels.get(0);
                            if (vodSettingModel != null && vodSettingModel.getCurentSoundPos() > -1) {
                                return vodSettingModel.getCurentSoundPos();
                            }
                        }
                    }
                }
            }
        }
        return pos;
    }

    /**
     * Stores the track name, or the label when the name is null, in lower case together with its
     * position. It updates the first saved row for this account and film, or starts a new row.
     * Only clips whose first parent is a film are saved.
     */
    private void saveSoundToDb(AudioTrack audioTrack, int pos) {
        //insert to db
        //get saved db info
        String trackLabel = audioTrack.getName();
        if (trackLabel == null)
            trackLabel = audioTrack.getLabel();
        if (trackLabel != null && clip != null && clip.getParent() != null && clip.getParent().size() > 0) {
            if (clip.getParent().get(0).getContent_parent_type() == Type.FILM || clip.getParent().get(0).getType() == Type.FILM) {
                Parent parent = clip.getParent().get(0);
                if (parent != null && parent.getId() > 0 && ClipTvApplication.account != null) {
                    VodSettingModel vodSettingModel = new VodSettingModel();
                    List<VodSettingModel> settingModels = DbHelper.findVodByUserAndId(Integer.parseInt(ClipTvApplication.account.getAccountId()), parent.getId());
                    if (settingModels != null && settingModels.size() != 0) {
                        vodSettingModel = settingModels.get(0);
                    } else {
                        vodSettingModel.setFilmId(parent.getId());
                        vodSettingModel.setUserId(Integer.parseInt(ClipTvApplication.account.getAccountId()));
                    }
                    vodSettingModel.setSoundStream(trackLabel.toLowerCase());
                    //save pos
                    vodSettingModel.setCurentSoundPos(pos);
                    vodSettingModel.save();
                }
            }
        }
    }


    /**
     * Stores the subtitle short title in lower case for this account and film, in the same row
     * that holds the audio choice. getDefaultSub compares against this value the next time.
     */
    private void saveSubToDb(Sub sub) {
        //insert to db
        //get saved db info

        if (sub != null && sub.getShort_title() != null && clip != null && clip.getParent() != null && clip.getParent().size() > 0) {
            if (clip.getParent().get(0).getContent_parent_type() == Type.FILM || clip.getParent().get(0).getType() == Type.FILM) {
                Parent parent = clip.getParent().get(0);
                if (parent != null && parent.getId() > 0 && ClipTvApplication.account != null) {
                    VodSettingModel vodSettingModel = new VodSettingModel();
                    List<VodSettingModel> settingModels = DbHelper.findVodByUserAndId(Integer.parseInt(ClipTvApplication.account.getAccountId()), parent.getId());
                    if (settingModels != null && settingModels.size() != 0) {
                        vodSettingModel = settingModels.get(0);
                    } else {
                        vodSettingModel.setFilmId(parent.getId());
                        vodSettingModel.setUserId(Integer.parseInt(ClipTvApplication.account.getAccountId()));
                    }
                    vodSettingModel.setSubStream(sub.getShort_title().toLowerCase());

                    vodSettingModel.save();
                }
            }
        }
    }


    /**
     * First saved setting row for this account and the clip's film parent, or null when the clip
     * has no film parent, no account or no row.
     */
    private VodSettingModel getCurrentSetting() {
        if (clip != null && clip.getParent() != null && clip.getParent().size() > 0) {
            if (clip.getParent().get(0).getContent_parent_type() == Type.FILM || clip.getParent().get(0).getType() == Type.FILM) {
                Parent parent = clip.getParent().get(0);
                if (parent != null && parent.getId() > 0) {
                    //get saved db info
                    if (ClipTvApplication.account != null) {
                        VodSettingModel vodSettingModel = null;
                        List<VodSettingModel> settingModels = DbHelper.findVodByUserAndId(Integer.parseInt(ClipTvApplication.account.getAccountId()), parent.getId());
                        if (settingModels != null && settingModels.size() != 0) {
                            vodSettingModel = settingModels.get(0);
                            return vodSettingModel;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * indexOf returns -1 when the current track is not in the list. Both the audio list with its
     * index and the clip go to the subtitle panel.
     */
    private void loadSound() {
        if (playerView != null && playerView.getPlayerController() != null) {
            AudioTrack audioTrack = playerView.getPlayerController().getAudioTrack();
            List<AudioTrack> audioTracks = playerView.getPlayerController().getAudioTracks();
            int currentPos = audioTracks.indexOf(audioTrack);
            ListAudioTrack listAudioTrack = new ListAudioTrack(audioTracks, currentPos);
            sendEvent(new ClickEvent(ClickEvent.Type.SOUND_SELECTED_DATA_TRANSFER, listAudioTrack));
            sendEvent(new ClickEvent(ClickEvent.Type.SUB_SELECTED_DATA_TRANSFER, clip));
        }
    }

    /**
     * Sends the quality list and the current index, -1 when the current quality is not in the
     * list, to the quality panel.
     */
    private void loadQuality() {
        if (playerView != null && playerView.getPlayerController() != null) {
            VideoTrackQuality videoTrackQuality = playerView.getPlayerController().getVideoQuality();
            List<VideoTrackQuality> videoQualities = playerView.getPlayerController().getVideoQualities();
            int currentPos = videoQualities.indexOf(videoTrackQuality);

            ListVideoTrackQuality listVideoTrackQuality = new ListVideoTrackQuality(videoQualities, currentPos);
            sendEvent(new ClickEvent(ClickEvent.Type.QUALITY_SELECTED_DATA_TRANFER, listVideoTrackQuality));
        }
    }

    /**
     * Moves forward 10,000,000 µs, which is 10 s, through seekTo so that the seek is counted.
     */
    private void ffWd() {
        if (playerView != null && playerView.getPlayerController() != null) {
            seekTo(playerView.getPlayerController().getPosition() + 10000000);
        }
    }

    private void rew() {
        if (playerView != null && playerView.getPlayerController() != null) {
            // Within the first 10 seconds, rewind goes to 0.
            if (playerView.getPlayerController().getPosition() <= 10000000) {
                seekTo(0);
            } else
                seekTo(playerView.getPlayerController().getPosition() - 10000000);
        }
    }


    /**
     * Counts the seconds spent at each video height in playerDataLog.pro, keyed by the height as a
     * string.
     */
    private Handler profileCountHandler = new Handler();
    private long lastProfileCountTime = System.currentTimeMillis() / 1000;
    /**
     * Runs every second. A height seen for the first time is added with 0. After that, each tick
     * at the same height as the previous one adds the seconds since the last tick. Example: 720
     * appears at t=100 and gets 0; at t=101, still 720, it becomes 1. The first tick after a
     * change back to an earlier height adds nothing.
     */
    private Runnable profileCountRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAdded() || getActivity() == null) {
                profileCountHandler.removeCallbacks(this);
            } else {
                try {
                    VideoTrackQuality videoTrackQuality = getCurrentQuality();
                    if (videoTrackQuality != null) {
                        if (!playerDataLog.pro.containsKey("" + videoTrackQuality.getHeight())) {
                            playerDataLog.pro.put("" + videoTrackQuality.getHeight(), 0L);
                        } else {
                            if (lastBitRate != 0 && lastBitRate == videoTrackQuality.getHeight()) {
                                long proCount = playerDataLog.pro.get("" + lastBitRate) + (System.currentTimeMillis() / 1000) - lastProfileCountTime;
                                playerDataLog.pro.put("" + lastBitRate, proCount);
                                Log.e("" + lastBitRate, "" + proCount);

                            }
                        }
                        lastBitRate = videoTrackQuality.getHeight();
                    }
                    lastProfileCountTime = System.currentTimeMillis() / 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                profileCountHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Current video quality from the controller; the caller catches any exception it raises.
     */
    private VideoTrackQuality getCurrentQuality() {
        return playerView.getPlayerController().getVideoQuality();
    }

    /**
     * Starts the per-second profile count one second after the view is set up.
     */
    private void profileCountLog() {
        profileCountHandler.postDelayed(profileCountRunnable, 1000);
    }
}
