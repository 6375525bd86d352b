/*
 * Plays a channel's live stream in an embedded player while listing that channel's program
 * schedule, with a strip showing the previous, current and next channel. initView reads the
 * CHANNEL extra and asks the presenter for the schedule, the streaming data, the channel list and
 * the program on air. The TvProgramScheduleView overrides then fill the list, the player, the
 * channel strip and the program details. The prev and next buttons send DPAD KeyEvents.
 * handleEvent reacts to DPAD left and right by moving currentPosChannel around the list cyclically
 * and reloading the schedule. A program click opens live playback, a recorded playback or a
 * waiting alert, depending on the program's times.
 */
package com.mimenix.cliptv.live.player.channels.schedule.v1;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.player.PlaybackState;
import com.branovex.android.player.PlayerView;
import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.live.WaitingTvProgramAlertActivity;
import com.mimenix.cliptv.live.player.LiveTvPlayerActivity;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.model.StreamingData;
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.util.DateTimeUtil;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

public class TvProgramScheduleActivity extends BaseLearnBackActivity implements TvProgramScheduleView {
    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    @Bind(R.id.player_view)
    PlayerView playerView;
    @Bind(R.id.img_prev)
    ImageView imgPrev;
    @Bind(R.id.img_curent)
    ImageView imgCurrent;
    @Bind(R.id.img_next)
    ImageView imgNext;
    @Bind(R.id.txt_prev)
    TextView txtPrev;
    @Bind(R.id.txt_current)
    TextView txtCurrent;
    @Bind(R.id.txt_next)
    TextView txtNext;
    @Bind(R.id.txt_number)
    TextView txtNumber;
    @Bind(R.id.logo)
    ImageView imgLogo;
    @Bind(R.id.txt_program_name)
    TextView txtProgramName;
    @Bind(R.id.txt_program_des)
    TextView txtProgramDes;
    @Bind(R.id.bottom_progress)
    View bottomProgress;
    @Bind(R.id.progress_continues)
    ProgressBar progressBar;
    @Bind(R.id.txt_time)
    TextView txtTime;
    /**
     * Created on the first schedule load, then cleared and refilled on each later load.
     */
    private VegaBindAdapter mAdapter;
    /**
     * Attached only when the intent carries a channel, but detached unconditionally in onDestroy.
     */
    private TvProgramSchedulePresenter presenter = new TvProgramSchedulePresenter();
    /**
     * The channel whose schedule is shown. It is replaced on every channel switch and sent to the
     * live player on back.
     */
    private Channel channel;
    private List<Channel> channelList;
    /**
     * Set once from the starting channel and never updated on switching, so onBackPressed pairs
     * this id with whichever channel is current.
     */
    private int channelId;
    /**
     * Index into channelList. It stays 0 until loadListChannel locates the starting channel.
     */
    private int currentPosChannel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tvprogram_schedule_list;
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        mRecycler.addItemDecoration(new PaddingItemDecoration());

        // Without a CHANNEL extra nothing is loaded, the presenter stays unattached and the screen
        // remains empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            channel = (Channel) getIntent().getExtras().getSerializable("CHANNEL");
            if (channel != null) {
                channelId = channel.getId();
                presenter.attachView(this);
                presenter.loadAllScheduleInChannel(channel);
                presenter.getStreamingData(channel.getId(), Type.LIVE_CHANNEL);
                presenter.loadAllChannel();
                presenter.loadCurrentTvProgramInChannel(channel);
                // Number and logo come from the starting channel only; later switches update the
                // prev/current/next strip, not these views.
                updateChannelDetail();
            }
        }
    }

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
            playerView.getLifecycleDelegate().start(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A failure while releasing the player is printed instead of crashing onStop.
        try {
            if (playerView != null && playerView.getLifecycleDelegate() != null) {
                playerView.getLifecycleDelegate().releasePlayer(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is paused before the player is released, and the presenter is detached before
        // the base class tears down.
        if (playerView != null && playerView.getLifecycleDelegate() != null) {
            pause();
            playerView.getLifecycleDelegate().releasePlayer(false);
        }
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof KeyEvent) {
            KeyEvent evt = (KeyEvent) event;
            // Navigation starts only after the channel list has arrived and wraps around both
            // ends. With five channels, left from index 0 goes to 4 and right from index 4 goes to
            // 0.
            if ((evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_LEFT || evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_RIGHT) && channelList != null) {
                if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (currentPosChannel > 0 && currentPosChannel <= channelList.size() - 1) {
                        currentPosChannel--;
                    } else if (currentPosChannel == 0) {
                        currentPosChannel = channelList.size() - 1;
                    }
                }

                if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (currentPosChannel >= 0 && currentPosChannel < channelList.size() - 1) {
                        currentPosChannel++;
                    } else if (currentPosChannel == channelList.size() - 1) {
                        currentPosChannel = 0;
                    }
                }

                // updateCurrentChannel picks the channel at the new index and reloads its
                // schedule; updateChannelList then refreshes the strip.
                updateCurrentChannel();
                updateChannelList();
            }
        }

        if (event instanceof ClickEvent) {
            ClickEvent evt = (ClickEvent) event;
            // The payload must be a TvProgram; the card built from it carries the program's live
            // channel id.
            if (evt.getType() == ClickEvent.Type.TVPROGRAM_CLICK) {
                TvProgram tvProgram = (TvProgram) evt.getPayLoad();
                if (tvProgram != null) {
                    Card card = new Card();
                    card.setId(tvProgram.getLive_channel_id());
                    card.setDataType(Type.LIVE_CHANNEL);
                    card.setPayLoad(tvProgram);
                    // Programs that have not yet started are skipped here and handled by the
                    // isInNext branch below.
                    if (!DateTimeUtil.isInNext(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), tvProgram.getSystem_time(), true)) {
                        // A program on air opens the live player for its channel and closes this
                        // screen.
                        if (DateTimeUtil.isPlaying(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), tvProgram.getSystem_time())) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BUNDER_CARD", card);
                            Intent i = new Intent(this, LiveTvPlayerActivity.class);
                            i.putExtras(bundle);
                            startActivity(i);
                            finish();
                        } else if (tvProgram.getIs_recorded() == 1) {
                            Intent i = new Intent(this, LiveTvPlayerActivity.class);
                            Bundle bundle = new Bundle();
                            Card liveScheduleCard = new Card();
                            liveScheduleCard.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
                            liveScheduleCard.setPayLoad(tvProgram);
                            bundle.putSerializable("BUNDER_CARD", liveScheduleCard);
                            i.putExtras(bundle);
                            startActivity(i);
                            finish();
                        } else {
                            showToastMessage(getResources().getString(R.string.not_support_timeshift));
                        }
                    }
                    // An upcoming program opens the waiting alert without finishing this screen,
                    // so returning from the alert lands back here.
                    if (DateTimeUtil.isInNext(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), tvProgram.getSystem_time(), true)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BUNDER_CARD", card);
                        Intent i = new Intent(this, WaitingTvProgramAlertActivity.class);
                        i.putExtras(bundle);
                        startActivity(i);
                    }
                }
            }
        }

        if (event instanceof NotifyEvent) {
            final NotifyEvent evt = (NotifyEvent) event;
            if (evt != null && evt.getType() == NotifyEvent.Type.ITEM_NEED_FOCUS) {
                // The payload must be an Integer position; any other type fails this cast.
                final int pos = (Integer) evt.getPayLoad();
                // The position is captured when the event arrives, but scrolling waits 500 ms. The
                // size check skips it if the adapter has meanwhile become too short. The target
                // row is then placed 60 px below the list's top.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (mAdapter != null && mAdapter.size() > pos) {
                            if (mRecycler.getRecyclerView() != null && mRecycler.getRecyclerView().getLayoutManager() != null) {
                                ((LinearLayoutManager) mRecycler.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(pos, 60);
                            }
                        }
                    }
                }, 500);
            }
        }
    }

    @Override
    public void loadCurrentTvProgramToView(TvProgram tvProgram) {
        // With no program on air, the progress bar and end time are hidden and the title and
        // description keep their old text.
        if (tvProgram != null) {
            txtProgramName.setText(Html.fromHtml(tvProgram.getTitle()));
            // The description view is shown only when the text has non-whitespace content.
            if (tvProgram.getIntroduce() != null && tvProgram.getIntroduce().trim().length() > 0) {
                txtProgramDes.setText(Html.fromHtml(tvProgram.getIntroduce()));
                txtProgramDes.setVisibility(View.VISIBLE);
            } else {
                txtProgramDes.setVisibility(View.GONE);
            }
            txtTime.setText(tvProgram.getEnd_time());
            // calculatePercent is given seconds, so the program timestamps are compared in
            // seconds. For example, start 1000, end 4600 and now 2800 give 0.5, which becomes 50
            // on a bar with max 100.
            float progress = calculatePercent(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), System.currentTimeMillis() / 1000) * progressBar.getMax();
            progressBar.setProgress((int) progress);
            // Zero or negative progress, meaning the program has ended or not started, hides the
            // bar.
            if (progress > 0) {
                bottomProgress.setVisibility(View.VISIBLE);
            } else {
                bottomProgress.setVisibility(View.GONE);
            }

            txtTime.setVisibility(View.VISIBLE);
        } else {
            bottomProgress.setVisibility(View.GONE);
            txtTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadListTvProgramToView(List<TvProgram> tvProgramList) {
        if (mAdapter == null) {
            mAdapter = new VegaBindAdapter();
        }
        mAdapter.clear();
        int pos = 0;
        // Each program gets its index and the schedule view type. pos ends at the last program
        // reported as playing, or stays 0 when none is, and that item is marked focused.
        if (tvProgramList != null && tvProgramList.size() > 0) {
            int i = 0;
            for (TvProgram tvProgram : tvProgramList) {
                tvProgram.setPosition(i);
                tvProgram.setTypex(TvProgram.Type.TV_PROGRAM_SCHEDULE);
                if (DateTimeUtil.isPlaying(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), tvProgram.getSystem_time())) {
                    pos = i;
                }
                i++;
            }
            tvProgramList.get(pos).setFocus(true);
            // The cast through Object hands the TvProgram list over as IViewBinder items without a
            // compile-time check.
            mAdapter.addAllDataObject((List<IViewBinder>) (Object) tvProgramList);
        }
        // The adapter is set even when the list is empty, so a channel without programs shows an
        // empty list.
        mRecycler.setAdapter(mAdapter);
        // A scroll is requested only when the focused program is beyond index 5; positions 0 to 5
        // get no scroll request.
        if (pos > 5) {
            sendEvent(new NotifyEvent(NotifyEvent.Type.ITEM_NEED_FOCUS).payload(pos));
        }
    }

    @Override
    public void playLive(StreamingData streamingData) {
        // Null streaming data is ignored, and whatever is already playing keeps playing.
        if (streamingData != null) {
            playVideo(streamingData);
        }
    }

    @Override
    public void loadListChannel(List<Channel> channelList) {
        this.channelList = channelList;
        if (channel != null) {
            // getCurrentPos returns 0 when the starting channel is not in the list, so the strip
            // then starts at the first channel.
            currentPosChannel = getCurrentPos(channelList);
        }
        updateChannelList();
    }

    private void updateCurrentChannel() {
        // When the list is missing or empty, a reload is requested, and the schedule below is
        // still fetched for the unchanged channel.
        if (channelList == null || channelList.size() == 0) {
            presenter.loadAllChannel();
        }
        if (channelList != null && channelList.size() > 0) {
            if (channelList.size() > currentPosChannel) {
                channel = channelList.get(currentPosChannel);
            }
        }
        // Runs even when the channel did not change, so the same schedule may be reloaded.
        presenter.loadAllScheduleInChannel(channel);
    }

    private void updateChannelDetail() {
        if (channel != null) {
            txtNumber.setText(channel.getControl_key_code());
            Picasso.with(this).load(channel.getLogo()).into(imgLogo);
        }
    }

    /**
     * channelList must be non-null here, since its size is read outside any null check.
     */
    private void updateChannelList() {
        if (currentPosChannel >= 0 && currentPosChannel < channelList.size()) {
            Picasso.with(this).load(channelList.get(currentPosChannel).getLogo()).into(imgCurrent);
            txtCurrent.setText(channelList.get(currentPosChannel).getControl_key_code());
            channel = channelList.get(currentPosChannel);
        }
        int prev = currentPosChannel - 1;
        int next = currentPosChannel + 1;
        // The neighbours wrap around. With five channels, index 0 shows 4 and 1 as prev and next,
        // and index 4 shows 3 and 0. With one channel, all three slots show the same channel.
        if (currentPosChannel == 0) {
            prev = channelList.size() - 1;
        }
        if (currentPosChannel == channelList.size() - 1) {
            next = 0;
        }
        if (prev >= 0 && prev < channelList.size()) {
            Picasso.with(this).load(channelList.get(prev).getLogo()).into(imgPrev);
            txtPrev.setText(channelList.get(prev).getControl_key_code());
        }
        if (next >= 0 && next < channelList.size()) {
            Picasso.with(this).load(channelList.get(next).getLogo()).into(imgNext);
            txtNext.setText(channelList.get(next).getControl_key_code());
        }
    }

    public void pause() {
        if (playerView != null && playerView.getPlayerController() != null) {
            playerView.getPlayerController().pause();
        }
    }

    /**
     * A null or empty url is ignored. An existing controller is paused and released before the new
     * PlaybackState is opened with the given start time, autoplay flag and DRM setup.
     */
    private void open(String url, long startTime, boolean play, DrmConfiguration drmConfiguration) {
        if (url != null && !url.isEmpty()) {
            if (playerView.getPlayerController() != null) {
                pause();
                playerView.getPlayerController().release();
            }

            playerView.getPlayerController().open(new PlaybackState(url, startTime, play, drmConfiguration));
        }
    }

    private boolean isDrmSupport() {
        // Either Widevine or OMA support is enough to take the DRM path.
        return DrmUtils.isDrmSupported(Drm.Widevine) || DrmUtils.isDrmSupported(Drm.Oma);
    }

    /**
     * Play video with Drm support
     * @param streamingData info streaming data
     */
    private void playVideo(StreamingData streamingData) {
        // The DRM url is used only when the stream is flagged as DRM, DRM is enabled for it and
        // the device supports a scheme. Widevine is chosen over OMA when both are available, and
        // every other case plays the plain url from position 0.
        if (streamingData.getIs_drm() == 1 && streamingData.getEnable_drm() == 1 && isDrmSupport()) {
                DrmTodayConfiguration drmTodayConfiguration = new DrmTodayConfiguration
                        .Builder("https://lic.drmtoday.com",
                        ClipTvApplication.account.getAccountId(),
                        "sessionId", "vega",
                        DrmUtils.isDrmSupported(Drm.Widevine) ? Drm.Widevine : Drm.Oma)
                        .assetId(streamingData.getAssetId())
                        .get();

                open(streamingData.getUrl_drm(), 0, true, drmTodayConfiguration);
        } else {
            open(streamingData.getUrl(), 0, true, null);
        }
    }

    /**
     * get position of item in channel list
     * @param channelList list of all channel
     * @return position of item in channel list
     */
    private int getCurrentPos(List<Channel> channelList) {
        // The first channel with a matching id wins. An empty or null list, or no match, yields 0.
        // The field channel must be non-null, which loadListChannel checks before calling.
        int mCurrentPos = 0;
        if (channelList != null && channelList.size() > 0) {
            int i = 0;
            for (Channel item : channelList) {
                if (channel.getId() == item.getId()) {
                    mCurrentPos = i;
                    break;
                }
                i++;
            }
        }
        return mCurrentPos;
    }

    /**
     * calculate percent of progress
     * @param millioStart: start time
     * @param millioeEnd: end time
     * @param millioCurrent: current time
     * @return percent of progress
     */
    private float calculatePercent(long millioStart, long millioeEnd, long millioCurrent) {
        // Returns 0 once the end time is reached. Before the start the result is negative, for
        // example start 100, end 200 and now 50 give -0.5.
        if ((millioeEnd - millioCurrent) <= 0) {
            return 0;
        } else {
            return ((float) (millioCurrent - millioStart)) / (millioeEnd - millioStart);
        }
    }

    class PaddingItemDecoration extends RecyclerView.ItemDecoration {
        @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Leaves a 2 px gap under every schedule row.
            outRect.bottom = 2;
        }
    }

    @OnClick(R.id.btn_next)
    public void nextChannelClick(){
        // Sends the same KeyEvent that a DPAD right press produces.
        sendEvent(new KeyEvent(android.view.KeyEvent.KEYCODE_DPAD_RIGHT, null));
    }

    @OnClick(R.id.btn_prev)
    public void prevChannelClick(){
        // Sends the same KeyEvent that a DPAD left press produces.
        sendEvent(new KeyEvent(android.view.KeyEvent.KEYCODE_DPAD_LEFT, null));
    }

    @Override
    public void onBackPressed() {
        // Back reopens the live player on the current channel and closes this screen. With no
        // channel nothing happens, and because super is not called, the press is consumed.
        if (channel != null) {
            Card card = new Card();
            card.setId(channelId);
            card.setDataType(Type.LIVE_CHANNEL);
            card.setPayLoad(channel);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDER_CARD", card);
            Intent i = new Intent(this, LiveTvPlayerActivity.class);
            i.putExtras(bundle);
            startActivity(i);
            finish();
        }
    }
}
