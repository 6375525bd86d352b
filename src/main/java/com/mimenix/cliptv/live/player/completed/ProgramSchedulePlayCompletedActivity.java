/*
 * Runs the screen shown when a scheduled TV program finishes, offering four choices: replay it,
 * watch the channel live, go back, or watch the next program. initView reads the channel and
 * program from the intent, asks the presenter to load the next program and starts a countdown. The
 * presenter answers through the view methods at the bottom, which store the refreshed current
 * program and the next program and fill the screen. Each choice except going back, and also the
 * countdown at zero, starts LiveTvPlayerActivity with a Card under the "BUNDER_CARD" key and then
 * closes this screen.
 */
package com.mimenix.cliptv.live.player.completed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.live.player.LiveTvPlayerActivity;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.util.DateTimeUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.UiUtil;

public class ProgramSchedulePlayCompletedActivity extends BaseLearnBackActivity implements ProgramSchedulePlayCompletedView {
    @Bind(R.id.img_logo)
    ImageView channelLogo;
    @Bind(R.id.img_thumb)
    ImageView programThumb;
    @Bind(R.id.txt_replay)
    TextView txtReplay;
    @Bind(R.id.txtReturn)
    TextView txtReturn;
    @Bind(R.id.time)
    TextView txtTime;
    @Bind(R.id.txt_program_name)
    TextView txtprogramName;
    @Bind(R.id.txt_date)
    TextView txtDate;
    @Bind(R.id.title)
    TextView txtTitle;
    @Bind(R.id.time1)
    TextView txtTime1;
    @Bind(R.id.txtLive)
    TextView txtLive;
    @Bind(R.id.txt_time)
    TextView videoTime;
    @Bind(R.id.replay)
    View replay;
    @Bind(R.id.watchLive)
    View watchLive;
    @Bind(R.id.returnFilm)
    View returnFilm;
    @Bind(R.id.watchNext)
    View watchNext;

    private Card card;
    private ProgramSchedulePlayCompletedPresenter presenter = new ProgramSchedulePlayCompletedPresenter();
    private Channel channel;
    /**
     * Program that just finished, taken from the intent; the presenter may replace it with a
     * freshly loaded copy when its next id was zero.
     */
    private TvProgram tvProgram;
    /**
     * Stays null until the presenter loads it; while it is null, neither the next button nor the
     * countdown can play it.
     */
    private TvProgram nextProgram;

    /**
     * Replays the finished program as a schedule card whose id is the program id, and does nothing
     * if no program came in the intent. All four actions send the same analytics category, each
     * with its own label.
     */
    @OnClick(R.id.replay)
    public void replay() {
        GaUtil.getInstant().sendEvent("G\u1ee3i \u00fd xem l\u1ea1i truy\u1ec1n h\u00ecnh", "Click xem l\u1ea1i video", null);
        if (tvProgram != null) {
            Intent i = new Intent(ProgramSchedulePlayCompletedActivity.this, LiveTvPlayerActivity.class);
            Bundle bundle = new Bundle();
            Card card = new Card();
            card.setContinue(false);
            card.setId(tvProgram.getId());
            card.setPayLoad(tvProgram);
            card.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
            bundle.putSerializable("BUNDER_CARD", card);
            i.putExtras(bundle);
            ProgramSchedulePlayCompletedActivity.this.startActivity(i);
            finish();
        }
    }

    /**
     * Opens the channel from the intent as a live card, but only when a program came in the
     * intent. It is also reached from the countdown and, after loadForLiveNext, from the next
     * button.
     */
    @OnClick(R.id.watchLive)

    public void watchLive() {
        GaUtil.getInstant().sendEvent("G\u1ee3i \u00fd xem l\u1ea1i truy\u1ec1n h\u00ecnh", "Click xem live", null);
        if (tvProgram != null) {

            Intent i = new Intent(ProgramSchedulePlayCompletedActivity.this, LiveTvPlayerActivity.class);
            Bundle bundle = new Bundle();
            Card card = new Card();
            card.setContinue(false);
            card.setId(channel.getId());
            card.setPayLoad(channel);
            card.setDataType(Type.LIVE_CHANNEL);
            bundle.putSerializable("BUNDER_CARD", card);
            i.putExtras(bundle);
            ProgramSchedulePlayCompletedActivity.this.startActivity(i);
            finish();
        }
    }


    @OnClick(R.id.returnFilm)
    public void returnPrivious() {
        GaUtil.getInstant().sendEvent("G\u1ee3i \u00fd xem l\u1ea1i truy\u1ec1n h\u00ecnh", "Click quay v\u1ec1 trang tr\u01b0\u1edbc", null);
        finish();
    }

    /**
     * If DateTimeUtil.isPlaying reports that the finished program's start-to-end window is
     * current, the next program is sent as a live card keyed by its live channel id. Otherwise it
     * is sent as a schedule card keyed by its own id.
     */
    @OnClick(R.id.watchNext)
    public void nextClick() {
        if (nextProgram != null) {
            GaUtil.getInstant().sendEvent("G\u1ee3i \u00fd xem l\u1ea1i truy\u1ec1n h\u00ecnh", "Click xem ch\u01b0\u01a1ng tr\u00ecnh ti\u1ebfp", null);
            if (DateTimeUtil.isPlaying(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp())) {
                Intent i = new Intent(ProgramSchedulePlayCompletedActivity.this, LiveTvPlayerActivity.class);
                Bundle bundle = new Bundle();
                Card card = new Card();
                card.setContinue(false);
                card.setId(nextProgram.getLive_channel_id());
                card.setPayLoad(nextProgram);
                card.setDataType(Type.LIVE_CHANNEL);
                bundle.putSerializable("BUNDER_CARD", card);
                i.putExtras(bundle);
                ProgramSchedulePlayCompletedActivity.this.startActivity(i);
            } else {
                Intent i = new Intent(ProgramSchedulePlayCompletedActivity.this, LiveTvPlayerActivity.class);
                Bundle bundle = new Bundle();
                Card card = new Card();
                card.setContinue(false);
                card.setId(nextProgram.getId());
                card.setPayLoad(nextProgram);
                card.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
                bundle.putSerializable("BUNDER_CARD", card);
                i.putExtras(bundle);
                ProgramSchedulePlayCompletedActivity.this.startActivity(i);
            }
            finish();
        }
    }


    /**
     * Extras are read only when present. Without a program among them nothing is loaded, but the
     * focus setup and the countdown still run.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter.attachView(this);
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            card = (Card) bundle.getSerializable("BUNDER_CARD");
            channel = (Channel) bundle.getSerializable("CHANNEL");
            tvProgram = (TvProgram) bundle.getSerializable("PROGRAM_SHEDULE");
            if (tvProgram != null) {
                presenter.loadProgramDetail(tvProgram);
                // loadChannelToView reads fields of tvProgram, so it is only called inside this
                // null check.
                loadChannelToView(channel);
            }
        }

        // Each focus listener switches its label between gray and white through UiUtil and mirrors
        // focus into the activated state, so D-pad focus shows on the label.
        replay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                UiUtil.changeTextFocus(txtReplay, hasFocus, R.color.gray, R.color.white);
                txtReplay.setActivated(hasFocus);
            }
        });
        watchLive.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                UiUtil.changeTextFocus(txtLive, hasFocus, R.color.gray, R.color.white);
                txtLive.setActivated(hasFocus);
            }
        });
        returnFilm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                UiUtil.changeTextFocus(txtReturn, hasFocus, R.color.gray, R.color.white);
                txtReturn.setActivated(hasFocus);
            }
        });
        // The next button only toggles the program name's activated state, with no color change.
        watchNext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                txtprogramName.setActivated(hasFocus);
            }
        });
        // Focus starts on the next button, which matches the action the countdown takes by
        // default.
        watchNext.requestFocus();
        timeCountHandler.post(timeCountRunnable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tvprogram_schedule_play_completed;
    }

    /**
     * Seconds left on the countdown, decremented after each tick is scheduled.
     */
    private int count = 15;
    private Handler timeCountHandler = new Handler();
    // Counts down once per second; at zero plays the next program, or falls back to live.
    private Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 15: the first run shows "15s" and schedules a tick with count 14. The run
            // that shows "1s" leaves count at 0, so the following run shows "0s" and acts, about
            // 15 seconds after the start.
            txtTime.setText(count + "s");
            // Without a program from the intent, the run at zero neither acts nor reschedules, so
            // the countdown just stops at "0s".
            if (tvProgram != null && count == 0) {
                // Advancing needs both a loaded next program and a positive next id; if either is
                // missing, it falls back to watchLive. The pending tick is removed first so that
                // nothing fires after the new activity starts.
                if (nextProgram != null && tvProgram.getNext_id() > 0) {
                    timeCountHandler.removeCallbacks(timeCountRunnable);
                    if (DateTimeUtil.isPlaying(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp())) {
                        // This is the same live-versus-schedule choice as in nextClick, but the
                        // intent is built from the application context.
                        Intent i = new Intent(ProgramSchedulePlayCompletedActivity.this.getApplicationContext(), LiveTvPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        Card card = new Card();
                        card.setContinue(false);
                        card.setId(nextProgram.getLive_channel_id());
                        card.setPayLoad(nextProgram);
                        card.setDataType(Type.LIVE_CHANNEL);
                        bundle.putSerializable("BUNDER_CARD", card);
                        i.putExtras(bundle);
                        ProgramSchedulePlayCompletedActivity.this.startActivity(i);
                    } else {
                        Intent i = new Intent(ProgramSchedulePlayCompletedActivity.this.getApplicationContext(), LiveTvPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        Card card = new Card();
                        card.setContinue(false);
                        card.setId(nextProgram.getId());
                        card.setPayLoad(nextProgram);
                        card.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
                        bundle.putSerializable("BUNDER_CARD", card);
                        i.putExtras(bundle);
                        ProgramSchedulePlayCompletedActivity.this.startActivity(i);
                    }
                    finish();
                } else {
                    watchLive();
                }
            } else {
                if (count > 0) {
                    timeCountHandler.postDelayed(timeCountRunnable, 1000L);
                    count--;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        timeCountHandler.removeCallbacks(timeCountRunnable);
        super.onDestroy();
    }

    /**
     * Both finish and onDestroy remove pending ticks, so a countdown cannot launch playback while
     * the screen is closing, including when a button closes it before it is destroyed.
     */
    @Override
    public void finish() {
        timeCountHandler.removeCallbacks(timeCountRunnable);
        super.finish();
    }

    @Override
    public void showError() {

    }

    /**
     * Called when the next program fails to load. The next button is relabelled as live viewing of
     * the channel, its date and duration are hidden, and its listener, replacing the one from the
     * view binder, now calls watchLive.
     */
    @Override
    public void loadForLiveNext() {
        txtprogramName.setText(getString(R.string.xlive) + " " + channel.getTitle());
        txtDate.setVisibility(View.GONE);
        videoTime.setVisibility(View.GONE);
        watchNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watchLive();
            }
        });
    }

    /**
     * Fills the next-program button with its title, thumbnail and duration. The first txtDate text
     * is overwritten by a line made of the channel title, start time, weekday and dd/MM/yyyy date.
     * Timestamps are multiplied by 1000L in long arithmetic, so 1,500,000,000 becomes
     * 1,500,000,000,000 without int overflow.
     */
    private void loadProgramToView(TvProgram tvProgram) {
        if (tvProgram != null) {
            txtprogramName.setText("Xem " + tvProgram.getTitle());
            txtDate.setText(tvProgram.getStart_time());
            Picasso.with(this).load(tvProgram.getThumb()).tag(this).into(programThumb);
            String displayText = channel.getTitle() + " - " + tvProgram.getStart_time() + " "
                    + DateTimeUtil.getDayOfWeek(tvProgram.getStart_timestamp() * 1000L) + "("
                    + DateTimeUtil.getDisPlayTime(tvProgram.getStart_timestamp() * 1000L, "dd/MM/yyyy") + ")";
            txtDate.setText(displayText);
            videoTime.setText(DateTimeUtil.getTimeFromSec(tvProgram.getDuration()));
        }
    }

    /**
     * Fills the header and the live option from the finished program and the channel; it
     * dereferences tvProgram, so callers need a non-null program.
     */
    private void loadChannelToView(Channel channel) {
        if (channel != null) {
            Picasso.with(this).load(tvProgram.getThumb()).tag(this).into(programThumb);
            txtLive.setText(getString(R.string.xlive) + " " + channel.getTitle());
            txtTitle.setText(tvProgram.getTitle());
            String displayText = channel.getTitle() + " - " + tvProgram.getStart_time() + " "
                    + DateTimeUtil.getDayOfWeek(tvProgram.getStart_timestamp() * 1000L) + " ("
                    + DateTimeUtil.getDisPlayTime(tvProgram.getStart_timestamp() * 1000L, "dd/MM/yyyy") + ")";
            txtTime1.setText(displayText);
        }
    }

    @Override
    public void loadDataToView(TvProgram tvProgram) {
        loadProgramToView(tvProgram);
    }

    /**
     * Receives the reloaded current program when its next id was zero, so later getNext_id checks
     * see the refreshed value.
     */
    @Override
    public void saveProgramToCache(TvProgram tvProgram) {
        this.tvProgram = tvProgram;
    }

    @Override
    public void saveNextProgramToCache(TvProgram tvProgram) {
        this.nextProgram = tvProgram;
    }
}
