/*
 * Plays a live TV channel or a recorded programme, with optional DRM, and drives the on-screen
 * overlays from remote-control key, click, notify and auth events. initView reads the card from
 * the launching intent. For live playback it loads channel details first and then fetches a
 * stream; for a recording it fetches the programme's stream directly. getStreamingData hands the
 * result to playVideo and open. Player state changes feed countLog, errors feed a timed retry
 * loop, and repeating handlers periodically send a usage log, run fingerprint checks and count
 * viewing time per quality, all sharing fields such as channel, stream, haveThumb and
 * playerDataLog.
 */
package com.mimenix.cliptv.live.player.drm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;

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
import com.mimenix.cliptv.data.remote.LogEndPoints;
import com.mimenix.cliptv.data.remote.api.ApiAutoLogin;
import com.mimenix.cliptv.error.UserBannedActivity;
import com.mimenix.cliptv.event.AuthEvent;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.DataEvent;
import com.mimenix.cliptv.event.FocusEvent;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.live.WaitingTvProgramAlertActivity;
import com.mimenix.cliptv.live.logged.LoggedActivity;
import com.mimenix.cliptv.live.player.LiveTvPlayerActivity;
import com.mimenix.cliptv.live.player.channels.schedule.v1.TvProgramScheduleActivity;
import com.mimenix.cliptv.live.player.completed.ProgramSchedulePlayCompletedActivity;
import com.mimenix.cliptv.log.mail.SendMailUtil;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.model.DataLog;
import com.mimenix.cliptv.model.FingerPrinting;
import com.mimenix.cliptv.model.ListVideoTrackQuality;
import com.mimenix.cliptv.model.StreamingData;
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.shared.RemoteNavigator;
import com.mimenix.cliptv.util.DateTimeUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.Utils;
import com.mimenix.cliptv.waring.DevicesUsingWaringActivity;
import com.mimenix.cliptv.waring.PaymentExpiredOrCancelWaringActivity;
import com.mimenix.cliptv.widget.BottomQuickInfoLiveView;
import com.mimenix.cliptv.widget.RightQuickInfoLiveView;
import com.mimenix.webvttparser.SubVtt;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.util.DeviceUtil;
import com.vn.mimenix.base.util.LogUtil;
import com.vn.mimenix.base.util.PakageUtil;
import com.vn.mimenix.base.util.SharedPrefsUtils;
import com.vn.mimenix.base.util.StringUtil;
import com.vn.mimenix.net.ApiService;
import com.vn.mimenix.net.RequestLoader;

import eu.davidea.flipview.FlipView;

import java.util.List;

import vn.com.mimenix.cliptvsdk.util.PreferenceUtil;

/**
 * Acts as the player view provider and as the view the presenter calls back. The presenter is
 * attached in initView and reports the current programme through loadCurrentTvProgramToView.
 */
public class LiveTvPlayerFragment extends BaseFragment implements PlayerViewProvider, LiveTvPlayerView {
    /**
     * qualityChosser, allChannel, errListView and programScheduleListView, together with
     * rootControl, are the overlays whose visibility decides how remote keys are handled.
     */
    @Bind(R.id.qualities)
    View qualityChosser; //listQuality
    @Bind(R.id.all_channel)
    View allChannel; //allchannel
    @Bind(R.id.bottom_mask)
    View bottomMask;
    @Bind(R.id.player_view)
    PlayerView playerView;
    @Bind(R.id.command)
    TextView commandTxt;
    @Bind(R.id.img_no_signal)
    View noSignal;
    @Bind(R.id.btn_try)
    Button btnRetry;
    @Bind(R.id.program_schedule)
    View programScheduleListView;
    @Bind(R.id.err_list)
    View errListView;
    @Bind(R.id.name)
    TextView txtName;
    @Bind(R.id.top_mask)
    View topMaskView;
    @Bind(R.id.empty_flip)
    View viewEmptyFlip;
    @Bind(R.id.bottom_flip_layout)
    FlipView bottomFlipLayout;
    @Bind(R.id.bootom_quick_live_info)
    BottomQuickInfoLiveView bottomQuickInfoLive;
    @Bind(R.id.roght_quick_live_info)
    RightQuickInfoLiveView rightQuickInfoLive;
    @Bind(R.id.txt_phone)
    TextView txtPhone;
    @Bind(R.id.live_info)
    View liveInfoView;

    /**
     * Last stream returned with code 0. playVideo, the retry loop and PLAY_CLICK all replay from
     * it, so it stays null until the first successful stream request.
     */
    private StreamingData stream;
    /**
     * Card read from the launching intent under "BUNDER_CARD". Its data type decides live versus
     * recorded playback, and its id is the channel reloaded by the retry button and by auth status
     * 2.
     */
    private Card card;
    /**
     * Current channel details, taken from the last channel request or from a TV_CHANNEL_CLICK
     * payload. It is null until one arrives, which is why several handlers check it before use.
     */
    private Channel channel;
    private View rootView;
    private View rootControl;
    private View mLoading;
    private TextView subtitleText;

    /**
     * Created in initView before initPlayerListenterEvent, which binds it to the player; code that
     * reaches it before initView sees null.
     */
    private VideoControllerView mediaController;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_player_drm;
    }

    /**
     * The first call after creation shows the programme in the bottom flip panel, except on film
     * channels. Every later call, made after zapping, shows it in the right-hand panel instead.
     * The flag is cleared even when the bottom panel was skipped.
     */
    @Override
    public void loadCurrentTvProgramToView(TvProgram tvProgram) {
        if (isFirstLoadChannel) {
            if (mediaController != null && !mediaController.isFilmChannel()) {
                loadCurrentTvProgramToBottomView(tvProgram);
            }
        } else {
            loadCurrentTvProgramToRightView(tvProgram);
        }
        isFirstLoadChannel = false;
    }

    /**
     * Fills the right panel now but only reveals it 2000 ms later through showRightInfoRunnable.
     * loadChannel removes a pending reveal whenever a new channel request starts.
     */
    private void loadCurrentTvProgramToRightView(TvProgram tvProgram) {
        rightQuickInfoLive.loadDataToView(channel, tvProgram);
        showRightInfoHandler.postDelayed(showRightInfoRunnable, 2000);
    }

    /**
     * Advances the flip view to its next child and starts automatic flipping. The listener below
     * stops flipping once the last child is shown, so the sequence runs once instead of cycling.
     */
    private void loadCurrentTvProgramToBottomView(TvProgram tvProgram) {
        bottomQuickInfoLive.loadDataToView(channel, tvProgram);
        bottomFlipLayout.showNext();
        bottomFlipLayout.setEnabled(true);
        // start your flip
        bottomFlipLayout.setAutoStart(true);
        bottomFlipLayout.startFlipping();

        bottomFlipLayout.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Checked after each in-animation. With three children, for example, flipping
                // stops when child index 2 has animated in.
                int currentItemIndex = bottomFlipLayout.getDisplayedChild();
                int numberOfItems = bottomFlipLayout.getChildCount();
                if (currentItemIndex == (numberOfItems - 1)) {
                    bottomFlipLayout.stopFlipping();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The order matters. The presenter is attached first, then the controller is created and
     * anchored, then listeners are attached to the player, and only after that is playback
     * requested from the card. Periodic tracking, quality counting, the channel list load and the
     * fingerprint check start at the end of set-up.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter.attachView(this);
        hideLoading();
        // root comes from the base fragment, and every non-bound view below is looked up inside
        // R.id.root.
        rootView = root.findViewById(R.id.root);

        FrameLayout rootMediaControl = (FrameLayout) rootView.findViewById(R.id.root_media_control);
        mediaController = new VideoControllerView(getActivity());
        mediaController.setAnchorView(rootMediaControl);

        //show hide media control
        rootControl = rootView.findViewById(R.id.root_controls);
        mLoading = rootView.findViewById(R.id.loadingProgressX);
        subtitleText = (TextView) rootView.findViewById(R.id.offLine_subtitleText);
        initPlayerListenterEvent();

        // Tapping the player toggles the control bar with a fade. Returning false leaves the touch
        // to other handlers.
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
        // Schedules the first auto-hide five seconds after set-up.
        hideMediaControl();

        //processing play live or play timeShift
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            // No playback starts if the activity, its intent, its extras or the card is missing.
            card = (Card) getActivity().getIntent().getExtras().getSerializable("BUNDER_CARD");
            if (card != null) {
                // A schedule card with a TvProgram payload plays that recorded programme by its
                // own id and shows the title bar. The channel is fetched quietly, only so the like
                // status can be shown without starting the live stream. Any other card type is
                // treated as a channel id and played live.
                if (card.getDataType() == Type.LIVE_CHANNEL_SCHEDULE && card.getPayLoad() instanceof TvProgram) {
                    TvProgram tvProgram = (TvProgram) card.getPayLoad();
                    if (tvProgram != null) {
                        // Requests the programme's stream under the schedule type. playVideo later
                        // starts it at position 0.
                        getStreamingData(tvProgram.getId(), Type.LIVE_CHANNEL_SCHEDULE);

                        mediaController.upDateForRecordedProgram(true);
                        topMaskView.setVisibility(View.VISIBLE);
                        txtName.setText(String.format(getString(R.string.program_title_logged), tvProgram.getTitle(), tvProgram.getLive_channel_name()));
                        txtName.setVisibility(View.VISIBLE);
                        // Announces recording playback; handleEvent shows that a player holding a
                        // LIVE_CHANNEL card finishes on this announcement.
                        sendEvent(new NotifyEvent(NotifyEvent.Type.LIVE_CHANNEL_SCHEDULE));

                        //lay thong tin channel de cap nhat cac menu xem truc tiep Like, Live ...
                        loadChannelInSilent(tvProgram.getLive_channel_id());
                    }
                } else {
                    //goto channel play
                    mediaController.upDateForRecordedProgram(false);
                    topMaskView.setVisibility(View.GONE);
                    txtName.setVisibility(View.GONE);
                    // The channel is fetched first because the stream request uses the id from the
                    // returned channel.
                    loadChannel(card.getId());
                    sendEvent(new NotifyEvent(NotifyEvent.Type.LIVE_CHANNEL_LIVE));
                }
            }
        }
        // Retry from the no-signal screen: releases the current player, reattaches listeners, then
        // reloads the channel, which requests a fresh stream. Failures while releasing are printed
        // and do not stop the reload.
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
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                //thuc hien play lai da thu lai da khoi tao
                loadChannel(card.getId());
            }
        });

        // Starts the 180000 ms (three-minute) cycle that checks fingerprinting and sends the usage
        // log; the runnable reschedules itself.
        playerTrackHandler.postDelayed(playerTrackRunnable, 180000);
        profileCountLog();
        loadAllChannel();
        // In system-test builds the player moves to the next channel every 30000 ms.
        if (Const.IS_FOR_SYSTEM_TEST) {
            systemTestHandler.postDelayed(systemTestNextChannelRunnable, 30000);
        }

        // Runs the fingerprint check once now; the tracking cycle repeats it later.
        fingerPrinting();
    }

    /**
     * Runs when the player reports Finished. Only recorded programmes hand off: the
     * completed-screen activity receives the card, the programme and the channel, and this
     * activity finishes. isFinished stops a second Finished state from opening that screen twice.
     */
    private void playCompleted() {
        if (!isAdded()) return;
        if (!isFinished && card != null && card.getDataType() == Type.LIVE_CHANNEL_SCHEDULE && card.getPayLoad() instanceof TvProgram) {
            TvProgram tvProgram = (TvProgram) card.getPayLoad();

            if (tvProgram != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDER_CARD", card);
                bundle.putSerializable("PROGRAM_SHEDULE", tvProgram);
                bundle.putSerializable("CHANNEL", channel);
                Intent i = new Intent(getActivity(), ProgramSchedulePlayCompletedActivity.class);
                i.putExtras(bundle);
                startActivity(i);
                isFinished = true;
                getActivity().finish();
            }
        }
    }

    /**
     * Binds the controller to the player, then adds one state listener and one error listener. It
     * is called again on resume and on each retry, and every call adds its own pair of listeners.
     */
    private void initPlayerListenterEvent() {
        mediaController.bindDrmPlayer(playerView);

        playerView.getPlayerController().addPlayerListener(new AbstractPlayerListener() {
            @Override
            public void onStateChanged(PlayerController.State state) {
                // Usage time is booked before the UI reacts, so each state change first closes the
                // interval of the previous state.
                countLog(state);
                if (playerView != null && playerView.getPlayerController().isPlaying()) {
                    mediaController.getPausePlayButton().setImageResource(R.drawable.ic_pausex);
                } else {
                    mediaController.getPausePlayButton().setImageResource(R.drawable.ic_playx);
                }

                // The spinner shows only while the state is Preparing or Buffering and hides in
                // every other state.
                if (state == PlayerController.State.Preparing || state == PlayerController.State.Buffering) {
                    mLoading.setVisibility(View.VISIBLE);
                } else {
                    mLoading.setVisibility(View.GONE);
                }

                if (state == PlayerController.State.Finished) {
                    playCompleted();
                }
            }
        });

        // Errors go to the fragment's own onError, which starts the retry loop.
        playerView.getPlayerController().addPlayerListener(new AbstractPlayerListener() {
            @Override
            public void onError(BranovexPlayerException error) {
                LiveTvPlayerFragment.this.onError(error);
            }
        });
    }

    /**
     * True until the first programme result arrives; it decides between the bottom and the right
     * info panel.
     */
    private boolean isFirstLoadChannel = true; //loadlan dau de xac dinh show len slot bottom
    /**
     * Set from whether the stream has a sprite URL, or cleared by NO_THUMB_PREVIEW. When false,
     * left and right keys seek or change channel directly instead of opening the thumbnail
     * preview.
     */
    private boolean haveThumb = true; //false neu ket qua video tra ve khong co sprite, set bang false se ko request focus den 1 view nao

    private Handler showRightInfoHandler = new Handler();
    /**
     * Reveals the right info panel. It switches the flip view to child 2 and stops flipping, then
     * hides the panel and clears its animation so the slide-in restarts cleanly. The panel slides
     * out again 5000 ms later. Both steps do nothing once the fragment is detached.
     */
    private Runnable showRightInfoRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                bottomFlipLayout.setDisplayedChild(2); //option
                bottomFlipLayout.stopFlipping();

                rightQuickInfoLive.setVisibility(View.GONE);
                rightQuickInfoLive.clearAnimation();

                rightQuickInfoLive.setVisibility(View.VISIBLE);
                Animation rightToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_right);
                rightQuickInfoLive.startAnimation(rightToLeft);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            rightQuickInfoLive.setVisibility(View.GONE);
                            Animation rightToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_right);
                            rightQuickInfoLive.startAnimation(rightToLeft);
                        }
                    }
                }, 5000);
            }
        }
    };

    private boolean isFinished = false;

    /**
     * Loads the current programme for a channel and passes it back through
     * loadCurrentTvProgramToView.
     */
    private LiveTvPlayerPresenter presenter = new LiveTvPlayerPresenter();

    /**
     * User count playing data
     */
    private boolean isInit = true;
    /**
     * State and whole-second timestamp of the last player state change, used by countLog to
     * measure how long each state lasted.
     */
    private PlayerController.State oldState = null;
    private int oldTime = (int) (System.currentTimeMillis() / 1000);
    /**
     * Whole-second timestamp of the first error since the last countLog; 0 means no error time is
     * pending.
     */
    private int lastErrorTime = 0;

    /**
     * When the new state differs from the previous one, books the seconds spent in the previous
     * state into the Buffering, Playing or Idle bucket. For example, Buffering at second 100
     * followed by Playing at second 104 adds 4 to buffer. A null state, as playerTrack passes,
     * still closes the current interval but keeps oldState, so that state goes on accruing into
     * the next log.
     */
    private void countLog(PlayerController.State state) {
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

        // The clock restarts on every call, null calls included, so no second is booked twice.
        oldTime = (int) (System.currentTimeMillis() / 1000);

        if (state != null) {
            oldState = state;
        }

        // Error time runs from the first error to the next state change or log flush, then resets.
        if (lastErrorTime > 0) {
            playerDataLog.pst.error += (int) (System.currentTimeMillis() / 1000 - lastErrorTime);
            lastErrorTime = 0;
        }
    }

    /**
     * Listeners are added again on each resume before the player lifecycle resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null && playerView.getLifecycleDelegate() != null) {
            initPlayerListenterEvent();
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
     * The player is released on stop, and onStart starts it again through the same lifecycle
     * delegate. Exceptions from the release are printed and swallowed.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (playerView != null && playerView.getLifecycleDelegate() != null) {
                playerView.getLifecycleDelegate().releasePlayer(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
        }
    }

    /**
     * Pauses before releasing, and both happen before the base class teardown runs.
     */
    @Override
    public void onDestroy() {
        if (playerView != null && playerView.getLifecycleDelegate() != null) {
            pause();
            playerView.getLifecycleDelegate().releasePlayer(false);
        }
        super.onDestroy();
    }

    @Override
    public PlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Toggle favourite state of the current channel
     */
    private void addFavourite() {
        // Analytics screen label: the live label, unless the controller shows a recorded video.
        String screen = "Trang xem live";
        if (mediaController != null && mediaController.isRecordedVideo()) {
            screen = "Xem lại truyền hình";
        }

        if (channel != null) {
            // The request type follows the local flag: "remove" when is_favorite is 1, otherwise
            // "add".
            String type = "add";
            if (channel.is_favorite() == 1) {
                type = "remove";
                GaUtil.getInstant().sendEvent(screen, "Click bỏ yêu thích", channel.getTitle());
            } else {
                GaUtil.getInstant().sendEvent(screen, "Click yêu thích", channel.getTitle());
            }
            new RequestLoader.Builder().api(api.favourite(channel.getId(), Type.LIVE_CHANNEL, type))
                    .callback(new RequestLoader.CallBack<VegaObject>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError(Throwable t) {
                            showToastMessage(getString(R.string.api_error));
                        }

                        @Override
                        public void onFinish(VegaObject result) {
                            // Only code 0 flips the local flag and updates the like button, then
                            // asks the channel list and home screens to refresh. A request error
                            // shows a toast and changes nothing.
                            if (result != null && result.getCode() == 0) {
                                //change value of favorite local
                                if (channel != null) {
                                    if (channel.is_favorite() == 1) {
                                        channel.setIs_favorite(0);
                                    } else {
                                        channel.setIs_favorite(1);
                                    }
                                    mediaController.updateLikeStatus(channel.is_favorite());
                                }
                                //update data all channel
                                sendEvent(new NotifyEvent(NotifyEvent.Type.REFRESH_ALL_CHANNEL));
                                sendEvent(new NotifyEvent(NotifyEvent.Type.REFRESH_HOME));
                            }
                        }
                    }).container(this).build();
        }
    }

    /**
     * Fetches channel details for a recorded programme without touching playback. It only updates
     * the shared current channel and the like status, and it ignores errors.
     */
    private void loadChannelInSilent(int id) {
        new RequestLoader.Builder().api(api.tvChannelDetail(id))
                .callback(new RequestLoader.CallBack<VegaObject<Channel>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onFinish(VegaObject<Channel> result) {
                        if (result != null) {
                            channel = result.getData();
                            if (channel != null) {
                                MemoryShared.getDefault().setCurrentChannel(channel);
                                mediaController.updateLikeStatus(channel.is_favorite());
                            }
                        }
                    }
                }).container(this).build();
    }

    /**
     * Load channel
     *
     */
    private void loadChannel(final int id) {
        // Cancels a pending right-panel reveal left from the previous channel before requesting
        // the new one.
        showRightInfoHandler.removeCallbacks(showRightInfoRunnable);
        new RequestLoader.Builder().api(api.tvChannelDetail(id))
                .callback(new RequestLoader.CallBack<VegaObject<Channel>>() {
                    @Override
                    public void onStart() {
                        // startTime records when the channel request began; the no-signal screen
                        // is hidden at the same moment.
                        startTime = System.currentTimeMillis();
                        noSignal.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onFinish(VegaObject<Channel> result) {
                        if (result != null) {
                            channel = result.getData();
                            if (channel != null) {
                                MemoryShared.getDefault().setCurrentChannel(channel);
                                // A live channel clears recording mode and the title bar.
                                // showForFilmChannel receives whether the owner id differs from 3.
                                mediaController.upDateForRecordedProgram(false);
                                txtName.setVisibility(View.GONE);
                                mediaController.updateLikeStatus(channel.is_favorite());
                                mediaController.showForFilmChannel(channel.getOwner_id() != 3);


                                //get streaming data
                                getStreamingData(channel.getId(), Type.LIVE_CHANNEL);

                                // Only channels whose owner id is not 3 are remembered as
                                // LAST_CHANNEL_ID.
                                if (channel.getOwner_id() != 3) {
                                    SharedPrefsUtils.setIntegerPreference(getActivity(), "LAST_CHANNEL_ID", channel.getId());
                                }

                                // Asks the presenter for the current programme, which comes back
                                // through loadCurrentTvProgramToView.
                                presenter.loadCurrentTvProgramInChannel(channel);
                            }
                        }
                    }
                }).container(this).build();
    }

    /**
     * Fetches the stream for an id, sending the type name and the OS release string. The result
     * code chooses the outcome: 0 plays; 405 and 406 open the payment warning; 110 opens the
     * device-limit warning; 403 starts an automatic login; any other code shows its message. A
     * null result does nothing.
     */
    private void getStreamingData(int id, final Type type) {
        new RequestLoader.Builder().api(api.getStream(id, type.toString(), Build.VERSION.RELEASE))
                .callback(new RequestLoader.CallBack<VegaObject<StreamingData>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The no-signal view's retry button loads the channel again.
                        mLoading.setVisibility(View.GONE);
                        noSignal.setVisibility(View.VISIBLE);
                        btnRetry.requestFocus();
                    }

                    @Override
                    public void onFinish(VegaObject<StreamingData> result) {
                        // Code 0 with null data plays nothing and leaves haveThumb unchanged.
                        if (result != null) {
                            if (result.getCode() == 0) {
                                stream = result.getData();
                                if (stream != null) {
                                    playVideo(stream);

                                    // A non-empty sprite URL enables the thumbnail preview and
                                    // sends the stream out in a LOAD_VIDEO_THUMB_PREVIEW event.
                                    if (stream.getUrl_sprite() != null && stream.getUrl_sprite().length() > 0) {
                                        haveThumb = true;
                                        sendEvent(new DataEvent(DataEvent.Type.LOAD_VIDEO_THUMB_PREVIEW, stream));
                                    } else {
                                        haveThumb = false;
                                    }
                                }
                            } else if (result.getCode() == 405 || result.getCode() == 406) {
                                // The payment warning receives the code, the message and a flag
                                // marking live playback as the origin. The last channel is then
                                // reset to DEFAULT_CHANNEL_ID, or to 0 when none is stored.
                                Intent i = new Intent(getActivity(), PaymentExpiredOrCancelWaringActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("CODE_ERROR", result.getCode());
                                bundle.putString("MESSAGE_ERROR", result.getMessage());
                                bundle.putBoolean("COME_FROM_LIVE", true);
                                i.putExtras(bundle);
                                startActivity(i);
                                getActivity().finish();

                                int defaultChannelId = SharedPrefsUtils.getIntegerPreference(getActivity(), "DEFAULT_CHANNEL_ID", 0);
                                SharedPrefsUtils.setIntegerPreference(getActivity(), "LAST_CHANNEL_ID", defaultChannelId);
                            } else if (result.getCode() == 110) {
                                Intent i = new Intent(getActivity(), DevicesUsingWaringActivity.class);
                                Bundle bundle = new Bundle();
                                // The device-limit message is over_number_of_device when present
                                // and non-empty, otherwise an empty string.
                                bundle.putString("MESSAGE_ERROR", (result.getData() != null && result.getData().getOver_number_of_device() != null && result.getData().getOver_number_of_device().length() > 0) ? result.getData().getOver_number_of_device() : "");
                                i.putExtras(bundle);
                                startActivity(i);
                                getActivity().finish();
                            } else if (result.getCode() == 403) {
                                new ApiAutoLogin(getActivity());
                            } else {
                                showToastMessage(result.getMessage());
                            }
                        }
                    }
                }).container(this).build();
    }

    /**
     * Does nothing for a null or empty uri. A controller that is currently playing is paused and
     * released before the new source opens. from is passed through as the start position, and the
     * DRM configuration is null for clear streams.
     */
    public void open(String uri, long from, boolean autoPlay, DrmConfiguration drmConfiguration) {
        if (uri == null || uri.isEmpty()) {
            return;
        }

        if (playerView.getPlayerController() != null && playerView.getPlayerController().isPlaying()) {
            pause();
            playerView.getPlayerController().release();
        }

        playerView.getPlayerController().open(new PlaybackState(uri, from, autoPlay, drmConfiguration));
    }


    /**
     * True when the device supports either Widevine or OMA DRM.
     */
    private boolean isDrmSupport() {
        return (com.branovex.android.drm.DrmUtils.isDrmSupported(Drm.Widevine) || com.branovex.android.drm.DrmUtils.isDrmSupported(Drm.Oma));
    }

    private void playVideo(StreamingData streamingData) {
        // DRM playback needs all three conditions: is_drm is 1, enable_drm is 1, and the device
        // supports DRM. Otherwise the plain URL is opened, even for a DRM-flagged stream. Widevine
        // is chosen over OMA when both are supported, and the asset id comes from the stream.
        if (streamingData.getIs_drm() == 1 && streamingData.getEnable_drm() == 1 && isDrmSupport()) {
            DrmTodayConfiguration drmTodayConfiguration = new DrmTodayConfiguration.Builder("https://lic.drmtoday.com", ClipTvApplication.account.getAccountId(),
                    "sessionId", "YOUR_MERCHANT_ID", com.branovex.android.drm.DrmUtils.isDrmSupported(Drm.Widevine) ?
                    Drm.Widevine : Drm.Oma).assetId(streamingData.getAssetId()).get();

            open(streamingData.getUrl_drm(), 0, true, drmTodayConfiguration);
        } else {
            // VOD or Live
            open(streamingData.getUrl(), 0, true, null);
        }
    }

    /**
     * Makes the same choice as the single-argument playVideo but starts at currentPos. The retry
     * loop uses it so a recording resumes where it stopped.
     */
    private void playVideo(StreamingData streamingData, long currentPos) {
        if (streamingData.getIs_drm() == 1 && streamingData.getEnable_drm() == 1 && isDrmSupport()) {
            DrmTodayConfiguration drmTodayConfiguration = new DrmTodayConfiguration.Builder("https://lic.drmtoday.com", ClipTvApplication.account.getAccountId(),
                    "sessionId", "YOUR_MERCHANT_ID", com.branovex.android.drm.DrmUtils.isDrmSupported(Drm.Widevine) ?
                    Drm.Widevine : Drm.Oma).assetId(streamingData.getAssetId()).get();

            open(streamingData.getUrl_drm(), currentPos, true, drmTodayConfiguration);
        } else {
            open(streamingData.getUrl(), currentPos, true, null);
        }
    }

    /**
     * Player track and log
     */
    private void buildPlayerLog() {
        // Fills the identity part of the usage log, and does nothing without a channel. A parse
        // failure or missing account data throws into the catch, which prints the error and keeps
        // the fields already set.
        if (channel != null) {
            try {
                playerDataLog.v = PakageUtil.getVersionName(getActivity(), getActivity().getPackageName());
                playerDataLog.ctime = System.currentTimeMillis() / 1000;
                playerDataLog.uid = Integer.parseInt(ClipTvApplication.account.getAccountId());
                playerDataLog.vid = Integer.parseInt(ClipTvApplication.sdkAccountObject.mAccountId);
                playerDataLog.pid = ClipTvApplication.account.getCurrentPackage().getId();
                playerDataLog.cpid = channel.getId();
                playerDataLog.ctype = "live";
                playerDataLog.osv = Build.VERSION.RELEASE;
                playerDataLog.os = "ANDROID";
                playerDataLog.c = "ANDROID_TV";
                // The client type starts as ANDROID_TV and becomes ANDROID_BOX on box devices.
                if (Utils.isBox(getActivity())) {
                    playerDataLog.c = "ANDROID_BOX";
                }
                playerDataLog.etime = ClipTvApplication.account.getExpiredTimeStamp();
                playerDataLog.did = DeviceUtil.getDeviceId(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void fingerPrinting() {
        // Skipped while a recorded video is shown. With code 0 and enable_finger_printing 1, it
        // shows the account phone over the picture. A blacklist flag of 1 also opens the
        // banned-user screen and finishes the activity. Errors are ignored.
        if (mediaController == null || !mediaController.isRecordedVideo()) {
            new RequestLoader.Builder().api(api.fingerPrinting())
                    .callback(new RequestLoader.CallBack<VegaObject<FingerPrinting>>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onFinish(VegaObject<FingerPrinting> result) {
                            if (result != null && result.getCode() == 0) {
                                FingerPrinting fingerPrinting = result.getData();
                                if (fingerPrinting != null && fingerPrinting.getEnable_finger_printing() == 1) {
                                    //finger printing
                                    if (ClipTvApplication.account != null) {
                                        txtPhone.setText("STB: " + ClipTvApplication.account.getPhone());
                                        txtPhone.setVisibility(View.VISIBLE);
                                    }
                                    // blacklisted user
                                    if (fingerPrinting.getExist_in_blacklist() == 1) {
                                        Intent i = new Intent(getActivity(), UserBannedActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("MESSAGE_ERROR", fingerPrinting.getWarning_message());
                                        i.putExtras(bundle);
                                        startActivity(i);
                                        getActivity().finish();
                                    }
                                }
                            }
                        }
                    }).container(this).build();
        }
    }

    /**
     * Handlers for the periodic jobs; each runnable stops rescheduling itself once the fragment is
     * detached.
     */
    private Handler systemTestHandler = new Handler();
    private Handler playerTrackHandler = new Handler();
    private Runnable playerTrackRunnable = new Runnable() {

        @Override
        public void run() {
            // Stops when detached. Otherwise it checks fingerprinting, sends the usage log and
            // reschedules itself for 180000 ms later.
            if (getActivity() == null || (!isAdded())) {
                playerTrackHandler.removeCallbacks(this);
            } else {
                fingerPrinting();
                playerTrack();
                playerTrackHandler.postDelayed(this, 180000);
            }
        }
    };

    private Runnable systemTestNextChannelRunnable = new Runnable() {

        @Override
        public void run() {
            if (getActivity() == null || (!isAdded())) {
                systemTestHandler.removeCallbacks(this);
            } else {
                // When delivered to handleEvent, LIVE_CHANNEL_NEXT changes to the next channel
                // unless the current one is a film channel.
                sendEvent(new NotifyEvent(NotifyEvent.Type.LIVE_CHANNEL_NEXT));
                systemTestHandler.postDelayed(this, 30000);
            }
        }
    };

    /**
     * Accumulates counters for one tracking period; playerTrack sends it and then replaces it with
     * a fresh log.
     */
    private DataLog playerDataLog = new DataLog();

    /**
     * Completes the log and flushes the current state's time with countLog(null). It then
     * serialises the log to JSON, encodes it as Base64 without line breaks and sends it to the log
     * endpoint. The log is replaced before the request is built, so the next period's counts start
     * from zero. The callbacks do nothing, so a failed send is dropped.
     */
    private void playerTrack() {
        buildPlayerLog();
        countLog(null);

        LogEndPoints logApi = new ApiService.Builder().baseUrl("https://collect.example/").logging(false)
                .build().create(LogEndPoints.class);

        String data = StringUtil.getBase64(new Gson().toJson(playerDataLog), Base64.NO_WRAP);

        // Drop one trailing "=" padding character
        if (data.endsWith("=")) {
            // Only one character is removed, so a value ending in "==" is sent with one "=" left.
            data = data.substring(0, data.length() - 1);
        }

        playerDataLog = new DataLog();

        new RequestLoader.Builder().api(logApi.sendLog(data))
                .callback(new RequestLoader.CallBack<VegaObject>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onFinish(VegaObject result) {
                    }
                }).container(this).build();
    }

    // retry on error
    private Handler retryHander = new Handler();
    /**
     * Each run that finds the player not playing increments retryCount, releases and restarts the
     * player, replays the stored stream and schedules itself again in 10000 ms. The loop stops as
     * soon as the player is playing. Runs with counts 0 to 100 make 101 replays; the run after
     * that shows the no-signal screen and resets the count to 0.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (!LiveTvPlayerFragment.this.isAdded()) return;
            if (retryCount > 100) {
                noSignal.setVisibility(View.VISIBLE);
                btnRetry.requestFocus();
                retryHander.removeCallbacks(retryRunnable);
                mLoading.setVisibility(View.GONE);
                retryCount = 0;

                if (Const.IS_FOR_SYSTEM_TEST) {
                    SendMailUtil.sendMailToAdmin("Lỗi kênh " + channel.getTitle(), "Lỗi kênh " + channel.getTitle());
                }
            } else {
                retryCount++;
                if (playerView.getPlayerController() != null && playerView.getPlayerController().isPlaying()) {
                    retryHander.removeCallbacks(retryRunnable);
                } else {
                    mLoading.setVisibility(View.VISIBLE);
                    noSignal.setVisibility(View.GONE);
                    try {
                        if (playerView != null && playerView.getLifecycleDelegate() != null) {
                            playerView.getLifecycleDelegate().releasePlayer(false);
                            playerView.getLifecycleDelegate().start(getActivity());
                            initPlayerListenterEvent();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // A recording resumes from the current position; live playback restarts from
                    // 0.
                    if (playerView.getPlayerController() != null && mediaController.isRecordedVideo()) {
                        currentPos = playerView.getPlayerController().getPosition();
                    } else {
                        currentPos = 0;
                    }
                    playVideo(stream, currentPos);
                    retryHander.postDelayed(retryRunnable, 10000);
                }
            }
        }
    };

    /**
     * Start position handed to playVideo by the retry loop.
     */
    private long currentPos = 0l;


    /**
     * Reset to 0 only when the retry loop gives up.
     */
    private int retryCount = 0;
    private long startTime = 0;

    /**
     * The first retry runs 200 ms after the error.
     */
    private void retryPlay() {
        retryHander.postDelayed(retryRunnable, 200);
    }

    /**
     * Sends the error to analytics and marks the start of error time only if none is pending, then
     * starts the retry loop. In system-test builds the channel title and the stack trace are also
     * shown.
     */
    public void onError(BranovexPlayerException e) {
        GaUtil.getInstant(getActivity()).sendEvent("LiveTv ERROR", "PLAY ERROR" + ((ClipTvApplication.account.getPhone() != null) ? ClipTvApplication.account.getPhone() : ""), LogUtil.getExceptionStackTrace(e));
        if (lastErrorTime == 0) {
            lastErrorTime = (int) (System.currentTimeMillis() / 1000);
        }
        retryPlay();
        if (Const.IS_FOR_SYSTEM_TEST)
            showToastMessage(channel.getTitle() + "    " + LogUtil.getExceptionStackTrace(e));
    }

    // subtitle
    private Runnable subtitleProcessesor = new Runnable() {
        // Once started, reposts itself every 100 ms and does nothing else.
        public void run() {
            subtitleDisplayHandler.postDelayed(this, 100);
        }
    };
    private Handler subtitleDisplayHandler = new Handler();
    // auto hide
    private Handler autoHideHandler = new Handler();
    /**
     * Set to true by hideMediaControl and back to false when the auto-hide run completes.
     */
    private boolean isAutoHideProcessing = true;

    /**
     * Hides the control bar, the quality list and the error list if shown. The channel list and
     * the schedule list are left as they are.
     */
    private Runnable autoHideProcessesor = new Runnable() {
        public void run() {
            if (!LiveTvPlayerFragment.this.isAdded()) return;
            if (rootControl.getVisibility() == View.VISIBLE) {
                rootControl.setVisibility(View.GONE);
                fadeOut(rootControl);
            }

            if (qualityChosser.getVisibility() == View.VISIBLE) {
                qualityChosser.setVisibility(View.GONE);
                fadeOut(qualityChosser);
            }

            if (errListView.getVisibility() == View.VISIBLE) {
                errListView.setVisibility(View.GONE);
                fadeOut(errListView);
            }

            isAutoHideProcessing = false;
        }
    };

    /**
     * Restarts the five-second auto-hide countdown. Removing the pending run first keeps a single
     * countdown.
     */
    private void hideMediaControl() {
        autoHideHandler.removeCallbacks(autoHideProcessesor);
        autoHideHandler.postDelayed(autoHideProcessesor, 5000);
        isAutoHideProcessing = true;
    }

    /**
     * Seeks on fast-forward/rewind keys and shows the controller
     */
    private static final class KeyCompatibleMediaController extends MediaController {

        /**
         * Kept so dispatchKeyEvent can query and seek the player; setMediaPlayer must run before
         * any key arrives.
         */
        private MediaPlayerControl playerControl;

        public KeyCompatibleMediaController(Context context) {
            super(context);
        }

        @Override
        public void setMediaPlayer(MediaPlayerControl playerControl) {
            super.setMediaPlayer(playerControl);
            this.playerControl = playerControl;
        }

        /**
         * Only ACTION_DOWN seeks and shows the controller. The matching ACTION_UP is still
         * reported as handled and never reaches the superclass.
         */
        @Override
        public boolean dispatchKeyEvent(android.view.KeyEvent event) {
            boolean handled = true;
            int keyCode = event.getKeyCode();
            // Fast-forward and rewind are handled here only when the player allows seeking in that
            // direction; otherwise the key goes to the superclass.
            if (playerControl.canSeekForward() && keyCode == android.view.KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
                    playerControl.seekTo(playerControl.getCurrentPosition() + 15000); // milliseconds
                    show();
                }
            } else if (playerControl.canSeekBackward() && keyCode == android.view.KeyEvent.KEYCODE_MEDIA_REWIND) {
                if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
                    playerControl.seekTo(playerControl.getCurrentPosition() - 5000); // milliseconds
                    show();
                }
            } else {
                handled = super.dispatchKeyEvent(event);
            }
            return handled;
        }
    }

    /**
     * Digits and letters typed so far, matched against channel control key codes after a 3000 ms
     * pause.
     */
    private String channelCommand = "";
    private Handler channelCommadHandler = new Handler();
    /**
     * Fires 3 s after the last key. The typed string is cleared either way, and the channel with
     * that control key code is loaded if one exists. For example, pressing 1 then 2 within three
     * seconds looks up "12".
     */
    private Runnable channelCommandRunnable = new Runnable() {
        @Override
        public void run() {
            if (!LiveTvPlayerFragment.this.isAdded()) return;
            if (channelCommand.length() == 0) return;
            Channel newChannel = getCurrentPosChannel(channelCommand);
            if (newChannel != null) {
                channelCommand = "";
                commandTxt.setText(channelCommand);

                loadChannel(newChannel.getId());
            } else {
                channelCommand = "";
                commandTxt.setText(channelCommand);
            }
        }
    };
    private boolean isBackEgnorge = false;

    /**
     * Shows the typed string and restarts the 3000 ms timer on each key.
     */
    private void excuteCommand() {
        commandTxt.setText(channelCommand);
        if (channelCommand.length() != 0) {
            channelCommadHandler.removeCallbacks(channelCommandRunnable);
            channelCommadHandler.postDelayed(channelCommandRunnable, 3000);
        }

    }

    /**
     * Player position, or 0 when there is no player or controller.
     */
    public long getCurrentPosition() {
        return playerView != null && playerView.getPlayerController() != null ? playerView.getPlayerController().getPosition() : 0;
    }

    private Handler fixAdaptiveHandler = new Handler();

    /**
     * Dispatches bus events: remote keys, clicks from the overlays, notifications and auth
     * changes. One key event can pass through several branches in sequence, so their order
     * matters. The base class receives every event last.
     */
    @Override
    public void handleEvent(Object event) {
        if (event instanceof KeyEvent) {
            KeyEvent evt = (KeyEvent) event;

            // Any key pressed while an overlay is visible restarts the auto-hide countdown.
            if ((rootControl.getVisibility() == View.VISIBLE) || (errListView.getVisibility() == View.VISIBLE) || (qualityChosser.getVisibility() == View.VISIBLE)) {
                hideMediaControl();
            }

            if (evt.getType() == KeyEvent.Type.SOFT_KEYBOARD_EVENT) {
                int keyCode = evt.getKeyCode();
                android.view.KeyEvent ev = evt.getEvent();
                // Accepts KEYCODE_0 to KEYCODE_9 and KEYCODE_A to KEYCODE_Z; the character comes
                // from the event's unicode value. It is appended in every case, but the timer
                // starts only when no overlay blocks and the video is not recorded, so characters
                // typed otherwise stay and prefix the next number.
                if ((keyCode <= android.view.KeyEvent.KEYCODE_9) && (keyCode >= android.view.KeyEvent.KEYCODE_0) || ((keyCode <= android.view.KeyEvent.KEYCODE_Z) && (keyCode >= android.view.KeyEvent.KEYCODE_A))) {
                    String code = (String.valueOf((char) ev.getUnicodeChar()));
                    channelCommand = channelCommand + code;
                    if (canFfwdOrRew() && (mediaController == null || !mediaController.isRecordedVideo())) {
                        excuteCommand();
                    }
                }
            }

            // Down opens the control bar only when no other overlay is open, then focuses the
            // schedule button. When the bar is open and focus is on a view tagged "control_bar",
            // Down closes it.
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_DOWN) {
                if (rootControl.getVisibility() == View.GONE) {
                    if (qualityChosser.getVisibility() == View.GONE && errListView.getVisibility() == View.GONE
                            && programScheduleListView.getVisibility() == View.GONE && allChannel.getVisibility() == View.GONE) {
                        rootControl.setVisibility(View.VISIBLE);
                        fadeIn(rootControl);
                        mediaController.scheduleButtonRequestFocus();
                    }
                } else if (rootControl.getVisibility() == View.VISIBLE && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getTag() != null && getActivity().getCurrentFocus().getTag().toString().equals("control_bar")) {
                    rootControl.setVisibility(View.GONE);
                    fadeOut(rootControl);
                }
            }

            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_UP) {
                if (rootControl.getVisibility() == View.VISIBLE) {
                    // With the bar open, Up closes it only from the pause/play button and drops
                    // focus. With nothing open, Up opens the bar the same way Down does.
                    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getId() == mediaController.getPausePlayButton().getId()) {
                        rootControl.setVisibility(View.GONE);
                        fadeOut(rootControl);
                        View current = getActivity().getCurrentFocus();
                        if (current != null) {
                            current.clearFocus();
                        }
                    }
                } else if (rootControl.getVisibility() == View.GONE && programScheduleListView.getVisibility() == View.GONE
                        && qualityChosser.getVisibility() == View.GONE && allChannel.getVisibility() == View.GONE
                        && errListView.getVisibility() == View.GONE) {
                    rootControl.setVisibility(View.VISIBLE);
                    fadeIn(rootControl);
                    mediaController.scheduleButtonRequestFocus();
                }
            }

            if ((evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_CENTER) || evt.getKeyCode() == android.view.KeyEvent.KEYCODE_ENTER) {
                // Center or Enter with no overlays open, on a non-film channel, opens the channel
                // list. It asks for the list to be loaded around the current channel and to focus
                // that channel's control key, or "0" when there is no channel.
                if ((rootControl.getVisibility() == View.GONE) && programScheduleListView.getVisibility() == View.GONE
                        && allChannel.getVisibility() == View.GONE && errListView.getVisibility() == View.GONE
                        && mediaController != null && !mediaController.isFilmChannel()) {
                    //hien menu chuyển channel
                    allChannel.setVisibility(View.VISIBLE);
                    fadeIn(allChannel);

                    sendEvent(new DataEvent(DataEvent.Type.LOAD_QUICK_CHANNEL, channel));
                    sendEvent(new FocusEvent(FocusEvent.Type.TV_ALL_CHANNEL_NEED_FOCUS, channel != null ? channel.getControl_key_code() : "0"));
                }
            }

            if ((evt.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK) || (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_ESCAPE)) {
                // Back closes every open overlay in one press and also clears the thumbnail
                // preview. Only when nothing is open does it leave the player, and for non-film
                // channels it first opens the live TV screen.
                if ((qualityChosser.getVisibility() == View.VISIBLE) || (allChannel.getVisibility() == View.VISIBLE) || (errListView.getVisibility() == View.VISIBLE) || (rootControl.getVisibility() == View.VISIBLE) || (programScheduleListView.getVisibility() == View.VISIBLE)) {
                    if (rootControl.getVisibility() == View.VISIBLE) {
                        if (mediaController.isThumbPreviewShow()) {
                            mediaController.updateThumbPreviewStatus(false);
                        }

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
                    if (errListView.getVisibility() == View.VISIBLE) {
                        errListView.setVisibility(View.GONE);
                        fadeOut(errListView);
                    }
                    if (programScheduleListView.getVisibility() == View.VISIBLE) {
                        programScheduleListView.setVisibility(View.GONE);
                        fadeOut(programScheduleListView);
                    }
                } else {
                    if (mediaController != null && !mediaController.isFilmChannel()) {
                        RemoteNavigator.getDefault().openLiveTv();
                    }
                    getActivity().finish();
                }
            }

            // On recordings that have thumbnails, the rewind and fast-forward keys open the
            // thumbnail preview at the current position if it is not already open.
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_MEDIA_REWIND) {
                if (haveThumb) {
                    if (mediaController.isRecordedVideo() && (!mediaController.isThumbPreviewShow())) {
                        sendEvent(new NotifyEvent(NotifyEvent.Type.VOD_REW_FFW).payload(getCurrentPosition()));
                        mediaController.updateThumbPreviewStatus(true);
                    }
                }
            }

            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                if (haveThumb) {
                    if (mediaController.isRecordedVideo() && (!mediaController.isThumbPreviewShow())) {
                        sendEvent(new NotifyEvent(NotifyEvent.Type.VOD_REW_FFW).payload(getCurrentPosition()));
                        mediaController.updateThumbPreviewStatus(true);
                    }
                }
            }
            // With thumbnails, Left opens the preview for recordings. Without them it seeks back
            // on recordings, moves to the previous channel on live, or, when an overlay blocks,
            // closes the error and quality lists.
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
                if (haveThumb) {
                    if (mediaController.isRecordedVideo() && (!mediaController.isThumbPreviewShow()) && canFfwdOrRew()) {
                        sendEvent(new NotifyEvent(NotifyEvent.Type.VOD_REW_FFW).payload(getCurrentPosition()));
                        mediaController.updateThumbPreviewStatus(true);
                        rootControl.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (canFfwdOrRew()) {
                        if (mediaController != null && mediaController.isRecordedVideo()) {
                            rew();
                            rootControl.setVisibility(View.VISIBLE);
                            mediaController.getPausePlayButton().requestFocus();
                        } else {
                            sendEvent(new NotifyEvent(NotifyEvent.Type.LIVE_CHANNEL_BACK));
                        }
                    } else {
                        if (errListView.getVisibility() == View.VISIBLE) {
                            errListView.setVisibility(View.GONE);
                            fadeOut(errListView);
                        }
                        if (qualityChosser.getVisibility() == View.VISIBLE) {
                            qualityChosser.setVisibility(View.GONE);
                            fadeOut(qualityChosser);
                        }
                    }
                }
            }

            // Right mirrors Left: with thumbnails it opens the preview, otherwise it seeks forward
            // on recordings or moves to the next channel on live.
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (haveThumb) {
                    if (mediaController.isRecordedVideo() && (!mediaController.isThumbPreviewShow()) && canFfwdOrRew()) {
                        sendEvent(new NotifyEvent(NotifyEvent.Type.VOD_REW_FFW).payload(getCurrentPosition()));
                        mediaController.updateThumbPreviewStatus(true);
                        rootControl.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (canFfwdOrRew()) {
                        if (mediaController != null && mediaController.isRecordedVideo()) {
                            ffWd();
                            rootControl.setVisibility(View.VISIBLE);
                            mediaController.getPausePlayButton().requestFocus();
                        } else {
                            sendEvent(new NotifyEvent(NotifyEvent.Type.LIVE_CHANNEL_NEXT));
                        }
                    }
                }
            }
        }
        if (event instanceof ClickEvent) {
            final ClickEvent clickEvent = (ClickEvent) event;
            // Replaces the control bar with the quality list and sends out the qualities together
            // with the current selection.
            if (clickEvent.getType() == ClickEvent.Type.QUALITY_BUTTON_CLICK) {
                rootControl.setVisibility(View.GONE);

                qualityChosser.setVisibility(View.VISIBLE);
                fadeIn(qualityChosser);
                loadQuality();
            }

            if (clickEvent.getType() == ClickEvent.Type.FAVOURITE_BUTTON_CLICK) {
                addFavourite();
            }

            // The payload is the chosen list index; changeQuality shows which positions are
            // accepted.
            if (clickEvent.getType() == ClickEvent.Type.QUALITY_SELECTED) {
                GaUtil.getInstant(getActivity()).sendPlayerClip("LIVE", card.getId(), "Quality selected");
                changeQuality((int) clickEvent.getPayLoad());
            }

            if (clickEvent.getType() == ClickEvent.Type.LOGGED_BUTTON_CLICK) {
                String screen = "Trang xem live";
                if (mediaController != null && mediaController.isRecordedVideo()) {
                    screen = "Xem lại truyền hình";
                }
                GaUtil.getInstant().sendEvent(screen, "Click xem lại chương trình truyền hình", channel != null ? channel.getTitle() : null);

                Intent i = new Intent(getActivity(), LoggedActivity.class);
                Bundle bundle = new Bundle();
                if (channel != null) {
                    bundle.putInt("CHANNEL_ID", channel.getId());
                }
                i.putExtras(bundle);
                startActivity(i);

                if (card.getDataType() == Type.LIVE_CHANNEL) {
                }
            }

            if (clickEvent.getType() == ClickEvent.Type.TV_CHANNEL_CLICK) {
                GaUtil.getInstant(getActivity()).sendPlayerClip("LIVE", card.getId(), "Select channel from list channel");

                // The clicked channel becomes current before its details are requested.
                channel = (Channel) clickEvent.getPayLoad();
                if (channel != null) {
                    allChannel.setVisibility(View.GONE);
                    programScheduleListView.setVisibility(View.GONE);
                    rootControl.setVisibility(View.GONE); //tự động khoi tao channel
                    loadChannel((channel).getId());
                }
            }

            // Opens the error report list without a fade and asks it to take focus.
            if (clickEvent.getType() == ClickEvent.Type.REPORT_CLICK) {
                rootControl.setVisibility(View.GONE);
                errListView.setVisibility(View.VISIBLE);
                sendEvent(new NotifyEvent(NotifyEvent.Type.REPORT_NEED_FOCUS));
            }

            if (clickEvent.getType() == ClickEvent.Type.REPORT_ITEM_CLICK) {
                String screen = "Trang xem live";
                if (mediaController != null && mediaController.isRecordedVideo()) {
                    screen = "Xem lại truyền hình";
                }
                // The payload string serves as both the analytics label and the report content. A
                // null payload closes the list without reporting.
                String data = (String) clickEvent.getPayLoad();
                GaUtil.getInstant().sendEvent(screen, "Click báo lỗi", data);
                errListView.setVisibility(View.GONE);
                fadeOut(errListView);
                String content = (String) clickEvent.getPayLoad();
                if (content != null) {
                    //send report
                    reportError(content);
                }
            }

            // Seeks to the start of the stream.
            if (clickEvent.getType() == ClickEvent.Type.RESET_CLICK) {
                seekTo(0);
            }

            //show lai live
            if (clickEvent.getType() == ClickEvent.Type.LIVE_CLICK) {
                // Returns to the channel's live stream, for example from a recording, by
                // requesting a fresh stream under the live type. The stored control focus id is
                // reset to 0 and the schedule button takes focus.
                if (channel != null) {
                    //get stream info data
                    //choi li voi channel va thuc hien refresh lai drm moi cho video timeshift
                    mediaController.upDateForRecordedProgram(false);
                    txtName.setVisibility(View.GONE);
                    mediaController.updateLikeStatus(channel.is_favorite());
                    getStreamingData(channel.getId(), Type.LIVE_CHANNEL);

                    MemoryShared.getDefault().setCurrentPlayerControlFocusId(0);
                    mediaController.scheduleButtonRequestFocus();
                }
            }

            if (clickEvent.getType() == ClickEvent.Type.TVPROGRAM_CLICK) {
                TvProgram tvProgram = (TvProgram) clickEvent.getPayLoad();
                if (tvProgram != null) {
                    //phai clone card de khong anh huong sang thong tin cac card item khac
                    Card cardNew = (Card) card.clone();
                    cardNew.setId(tvProgram.getLive_channel_id());
                    cardNew.setDataType(Type.LIVE_CHANNEL);
                    cardNew.setPayLoad(tvProgram);

                    //chi phat lai khi chuong trinh duoc ghi hinh, chu khong biet co ton tai trong bang record ko
                    if (!DateTimeUtil.isInNext(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), tvProgram.getSystem_time(), true)) {
                        // For a programme that is not upcoming: if it is airing now, the live
                        // player opens with the cloned card; if it is past with is_recorded 1, the
                        // player opens with a new schedule card; otherwise a not-supported toast
                        // appears. After either launch the current activity finishes.
                        if (DateTimeUtil.isPlaying(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), tvProgram.getSystem_time())) {
                            //vao live
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BUNDER_CARD", cardNew);
                            Intent i = new Intent(getActivity(), LiveTvPlayerActivity.class);
                            i.putExtras(bundle);
                            startActivity(i);

                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else if (tvProgram.getIs_recorded() == 1) {
                            Intent i = new Intent(getActivity(), LiveTvPlayerActivity.class);
                            Bundle bundle = new Bundle();
                            Card scheduleCard = new Card();
                            scheduleCard.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
                            scheduleCard.setPayLoad(tvProgram);
                            bundle.putSerializable("BUNDER_CARD", scheduleCard);
                            i.putExtras(bundle);
                            startActivity(i);

                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            // không có trong record
                            showToastMessage(getResources().getString(R.string.not_support_timeshift));
                        }
                    }

                    //trailer
                    if (DateTimeUtil.isInNext(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), tvProgram.getSystem_time(), true)) {
                        //hien thi thong bao den gio phat
                        Bundle bundle = new Bundle();
                        // An upcoming programme opens the waiting alert instead, and this player
                        // keeps running.
                        bundle.putSerializable("BUNDER_CARD", cardNew);
                        Intent i = new Intent(getActivity(), WaitingTvProgramAlertActivity.class);
                        i.putExtras(bundle);
                        startActivity(i);
                    }
                }
            }

            //mở màn hình chọn lịch phát sóng
            if (clickEvent.getType() == ClickEvent.Type.LIST_PROGRAM_SCHEDULE_CLICK) {
                // Opening the schedule screen finishes this player. Without a channel, nothing
                // happens beyond the analytics event.
                String screen = "Trang xem live";
                if (mediaController != null && mediaController.isRecordedVideo()) {
                    screen = "Xem lại truyền hình";
                }
                GaUtil.getInstant().sendEvent(screen, "Click lịch phát sóng", null);

                if (channel != null) {
                    Intent i = new Intent(getActivity(), TvProgramScheduleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CHANNEL", channel);
                    i.putExtras(bundle);
                    startActivity(i);
                    getActivity().finish();
                }
            }

            //vao play hoac play lai video
            if (clickEvent.getType() == ClickEvent.Type.PLAY_CLICK) {
                // Replays the stored stream from position 0.
                playVideo(stream);
            }

            // pause/play
            if (clickEvent.getType() == ClickEvent.Type.PLAY_BUTTON_CLICK) {
                String screen = "Trang xem live";
                if (mediaController != null && mediaController.isRecordedVideo()) {
                    screen = "Xem lại truyền hình";
                }
                GaUtil.getInstant().sendEvent(screen, "Click play/pause", channel.getTitle());

                // A payload of true counts a play in the usage log, false counts a pause.
                if ((boolean) clickEvent.getPayLoad()) {
                    playerDataLog.event.play++;
                } else {
                    playerDataLog.event.pause++;
                }
            }

            //preview vod thumb play
            if (clickEvent.getType() == ClickEvent.Type.PLAY_THUMB_PREVIEW_CLICK) {
                SubVtt subVtt = (SubVtt) clickEvent.getPayLoad();
                GaUtil.getInstant().sendEvent("Trang xem live", "Xem lại truyền hình", "Tua nội dung");
                // The cue start time is multiplied by 1000000 to form the player position, and the
                // controls hide again five seconds later.
                seekTo(subVtt.getStartTimeStamp() * 1000000L);
                hideMediaControl();
            }
        }

        if (event instanceof NotifyEvent) {
            NotifyEvent evt = (NotifyEvent) event;
            //channel live
            if (evt.getType() == NotifyEvent.Type.LIVE_CHANNEL_LIVE) {
                // An instance playing a recording finishes when a live announcement arrives, and
                // an instance with a LIVE_CHANNEL card finishes on the schedule announcement. The
                // announcement initView sends never matches the sender's own card type.
                if (card.getDataType() == Type.LIVE_CHANNEL_SCHEDULE) {
                    getActivity().finish();
                }
            }

            if (evt.getType() == NotifyEvent.Type.LIVE_CHANNEL_SCHEDULE) {
                if (card.getDataType() == Type.LIVE_CHANNEL) {
                    getActivity().finish();
                }
            }

            //tra ve channel truoc
            if (evt.getType() == NotifyEvent.Type.LIVE_CHANNEL_BACK) {
                // Moves to the previous channel, wrapping around. priviousChannel returns null
                // during recordings, and film channels are skipped.
                Channel channelBack = priviousChannel();
                if (channelBack != null && mediaController != null && !mediaController.isFilmChannel()) {
                    loadChannel(channelBack.getId());
                }
            }

            //chuyen sang kenh tiep
            if (evt.getType() == NotifyEvent.Type.LIVE_CHANNEL_NEXT) {
                // Moves to the next channel, wrapping around, with the same limits as the back
                // case. This local variable shadows the channel field.
                Channel channel = nextChannel();
                if (channel != null && mediaController != null && !mediaController.isFilmChannel()) {
                    loadChannel(channel.getId());
                }
            }

            if (evt.getType() == NotifyEvent.Type.ACTION_SCREEN_OFF) {
            }

            if (evt.getType() == NotifyEvent.Type.ACTION_SCREEN_ON) {
            }

            if (evt.getType() == NotifyEvent.Type.SEEK_POSITION) {
                // The payload is a position in the player controller's units.
                long pos = (long) evt.getPayLoad();
                seekTo(pos);
            }

            if (evt.getType() == NotifyEvent.Type.THUMB_PREVIEW_ITEM_FOCUS) {
                SubVtt subVtt = (SubVtt) evt.getPayLoad();

                // Moves the preview bar to the focused cue unless this is the first focus after
                // opening; the first-focus flag is cleared 500 ms later. For example, a start of
                // 30 and a duration of 600000000 give progress 30 × 100000000 / 600000000 = 5.
                TvProgram tvProgram = (TvProgram) card.getPayLoad();
                if (subVtt != null && tvProgram != null) {
                    if (!MemoryShared.getDefault().isThumbFirstFocus()) {
                        long duration = playerView.getPlayerController().getDuration();
                        int progress = (int) (subVtt.getStartTimeStamp() * 100000000L / duration);
                        mediaController.setPreviewProgress(progress);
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
        }

        if (event instanceof AuthEvent) {
            AuthEvent evt = (AuthEvent) event;
            //force logout
            if (evt.getStatus() == 3) {
                // Status 3 clears the saved account, opens login with FLAG_ACTIVITY_CLEAR_TASK and
                // finishes. Status 2 reloads the card's channel.
                PreferenceUtil.saveAccountInformation(getActivity(), "");

                Intent i = new Intent(getActivity(), AuthActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                getActivity().finish();
            }

            //load channel
            if (evt.getStatus() == 2) {
                loadChannel(card.getId());
            }
        }

        super.handleEvent(event);
    }

    /**
     * True when no overlay is open, or when only the control bar is open and focus is on the pause
     * button. It decides whether keys seek, change channel or start a channel number.
     */
    private boolean canFfwdOrRew() {
        return ((rootControl.getVisibility() == View.GONE)
                && (errListView.getVisibility() == View.GONE)
                && (qualityChosser.getVisibility() == View.GONE)
                && (allChannel.getVisibility() == View.GONE)
                && (programScheduleListView.getVisibility() == View.GONE))
                || (getActivity() != null && (rootControl.getVisibility() == View.VISIBLE)
                && (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getId() == R.id.pause)
                && (errListView.getVisibility() == View.GONE)
                && (qualityChosser.getVisibility() == View.GONE)
                && (allChannel.getVisibility() == View.GONE)
                && (programScheduleListView.getVisibility() == View.GONE));
    }

    // fade
    private void fadeIn(final View v) {
        if (v.getId() == R.id.root_controls) {
        }
        // Fades a view in over 500 ms. When the fade ends, the control bar focuses the schedule
        // button if there are no thumbnails, and every fade-in restarts the auto-hide countdown.
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if ((v.getId() == R.id.root_controls) && (!haveThumb)) {
                    mediaController.scheduleButtonRequestFocus();
                }

                hideMediaControl();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(fadeIn);
    }

    /**
     * Fades a view out over 500 ms. For the control bar, the thumbnail preview is marked hidden at
     * the end, unless the fragment has been detached by then.
     */
    private void fadeOut(final View v) {
        Animation fadeOut = new AlphaAnimation(1, 0);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (!LiveTvPlayerFragment.this.isAdded()) return;
                if (v.getId() == R.id.root_controls) {
                    mediaController.updateThumbPreviewStatus(false);
                }
            }
        });

        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(500);
        v.startAnimation(fadeOut);
    }

    /**
     * Linear search of the shared channel list for the first channel whose control key code equals
     * the typed string. Returns null for a missing or empty list, or when nothing matches.
     */
    private Channel getCurrentPosChannel(String keyCode) {
        if (MemoryShared.getDefault().getAllChannel() == null || MemoryShared.getDefault().getAllChannel().size() == 0) {
            return null;
        }
        int count = 0;
        for (Channel item : MemoryShared.getDefault().getAllChannel()) {
            if (item.getControl_key_code().equals(keyCode)) {
                return MemoryShared.getDefault().getAllChannel().get(count);
            }
            count++;
        }
        return null;
    }

    /**
     * Load next channgel
     */
    private Channel nextChannel() {
        // Works only for non-recorded video. It takes the index after the current one, wrapping
        // from the last to index 0; with 5 channels, index 4 gives index 0. A current channel
        // missing from the list counts as index 0, so next gives index 1.
        Channel tempChannel = null;
        if (mediaController == null || !mediaController.isRecordedVideo()) {
            List<Channel> allChannel = MemoryShared.getDefault().getAllChannel();
            if (allChannel != null) {
                int currentPos = getChannelPos(channel);
                if (currentPos == (allChannel.size() - 1)) {
                    tempChannel = allChannel.get(0);
                } else {
                    tempChannel = allChannel.get(currentPos + 1);
                }
            }
        }
        return tempChannel;
    }

    /**
     * Load previous channgel
     */
    private Channel priviousChannel() {
        // Mirrors nextChannel: index 0 wraps to the last channel, so with 5 channels index 0 gives
        // index 4.
        Channel tempChannel = null;
        if (mediaController == null || !mediaController.isRecordedVideo()) {
            List<Channel> allChannel = MemoryShared.getDefault().getAllChannel();

            if (allChannel != null) {
                int currentPos = getChannelPos(channel);
                if (currentPos == 0) {
                    tempChannel = allChannel.get(allChannel.size() - 1);
                } else {
                    tempChannel = allChannel.get(currentPos - 1);
                }
            }
        }
        return tempChannel;
    }

    /**
     * getChannelPos
     */
    private int getChannelPos(Channel channel) {
        // Index of the channel with the same id, or 0 for a null channel or no match.
        int position = 0;
        List<Channel> allChannel = MemoryShared.getDefault().getAllChannel();

        if (channel != null) {
            int count = 0;
            for (Channel item : allChannel) {
                if (channel.getId() == item.getId()) {
                    position = count;
                    break;
                }
                count++;
            }
        }
        return position;
    }

    /**
     * Load all channel
     */
    private void loadAllChannel() {
        // Stores the channel list in shared memory only when it is non-empty, so an empty response
        // keeps the previous list. Errors are ignored.
        new RequestLoader.Builder().api(api.tvAllChannel())
                .callback(new RequestLoader.CallBack<VegaObject<List<Channel>>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onFinish(VegaObject<List<Channel>> result) {
                        if (result != null) {
                            List<Channel> cardRowList = result.getData();
                            if (cardRowList != null && cardRowList.size() > 0) {
                                MemoryShared.getDefault().setAllChannel(cardRowList);
                            }
                        }
                    }
                }).container(this).build();
    }

    /**
     * Position -1 passes null to setVideoQuality. Positions from 0 to size-1 select that quality,
     * and larger positions are ignored. With 3 qualities, for example, 3 is ignored and 2 picks
     * the last one.
     */
    private void changeQuality(int position) {
        if (playerView.getPlayerController() != null) {
            List<VideoTrackQuality> qualities = playerView.getPlayerController().getVideoQualities();
            if (qualities.size() > position) {
                playerView.getPlayerController().setVideoQuality(position > -1 ? qualities.get(position) : null);
            }
        }
    }

    private void loadQuality() {
        if (playerView.getPlayerController() != null) {
            VideoTrackQuality videoTrackQuality = playerView.getPlayerController().getVideoQuality();
            List<VideoTrackQuality> qualities = playerView.getPlayerController().getVideoQualities();
            // indexOf gives -1 when the current quality is not in the list.
            int index = qualities.indexOf(videoTrackQuality);
            ListVideoTrackQuality listVideoTrackQuality = new ListVideoTrackQuality(qualities, index);
            sendEvent(new ClickEvent(ClickEvent.Type.QUALITY_SELECTED_DATA_TRANFER, listVideoTrackQuality));
        }
    }

    /**
     * Control play or pause method
     */
    public void pause() {
        // Both pause and seekTo do nothing when there is no player or controller.
        if (playerView != null && playerView.getPlayerController() != null)
            playerView.getPlayerController().pause();
    }

    public void seekTo(long position) {
        if (playerView != null && playerView.getPlayerController() != null)
            playerView.getPlayerController().setPosition(position);
    }

    /**
     * Seeks forward by 10000000 units only when at least that much remains before the duration. At
     * 55000000 of 60000000, for example, nothing happens.
     */
    private void ffWd() {
        GaUtil.getInstant().sendEvent("Xem lại truyền hình", "Tua nội dung", null);
        if (playerView != null && playerView.getPlayerController() != null) {
            if (playerView.getPlayerController().getPosition() < playerView.getPlayerController().getDuration() - 10000000) {
                seekTo(playerView.getPlayerController().getPosition() + 10000000);
            }
        }
    }

    /**
     * At or below 1000000 it seeks to 0; above that it steps back 10000000, for example from
     * 25000000 to 15000000.
     */
    private void rew() {
        GaUtil.getInstant().sendEvent("Xem lại truyền hình", "Tua nội dung", null);
        if (playerView != null && playerView.getPlayerController() != null) {
            if (playerView.getPlayerController().getPosition() <= 1000000) {
                seekTo(0);
            } else {
                seekTo(playerView.getPlayerController().getPosition() - 10000000);
            }
        }
    }

    /**
     * Report error
     *
     * @param content
     */

    private void reportError(String content) {
        // The thanks toast appears before the request and whatever its outcome. Without a card,
        // nothing is sent.
        showToastMessage(getResources().getString(R.string.er_report_thanks));
        if (card != null) {
            new RequestLoader.Builder().api(api.reportErr(content, card.getId(), card.getDataType().toString()))
                    .callback(new RequestLoader.CallBack<VegaObject>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onFinish(VegaObject result) {
                        }
                    }).container(this).build();
        }
    }

    private Handler profileCountHandler = new Handler();
    /**
     * Whole-second timestamp of the previous quality tick.
     */
    private long lastProfileCountTime = System.currentTimeMillis() / 1000;
    /**
     * Height of the quality seen on the previous tick; 0 means none has been seen yet.
     */
    private int lastBitRate = 0; //cap nhat cho tan suat hien tai

    private void profileCountLog() {
        profileCountHandler.postDelayed(profileCountRunnable, 1000);
    }

    /**
     * Every second, credits elapsed seconds to the current quality height in the log's pro map. A
     * height seen for the first time gets 0, and later ticks add time only when the height equals
     * the previous tick's. For example, 720 at ticks 1 and 2 records 0 and then about 1 s. A
     * switch to an already seen 480 earns nothing on its first tick.
     */
    private Runnable profileCountRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAdded() || getActivity() == null) {
                profileCountHandler.removeCallbacks(this);
            } else {
                try {
                    VideoTrackQuality currentQuality = getCurrentQuality();
                    if (currentQuality != null) {
                        if (!playerDataLog.pro.containsKey("" + currentQuality.getHeight())) {
                            playerDataLog.pro.put("" + currentQuality.getHeight(), 0l);
                        } else {
                            if (lastBitRate != 0 && lastBitRate == currentQuality.getHeight()) {
                                long val = playerDataLog.pro.get(lastBitRate + "") + (System.currentTimeMillis() / 1000 - lastProfileCountTime);
                                playerDataLog.pro.put(lastBitRate + "", val);
                                Log.e(lastBitRate + "", val + "");
                            }
                        }
                        lastBitRate = currentQuality.getHeight();
                    }
                    lastProfileCountTime = System.currentTimeMillis() / 1000;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                profileCountHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Throws when the controller is null; the catch in profileCountRunnable handles that.
     */
    private VideoTrackQuality getCurrentQuality() {
        return playerView.getPlayerController().getVideoQuality();
    }

}
