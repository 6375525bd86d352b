/*
 * Shows the screen after a clip finishes: the finished clip's thumbnail, a cover for its parent
 * film or show, and the next clip, with a 15-second countdown that opens the next clip by itself.
 * initView reads the card and clip from the intent extras, asks the presenter for the next clip
 * and the parent's details, and starts the countdown. The presenter answers through the view
 * methods, which store clip and nextClip for the countdown and the click handlers. finish and
 * onDestroy both cancel the countdown.
 */
package com.mimenix.cliptv.vod.player.completed;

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
import com.mimenix.cliptv.model.Clip;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.model.Parent;
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.util.DateTimeUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.UiUtil;
import com.mimenix.cliptv.vod.player.FilmPlayerActivity;

public class VideoPlayCompletedAutoNextActivity extends BaseLearnBackActivity implements VideoPlayCompletedAutoNextView {

    private Card card;
    private Clip clip;
    private VideoPlayCompletedAutoNextPresenter presenter = new VideoPlayCompletedAutoNextPresenter();
    @Bind(R.id.img_logo)
    ImageView channelLogo;
    @Bind(R.id.img_bg)
    ImageView imgBackground;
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

    @Bind(R.id.txt_time)
    TextView videoTime;

    @Bind(R.id.replay)
    View replay;
    @Bind(R.id.returnFilm)
    View returnFilm;
    private Handler timeCountHandler = new Handler();
    /**
     * Seconds left on the countdown, shown as "<count>s".
     */
    private int count = 15;
    /**
     * Each run shows count. While count is above zero, the runnable reschedules itself one second
     * later and decrements count, so the label reads 15s, 14s, … 0s over about 15 seconds. At 0 it
     * opens the next clip only if clip has a positive next_id and nextClip has loaded. Otherwise
     * it stops rescheduling and stays at 0s.
     */
    private Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            txtTime.setText(count + "s");
            if (count == 0 && clip != null && clip.getNext_id() > 0 && nextClip != null) {
                timeCountHandler.removeCallbacks(timeCountRunnable);
                // next clip
                Intent i = new Intent(getApplicationContext(), FilmPlayerActivity.class);
                Bundle bundle = new Bundle();
                // Rewrites the card taken from the intent extras in place so that it points at the
                // next clip.
                card.setId(nextClip.getId());
                card.setPayLoad(nextClip);
                card.setDataType(Type.CLIP);
                card.setContinue(false);
                // Uses the same key that initView reads the incoming card from.
                bundle.putSerializable("BUNDER_CARD", card);
                i.putExtras(bundle);
                startActivity(i);
                finish();

            } else if (count > 0) {
                timeCountHandler.postDelayed(timeCountRunnable, 1000);
                count--;
            }
        }
    };

    /**
     * Builds a fresh Card for the current clip, with continue set to false. clip may by now be the
     * fetched detail stored by saveProgramToCache. The method does nothing while clip is null.
     */
    @OnClick(R.id.img_logo)
    public void replay() {
        GaUtil.getInstant().sendEvent("Gợi ý xem tiếp VOD", "Click replay", null);
        if (clip != null) {
            Intent i = new Intent(this, FilmPlayerActivity.class);
            Bundle bundle = new Bundle();

            Card card = new Card();
            card.setContinue(false);
            card.setId(clip.getId());
            card.setPayLoad(clip);
            card.setDataType(Type.CLIP);

            bundle.putSerializable("BUNDER_CARD", card);
            i.putExtras(bundle);
            startActivity(i);
            finish();
        }
    }

    @OnClick(R.id.returnFilm)
    public void returnPrivious() {
        GaUtil.getInstant().sendEvent("Gợi ý xem tiếp VOD", "Click quay về trang trước", null);
        finish();
    }

    private Clip nextClip;

    /**
     * Does nothing until the presenter has delivered nextClip through saveNextProgramToCache.
     */
    @OnClick(R.id.img_thumb)
    public void nextClick() {
        if (nextClip != null) {
            GaUtil.getInstant().sendEvent("Gợi ý xem tiếp VOD", "Click xem video tiếp", null);
            Intent i = new Intent(this, FilmPlayerActivity.class);
            Bundle bundle = new Bundle();

            Card card = new Card();
            card.setContinue(false);
            card.setId(nextClip.getId());
            card.setPayLoad(nextClip);
            card.setDataType(Type.CLIP);

            bundle.putSerializable("BUNDER_CARD", card);
            i.putExtras(bundle);
            startActivity(i);
            finish();
        }
    }

    /**
     * Attaching the presenter first lets its callbacks reach this view. Only the first parent
     * decides the cover: FILM fetches film details and SHOW fetches program details. Any other
     * type, or an id of 0 or less, fetches nothing, and the background stays empty.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter.attachView(this);

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            card = (Card) bundle.getSerializable("BUNDER_CARD");
            clip = (Clip) bundle.getSerializable("CLIP_INFO");
            if (clip != null) {
                loadClipToView(clip);
                presenter.loadProgramDetail(clip);

                if (clip.getParent() != null && clip.getParent().size() > 0) {
                    Parent parent = (Parent) clip.getParent().get(0);
                    if (parent.getId() > 0) {
                        if (parent.getType() == Type.FILM)
                            presenter.getDetailFilm(parent.getId());
                        if (parent.getType() == Type.SHOW)
                            presenter.getDetailProgram(parent.getId());

                    }
                }
            }
        }
        // Focus switches the matching label between R.color.gray and R.color.white and toggles its
        // activated state.
        replay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                UiUtil.changeTextFocus(txtReplay, hasFocus, R.color.gray, R.color.white);
                txtReplay.setActivated(hasFocus);
            }
        });
        returnFilm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                UiUtil.changeTextFocus(txtReturn, hasFocus, R.color.gray, R.color.white);
                txtReturn.setActivated(hasFocus);
            }
        });
        // Posting right away shows 15s at once, with no one-second wait.
        timeCountHandler.post(timeCountRunnable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play_completed_auto_completed;
    }

    /**
     * Removing the pending tick ensures a countdown that is still queued cannot start the next
     * clip after the screen has been left.
     */
    @Override
    public void finish() {
        timeCountHandler.removeCallbacks(timeCountRunnable);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        timeCountHandler.removeCallbacks(timeCountRunnable);
        super.onDestroy();
    }

    /**
     * Shows the next clip's thumbnail, its duration converted from seconds, its season title and
     * its display title. A null title is shown as an empty string.
     */
    private void loadNextProgramToView(Clip tvProgram) {
        if (tvProgram != null) {
            Picasso.with(this).load(tvProgram.getTv_thumb_url()).tag(this).into(programThumb);
            videoTime.setText(DateTimeUtil.getTimeFromSec(tvProgram.getDuration_second()));
            txtprogramName.setText(tvProgram.getSeason_title() != null ? tvProgram.getSeason_title() : "");
            txtDate.setText(tvProgram.getTitle_display() != null ? tvProgram.getTitle_display() : "");
        }
    }

    /**
     * initView calls this with the clip field itself, so the logo image comes from that field's
     * thumbnail URL.
     */
    private void loadClipToView(Clip channel) {
        if (channel != null) {
            Picasso.with(this).load(clip.getTv_thumb_url()).tag(this).into(channelLogo);
        }
    }

    @Override
    public void loadDataToView(Clip tvProgram) {
        loadNextProgramToView(tvProgram);

    }

    @Override
    public void showError() {

    }

    /**
     * Called only when the incoming clip had next_id 0. It replaces clip with the re-fetched
     * detail, whose next_id the countdown then checks.
     */
    @Override
    public void saveProgramToCache(Clip tvProgram) {
        this.clip = tvProgram;
    }

    @Override
    public void saveNextProgramToCache(Clip tvProgram) {
        this.nextClip = tvProgram;
    }

    @Override
    public void loadFilmCover(Film film) {
        Picasso.with(this).load(film.getCover()).tag(this).into(imgBackground);
    }

    @Override
    public void loadProgramCover(Program program) {
        Picasso.with(this).load(program.getCover()).tag(this).into(imgBackground);
    }
}
