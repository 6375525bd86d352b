/*
 * Shows the screen after a program clip finishes: its titles, an optional 15-second countdown that
 * auto-plays the next clip, replay and return actions, and a fragment listing related clips.
 * initView reads the Card and Clip from the intent extras, and loadData fills in the titles,
 * starts the countdown and adds the fragment. The countdown ticks on timeCountHandler and is
 * cancelled in finish and onDestroy, so a pending tick cannot open the player after the screen
 * closes. Each path to FilmPlayerActivity reuses the incoming card, sets its continue flag to
 * false and passes it under "BUNDER_CARD" before finishing.
 */
package com.mimenix.cliptv.vod.program;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.model.Clip;
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.shared.FontHelperShared;
import com.mimenix.cliptv.vod.player.FilmPlayerActivity;

public class ProgramPlayCompletedActivity extends BaseLearnBackActivity {
    @Bind(R.id.title_en)
    TextView titleEn;
    @Bind(R.id.title_vie)
    TextView titleVi;
    @Bind(R.id.ratingBar)
    RatingBar ratingBar;
    @Bind(R.id.user_rate)
    View userRate;
    @Bind(R.id.txtReturn)
    TextView txtReturn;
    @Bind(R.id.time)
    TextView txtTime;
    @Bind(R.id.autoplay)
    View autoPlay;
    @Bind(R.id.txt_replay)
    TextView txtReplay;
    @Bind(R.id.replay)
    View mReplay;
    @Bind(R.id.returnFilm)
    View mReturn;
    private Program film;
    private Clip clip;
    private Card card;
    private Handler timeCountHandler = new Handler();
    /**
     * Seconds left on the auto-play countdown. It is shown before each decrement, so the screen
     * reads "15s" first.
     */
    private int count = 15;

    // Counts down once a second, then starts the next clip
    private Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the first run comes at once and shows "15s", then count drops to 14. Each
            // later run one second apart shows one less, until about 15 seconds in it shows "0s"
            // and takes this branch.
            txtTime.setText(count + "s");
            if (count == 0 && clip.getNext_id() > 0) {
                // Stops the tick loop so that no further run is queued after the hand-off.
                timeCountHandler.removeCallbacks(timeCountRunnable);
                if (film != null) {
                    Intent i = new Intent(ProgramPlayCompletedActivity.this,
                            FilmPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    // Changes the shared card in place, so the player receives the same card now
                    // pointing at the next clip's id.
                    card.setId(clip.getNext_id());
                    card.setContinue(false);
                    bundle.putSerializable("BUNDER_CARD",
                            card);
                    i.putExtras(bundle);
                    startActivity(i);
                    finish();
                }
            } else {
                timeCountHandler.postDelayed(timeCountRunnable, 1000);
                count--;
            }
        }
    };

    @OnClick(R.id.replay)
    public void replay() {
        if (film != null) {
            Intent i = new Intent(ProgramPlayCompletedActivity.this,
                    FilmPlayerActivity.class);
            Bundle bundle = new Bundle();
            // The card's id is left unchanged here, so the clip that just finished starts again.
            card.setContinue(false);
            bundle.putSerializable("BUNDER_CARD", card);
            i.putExtras(bundle);
            startActivity(i);
            finish();
        }
    }

    @OnClick(R.id.returnFilm)
    public void returnProgram() {
        finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without extras nothing is loaded and no focus listeners are attached.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            card = (Card) bundle.getSerializable("BUNDER_CARD");
            // The card's payload is treated as the Program. When it is null, loadData is skipped,
            // and no titles, countdown or related list appear.
            film = (Program) card.getPayLoad();
            clip = (Clip) bundle.getSerializable("CLIP_INFO");
            if (film != null) {
                loadData();
            }
            // Mirrors focus onto the matching label's activated state, so the text reflects which
            // button is focused.
            mReplay.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        txtReplay.setActivated(true);
                    } else {
                        txtReplay.setActivated(false);
                    }
                }
            });
            mReturn.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        txtReturn.setActivated(true);
                    } else {
                        txtReturn.setActivated(false);
                    }
                }
            });
        }
    }

    private void loadData() {
        FontHelperShared.getDefault(this).setMediumFont(titleEn);
        FontHelperShared.getDefault(this).setMediumFont(titleVi);
        if (card == null)
            finish();
        // Builds "original - title". When both strings are equal, it is replaced by one copy: for
        // example "Home" and "Home" shows "Home" rather than "Home - Home".
        String title = film.getTitle_original() + " - " + film.getTitle();
        titleEn.setText(title);
        if (film != null && film.getTitle() != null
                && film.getTitle_original() != null
                && film.getTitle().equals(film.getTitle_original()))
            titleEn.setText(film.getTitle());

        if (clip.getTitle() != null) {
            String txt = clip.getTitle();
            // Uses title_display instead of title only when it is non-empty.
            if (clip.getTitle_display() != null
                    && clip.getTitle_display().length() > 0) {
                txt = clip.getTitle_display();
            }
            titleVi.setText(txt);
        }
        // Shows and starts the countdown only when a next clip exists; otherwise the auto-play
        // area is hidden.
        if (clip.getNext_id() > 0) {
            autoPlay.setVisibility(View.VISIBLE);
            timeCountHandler.post(timeCountRunnable);
        } else {
            autoPlay.setVisibility(View.GONE);
        }
        // Passes all the intent extras to the fragment, which reads "CLIP_INFO" from them to load
        // related clips.
        Bundle bundle = getIntent().getExtras();
        ProgramPlayCompletedFragment programPlayCompletedFragment = new ProgramPlayCompletedFragment();
        showFragment(programPlayCompletedFragment,
                bundle, R.id.container_list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_program_play_completed;
    }

    @Override
    public void finish() {
        // Cancelling here as well as in onDestroy stops the countdown as soon as the screen starts
        // closing.
        timeCountHandler.removeCallbacks(timeCountRunnable);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        timeCountHandler.removeCallbacks(timeCountRunnable);
        super.onDestroy();
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        // Handles a click on an item in the fragment's related-clip list.
        if (event instanceof ClickEvent) {
            ClickEvent evt = (ClickEvent) event;
            if (evt != null
                    && evt.getType() == ClickEvent.Type.PLAY_COMPLETED_CLIP_RELATE_CLICK) {
                Clip clip = (Clip) evt.getPayLoad();
                if (clip != null) {
                    Intent i = new Intent(ProgramPlayCompletedActivity.this,
                            FilmPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    // Points the card at the chosen related clip instead of the next one.
                    card.setId(clip.getId());
                    card.setContinue(false);
                    bundle.putSerializable("BUNDER_CARD",
                            card);
                    i.putExtras(bundle);
                    startActivity(i);
                    finish();
                }
            }
        }
    }

    @Override
    protected boolean isDisableLongPress() {
        return true;
    }
}
