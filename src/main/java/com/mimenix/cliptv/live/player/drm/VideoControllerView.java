/*
 * Builds the on-screen control bar for live and recorded DRM TV playback. It turns button clicks
 * into ClickEvent posts on the default EventBus and turns playback updates into progress and time
 * text. setAnchorView must run first: it inflates the layout, and initControllerView looks up and
 * wires the widgets that the other methods then use. bindDrmPlayer comes after that and links the
 * seek bar, pause button and position listener to a PlayerView. The focused button's id is kept in
 * MemoryShared so scheduleButtonRequestFocus can restore it, and flags for film channel, recorded
 * video and liked status decide what shows and what the controls do.
 */
package com.mimenix.cliptv.live.player.drm;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branovex.android.player.AbstractPlayerListener;
import com.branovex.android.player.PlayerView;
import com.branovex.utils.StringUtils;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.shared.MemoryShared;

import java.util.Formatter;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class VideoControllerView extends FrameLayout {
    /**
     * Row of action buttons; updateThumbPreviewStatus hides it while the thumbnail preview shows.
     */
    private View settingMenu;

    public View getSettingMenu() {
        return settingMenu;
    }

    public void setSettingMenu(View settingMenu) {
        this.settingMenu = settingMenu;
    }

    private TextView txtLiveTv;

    public TextView getTxtLiveTv() {
        return txtLiveTv;
    }

    private ImageButton mPauseButton;

    public void setFilmChannel(boolean filmChannel) {
        isFilmChannel = filmChannel;
    }

    /**
     * Becomes true through setFilmChannel or showForFilmChannel(false); decides which button gets
     * default focus in scheduleButtonRequestFocus.
     */
    private boolean isFilmChannel = false;
    /**
     * When true, the bar shows times and the watch-live button, seeking posts events, and playback
     * updates move the progress bar.
     */
    private boolean isRecordedVideo = false;
    /**
     * Set when a drag starts on the seek bar, so onStopTrackingTouch only posts a seek after a
     * drag that began on the bar.
     */
    private boolean isSeek = false;
    /**
     * Kept current by updateLikeStatus so the focus label for the favourite button can say like or
     * unlike.
     */
    private boolean isLiked = false;

    private ImageButton btnReset;
    private ImageButton btnFlag;
    private ImageButton btnList;
    private ImageButton btnAdd;
    private TextView txtLike;
    private TextView txtSettingLabel;
    private Context mContext;
    private ViewGroup mAnchor;

    public ImageButton getmFavouriteButton() {
        return btnAdd;
    }

    /**
     * Looked up as a SeekBar from the layout; initControllerView sets its range to 0–1000.
     */
    private ProgressBar mProgress;
    private TextView mEndTime;
    private TextView mCurrentTime;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    private View mRoot;

    private PlayerView playerView;
    private View mSubButton;
    private View mQualityButton;

    /**
     * While this preview is visible, playback updates leave the progress bar and time text alone.
     */
    private View thumbPreview;

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoot = null;
        mContext = context;
    }

    public VideoControllerView(Context context, boolean useFastForward) {
        super(context);
        mContext = context;
    }

    public boolean isFilmChannel() {
        return isFilmChannel;
    }

    /**
     * Passing true shows the live-channel controls (LIVE text, schedule list, favourite,
     * time-shift) and marks the channel as not a film channel. Passing false hides them, marks it
     * a film channel and, 100 ms later, moves focus to the quality button, which this method
     * leaves visible.
     */
    public void showForFilmChannel(boolean isShow) {
        this.isFilmChannel = !isShow;
        showLiveText(isShow);
        btnList.setVisibility(isShow ? VISIBLE : GONE);
        btnAdd.setVisibility(isShow ? VISIBLE : GONE);
        mSubButton.setVisibility(!isShow ? GONE : VISIBLE);

        if (!isShow) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mQualityButton != null) {
                        mQualityButton.requestFocus();
                    }
                }
            }, 100);
        }
    }

    public void showLiveText(boolean isShow) {
        if (isShow) {
            txtLiveTv.setVisibility(VISIBLE);
        } else {
            txtLiveTv.setVisibility(GONE);
        }
    }

    public boolean isRecordedVideo() {
        return isRecordedVideo;
    }

    /**
     * Switches between recorded mode, with current and end times plus the watch-live button, and
     * live mode, with the LIVE text instead. The flag also gates seeking and progress updates in
     * bindDrmPlayer.
     */
    public void upDateForRecordedProgram(boolean isRecordedVideo) {
        this.isRecordedVideo = isRecordedVideo;

        if (isRecordedVideo) {
            txtLiveTv.setVisibility(GONE);
            mCurrentTime.setVisibility(VISIBLE);
            mEndTime.setVisibility(VISIBLE);
            btnReset.setVisibility(VISIBLE);
        } else {
            txtLiveTv.setVisibility(VISIBLE);
            mCurrentTime.setVisibility(GONE);
            mEndTime.setVisibility(GONE);
            btnReset.setVisibility(GONE);
        }
    }

    public VideoControllerView(Context context) {
        this(context, true);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // mRoot is only set by makeControllerView, so after XML inflation the widgets are wired
        // later by setAnchorView rather than here.
        if (mRoot != null) {
            initControllerView(mRoot);
        }
    }

    /**
     * Must be called before any other method that touches the controls, because the widgets are
     * looked up only when the layout is built here.
     */
    public void setAnchorView(ViewGroup view) {
        mAnchor = view;

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Clearing first leaves a single controller layout inside this view.
        removeAllViews();
        View v = makeControllerView();
        addView(v, frameParams);

        FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

        // The bar spans the anchor's width and sits at its bottom, with its height taken from its
        // content.
        mAnchor.addView(this, tlp);
    }

    protected View makeControllerView() {
        // Inflating with a null root drops the layout root's own layout parameters; setAnchorView
        // supplies MATCH_PARENT ones when it adds the result.
        mRoot = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.media_controller_live_tv_drm, null);

        initControllerView(mRoot);

        return mRoot;
    }

    /**
     * Looks up every widget and attaches click and focus handlers. Most clicks only post a
     * ClickEvent; the pause button and seek bar are wired later by bindDrmPlayer.
     */
    private void initControllerView(View v) {
        thumbPreview = v.findViewById(R.id.thumb_preview);

        mPauseButton = (ImageButton) v.findViewById(R.id.pause);
        txtLiveTv = (TextView) v.findViewById(R.id.live_tv);
        txtLike = (TextView) v.findViewById(R.id.txt_like);

        settingMenu = v.findViewById(R.id.setting_menu);

        mProgress = (SeekBar) v.findViewById(R.id.mediacontroller_progress);
        if (mProgress != null) {
            if (mProgress instanceof SeekBar) {
                SeekBar seeker = (SeekBar) mProgress;
            }
            // Progress uses a 0–1000 scale; setPreviewProgress and the playback listener both
            // convert to it.
            mProgress.setMax(1000);
        }

        mEndTime = (TextView) v.findViewById(R.id.time);
        mCurrentTime = (TextView) v.findViewById(R.id.time_current);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        btnAdd = (ImageButton) v.findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                favouriteClick();
            }
        });

        mQualityButton = v.findViewById(R.id.btn_quality);
        mQualityButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                qualityClick();
            }
        });

        mSubButton = v.findViewById(R.id.btn_sub);
        mSubButton.setNextFocusDownId(0);
        mSubButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loggedClick();
            }
        });


        /* Create sub menu*/
        btnReset = (ImageButton) v.findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.LIVE_CLICK));
            }
        });

        btnList = (ImageButton) v.findViewById(R.id.btn_list);
        btnList.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.LIST_PROGRAM_SCHEDULE_CLICK));
            }
        });

        // This second listener replaces the one set above, so a favourite click posts
        // FAVOURITE_BUTTON_CLICK directly, the same event favouriteClick posts.
        btnAdd = (ImageButton) v.findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.FAVOURITE_BUTTON_CLICK));
            }
        });

        btnFlag = (ImageButton) v.findViewById(R.id.btn_report);
        btnFlag.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REPORT_CLICK));
            }
        });

        txtSettingLabel = (TextView) v.findViewById(R.id.txt_setting_label);

        // Focusing play/pause records its id and hides the thumbnail preview, which also brings
        // the settings menu back.
        mPauseButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (hasFocus) {
                    MemoryShared.getDefault().setCurrentPlayerControlFocusId(v.getId());
                    updateThumbPreviewStatus(false);
                }
            }
        });

        // Shared handler for the menu buttons. It records the focused id for later restore and
        // picks the label by matching the view id, falling back to list_video when none match. It
        // then shows the label and centres it under the button. Losing focus makes the label
        // INVISIBLE, so its layout space is kept.
        OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (hasFocus) {
                    MemoryShared.getDefault().setCurrentPlayerControlFocusId(v.getId());
                    String label = getResources().getString(R.string.list_video);
                    final float x = v.getX();
                    if (v.getId() == btnList.getId()) {
                        label = getResources().getString(R.string.list_program);
                    }

                    if (v.getId() == mSubButton.getId()) {
                        label = getResources().getString(R.string.time_shift);
                    }

                    if (v.getId() == mQualityButton.getId()) {
                        label = getResources().getString(R.string.chosse_quality);
                    }

                    // The favourite label follows isLiked, which updateLikeStatus keeps current.
                    if (v.getId() == btnAdd.getId()) {
                        if (isLiked) {
                            label = getResources().getString(R.string.unlike_channel);
                        } else {
                            label = getResources().getString(R.string.like_channel);
                        }
                    }

                    if (v.getId() == btnFlag.getId()) {
                        label = getResources().getString(R.string.report);
                    }

                    if (v.getId() == btnReset.getId()) {
                        label = getResources().getString(R.string.watch_live);
                    }

                    txtSettingLabel.setText(label);
                    txtSettingLabel.setVisibility(VISIBLE);

                    // Positioning waits 20 ms, giving the label time to be laid out with its new
                    // text before its width is read. For example, button x 300, width 80 and label
                    // width 120 give 300 + 40 - 60 = 280.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txtSettingLabel.setX(x + v.getWidth() / 2.0F - txtSettingLabel.getWidth() / 2.0F);
                        }
                    }, 20L);
                } else {
                    txtSettingLabel.setVisibility(INVISIBLE);

                }
            }
        };

        btnList.setOnFocusChangeListener(onFocusChangeListener);
        mSubButton.setOnFocusChangeListener(onFocusChangeListener);
        mQualityButton.setOnFocusChangeListener(onFocusChangeListener);
        btnAdd.setOnFocusChangeListener(onFocusChangeListener);
        btnFlag.setOnFocusChangeListener(onFocusChangeListener);
        btnReset.setOnFocusChangeListener(onFocusChangeListener);

        /*update label for btnList*/
        {
            // The schedule button gets focus when the bar is built, so its label is shown up
            // front. The 100 ms delay lets the button get a position and width before the label is
            // centred.
            String label = getResources().getString(R.string.list_program);
            txtSettingLabel.setText(label);
            txtSettingLabel.setVisibility(VISIBLE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    float x = btnList.getX();
                    txtSettingLabel.setX(x + btnList.getWidth() / 2.0F - txtSettingLabel.getWidth() / 2.0F);
                }
            }, 100L);
        }

        if (btnList != null) {
            btnList.requestFocus();
        }
    }

    /**
     * Runs on a later message. A stored focus id of 0 means nothing was recorded, so focus goes to
     * the quality button on film channels and to the schedule button otherwise. Any other id is
     * looked up in the inflated layout and focused only if found there.
     */
    public void scheduleButtonRequestFocus() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (MemoryShared.getDefault().getCurrentPlayerControlFocusId() == 0) {
                    if (isFilmChannel) {
                        mQualityButton.requestFocus();
                    }
                    else {
                        btnList.requestFocus();
                    }
                } else {
                    View v = mRoot.findViewById(MemoryShared.getDefault().getCurrentPlayerControlFocusId());
                    if (v != null) {
                        v.requestFocus();
                    }
                }
            }
        });
    }

    public ImageButton getPausePlayButton() {
        return mPauseButton;
    }

    /**
     * Shows exactly one of the thumbnail preview and the settings menu. The menu uses INVISIBLE
     * rather than GONE, so the bar keeps its layout.
     */
    public void updateThumbPreviewStatus(boolean havethumb) {
        if (havethumb) {
            thumbPreview.setVisibility(VISIBLE);
        } else {
            thumbPreview.setVisibility(GONE);
        }
        setMenuSettingVisible(!havethumb);
    }

    public boolean isThumbPreviewShow() {
        return thumbPreview.getVisibility() == View.VISIBLE;
    }

    public void setMenuSettingVisible(boolean isVisible) {
        settingMenu.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Takes a 0–100 value and maps it onto the 0–1000 bar; e.g. 25 gives 1000 * 25 / 100 = 250.
     * Multiplying before dividing avoids integer truncation to 0.
     */
    public void setPreviewProgress(int progress) {
        mProgress.setProgress(mProgress.getMax() * progress / 100);
    }

    /**
     * The time is divided by 1000 and truncated to int before StringUtils formats it into the
     * current-time text.
     */
    public void setPreviewTime(long time) {
        mCurrentTime.setText(StringUtils.stringForTime((int) (time / 1000L), false));
    }

    /**
     * These only post a ClickEvent; the bar itself changes nothing on click.
     */
    public void favouriteClick() {
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.FAVOURITE_BUTTON_CLICK));
    }

    public void qualityClick() {
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.QUALITY_BUTTON_CLICK));
    }

    public void loggedClick() {
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.LOGGED_BUTTON_CLICK));
    }

    /**
     * A value of 1 means liked; any other value means unliked. The icon always changes, but the
     * label text changes only when the favourite button has focus, so another button's label is
     * left alone. getContext must be an Activity here, or the cast fails.
     */
    public void updateLikeStatus(int isfavourite) {
        if (isfavourite == 1) {
            isLiked = true;
            btnAdd.setImageResource(R.drawable.btn_remove_favorites);
            if (getContext() != null) {
                View currentFocus = ((Activity) getContext()).getCurrentFocus();
                if (currentFocus != null && currentFocus.getId() == btnAdd.getId()) {
                    txtSettingLabel.setText(R.string.unlike_channel);
                }
            }
        } else {
            isLiked = false;
            btnAdd.setImageResource(R.drawable.ic_add);
            if (getContext() != null) {
                View currentFocus = ((Activity) getContext()).getCurrentFocus();
                if (currentFocus != null && currentFocus.getId() == btnAdd.getId()) {
                    txtSettingLabel.setText(R.string.like_channel);
                }
            }
        }
    }

    /**
     * Call after setAnchorView, because the seek bar and pause button must already exist. Seeking
     * and progress updates take effect only for recorded video.
     */
    public void bindDrmPlayer(final PlayerView playerView) {
        this.playerView = playerView;

        ((SeekBar) mProgress).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar bar) {
                isSeek = true;
            }

            public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            }

            // A seek is requested only after a drag that began on the bar, for recorded video,
            // with a controller present. The target is the same share of the duration as the bar's
            // progress: duration 120000 at progress 250 of 1000 gives 30000. The position is
            // posted as a SEEK_POSITION event rather than applied to the player here.
            public void onStopTrackingTouch(SeekBar bar) {
                if (playerView != null) {
                    if (playerView != null && playerView.getPlayerController() != null && isSeek
                            && isRecordedVideo) {
                        long position = playerView.getPlayerController().getPosition() / 1000000L;
                        long duration = playerView.getPlayerController().getDuration();
                        long newPos = (duration * bar.getProgress()) / bar.getMax();

                        EventBus.getDefault().post(new NotifyEvent(NotifyEvent.Type.SEEK_POSITION).payload(newPos));

                        isSeek = false;
                    }
                }
            }
        });

        // Toggles playback according to the controller's current state, then posts
        // PLAY_BUTTON_CLICK carrying the new state: true when starting, false when pausing.
        mPauseButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String s1 = getResources().getString(R.string.playx);
                if (playerView.getPlayerController().isPlaying()) {
                    playerView.getPlayerController().pause();
                    ClickEvent e = new ClickEvent(ClickEvent.Type.PLAY_BUTTON_CLICK);
                    e.setPayLoad(false);
                    EventBus.getDefault().post(e);
                } else {
                    s1 = getResources().getString(R.string.pausex);
                    playerView.getPlayerController().play();
                    // For a live stream, resuming also posts PLAY_CLICK and resets the bar to 0.
                    if (!isRecordedVideo()) {
                        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.PLAY_CLICK));
                        mProgress.setProgress(0);
                    }
                    ClickEvent e = new ClickEvent(ClickEvent.Type.PLAY_BUTTON_CLICK);
                    e.setPayLoad(true);
                    EventBus.getDefault().post(e);
                }
            }
        });

        // Progress and time text update only for recorded video and only while the thumbnail
        // preview is hidden. This keeps playback from overwriting values set through
        // setPreviewProgress and setPreviewTime.
        playerView.getPlayerController().addPlayerListener(new AbstractPlayerListener() {
            @Override
            public void onPlaybackPositionChanged(long playbackPositionMs) {
                if (playerView != null) {
                    if (playerView != null && playerView.getPlayerController() != null) {
                        // Position and duration are divided by 1000000 before being formatted as
                        // the current and end times.
                        long position = playerView.getPlayerController().getPosition() / 1000000L;
                        long duration = playerView.getPlayerController().getDuration() / 1000000L;
                        if (isRecordedVideo) {
                            if (thumbPreview.getVisibility() == GONE) {
                                // Scales the raw position and duration onto the bar's 0–1000
                                // range, e.g. position 30 of duration 120 gives 250. A zero
                                // duration gives 0 instead of dividing by zero.
                                int progress = playerView.getPlayerController().getDuration() != 0L
                                        ? (int) (playerView.getPlayerController().getPosition() * 1000L / playerView.getPlayerController().getDuration())
                                        : 0;
                                mProgress.setProgress(progress);
                                mCurrentTime.setText(StringUtils.stringForTime((int) position, false));
                                mEndTime.setText(StringUtils.stringForTime((int) duration));
                            }
                        }
                    }
                }
            }
        });
    }
}
