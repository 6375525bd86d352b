/*
 * Shows the screen that follows film playback: titles, logo, cover art and a list fragment, plus
 * replay and return actions. `initView` reads the card and clip from the intent extras, and
 * `loadData` then fills the views and picks a fragment by whether the film is a series. For a
 * series with a next episode, a handler-driven countdown starts the player on that episode after
 * 15 seconds. Replay clicks and clicks posted from the fragments reuse the same `card` object,
 * changing its id and continue flag before sending it on. `onPause` and `finish` cancel the
 * countdown, and `onResume` restarts it.
 */
package com.mimenix.cliptv.vod.film;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.model.Clip;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.shared.FontHelperShared;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.vod.film.detail.FilmDetailActivity;
import com.mimenix.cliptv.vod.film.detail.series.FilmSeriesPlayCompletedFragment;
import com.mimenix.cliptv.vod.film.detail.single.FilmSinglePlayCompletedFragment;
import com.mimenix.cliptv.vod.player.FilmPlayerActivity;

public class FilmPlayCompletedActivity extends BaseLearnBackActivity {
    @Bind(R.id.name_eng)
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

    @Bind(R.id.suggest)
    View suggest;

    @Bind(R.id.txt_replay)
    TextView txtReplay;

    @Bind(R.id.replay)
    View mReplay;

    @Bind(R.id.returnFilm)
    View mReturn;

    @Bind(R.id.logo)
    ImageView imgLogo;

    @Bind(R.id.img_logo)
    ImageView channelLogo;

    @Bind(R.id.img_cover)
    ImageView coverImageView;

    /**
     * Arrives under the `BUNDER_CARD` key and is changed in place, then passed on as the extra for
     * every activity this screen starts.
     */
    private Card card;
    private Film film;
    private Clip clip;

    /**
     * The handler is created with the activity, so it posts to the main thread, and the runnable
     * can update `txtTime` directly.
     */
    private Handler timeCountHandler = new Handler();
    /**
     * This field is never reset, so a countdown paused in `onPause` resumes in `onResume` from the
     * value it had reached.
     */
    private int count = 15;
    /**
     * Each run shows the current count, then either launches the next episode or reschedules
     * itself one second later and decrements. Runs show "15s" down to "1s", and the sixteenth run
     * shows "0s" and launches, about 15 seconds after the first post.
     */
    private Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            txtTime.setText(count + "s");
            if(count == 0 && clip.getNext_id() > 0) {
                // Clears any other queued copy of this runnable, such as one posted by `onResume`,
                // so it does not fire again while the activity is closing.
                timeCountHandler.removeCallbacks(timeCountRunnable);
                if(film != null) {
                    Intent i = new Intent(FilmPlayCompletedActivity.this, FilmPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    // Swaps the card's id for the next episode's id, so the player opens that
                    // episode instead of the one that just ended.
                    card.setId(clip.getNext_id());
                    card.setContinue(false);
                    bundle.putSerializable("BUNDER_CARD", card);
                    i.putExtras(bundle);
                    startActivity(i);
                    finish();
                }
            } else {
                timeCountHandler.postDelayed(timeCountRunnable, 1000);
                count --;
            }
        }
    };

    @OnClick(R.id.replay)
    public void replay() {
        // Restarts the player with the same card and the continue flag cleared, then closes this
        // screen.
        if(film != null) {
            Intent i = new Intent(this, FilmPlayerActivity.class);
            Bundle bundle = new Bundle();
            card.setContinue(false);
            bundle.putSerializable("BUNDER_CARD", card);
            i.putExtras(bundle);
            startActivity(i);
            finish();
        }
    }

    /**
     * Does the same as `replay` but is triggered from `channelLogo`, which receives focus at the
     * end of `loadData`.
     */
    @OnClick(R.id.img_logo) public void replay1() {
        if(film != null) {
            Intent i = new Intent(this, FilmPlayerActivity.class);
            Bundle bundle = new Bundle();
            card.setContinue(false);
            bundle.putSerializable("BUNDER_CARD", card);
            i.putExtras(bundle);
            startActivity(i);
            finish();
        }
    }

    @OnClick(R.id.returnFilm) public void returnFilm() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_film_play_completed;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // With no extras nothing is loaded and the focus listeners are never attached.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            card = (Card) bundle.getSerializable("BUNDER_CARD");
            clip = (Clip) bundle.getSerializable("CLIP_INFO");
            // Assumes `card` is present whenever extras exist. A missing or non-`Film` payload
            // leaves `loadData` uncalled.
            film = (Film) card.getPayLoad();

            if (film != null) {
                loadData();

            }

            // Mirrors focus onto the label's activated state, so the text styling follows
            // whichever button is focused.
            mReplay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    if(hasFocus) {
                        txtReplay.setActivated(true);

                    } else {
                        txtReplay.setActivated(false);
                    }
                }
            });

            mReturn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if(hasFocus) {
                        txtReturn.setActivated(true);

                    } else {
                        txtReturn.setActivated(false);
                    }
                }
            });
        }
    }

    /**
     * Expects `film`, and for series also `clip`, to be non-null. The `loadData` call is guarded
     * only by the `film` check.
     */
    private void loadData() {
                FontHelperShared.getDefault(this).setMediumFont(titleEn);
                FontHelperShared.getDefault(this).setMediumFont(titleVi);

                if (film.is_series() == 1) {
                    // movie series
                    String titleBoth = film.getTitle_original() + " - " + film.getTitle();
                    titleEn.setText(titleBoth);
                    if (film.getTitle().equals(film.getTitle_original()))
                        titleEn.setText(film.getTitle());

                    if (clip.getTitle() != null) {
                        String txt = clip.getTitle();
                        // Prefers a non-empty display title over the clip's raw title.
                        if(clip.getTitle_display() != null && clip.getTitle_display().length() > 0) {
                            txt = clip.getTitle_display();
                        }
                        titleVi.setText(txt);
                    }
                } else {
                    // movie single
                    if (film.getTitle_original() != null) {
                        titleEn.setText(film.getTitle_original());
                    } else {
                        titleEn.setVisibility(View.GONE);
                    }

                    if (film.getTitle() != null) {
                        titleVi.setText(film.getTitle());
                    } else {
                        titleVi.setVisibility(View.GONE);
                    }

                    // When both titles are equal, `titleVi` is hidden so the same text does not
                    // appear twice.
                    if (film.getTitle_original() != null && film.getTitle() != null && film.getTitle_original().equals(film.getTitle())) {
                        titleVi.setVisibility(View.GONE);
                    }
                }

                if (film.getIs_series() == 1) {
                    Bundle bundle = getIntent().getExtras();

                    // The fragment receives the same extras bundle, including the card and clip.
                    showFragment(new FilmSeriesPlayCompletedFragment(), bundle, R.id.container_list);

                    autoPlay.setVisibility(View.VISIBLE);
                    suggest.setVisibility(View.GONE);

                    // The countdown starts only when a next episode exists. Otherwise the autoplay
                    // area is hidden as well.
                    if (clip.getNext_id() > 0) {
                        timeCountHandler.post(timeCountRunnable);
                    } else {
                        autoPlay.setVisibility(View.GONE);
                    }
                } else {
                    autoPlay.setVisibility(View.GONE);
                    suggest.setVisibility(View.VISIBLE);

                    Bundle bundle = getIntent().getExtras();
                    showFragment(new FilmSinglePlayCompletedFragment(), bundle, R.id.container_list);
                }

                // This step overrides the earlier `titleEn` settings. A non-empty logo replaces
                // the text, and otherwise `titleEn` shows only the original title unless
                // `isShowOnlyTitle` is set.
                if (film.getLogo() != null && film.getLogo().length() > 0) {
                    Picasso.with(this)
                            .load(film.getLogo())
                            .into(imgLogo);

                    titleEn.setVisibility(View.GONE);
                    imgLogo.setVisibility(View.VISIBLE);
                } else {
                    imgLogo.setVisibility(View.GONE);

                    if (!film.isShowOnlyTitle()) {
                        titleEn.setText(film.getTitle_original());
                        titleEn.setVisibility(View.VISIBLE);
                    } else {
                        titleEn.setVisibility(View.GONE);
                    }
                }

            if (film.getCover() != null && film.getCover().length() > 0) {
                Picasso.with(this)
                        .load(film.getCover())
                        .into(coverImageView);
            }

        if (film != null && film.getThumb_horizontal() != null && film.getThumb_horizontal().length() > 0) {
            Picasso.with(this)
                    .load(film.getThumb_horizontal())
                    .into(channelLogo);
        }

        // Gives initial focus to `channelLogo`, so a single confirm press triggers `replay1`.
        channelLogo.requestFocus();
    }

    @Override
    protected boolean isDisableLongPress() {
        return true;
    }

    @Override
    public void onPause() {
        // Stops the countdown while the screen is not in the foreground. `count` keeps its current
        // value.
        timeCountHandler.removeCallbacks(timeCountRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (film != null && film.getIs_series() == 1 && clip != null && clip.getNext_id() > 0) {
            // Removing before posting keeps a single pending copy. Two copies would decrement
            // `count` twice per second.
            timeCountHandler.removeCallbacks(timeCountRunnable);
            timeCountHandler.post(timeCountRunnable);
        }
    }

    @Override
    public void finish() {
        // Cancels the countdown on every exit path, so it cannot launch the player after the
        // screen has closed.
        timeCountHandler.removeCallbacks(timeCountRunnable);
        super.finish();
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);

        if (event instanceof ClickEvent) {
            ClickEvent evt = (ClickEvent) event;

            // recommended clip
            if (evt != null && evt.getType() == ClickEvent.Type.PLAY_COMPLETED_CLIP_RELATE_CLICK) {
                // This local `clip` shadows the field, so only the clicked item's id and title are
                // used below.
                Clip clip = (Clip) evt.getPayLoad();

                // check clip info
                if (clip == null) {
                    return;
                }

                Intent i = new Intent(this, FilmPlayerActivity.class);
                Bundle bundle = new Bundle();
                card.setId(clip.getId());
                card.setContinue(false);

                bundle.putSerializable("BUNDER_CARD", card);
                i.putExtras(bundle);
                startActivity(i);

                // Sends an analytics event labelled with the clicked clip's title after the player
                // has been started.
                GaUtil.getInstant().sendEvent("Gợi ý xem tiếp VOD", "Click có thể bạn thích", clip.getTitle());

                finish();
            }

            // related film
            if (evt != null && evt.getType() == ClickEvent.Type.PLAYER_COMPLETED_FILM_SINGLE_RELATE_CLICK) {
                // This local `film` shadows the field, and its id is used to open the detail
                // screen instead of the player.
                Film film = (Film) evt.getPayLoad();

                if (film != null) {
                    Intent i = new Intent(this, FilmDetailActivity.class);
                    Bundle bundle = new Bundle();
                    card.setId(film.getId());
                    card.setContinue(false);

                    bundle.putSerializable("BUNDER_CARD", card);
                    i.putExtras(bundle);
                    startActivity(i);

                    finish();
                }
            }
        }
    }
}
