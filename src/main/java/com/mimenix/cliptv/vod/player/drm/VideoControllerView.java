/*
 * Builds the control bar for a PlayerView: play/pause, a seek bar with times, and quality,
 * subtitle, list, favourite, report and reset buttons. setAnchorView inflates the layout via
 * makeControllerView, which wires views in initControllerView, then attaches this view to the
 * anchor's bottom; bindDrmPlayer must follow, since it uses the seek bar and play button found
 * there. Most buttons only post ClickEvents on the default EventBus. The focused control's id is
 * kept in MemoryShared for subButtonRequestFocus, and a visible thumbnail preview stops playback
 * from moving the seek bar and hides the settings menu.
 */
package com.mimenix.cliptv.vod.player.drm;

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
import android.widget.ScrollView;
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

public class VideoControllerView extends FrameLayout
{
    private ImageButton playButton;
    private TextView txtSettingLabel;
    private ViewGroup mAnchor;
    private View mQualityButton;
    private View mSubButton;
    private View settingMenu;
    private View thumbPreview;
    private Context mContext;
    private PlayerView playerView;
    /**
     * True only between the start and end of a user drag on the seek bar; onStopTrackingTouch
     * seeks only while it is set.
     */
    private boolean isSeek = false;
    private ImageButton btnReset;
    private ImageButton btnList;
    private ImageButton btnFlag;
    /**
     * Mirrors the last changeFavourStatus call and picks the favourite button's focus label.
     */
    private boolean isLiked = false;
    private ImageButton btnAdd;
    private ScrollView mainScrollView;
    /**
     * Inflated control layout; null until makeControllerView runs, and used by
     * subButtonRequestFocus to find the remembered control.
     */
    private View mRoot;
    private TextView mEndTime;
    private TextView mCurrentTime;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    private ProgressBar mProgress;

    /**
     * Inflation from XML leaves mRoot null, so onFinishInflate wires nothing; controls are set up
     * only when setAnchorView inflates the layout.
     */
    public VideoControllerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mRoot = null;
        mContext = context;
    }

    public VideoControllerView(Context context, boolean useFastForward)
    {

        super(context);
        mContext = context;
    }

    public VideoControllerView(Context context)
    {
        this(context, true);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        if (mRoot != null)
            initControllerView(mRoot);
    }

    /**
     * Removes any earlier controls, inflates a fresh layout that fills this view, and adds this
     * view to the anchor at full width and content height, aligned to the bottom. Android's
     * addView throws if this view already has a parent, so it must be detached from an earlier
     * anchor before a second call.
     */
    public void setAnchorView(ViewGroup view)
    {
        mAnchor = view;

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        removeAllViews();
        View v = makeControllerView();
        addView(v, frameParams);

        FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
        );

        mAnchor.addView(this, tlp);
    }

    protected View makeControllerView()
    {
        // Inflating with a null parent ignores the root's XML layout params; setAnchorView
        // supplies match-parent params instead.
        mRoot = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.media_controller_view_drm, null);

        initControllerView(mRoot);
        return mRoot;
    }

    public ScrollView getMainScrollView()
    {
        return mainScrollView;
    }

    public void setMainScrollView(ScrollView mainScrollView)
    {
        this.mainScrollView = mainScrollView;
    }

    /**
     * Takes a value on the 0–1000 scale set in initControllerView, the same scale that playback
     * progress uses.
     */
    public void setPreviewProgress(int progress)
    {
        mProgress.setProgress(progress);
    }

    public void setPreviewTime(long time)
    {
        // The time is in milliseconds and reaches stringForTime in whole seconds, e.g. 90500
        // becomes 90.
        mCurrentTime.setText(StringUtils.stringForTime((int) (time / 1000), false));
    }

    /**
     * Stores the player and hooks the seek bar, the play button and position updates to it. The
     * player's controller must be non-null here, since addPlayerListener is called on it without a
     * check.
     */
    public void bindDrmPlayer(final PlayerView playerView)
    {
        this.playerView = playerView;
        ((SeekBar) mProgress)
           .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
           {
               @Override
               public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser)
               {
               }

               @Override
               public void onStartTrackingTouch(SeekBar seekBar)
               {
                   isSeek = true;

               }

               @Override
               public void onStopTrackingTouch(SeekBar seekBar)
               {
                   // Skips the seek when there is no controller or when the drag was not begun
                   // through onStartTrackingTouch.
                   if (playerView == null || playerView.getPlayerController() == null || !isSeek)
                   {
                       return;
                   }
                   long currentTime = playerView.getPlayerController().getPosition() / 1000000;
                   long duration = playerView.getPlayerController().getDuration();
                   // Maps the bar position onto the duration: with max 1000, progress 250 and
                   // duration 600000, the target is 150000 in the duration's units. The product is
                   // computed in long arithmetic.
                   long pos = seekBar.getProgress() * duration / seekBar.getMax();
                   // The target position is posted as a SEEK_POSITION NotifyEvent rather than
                   // applied to the controller here.
                   EventBus.getDefault().post(new NotifyEvent(NotifyEvent.Type.SEEK_POSITION).payload(pos));
                   isSeek = false;
               }
           });

        playButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (playerView == null || playerView.getPlayerController() == null)
                {
                    return;
                }
                // Toggles playback and posts PLAY_BUTTON_CLICK, whose payload is true when
                // playback was started and false when it was paused.
                if (playerView.getPlayerController().isPlaying())
                {
                    playerView.getPlayerController().pause();
                    ClickEvent clickEvent = new ClickEvent(ClickEvent.Type.PLAY_BUTTON_CLICK);
                    clickEvent.setPayLoad(false);
                    EventBus.getDefault().post(clickEvent);
                }
                else
                {
                    playerView.getPlayerController().play();
                    ClickEvent clickEvent = new ClickEvent(ClickEvent.Type.PLAY_BUTTON_CLICK);
                    clickEvent.setPayLoad(true);
                    EventBus.getDefault().post(clickEvent);
                }

            }
        });

        playerView.getPlayerController().addPlayerListener(new AbstractPlayerListener()
        {
            @Override
            public void onPlaybackPositionChanged(long playbackPositionMs)
            {
                if (playerView == null || playerView.getPlayerController() == null)
                {
                    return;
                }
                // Controller values are divided by 1,000,000 before formatting, giving the same
                // kind of value that setPreviewTime passes after dividing milliseconds by 1000.
                long currentTime = playerView.getPlayerController().getPosition() / 1000000;
                long duration = playerView.getPlayerController().getDuration() / 1000000;
                // progress is only driven by playback while no thumbnail preview is shown
                if (thumbPreview.getVisibility() == GONE)
                {
                    // Progress is position per mille of duration, e.g. 30,000,000 of 120,000,000
                    // gives 250; a zero duration gives 0 instead of dividing by zero.
                    int progress = playerView.getPlayerController().getDuration() != 0L
                            ? (int) (1000L * playerView.getPlayerController().getPosition() / playerView.getPlayerController().getDuration())
                            : 0;

                    mProgress.setProgress(progress);

                    mCurrentTime.setText(StringUtils.stringForTime((int) currentTime, false));
                    mEndTime.setText(StringUtils.stringForTime((int) duration));

                }
            }
        });

    }

    /**
     * Posts QUALITY_BUTTON_CLICK; the quality button's click listener calls it.
     */
    public void qualityClick()
    {

        EventBus.getDefault()
              .post(new ClickEvent(ClickEvent.Type.QUALITY_BUTTON_CLICK));

    }
    /**
     * Posts SUB_BUTTON_CLICK; the subtitle button's click listener calls it.
     */
    public void loggedClick()
    {

        EventBus.getDefault()
                .post(new ClickEvent(ClickEvent.Type.SUB_BUTTON_CLICK));

    }

    /**
     * Looks up the controls in the inflated layout and attaches their click and focus listeners.
     * The buttons are used without null checks, so the layout must contain their ids.
     */
    private void initControllerView(View v)
    {
        thumbPreview = v.findViewById(R.id.thumb_preview);
        mainScrollView = (ScrollView) v.findViewById(R.id.mainScrollView);
        playButton = (ImageButton) v.findViewById(R.id.pause);
        // The view is cast to SeekBar, so the layout must provide one; bindDrmPlayer casts it
        // again to attach its listener.
        SeekBar seek = (SeekBar) v.findViewById(R.id.mediacontroller_progress);
        mProgress = (ProgressBar) seek;
        if (mProgress != null)
        {
            if (mProgress instanceof SeekBar)
            {
                SeekBar seeker = (SeekBar) mProgress;
            }
            // Max 1000 matches the per-mille progress set during playback and the seek formula in
            // bindDrmPlayer.
            mProgress.setMax(1000);
        }

        settingMenu = (View) v.findViewById(R.id.setting_menu);
        mEndTime = (TextView) v.findViewById(R.id.time);
        mCurrentTime = (TextView) v.findViewById(R.id.time_current);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        mQualityButton =  v.findViewById(R.id.btn_quality);
        mQualityButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                qualityClick();
            }
        });

        mSubButton =  v.findViewById(R.id.btn_sub);
        // The subtitle button takes focus first when the controls are built.
        if(mSubButton!=null)
            mSubButton.requestFocus();
        mSubButton.setNextFocusDownId(0);
        mSubButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loggedClick();
            }
        });

        btnReset = (ImageButton) v.findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventBus.getDefault()
                        .post(new ClickEvent(ClickEvent.Type.RESET_CLICK));
            }
        });

        btnList = (ImageButton) v.findViewById(R.id.btn_list);
        btnList.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventBus.getDefault()
                        .post(new ClickEvent(ClickEvent.Type.LIST_VIDEO_CLICK));
            }
        });

        btnAdd = (ImageButton) v.findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventBus.getDefault()
                        .post(new ClickEvent(ClickEvent.Type.FAVOURITE_BUTTON_CLICK));
            }
        });

        btnFlag = (ImageButton) v.findViewById(R.id.btn_report);
        btnFlag.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventBus.getDefault()
                        .post(new ClickEvent(ClickEvent.Type.REPORT_CLICK));
            }
        });

        txtSettingLabel = (TextView) v.findViewById(R.id.txt_setting_label);

        // Focusing play records its id and hides the thumbnail preview, which also shows the
        // settings menu again. The play button keeps its own listener, so the floating label is
        // not changed.
        playButton.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus){
                    MemoryShared.getDefault().setCurrentPlayerControlFocusId(v.getId());
                    updateThumbPreviewStatus(false);
                }

            }
        });
        // shows a label centered above the focused control button
        OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(final View v, boolean hasFocus)
            {
                // Records the focused button's id and picks its label, defaulting to the list
                // text; the favourite button's label follows isLiked.
                if (hasFocus)
                {
                    MemoryShared.getDefault().setCurrentPlayerControlFocusId(v.getId());
                    String label= getResources().getString(R.string.list_video);
                    final float x = v.getX();
                    if(v.getId() == btnList.getId()){
                        label = getResources().getString(R.string.list_video);
                    }
                    if(v.getId() == mSubButton.getId()){
                        label = getResources().getString(R.string.chosse_sub);
                    }
                    if(v.getId() == mQualityButton.getId()){
                        label = getResources().getString(R.string.chosse_quality);
                    }
                    if(v.getId() == btnAdd.getId()){
                        if(isLiked){
                            label = getResources().getString(R.string.unlike_channel);
                        }else{
                            label = getResources().getString(R.string.like_film);
                        }

                    }else if(v.getId() == btnFlag.getId()){
                        label = getResources().getString(R.string.report);
                    }else if(v.getId() == btnReset.getId()){
                        label = getResources().getString(R.string.reset);
                    }
                    txtSettingLabel.setText(label);
                    txtSettingLabel.setVisibility(VISIBLE);
                    // Positioning waits 20 ms so the label has been measured with its new text; it
                    // is then centred over the button, e.g. button x 300 and width 80 with label
                    // width 120 gives x 280.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {

                            txtSettingLabel.setX(x + (float) v.getWidth() / 2 - (float) txtSettingLabel.getWidth() / 2);
                        }
                    }, 20);
                }
                else
                {
                    // INVISIBLE hides the label but keeps its layout space.
                    txtSettingLabel.setVisibility(View.INVISIBLE);
                }
            }
        };

        btnList.setOnFocusChangeListener(onFocusChangeListener);
        mSubButton.setOnFocusChangeListener(onFocusChangeListener);
        mQualityButton.setOnFocusChangeListener(onFocusChangeListener);
        btnAdd.setOnFocusChangeListener(onFocusChangeListener);
        btnFlag.setOnFocusChangeListener(onFocusChangeListener);
        btnReset.setOnFocusChangeListener(onFocusChangeListener);

        // Before any focus change, the label shows the subtitle text because the subtitle button
        // is focused first; its position is set after 100 ms, once layout has measured both views.
        String label= getResources().getString(R.string.chosse_sub);
        txtSettingLabel.setText(label);
        txtSettingLabel.setVisibility(VISIBLE);

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                float x = mSubButton.getX();
                txtSettingLabel.setX(x + (float) mSubButton.getWidth() / 2 - (float) txtSettingLabel.getWidth() / 2);
            }
        }, 100);
    }

    /**
     * An isFan of 1 marks the item liked and any other value marks it unliked. The icon changes
     * and, if the favourite button has focus now, its label is updated too, because the focus
     * listener only sets the label when focus changes. getContext() must be an Activity for the
     * cast.
     */
    public void changeFavourStatus(int isFan)
    {
        if (isFan == 1)
        {
            isLiked = true;
            btnAdd.setImageResource(R.drawable.btn_remove_favorites);
            if (getContext() != null)
            {
                View view = ((Activity) getContext()).getCurrentFocus();
                if (view != null && view.getId() == btnAdd.getId())
                {
                    txtSettingLabel.setText(getResources().getString(R.string.unlike_channel));

                }
            }
        }
        else
        {
            isLiked = false;
            btnAdd.setImageResource(R.drawable.ic_add);
            if (getContext() != null)
            {
                View view = ((Activity) getContext()).getCurrentFocus();
                if (view != null && view.getId() == btnAdd.getId())
                {
                    txtSettingLabel.setText(getResources().getString(R.string.tv_like));

                }
            }
        }
    }

    /**
     * Showing the preview hides the settings menu and stops the playback listener from moving the
     * seek bar; hiding it does the reverse.
     */
    public void updateThumbPreviewStatus(boolean havethumb)
    {
        if (havethumb)
        {
            thumbPreview.setVisibility(VISIBLE);
        }
        else
        {
            thumbPreview.setVisibility(GONE);
        }
        setMenuSettingVisible(!havethumb);
    }

    public boolean isThumbPreviewShow()
    {
        return thumbPreview.getVisibility() == VISIBLE;
    }

    public void hideRelate()
    {
        btnList.setVisibility(GONE);
    }

    /**
     * Runs on a later pass of the current thread's message queue. A stored id of 0 sends focus to
     * the subtitle button; otherwise the remembered control is looked up in mRoot and focused if
     * it exists.
     */
    public void subButtonRequestFocus()
    {
        new Handler().post(new Runnable()
        {
            @Override
            public void run()
            {
                int currentId = MemoryShared.getDefault().getCurrentPlayerControlFocusId();
                if (currentId == 0)
                {
                    mSubButton.requestFocus();
                }
                else
                {
                    View v = mRoot.findViewById(MemoryShared.getDefault().getCurrentPlayerControlFocusId());
                    if (v != null)
                    {
                        v.requestFocus();
                    }

                }
            }
        });

    }

    public ImageButton getPausePlayButton()
    {
        return playButton;
    }

    public View getSettingMenu()
    {
        return settingMenu;
    }

    public void setSettingMenu(View settingMenu)
    {
        this.settingMenu = settingMenu;
    }

    public void setMenuSettingVisible(boolean visible)
    {
        // INVISIBLE keeps the menu's space, so the layout does not shift when the menu is toggled.
        settingMenu.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
