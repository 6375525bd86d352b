/*
 * Shows the action menu for one program on its detail screen: continue, replay, season list,
 * favourite, suggestions, trailer and a like/dislike vote. initView reads the Program from the
 * "BUNDER_CARD" argument and picks which rows are visible from its suggestion, progress, watched
 * flag and default clip id. It then restores focus from the id kept in MemoryShared and installs
 * focus listeners that swap icons and label colours. Click handlers start FilmPlayerActivity or
 * the season selector with a Card, or send favourite and vote requests through RequestLoader. A
 * vote result comes back as a NotifyEvent, and handleEvent uses it to switch between the rate row
 * and the ratex like/dislike picker.
 */
package com.mimenix.cliptv.vod.program.detail;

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
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.model.Vote;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.AnimationUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.vod.player.FilmPlayerActivity;
import com.mimenix.cliptv.vod.program.detail.season.ProgramSeasonSelectorActivity;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import org.greenrobot.eventbus.EventBus;

public class ProgramMenuFragment extends BaseFragment {

    /**
     * Views injected by the binder. Each menu entry pairs a focusable container View with an icon
     * ImageView and a label TextView.
     */
    @Bind(R.id.img_trailer)
    ImageView imgTrailer;

    @Bind(R.id.txt_trailer)
    TextView txtTrailer;

    @Bind(R.id.img_like)
    ImageView imgLike;

    @Bind(R.id.txt_like)
    TextView txtLike;

    @Bind(R.id.img_season)
    ImageView imgSeason;

    @Bind(R.id.txt_season)
    TextView txtSeason;

    @Bind(R.id.img_continues)
    ImageView imgContinues;

    @Bind(R.id.txt_continues)
    TextView txtContinues;

    @Bind(R.id.progress_continues)
    ProgressBar progressContinues;

    @Bind(R.id.img_replay)
    ImageView imgReplay;

    @Bind(R.id.txt_replay)
    TextView txtReplay;

    @Bind(R.id.trailer)
    View trailer;
    @Bind(R.id.like)
    View like;
    @Bind(R.id.season)
    View season;
    @Bind(R.id.replay)
    View replay;
    @Bind(R.id.continues)
    View continues;

    @Bind(R.id.suggest)
    View suggest;
    @Bind(R.id.img_suggest)
    ImageView imgSuggest;
    @Bind(R.id.txt_suggest)
    TextView txtSuggest;


    @Bind(R.id.user_rate)
    View rate;
    @Bind(R.id.img_rated)
    ImageView imgRated;
    @Bind(R.id.txt_user_rate)
    TextView txtRate;
    /**
     * ratex holds the love and hate buttons and takes the place of the rate row while no vote is
     * recorded.
     */
    @Bind(R.id.ratex) View ratex;
    @Bind(R.id.love) ImageButton btnLove;
    @Bind(R.id.hate) ImageButton btnHate;

    /**
     * The program this menu acts on. It is read from arguments in initView, and the handlers also
     * write its favourite and voted flags, so it holds the menu's current state between clicks.
     */
    private Program film;

    @Override
    protected int getLayoutId() {
        // The layout whose ids the @Bind fields name.
        return R.layout.fragment_program_menu;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // film is assigned only when arguments exist; the code below dereferences it
        // unconditionally.
        if (getArguments() != null) {
            film = (Program) getArguments().getSerializable("BUNDER_CARD");
        }
        // Set to true only when the suggested clip has a positive whole-number watch percentage.
        // It later decides whether a watched program keeps the replay row.
        boolean isShowPlayAgain = false;
        if (film.getSuggest() != null) {
            // Full-width, wrap-height params given to the continue label whenever the progress bar
            // is hidden, so the text spans the row alone.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The label is a fixed prefix, then the season display title if non-empty (else the
            // raw season title), then ": ", then the clip display title if non-empty (else the raw
            // clip title). The null test comes first so equals and length are never called on
            // null.
            txtContinues.setText("Xem " + ((film.getSuggest().getSeason_title_display() != null && !film.getSuggest().getSeason_title_display().equals("") && film.getSuggest().getSeason_title_display().length() > 0) ? film.getSuggest().getSeason_title_display() : film.getSuggest().getSeasonTitle()) + ": " + (film.getSuggest().getClipTitleDisplay() != null && film.getSuggest().getClipTitleDisplay().length() > 0 && !film.getSuggest().getClipTitleDisplay().equals("") ? film.getSuggest().getClipTitleDisplay() : film.getSuggest().getClipTitle()));
            if (film.getSuggest().getHisDuration() > 0 && film.getSuggest().getContentTotalDuration() > 0) {
                // Multiplying by 100 before dividing keeps a whole percent: 1200 watched of 3000
                // total gives 120000 / 3000 = 40. Anything under one percent casts to 0 and takes
                // the else branch below.
                int percent = (int) ((film.getSuggest().getHisDuration() * 100) / film.getSuggest().getContentTotalDuration());
                if (percent > 0) {
                    isShowPlayAgain = true;
                    progressContinues.setProgress(percent);
                    progressContinues.setVisibility(View.VISIBLE);
                    // A default clip id of 0 hides both replay and the season list.
                    if (film.getDefault_clip_id() == 0) {
                        replay.setVisibility(View.GONE);
                        season.setVisibility(View.GONE);
                    } else {
                        replay.setVisibility(View.VISIBLE);
                        txtReplay.setText(getString(R.string.menu_replay));
                        season.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Progress rounds to 0, so the suggestion label is replaced by the plain play
                    // text, the bar is removed and the label widens.
                    isShowPlayAgain = false;
                    txtContinues.setText(getString(R.string.menu_play_program));
                    progressContinues.setVisibility(View.GONE);
                    txtContinues.setLayoutParams(params);
                    replay.setVisibility(View.GONE);
                }
            } else {
                // With no watch history or no total duration, the built label stays but the bar
                // and replay are hidden.
                progressContinues.setVisibility(View.GONE);
                txtContinues.setLayoutParams(params);
                replay.setVisibility(View.GONE);
            }
            // The watched flag then overrides the replay and season choices made above. An
            // unwatched program loses replay. A watched program with a default clip shows the
            // season list, and keeps replay only if isShowPlayAgain was set.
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
            // Without a suggestion there is nothing to continue, so replay becomes the play entry
            // under the play label, but only when a default clip exists.
            continues.setVisibility(View.GONE);
            if (film.getDefault_clip_id() == 0) {
                replay.setVisibility(View.GONE);
                season.setVisibility(View.GONE);
            } else {
                replay.setVisibility(View.VISIBLE);
                txtReplay.setText(getString(R.string.menu_play_program));
                season.setVisibility(View.VISIBLE);
            }
        }

        // Posted to a Handler so focus is requested after initView returns, and isAdded skips the
        // work if the fragment was detached in between. A stored id of 0 means no previous choice:
        // it records continues and focuses continues, or replay if continues is hidden. Otherwise
        // it refocuses the last clicked entry from the root view, doing nothing if that id is not
        // found.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    if (MemoryShared.getDefault().getCurrentDetailmMenuFocusId() == 0) {
                        MemoryShared.getDefault().setCurrentDetailmMenuFocusId(R.id.continues);
                        if (continues.getVisibility() == View.VISIBLE) {
                            continues.requestFocus();
                        } else {
                            replay.requestFocus();
                        }
                    } else {
                        View v = root.findViewById(MemoryShared.getDefault().getCurrentDetailmMenuFocusId());
                        if (v != null) {
                            v.requestFocus();
                        }
                    }
                }
            }
        });
        continues.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeTextFocus(txtContinues, hasFocus);
                // The label is marked selected on every focus change, whether focus is gained or
                // lost.
                txtContinues.setSelected(true);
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
        // Focusing the season row, without a click, already posts PROGRAM_SEASON_SELECTED with the
        // program.
        season.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeTextFocus(txtSeason, hasFocus);
                if (hasFocus) {
                    imgSeason.setImageResource(R.drawable.ic_list_selected);
                    sendEvent(new DetailMenuEvent(DetailMenuEvent.Type.PROGRAM_SEASON_SELECTED, film));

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
        // Focusing like also brings back the rate row and hides ratex, which closes the
        // like/dislike picker. The icon shows remove or add according to the current favourite
        // flag.
        like.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeTextFocus(txtLike, hasFocus);
                if (hasFocus) {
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
        // Focusing suggest posts PROGRAM_SUGGEST_SELECTED with the program, again on focus alone.
        suggest.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeTextFocus(txtSuggest, hasFocus);
                if (hasFocus) {
                    imgSuggest.setImageResource(R.drawable.ic_recommend_selected);
                    sendEvent(new DetailMenuEvent(DetailMenuEvent.Type.PROGRAM_SUGGEST_SELECTED, film));
                } else {
                    imgSuggest.setImageResource(R.drawable.ic_recommend_normal);
                }
            }
        });
        // The focused icon follows the vote field set by handleEvent: LIKE or no vote use one
        // icon, DISLIKE another. If the program is already voted, or film is null, the rate row
        // stays and keeps focus. Otherwise focus moves to btnLove and ratex replaces the row,
        // fading in via AnimationUtil with 500, so focusing rate on an unvoted program opens the
        // picker.
        rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeTextFocus(txtRate, hasFocus);
                if (hasFocus) {
                    if (vote != null && vote.length() > 0) {
                        if (vote.equals(Vote.LIKE.toString())) {
                            imgRated.setImageResource(R.drawable.ic_rate2_nor);
                        }
                        if (vote.equals(Vote.DISLIKE.toString())) {
                            imgRated.setImageResource(R.drawable.ic_rate22_nor);
                        }
                    } else {
                        imgRated.setImageResource(R.drawable.ic_rate2_nor);
                    }
                    if (film == null || film.isVoted()) {
                        rate.setVisibility(View.VISIBLE);
                        ratex.setVisibility(View.GONE);
                        rate.requestFocus();
                    } else {
                        btnLove.requestFocus();
                        rate.setVisibility(View.GONE);
                        ratex.setVisibility(View.VISIBLE);
                        AnimationUtil.fadeIn(ratex, 500);
                    }
                } else {
                    // Losing focus maps the vote to its unfocused icon in the same way; any other
                    // non-empty vote string leaves the icon unchanged.
                    if (vote != null && vote.length() > 0) {
                        if (vote.equals(Vote.LIKE.toString())) {
                            imgRated.setImageResource(R.drawable.ic_rate_nor);
                        }
                        if (vote.equals(Vote.DISLIKE.toString())) {
                            imgRated.setImageResource(R.drawable.ic_rate_nor_act);
                        }
                    } else {
                        imgRated.setImageResource(R.drawable.ic_rate_nor);
                    }
                }
            }
        });
        // The initial label and icon for like come from the favourite flag; addToFavourite updates
        // both after each successful toggle.
        if (isFavorited()) {
            txtLike.setText(getString(R.string.menu_un_like));
            imgLike.setImageResource(R.drawable.ic_remove_normal);
        } else {
            txtLike.setText(getString(R.string.menu_like));
            imgLike.setImageResource(R.drawable.ic_add_normal);
        }
        // Continue and replay never show together: whenever the continue row is visible, replay is
        // hidden here, after every branch above.
        if (continues.getVisibility() == View.VISIBLE) {
            replay.setVisibility(View.GONE);
        }
        // The trailer row needs both has_trailer equal to 1 and a positive trailer id.
        if (film.getHas_trailer() == 1 && film.getTrailer_id() > 0) {
            trailer.setVisibility(View.VISIBLE);
        } else {
            trailer.setVisibility(View.GONE);
        }
    }

    private boolean isFavorited() {
        // Only the value 1 counts as favourited; any other value, 0 included, reads as not
        // favourited.
        return film.getFavourite() == 1;
    }

    /**
     * Focused labels use the menu focus colour and unfocused labels use white; the icon swaps are
     * handled by each caller.
     */
    private void changeTextFocus(TextView txt, boolean isFocus) {
        if (isFocus) {
            txt.setTextColor(getResources().getColor(R.color.menu_focus_text));
        } else {
            txt.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @OnClick(R.id.continues)
    public void setContinues() {
        // The card starts with the default clip id and switches to the suggested clip's id when
        // there is a suggestion. It is marked as continue, so the player receives the resume flag.
        // Storing continues as the focus id makes initView refocus this row when the fragment is
        // built again.
        if (film != null) {
            GaUtil.getInstant().sendEvent("Trang info", "Click Play", null);
            Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
            Card card = new Card();
            card.setId(film.getDefault_clip_id());
            if (film.getSuggest() != null) {
                card.setId(film.getSuggest().getClipId());
            }
            card.setContinue(true);
            card.setDataType(Type.SHOW);
            card.setPayLoad(film);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDER_CARD", card);
            intent.putExtras(bundle);
            startActivity(intent);
            MemoryShared.getDefault().setCurrentDetailmMenuFocusId(R.id.continues);
        }
    }

    @OnClick(R.id.replay)
    public void replay() {
        // Builds the same SHOW card as setContinues, but with continue set to false, and records
        // replay as the entry to refocus.
        if (film != null) {
            GaUtil.getInstant().sendEvent("Trang info", "Click Play", null);
            Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
            Card card = new Card();
            card.setId(film.getDefault_clip_id());
            if (film.getSuggest() != null) {
                card.setId(film.getSuggest().getClipId());
            }
            card.setContinue(false);
            card.setDataType(Type.SHOW);
            card.setPayLoad(film);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDER_CARD", card);
            intent.putExtras(bundle);
            startActivity(intent);
            MemoryShared.getDefault().setCurrentDetailmMenuFocusId(R.id.replay);
        }
    }

    @OnClick(R.id.trailer)
    public void trailerClick() {
        // Plays the trailer as a CLIP card keyed by trailer id, with no continue flag set, still
        // carrying the program as payload.
        if (film != null) {
            GaUtil.getInstant().sendEvent("Trang info", "Click Xem Trailer", null);
            Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
            Card card = new Card();
            card.setId(film.getTrailer_id());
            card.setDataType(Type.CLIP);
            card.setPayLoad(film);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDER_CARD", card);
            intent.putExtras(bundle);
            startActivity(intent);
            MemoryShared.getDefault().setCurrentDetailmMenuFocusId(R.id.trailer);
        }
    }

    @OnClick(R.id.season)
    public void seasonClick() {
        // Unlike the other play handlers this does not check film. It opens the selector with no
        // extras, posts a ClickEvent with 0 on the EventBus, and records season for refocusing.
        GaUtil.getInstant().sendEvent("Trang info", "Click chọn season/list", null);
        Intent intent = new Intent(getActivity(), ProgramSeasonSelectorActivity.class);
        startActivity(intent);
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.PROGRAM_SEASON_ITEM_SELECTED, 0));
        MemoryShared.getDefault().setCurrentDetailmMenuFocusId(R.id.season);
    }

    @OnClick(R.id.like)
    public void addToFavourite() {
        // The add or remove action is read from the flag at request time, and the flag is flipped
        // only when the result code is 0. A failed or rejected request therefore leaves the label,
        // icon and flag as they were.
        if (film != null) {
            GaUtil.getInstant().sendEvent("Trang info", isFavorited() ? "Click bỏ yêu thích" : "Click yêu thích", film.getTitle());
            new RequestLoader.Builder()
                    .api(api.favourite(film.getId(), Type.SHOW, isFavorited() ? "remove" : "add"))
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
                            if (result != null && result.getCode() == 0) {
                                // Success also posts REFRESH_HOME so other screens can reload
                                // favourites. The icon variant depends on whether like holds focus
                                // at the moment the reply arrives.
                                sendEvent(new NotifyEvent(NotifyEvent.Type.REFRESH_HOME));
                                if (film.getFavourite() == 0) {
                                    film.setFavourite(1);
                                } else {
                                    film.setFavourite(0);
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
                            } else {
                                // Shows the server's message when there is a result, or the
                                // generic API error text when the result is null.
                                showToastMessage(result != null ? result.getMessage() : getString(R.string.api_error));
                            }
                        }
                    })
                    .container(this)
                    .build();
        }
    }

    @OnClick(R.id.user_rate)
    public void unVoteClick() {
        // A focus id of 0 tells handleEvent to move focus to the rate row or btnLove when the vote
        // result arrives.
        MemoryShared.getDefault().setCurrentDetailmMenuFocusId(0);
        vote(Vote.UN_VOTE);
    }

    @OnClick(R.id.love)
    public void voteUpClick() {
        GaUtil.getInstant().sendEvent("Trang info", "Click đánh giá like", film.getTitle());
        MemoryShared.getDefault().setCurrentDetailmMenuFocusId(0);
        vote(Vote.LIKE);
    }

    @OnClick(R.id.hate)
    public void voteDownClick() {
        GaUtil.getInstant().sendEvent("Trang info", "Click đánh giá dislike", film.getTitle());
        MemoryShared.getDefault().setCurrentDetailmMenuFocusId(0);
        vote(Vote.DISLIKE);
    }

    /**
     * The last vote string taken from UPDATE_VOTE_DATA; null or empty means no vote. Inside
     * vote(), the parameter of the same name hides this field.
     */
    private String vote;

    /**
     * UN_VOTE is sent as an empty action. On success, UPDATE_VOTE_DATA is broadcast with null for
     * an un-vote and the action string otherwise. onError shows an error message and a failed
     * vote leaves the UI as it was.
     */
    private void vote(final Vote vote) {
        String action = vote.toString();
        if (vote == Vote.UN_VOTE) {
            action = "";
        }
        // A separate final copy is needed because action is reassigned above and the anonymous
        // callback can only capture an effectively final local.
        final String finalAction = action;
        new RequestLoader.Builder()
                .api(api.vote(finalAction, film.getId(), Type.SHOW.toString()))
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
                        // Loading is hidden only on finish; a non-zero code sends no event, so the
                        // menu keeps its previous vote state.
                        hideLoading();
                        if (result != null && result.getCode() == 0) {
                            sendEvent(new NotifyEvent(NotifyEvent.Type.UPDATE_VOTE_DATA).payload(finalAction.equals("")? null : finalAction));
                        }
                    }
                })
                .container(this)
                .build();
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof NotifyEvent) {
            NotifyEvent evt = (NotifyEvent) event;
            if (evt != null && evt.getType() == NotifyEvent.Type.UPDATE_VOTE_DATA) {
                // A non-empty payload means voted: the label becomes remove-vote, film is marked
                // voted, the vote's icon is set, and the rate row replaces ratex. Focus moves to
                // rate only if the stored focus id is 0, as set by the vote click handlers.
                vote = (String) evt.getPayLoad();
                if (vote != null && !vote.equals("")) {
                    txtRate.setText(getResources().getString(R.string.remove_vote));
                    if (film != null) {
                        film.setVoted(true);
                    }
                    if (vote.equals(Vote.LIKE.toString())) {
                        imgRated.setImageResource(R.drawable.ic_rate_nor);
                    }
                    if (vote.equals(Vote.DISLIKE.toString())) {
                        imgRated.setImageResource(R.drawable.ic_rate_nor_act);
                    }
                    rate.setVisibility(View.VISIBLE);
                    ratex.setVisibility(View.GONE);
                    if (MemoryShared.getDefault().getCurrentDetailmMenuFocusId() == 0) {
                        rate.requestFocus();
                    }
                } else {
                    // A null or empty payload marks the program as not voted. Only null, which
                    // vote() sends for an un-vote, also swaps in the ratex picker and may focus
                    // btnLove.
                    txtRate.setText(getResources().getString(R.string.vote));
                    if (film != null) {
                        film.setVoted(false);
                    }
                    if (vote == null) {
                        if (MemoryShared.getDefault().getCurrentDetailmMenuFocusId() == 0) {
                            btnLove.requestFocus();
                        }
                        rate.setVisibility(View.GONE);
                        ratex.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
