/*
 * Builds the action menu on a series detail screen: continue, replay or play, season list, sound
 * and subtitles, favourite, suggestions, trailer and voting. initView reads the Film from the
 * fragment arguments, decides from its suggested-clip history which play entries to show, restores
 * focus from the menu focus id held in MemoryShared, and installs focus listeners that swap icons
 * and text colours and send DetailMenuEvents. The click handlers either start FilmPlayerActivity
 * with a serialized Card, or send favourite and vote requests through RequestLoader. A successful
 * vote posts an UPDATE_VOTE_DATA NotifyEvent, and handleEvent applies that event type by updating
 * the vote field, the film's voted flag and which of rate or ratex is shown. Each handler stores a
 * focus id in MemoryShared, and initView and handleEvent read it to decide where focus goes.
 */
package com.mimenix.cliptv.vod.film.detail.series;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.DetailMenuEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.model.Vote;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.AnimationUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.vod.film.detail.series.season.FilmSeriesSeasonSelectorActivity;
import com.mimenix.cliptv.vod.player.FilmPlayerActivity;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

public class FilmSeriesMenuFragment extends BaseFragment {
    /**
     * These fields are filled by the generated view binder; they are null before it binds and
     * after it unbinds, and every use below assumes the view has been bound.
     */
    @Bind(R.id.continues)
    View continues;

    @Bind(R.id.img_continues)
    ImageView imgContinues;
    @Bind(R.id.txt_continues)
    TextView txtContinues;
    @Bind(R.id.progress_continues)
    ProgressBar progressContinues;

    @Bind(R.id.replay)
    View replay;
    @Bind(R.id.img_replay)
    ImageView imgReplay;
    @Bind(R.id.txt_replay)
    TextView txtReplay;

    @Bind(R.id.season)
    View season;
    @Bind(R.id.img_season)
    ImageView imgSeason;
    @Bind(R.id.txt_season)
    TextView txtSeason;

    @Bind(R.id.sound_sub)
    View soundSub;
    @Bind(R.id.img_sound_sub)
    ImageView imgSoundSub;
    @Bind(R.id.txt_sub_sound)
    TextView txtSoundSub;

    @Bind(R.id.like)
    View like;
    @Bind(R.id.img_like)
    ImageView imgLike;
    @Bind(R.id.txt_like)
    TextView txtLike;

    @Bind(R.id.suggest)
    View suggest;
    @Bind(R.id.img_suggest)
    ImageView imgSuggest;
    @Bind(R.id.txt_suggest)
    TextView txtSuggest;

    @Bind(R.id.trailer)
    View trailer;
    @Bind(R.id.img_trailer)
    ImageView imgTrailer;
    @Bind(R.id.txt_trailer)
    TextView txtTrailer;

    /**
     * rate shows the current vote state, while ratex holds the love and hate buttons; the focus
     * and event logic shows at most one of them at a time.
     */
    @Bind(R.id.user_rate)
    View rate;
    @Bind(R.id.img_rated)
    ImageView imgRated;
    @Bind(R.id.txt_user_rate)
    TextView txtRate;

    @Bind(R.id.ratex)
    View ratex;
    @Bind(R.id.love)
    ImageButton btnLove;
    @Bind(R.id.hate)
    ImageButton btnHate;

    /**
     * Last vote action received in an UPDATE_VOTE_DATA event, compared against Vote.LIKE and
     * Vote.DISLIKE strings; null means no vote is recorded.
     */
    private String vote;
    /**
     * Read from the arguments in initView and dereferenced there without a null check, so the
     * arguments must carry a Film under BUNDER_CARD.
     */
    private Film film;

    @OnClick(R.id.love)
    public void voteUpClick() {
        GaUtil.getInstant().sendEvent("Trang info", "Click đánh giá like", film.getTitle());
        // Resetting the focus id to 0 makes handleEvent move focus onto rate (or btnLove) once the
        // vote response arrives.
        MemoryShared.getDefault().setCurrentDetailmMenuFocusId(0);
        vote(Vote.LIKE);
    }

    @OnClick(R.id.hate)
    public void voteDownClick() {
        GaUtil.getInstant().sendEvent("Trang info", "Click đánh giá dislike", film.getTitle());
        MemoryShared.getDefault().setCurrentDetailmMenuFocusId(0);
        vote(Vote.DISLIKE);
    }

    @OnClick(R.id.user_rate)
    public void unVoteClick() {
        MemoryShared.getDefault().setCurrentDetailmMenuFocusId(0);
        // UN_VOTE is turned into an empty action string inside vote.
        vote(Vote.UN_VOTE);
    }

    @OnClick(R.id.continues)
    public void setContinues() {
        // The card id starts as the film's default clip and is replaced by the suggested clip when
        // one exists, e.g. default 10 and suggest clip 42 gives card id 42; the continue flag true
        // asks the player to resume.
        if (film != null) {
            GaUtil.getInstant().sendEvent("Trang info", "Click Play", null);
            Intent startFilmPlayer = new Intent(getActivity(), FilmPlayerActivity.class);
            Card card = new Card();
            card.setId(film.getDefault_clip_id());
            if (film.getSuggest() != null) {
                card.setId(film.getSuggest().getClipId());
            }
            card.setContinue(true);
            card.setDataType(Type.FILM);
            card.setPayLoad(film);
            Bundle b = new Bundle();
            b.putSerializable("BUNDER_CARD", card);
            startFilmPlayer.putExtras(b);
            startActivity(startFilmPlayer);
            // The id is stored after starting the player so that when initView runs again its
            // posted focus step finds this view and refocuses it.
            MemoryShared.getDefault().setCurrentDetailmMenuFocusId(R.id.continues);
        }
    }

    @OnClick(R.id.replay)
    public void replay() {
        // Same card as setContinues, including the suggested-clip override, but with the continue
        // flag false.
        if (film != null) {
            GaUtil.getInstant().sendEvent("Trang info", "Click Play", null);
            Intent startFilmPlayer = new Intent(getActivity(), FilmPlayerActivity.class);
            Card card = new Card();
            card.setId(film.getDefault_clip_id());
            if (film.getSuggest() != null) {
                card.setId(film.getSuggest().getClipId());
            }
            card.setContinue(false);
            card.setDataType(Type.FILM);
            card.setPayLoad(film);
            Bundle b = new Bundle();
            b.putSerializable("BUNDER_CARD", card);
            startFilmPlayer.putExtras(b);
            startActivity(startFilmPlayer);
            MemoryShared.getDefault().setCurrentDetailmMenuFocusId(R.id.replay);
        }
    }

    @OnClick(R.id.trailer)
    public void trailerClick() {
        // Plays the trailer as a CLIP card keyed by trailer id; the continue flag is left unset,
        // and the film still rides along as payload.
        if (film != null) {
            GaUtil.getInstant().sendEvent("Trang info", "Click Xem Trailer", null);
            Intent startFilmPlayer = new Intent(getActivity(), FilmPlayerActivity.class);
            Card card = new Card();
            card.setId(film.getTrailer_id());
            card.setDataType(Type.CLIP);
            card.setPayLoad(film);
            Bundle b = new Bundle();
            b.putSerializable("BUNDER_CARD", card);
            startFilmPlayer.putExtras(b);
            startActivity(startFilmPlayer);
            MemoryShared.getDefault().setCurrentDetailmMenuFocusId(R.id.trailer);
        }
    }

    @OnClick(R.id.season)
    public void seasonClick() {
        // Opens the season selector with no extras and also sends a SEASON_ITEM_SELECTED click
        // event with value 0.
        GaUtil.getInstant().sendEvent("Trang info", "Click chọn season/list", null);
        Intent seasonSelector = new Intent(getActivity(), FilmSeriesSeasonSelectorActivity.class);
        startActivity(seasonSelector);
        sendEvent(new ClickEvent(ClickEvent.Type.SEASON_ITEM_SELECTED, 0));
        MemoryShared.getDefault().setCurrentDetailmMenuFocusId(R.id.season);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_film_series_menu;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only read when arguments exist; with no arguments film stays null and the next line
        // throws.
        if (getArguments() != null)
            film = (Film) getArguments().getSerializable("BUNDER_CARD");
        // A suggested clip means there is a next or resumable episode, so the continue entry is
        // shown with its label and progress.
        if (film.getSuggest() != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Label is "Xem " + season label + ": " + clip label, each falling back to the plain
            // title when the display title is null or empty, e.g. null season display, season
            // title "Season 2", clip display "Tập 5" gives "Xem Season 2: Tập 5".
            txtContinues.setText("Xem " + (film.getSuggest().getSeason_title_display() != null && !film.getSuggest().getSeason_title_display().equals("") && film.getSuggest().getSeason_title_display().length() > 0 ? film.getSuggest().getSeason_title_display() : film.getSuggest().getSeasonTitle()) + ": "
                    + (film.getSuggest().getClipTitleDisplay() != null && film.getSuggest().getClipTitleDisplay().length() > 0
                            && !film.getSuggest().getClipTitleDisplay().equals("") ? film.getSuggest().getClipTitleDisplay() : film.getSuggest().getClipTitle()));
            boolean isShowPlayAgain = false;
            if (film.getSuggest().getHisDuration() > 0 && film.getSuggest().getContentTotalDuration() > 0) {
                // Watched percentage; the cast truncates, e.g. 300 of 1800 gives 16, while 10 of
                // 1800 gives 0 and falls to the not-started branch.
                int per = (int) (film.getSuggest().getHisDuration() * 100 / film.getSuggest().getContentTotalDuration());
                if (per > 0) {
                    isShowPlayAgain = true;
                    progressContinues.setProgress(per);
                    progressContinues.setVisibility(View.VISIBLE);
                    // A default clip id of 0 hides both replay and the season list, in both the
                    // suggest and no-suggest paths.
                    if (film.getDefault_clip_id() == 0) {
                        replay.setVisibility(View.GONE);
                        season.setVisibility(View.GONE);
                    } else {
                        replay.setVisibility(View.VISIBLE);
                        txtReplay.setText(getString(R.string.menu_replay));
                        season.setVisibility(View.VISIBLE);
                    }
                } else {
                    isShowPlayAgain = false;
                    progressContinues.setVisibility(View.GONE);
                    txtContinues.setLayoutParams(params);
                    replay.setVisibility(View.GONE);
                }
            } else {
                progressContinues.setVisibility(View.GONE);
                txtContinues.setLayoutParams(params);
                replay.setVisibility(View.GONE);
            }

            // The watched flag overrides the choices above: replay can only stay visible when the
            // film is watched, has a nonzero default clip and had progress above 0.
            if (!film.isWatched()) {
                replay.setVisibility(View.GONE);
            } else {
                if (film.getDefault_clip_id() == 0) {
                    replay.setVisibility(View.GONE);
                    season.setVisibility(View.GONE);
                } else {
                    if (isShowPlayAgain) {
                        replay.setVisibility(View.VISIBLE);
                        txtReplay.setText(getString(R.string.menu_replay));
                    } else {
                        replay.setVisibility(View.GONE);
                    }
                    season.setVisibility(View.VISIBLE);
                }
            }
            continues.setVisibility(View.VISIBLE);
        } else {
            // Without a suggested clip there is nothing to resume, so replay is relabelled as
            // plain play and becomes the first entry.
            continues.setVisibility(View.GONE);
            if (film.getDefault_clip_id() == 0) {
                replay.setVisibility(View.GONE);
                season.setVisibility(View.GONE);
            } else {
                replay.setVisibility(View.VISIBLE);
                txtReplay.setText(getString(R.string.menu_play));
                season.setVisibility(View.VISIBLE);
            }
        }
        // Posting defers focus handling until the freshly inflated views are attached, and isAdded
        // skips it if the fragment was removed in between.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // Focus id 0 marks a first visit: continue is recorded and focused, falling
                    // back to replay when continue is hidden; otherwise the stored view is looked
                    // up in the root view and refocused if present.
                    if (MemoryShared.getDefault().getCurrentDetailmMenuFocusId() == 0) {
                        MemoryShared.getDefault().setCurrentDetailmMenuFocusId(R.id.continues);
                        if (continues.getVisibility() == View.VISIBLE) continues.requestFocus();
                        else replay.requestFocus();
                    } else {
                        View v = root.findViewById(MemoryShared.getDefault().getCurrentDetailmMenuFocusId());
                        if (v != null) v.requestFocus();
                    }
                }
            }
        });
        continues.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeTextFocus(txtContinues, hasFocus);
                if (hasFocus) {
                    // start marquee only if the item still holds focus after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The extra null and activity checks cover the fragment being detached
                            // or its views unbound during the one-second delay.
                            if (isAdded() && continues != null && txtContinues != null && getActivity() != null
                                    && getActivity().getCurrentFocus() != null
                                    && getActivity().getCurrentFocus().getId() == continues.getId()) {
                                txtContinues.setSelected(true);
                            }
                        }
                    }, 1000);
                } else {
                    txtContinues.setSelected(false);
                }
                if (hasFocus) {
                    imgContinues.setImageResource(R.drawable.ic_resume_selected);
                } else {
                    imgContinues.setImageResource(R.drawable.ic_resume_normal);
                }
            }
        });
        replay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeTextFocus(txtReplay, hasFocus);
                if (hasFocus) {
                    imgReplay.setImageResource(R.drawable.ic_resume_selected);
                } else {
                    imgReplay.setImageResource(R.drawable.ic_resume_normal);
                }
            }
        });
        season.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeTextFocus(txtSeason, hasFocus);
                if (hasFocus) {
                    imgSeason.setImageResource(R.drawable.ic_list_selected);
                    // Each time season gains focus a SEASON_SELECTED event carrying the film is
                    // sent, not only on the first time.
                    sendEvent(new DetailMenuEvent(DetailMenuEvent.Type.SEASON_SELECTED, film));
                } else {
                    imgSeason.setImageResource(R.drawable.ic_list_normal);
                }
            }
        });
        trailer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeTextFocus(txtTrailer, hasFocus);
                if (hasFocus) {
                    imgTrailer.setImageResource(R.drawable.ic_trailer_act);
                } else {
                    imgTrailer.setImageResource(R.drawable.ic_trailer_nor);
                }
            }
        });
        soundSub.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeTextFocus(txtSoundSub, hasFocus);
                if (hasFocus) {
                    imgSoundSub.setImageResource(R.drawable.ic_sub_sound_selected);
                    // The selected state of the sound and subtitle text follows focus directly,
                    // with no delay unlike the continue label.
                    sendEvent(new DetailMenuEvent(DetailMenuEvent.Type.SOUND_SUB_SELECTED, film));
                    txtSoundSub.setSelected(true);
                } else {
                    imgSoundSub.setImageResource(R.drawable.ic_sub_sound_normal);
                    txtSoundSub.setSelected(false);
                }
            }
        });
        like.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeTextFocus(txtLike, hasFocus);
                if (hasFocus) {
                    // Moving focus to like collapses the love and hate pair back into the single
                    // rate entry.
                    rate.setVisibility(View.VISIBLE);
                    ratex.setVisibility(View.GONE);
                    if (isFavorited()) {
                        imgLike.setImageResource(R.drawable.ic_remove_selected);
                    } else {
                        imgLike.setImageResource(R.drawable.ic_add_selected);
                    }
                } else {
                    if (isFavorited()) {
                        imgLike.setImageResource(R.drawable.ic_remove_normal);
                    } else {
                        imgLike.setImageResource(R.drawable.ic_add_normal);
                    }
                }
            }
        });
        suggest.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeTextFocus(txtSuggest, hasFocus);
                if (hasFocus) {
                    imgSuggest.setImageResource(R.drawable.ic_recommend_selected);
                    sendEvent(new DetailMenuEvent(DetailMenuEvent.Type.SUGGEST_SELECTED, film));
                } else {
                    imgSuggest.setImageResource(R.drawable.ic_recommend_normal);
                }
            }
        });
        rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeTextFocus(txtRate, hasFocus);
                if (hasFocus) {
                    // The focused icon depends on the stored vote; with no vote it uses the same
                    // icon as a like.
                    if (vote != null && vote.length() > 0) {
                        if (vote.equals(Vote.LIKE.toString()))  imgRated.setImageResource(R.drawable.ic_rate2_nor);
                        if (vote.equals(Vote.DISLIKE.toString()))  imgRated.setImageResource(R.drawable.ic_rate22_nor);
                    } else {
                       imgRated.setImageResource(R.drawable.ic_rate2_nor);
                    }
                    // not voted yet: swap in the like/dislike buttons
                    if (film != null && !film.isVoted()) {
                        ratex.setVisibility(View.VISIBLE);
                        btnLove.requestFocus();
                        rate.setVisibility(View.GONE);
                        // Focus moves to btnLove before rate is hidden, so focus does not fall to
                        // an arbitrary view; ratex then fades in over 500 ms.
                        AnimationUtil.fadeIn(ratex, 500);
                    } else {
                        // For an already voted film rate stays in place and keeps focus, which the
                        // viewer can click to remove the vote.
                        rate.setVisibility(View.VISIBLE);
                        ratex.setVisibility(View.GONE);
                        rate.requestFocus();
                    }
                } else {
                    if (vote != null && vote.length() > 0) {
                        if (vote.equals(Vote.LIKE.toString())) imgRated.setImageResource(R.drawable.ic_rate_nor);
                        if (vote.equals(Vote.DISLIKE.toString())) imgRated.setImageResource(R.drawable.ic_rate_nor_act);
                    } else {
                        imgRated.setImageResource(R.drawable.ic_rate_nor);
                    }
                }
            }
        });

        // Initial favourite label and unfocused icon; addToFavourite refreshes both after each
        // successful toggle.
        if (isFavorited()) {
            txtLike.setText(getString(R.string.menu_un_like));
            imgLike.setImageResource(R.drawable.ic_remove_normal);
        } else {
            txtLike.setText(getString(R.string.menu_like));
            imgLike.setImageResource(R.drawable.ic_add_normal);
        }

        // Continue and replay never show together after initView: whenever continue is visible
        // replay is hidden here, whatever the branches above set.
        if (continues.getVisibility() == View.VISIBLE) {
            replay.setVisibility(View.GONE);
        }

        // Trailer shows only when has_trailer is 1 and the trailer id is positive; the trailer id
        // alone is not enough.
        if (film.getHas_trailer() == 1 && film.getTrailer_id() > 0) {
            trailer.setVisibility(View.VISIBLE);
        } else {
            trailer.setVisibility(View.GONE);
        }
    }

    private boolean isFavorited() {
        // Any is_favorite value other than 1 counts as not favourited.
        return film.is_favorite() == 1;
    }

    private void changeTextFocus(TextView txt, boolean isFocus) {
        // Shared by every focus listener: focused labels use the menu focus colour, unfocused ones
        // white.
        if (isFocus) {
            txt.setTextColor(getResources().getColor(R.color.menu_focus_text));
        } else {
            txt.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @OnClick(R.id.like)
    public void addToFavourite() {
        // The action, "remove" or "add", is chosen from the favourite state at request time; only
        // a response with code 0 flips is_favorite locally.
        if (film != null) {
            GaUtil.getInstant().sendEvent("Trang info", isFavorited() ? "Click bỏ yêu thích" : "Click yêu thích", film.getTitle());
            new RequestLoader.Builder().api(api.favourite(film.getId(), Type.FILM, isFavorited() ? "remove" : "add"))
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
                            // Code 0 flips the local flag and redraws label and icon, picking the
                            // selected icon if like still has focus; a nonzero code shows the
                            // server message, while a null result changes nothing.
                            if (result != null && result.getCode() == 0) {
                                sendEvent(new NotifyEvent(NotifyEvent.Type.REFRESH_HOME));
                                if (film.is_favorite() == 1) {
                                    film.setIs_favorite(0);
                                } else {
                                    film.setIs_favorite(1);
                                }
                                if (isFavorited()) {
                                    txtLike.setText(getString(R.string.menu_un_like));
                                    if (like.isFocused()) {
                                        imgLike.setImageResource(R.drawable.ic_remove_selected);
                                    } else {
                                        imgLike.setImageResource(R.drawable.ic_remove_normal);
                                    }
                                } else {
                                    txtLike.setText(getString(R.string.menu_like));
                                    if (like.isFocused()) {
                                        imgLike.setImageResource(R.drawable.ic_add_selected);
                                    } else {
                                        imgLike.setImageResource(R.drawable.ic_add_normal);
                                    }
                                }
                            } else if (result != null) {
                                showToastMessage(result.getMessage());
                            }
                        }
                    }).container(this).build();
        }
    }

    /**
     * Only six menu entries are toggled; trailer, rate, btnLove and btnHate keep their
     * focusability.
     */
    private void setMenuFocusStatus(boolean isFocusable) {
        replay.setFocusable(isFocusable);
        continues.setFocusable(isFocusable);
        season.setFocusable(isFocusable);
        soundSub.setFocusable(isFocusable);
        like.setFocusable(isFocusable);
        suggest.setFocusable(isFocusable);
    }

    private void vote(final Vote vote) {
        String action = vote.toString();
        // An un-vote is sent as an empty action; on success the event payload turns that empty
        // action into null, so handleEvent never receives an empty vote from here.
        if (vote == Vote.UN_VOTE) action = "";
        final String voteAction = action;
        new RequestLoader.Builder().api(api.vote(voteAction, film.getId(), Type.FILM.toString()))
                .callback(new RequestLoader.CallBack<VegaObject<String>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        showToastMessage(getString(R.string.api_error));
                    }

                    @Override
                    public void onFinish(VegaObject<String> result) {
                        // hideLoading runs only in onFinish; the error path shows a toast instead.
                        hideLoading();
                        if (result != null && result.getCode() == 0) {
                            sendEvent(new NotifyEvent(NotifyEvent.Type.UPDATE_VOTE_DATA).payload(voteAction.equals("") ? null : voteAction));
                        }
                    }
                }).container(FilmSeriesMenuFragment.this).build();
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof NotifyEvent) {
            NotifyEvent evt = (NotifyEvent) event;
            if (evt.getType() == NotifyEvent.Type.DISABLE_MENU_FOCUS) {
                setMenuFocusStatus(false);
            }
            if (evt.getType() == NotifyEvent.Type.ENABLE_MENU_FOCUS) {
                setMenuFocusStatus(true);
            }
            // A non-empty payload marks the film voted and shows rate with a like or dislike icon;
            // a null payload marks it unvoted and swaps in the love and hate pair. An empty
            // payload only resets the label and voted flag.
            if (evt != null && evt.getType() == NotifyEvent.Type.UPDATE_VOTE_DATA) {
                vote = (String) evt.getPayLoad();
                if (vote != null && !vote.equals("")) {
                    txtRate.setText(getResources().getString(R.string.remove_vote));
                    if (film != null) film.setVoted(true);
                    if (vote.equals(Vote.LIKE.toString())) {
                        imgRated.setImageResource(R.drawable.ic_rate_nor);
                    }
                    if (vote.equals(Vote.DISLIKE.toString())) {
                        imgRated.setImageResource(R.drawable.ic_rate_nor_act);
                    }
                    rate.setVisibility(View.VISIBLE);
                    ratex.setVisibility(View.GONE);
                    // Vote clicks set the focus id to 0 beforehand, so after a menu vote focus
                    // lands on rate, and after an un-vote on btnLove.
                    if (MemoryShared.getDefault().getCurrentDetailmMenuFocusId() == 0) {
                        rate.requestFocus();
                    }
                } else {
                    txtRate.setText(getResources().getString(R.string.vote));
                    if (film != null) film.setVoted(false);
                    if (vote == null) {
                        ratex.setVisibility(View.VISIBLE);
                        if (MemoryShared.getDefault().getCurrentDetailmMenuFocusId() == 0) {
                            btnLove.requestFocus();
                        }
                        rate.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
