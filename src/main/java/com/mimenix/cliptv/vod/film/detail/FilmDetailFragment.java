/*
 * Shows the detail screen of one film and keeps it in step with cached data, network data and
 * events from child fragments. initView reads a Card from the activity's intent and starts
 * loadFilmDetail. That method first publishes any cached copy as a DataEvent, then fetches the
 * film from the network and saves the response back to disk. Both paths end in loadFilmToView,
 * which fills the header views, builds a FilmDetailUiFactory for the current film and shows its
 * left menu. handleEvent routes menu choices to the right-hand pane, reloads on related-film
 * clicks and refresh notices, and applies vote results requested by checkVote.
 */
package com.mimenix.cliptv.vod.film.detail;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.data.local.cache.CacheManager;
import com.mimenix.cliptv.event.ChangeBackGroundEvent;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.DataEvent;
import com.mimenix.cliptv.event.DetailMenuEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.model.Sub;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.model.Vote;
import com.mimenix.cliptv.util.DataUtil;
import com.mimenix.cliptv.util.DiskCacheUtil;
import com.mimenix.cliptv.util.FontUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.Utils;
import com.mimenix.cliptv.vod.film.detail.series.FilmSeriesSuggestFragment;
import com.mimenix.cliptv.vod.film.detail.single.FilmSingleSuggestFragment;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import rx.functions.Action1;

public class FilmDetailFragment extends BaseFragment {

    /**
     * Fields marked with Bind are filled by the generated view binder, which writes them directly.
     * They are null before binding and after unbinding.
     */
    @Bind(R.id.cliptv_production)
    TextView txtCliptvProduction;

    @Bind(R.id.logo)
    ImageView imgLogo;

    @Bind(R.id.name_eng)
    TextView txtNameEn;

    @Bind(R.id.name_vi)
    TextView txtNameVi;

    @Bind(R.id.nation)
    TextView txtNation;

    @Bind(R.id.year)
    TextView txtYear;

    @Bind(R.id.time)
    TextView txtTime;

    @Bind(R.id.content)
    TextView txtDes;

    @Bind(R.id.txtAge)
    TextView txtAge;

    @Bind(R.id.txtHd)
    TextView txtHd;

    @Bind(R.id.txtVi)
    TextView txtVi;

    @Bind(R.id.txtEn)
    TextView txtEn;

    @Bind(R.id.imgPresent)
    ImageView imgPresent;

    @Bind(R.id.director)
    TextView txtDirector;

    /**
     * preDirector is the view loadFilmToView hides when the film has no directors. preActor and
     * preProductor play the same role for actors and producers.
     */
    @Bind(R.id.preDirector)
    View preDirector;

    @Bind(R.id.actor)
    TextView txtActor;

    @Bind(R.id.preActor)
    View preActor;

    @Bind(R.id.productor)
    TextView txtProductor;

    @Bind(R.id.preProductor)
    View preProductor;

    @Bind(R.id.txt_dot_age)
    ImageView ageDot;

    @Bind(R.id.txt_dot_quality)
    View qualityDot;

    @Bind(R.id.info_view)
    View infoView;

    @Bind(R.id.mainView)
    View mainView;

    @Bind(R.id.content_container)
    View contentContainerView;

    @Bind(R.id.rated)
    ImageView imgRated;

    /**
     * Holds the film currently shown. It is replaced on every cache or network result that carries
     * a film, including loads of a related film.
     */
    private Film film;

    /**
     * Built from the film at the end of each loadFilmToView. Until the first film is shown it is
     * null, and loadMenu, loadSoundSub, loadSuggest and loadSeason do nothing.
     */
    private FilmDetailUiFactory filmDetailUiFactory;

    /**
     * Id of the film last shown from the network. A cached copy of that film arriving after it is
     * older, so it is not shown over it.
     */
    private int networkFilmId;

    /**
     * Layout params and compound drawables of the year label as first laid out, kept so they can
     * be put back when a later film has a nation.
     */
    private ViewGroup.LayoutParams yearLayoutParams;
    private Drawable[] yearDrawables;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_film_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // load data from activity
        if (getActivity() != null && getActivity().getIntent() != null) {
            // The card is read from the activity's intent extras under "BUNDER_CARD". If the
            // activity, its intent, its extras or the card is missing, nothing is loaded. Only the
            // card's id is used, because the full film is fetched.
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle != null) {
                Card card = (Card) bundle.getSerializable("BUNDER_CARD");
                if (card != null) {
                    loadFilmDetail(card.getId(), true);
                }
            }
        }
    }

    private void loadMenu() {
        if (filmDetailUiFactory != null) {
            Bundle bundle = new Bundle();
            // The child receives the current Film, not a Card, under the same "BUNDER_CARD" key.
            // loadFilmToView calls this on every render, so the menu is shown again for each film.
            bundle.putSerializable("BUNDER_CARD", film);
            showFragmentChild(filmDetailUiFactory.makeLeftMenu(), bundle, R.id.menu_container);
        }
    }

    private void loadSoundSub() {
        if (filmDetailUiFactory != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDER_CARD", film);
            // Called from handleEvent when the menu reports SOUND_SUB_SELECTED. It puts the sound
            // and subtitle pane for the current film in the right-hand container.
            showFragmentChild(filmDetailUiFactory.makeSoundSubFragment(), bundle, R.id.content_right_container);
        }
    }

    private void loadSuggest() {
        Fragment currentFragment = getFragmentManager().findFragmentByTag("RIGHT_CONTENT");
        // If the fragment tagged RIGHT_CONTENT is already a series or single suggestion fragment,
        // this returns early, so choosing suggestions again keeps the list already shown.
        if (currentFragment != null
                && (currentFragment instanceof FilmSeriesSuggestFragment
                || currentFragment instanceof FilmSingleSuggestFragment)) {
            return;
        }

        if (filmDetailUiFactory != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDER_CARD", film);
            // The new suggestion pane is tagged RIGHT_CONTENT so the check above can find it the
            // next time suggestions are chosen.
            showFragmentChild(filmDetailUiFactory.makeSuggestFragment(), bundle,
                    R.id.content_right_container, "RIGHT_CONTENT");
        }
    }

    private void loadSeason() {
        if (filmDetailUiFactory != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDER_CARD", film);
            showFragmentChild(filmDetailUiFactory.makeSeasonFragment(), bundle, R.id.content_right_container);
        }
    }

    private void clearRightContent() {
        // Called on CLEAR_CONTENT. It empties the right-hand container, whichever pane is in it.
        removeFragmentChild(R.id.content_right_container);
    }

    private void loadFilmToView() {
        // This method reads only the film field, so film must be set first. onFinish and the cache
        // branch of handleEvent both assign it before calling here.
        contentContainerView.setVisibility(View.VISIBLE);
        FontUtil.setFontMedium(txtNameEn);
        FontUtil.setFontMedium(txtNameVi);

        mainView.setVisibility(View.VISIBLE);

        // title
        txtNameVi.setText(film.getTitle());

        // The info row is shown when any of seven facts exists. A film whose only fact is age 13
        // shows the row, but the age badge stays hidden, because this test uses age != 0 while the
        // badge below accepts only 16 or 18.
        if (!TextUtils.isEmpty(film.getNation())
                || !TextUtils.isEmpty(film.getPublished_year())
                || !TextUtils.isEmpty(film.getDuration())
                || film.getAge() != 0
                || !TextUtils.isEmpty(film.getHd_mode())
                || film.getSub_mode() != null && film.getSub_mode().size() != 0
                || film.getIs_present() == 1) {
            infoView.setVisibility(View.VISIBLE);

            // qualityDot depends only on nation, year, duration and age. A film with only an HD
            // mode or subtitles shows the row without the dot.
            if (!TextUtils.isEmpty(film.getNation())
                    || !TextUtils.isEmpty(film.getPublished_year())
                    || !TextUtils.isEmpty(film.getDuration())
                    || film.getAge() != 0) {
                qualityDot.setVisibility(View.VISIBLE);
            } else {
                qualityDot.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(film.getNation())) {
                txtNation.setText(film.getNation());
                txtNation.setVisibility(View.VISIBLE);
                // This restores the year label's original drawables and params, but only if an
                // earlier film without a nation saved them.
                if (yearLayoutParams != null) {
                    txtYear.setCompoundDrawables(yearDrawables[0], yearDrawables[1], yearDrawables[2], yearDrawables[3]);
                    txtYear.setLayoutParams(yearLayoutParams);
                }
            } else {
                txtNation.setVisibility(View.GONE);
                // The originals are saved only the first time a film without a nation is shown,
                // before the label is changed. For example, film A without a nation saves and
                // strips them, film B with a nation restores them, and film C without a nation
                // strips them again without overwriting the saved copy.
                if (yearLayoutParams == null) {
                    yearLayoutParams = txtYear.getLayoutParams();
                    yearDrawables = txtYear.getCompoundDrawables();
                }
                // With no nation label before it, the year label loses its compound drawables and
                // margins so that it sits at the start of the row.
                txtYear.setCompoundDrawables(null, null, null, null);
                LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lastTxtParams.setMargins(0, 0, 0, 0);
                txtYear.setLayoutParams(lastTxtParams);
            }
            if (!TextUtils.isEmpty(film.getPublished_year())) {
                txtYear.setText(film.getPublished_year());
                txtYear.setVisibility(View.VISIBLE);
            } else {
                txtYear.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(film.getDuration())) {
                txtTime.setText(film.getDuration());
                txtTime.setVisibility(View.VISIBLE);
            } else {
                txtTime.setVisibility(View.GONE);
            }

            // Only ages 16 and 18 get a badge and its dot. Any other age is not displayed.
            if (film.getAge() == 16 || film.getAge() == 18) {
                txtAge.setText(film.getAge() + "");
                txtAge.setVisibility(View.VISIBLE);
                ageDot.setVisibility(View.VISIBLE);
            } else {
                txtAge.setVisibility(View.GONE);
                ageDot.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(film.getHd_mode())) {
                txtHd.setText(film.getHd_mode().toUpperCase());
                txtHd.setVisibility(View.VISIBLE);
            } else {
                txtHd.setVisibility(View.GONE);
            }

            // Both language tags are reset before the loop so that tags from the previous film do
            // not carry over. Each Sub title is matched exactly against "vi" and "en", and other
            // codes are ignored.
            txtVi.setVisibility(View.GONE);
            txtEn.setVisibility(View.GONE);
            if (film.getSub_mode() != null && film.getSub_mode().size() > 0) {
                for (Sub sub : film.getSub_mode()) {
                    if (sub.getTitle().equals("vi")) {
                        txtVi.setVisibility(View.VISIBLE);
                    }
                    if (sub.getTitle().equals("en")) {
                        txtEn.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (film.getIs_present() == 1) {
                imgPresent.setVisibility(View.VISIBLE);
            } else {
                imgPresent.setVisibility(View.GONE);
            }
        } else {
            infoView.setVisibility(View.GONE);
        }
        // description
        txtDes.setText(Html.fromHtml(film.getBrief()));
        // Each credit line hides its whole pre* view when the list is null or empty. The text view
        // keeps whatever an earlier film put in it, but it is not visible.
        if (film.getDirectors() != null && film.getDirectors().size() > 0) {
            txtDirector.setText(DataUtil.buildText(film.getDirectors()));
            preDirector.setVisibility(View.VISIBLE);
        } else {
            preDirector.setVisibility(View.GONE);
        }
        if (film.getActors() != null && film.getActors().size() > 0) {
            txtActor.setText(DataUtil.buildActorText(film.getActors()));
            preActor.setVisibility(View.VISIBLE);
        } else {
            preActor.setVisibility(View.GONE);
        }
        // productor
        if (film.getManufacturers() != null && film.getManufacturers().size() > 0) {
            txtProductor.setText(DataUtil.buildText(film.getManufacturers()));
            preProductor.setVisibility(View.VISIBLE);
        } else {
            preProductor.setVisibility(View.GONE);
        }
        // logo
        if (!TextUtils.isEmpty(film.getLogo())) {
            // The image request is tagged with the activity. When a logo is present, the
            // original-title line is left as it was.
            Picasso.with(getActivity()).load(film.getLogo()).tag(getActivity()).into(imgLogo);
            imgLogo.setVisibility(View.VISIBLE);
        } else {
            imgLogo.setVisibility(View.GONE);

            // Without a logo, the original title takes its place unless the film asks to show only
            // its title.
            if (!film.isShowOnlyTitle()) {
                txtNameEn.setText(film.getTitle_original());
                txtNameEn.setVisibility(View.VISIBLE);
            } else {
                txtNameEn.setVisibility(View.GONE);
            }

        }

        //Load menu view
        filmDetailUiFactory = new FilmDetailUiFactory(film);
        // The factory is rebuilt from this film just before this call, so the menu and any pane
        // opened from it receive the film now shown.
        loadMenu();
    }

    /**
     * isLoading is true for the first load and for related-film clicks, and false for a refresh.
     * It controls the loading indicator and whether the background cover is changed.
     */
    private void loadFilmDetail(final int id, final boolean isLoading) {
        // caching
        final Action1<VegaObject<Film>> loadFilmFromCacheAction = vegaObject -> {
            // The cached copy is not rendered here. It is sent as LOAD_FILM_DETAIL_FROM_CACHE, the
            // type that the DataEvent branch of handleEvent renders.
            if (vegaObject != null) {
                sendEvent(new DataEvent(DataEvent.Type.LOAD_FILM_DETAIL_FROM_CACHE, vegaObject));
            }
        };
        final Action1<VegaObject<Film>> saveFilmToCacheAction = vegaObject -> {
            // The network response is serialized with Gson and stored under the film id, so a
            // later load of the same id can start from it.
            String data = new Gson().toJson(vegaObject);
            DiskCacheUtil.saveFilmDetailToCache(getActivity(), data, id);
        };

        // The network request is chained after the cache read with flatMap, so the cache event is
        // sent before the network call starts. onFinish receives the network result.
        new RequestLoader.Builder()
                .api(CacheManager.getFilmDetailFromCache(getActivity(), id).doOnNext(loadFilmFromCacheAction)
                        .flatMap(rs -> api.filmDetail(id).doOnNext(saveFilmToCacheAction)))
                .callback(new RequestLoader.CallBack<VegaObject<Film>>() {

                    @Override
                    public void onStart() {
                        if (isLoading) showLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // If the network request fails, a toast is shown and the loading indicator
                        // is hidden. A cached copy that was already rendered stays on screen.
                        showToastMessage(getString(R.string.api_error));
                        hideLoading();
                    }

                    @Override
                    public void onFinish(VegaObject<Film> result) {
                        hideLoading();
                        if (result != null) {
                            if (result.getData() != null) {
                                film = result.getData();
                                // networkFilmId is set before rendering, so a cache event for this
                                // same id that arrives later is ignored in handleEvent.
                                networkFilmId = film.getId();
                                loadFilmToView();

                                // The vote check runs after rendering because its result changes
                                // the nation label and imgRated.
                                checkVote(film.getId());

                                // The analytics title uses title_display and falls back to the
                                // plain title when title_display is null.
                                GaUtil.getInstant(getActivity()).sendDetailClip("FILM", film.getId(),
                                        film.getTitle_display() != null ? film.getTitle_display() : film.getTitle());

                                // Only loads with isLoading set change the background cover, so a
                                // refresh keeps the cover it already has.
                                if (isLoading) {
                                    sendEvent(new ChangeBackGroundEvent(
                                            ChangeBackGroundEvent.Type.UPDATE_FILM_COVER, film));
                                }
                            }
                        }

                    }
                })
                .container(this)
                .build();
    }

    /**
     * Check vote (like, dislike)
     *
     * @param vote_id film id
     */
    private void checkVote(int vote_id) {
        // The vote is requested for this film id as a FILM type. Errors are ignored. onFinish
        // forwards the raw vote string as UPDATE_VOTE_DATA, and handleEvent turns it into the
        // rating icon and stores it on the film.
        new RequestLoader.Builder()
                .api(api.voteCheck(vote_id, Type.FILM.toString()))
                .callback(new RequestLoader.CallBack<VegaObject<String>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onFinish(VegaObject<String> response) {
                        hideLoading();
                        if (response != null) {
                            sendEvent(new NotifyEvent(NotifyEvent.Type.UPDATE_VOTE_DATA).payload(response.getData()));
                        }
                    }
                })
                .container(this)
                .build();
    }

    @Override
    public void handleEvent(Object event) {
        // The base class handles the event first, then this fragment checks the event types it
        // cares about.
        super.handleEvent(event);

        if (event instanceof DetailMenuEvent) {
            DetailMenuEvent evt = (DetailMenuEvent) event;
            if (evt.getType() == DetailMenuEvent.Type.SOUND_SUB_SELECTED) {
                loadSoundSub();
            }
            if (evt.getType() == DetailMenuEvent.Type.SUGGEST_SELECTED) {
                loadSuggest();
            }
            if (evt.getType() == DetailMenuEvent.Type.SEASON_SELECTED) {
                loadSeason();
            }
            if (evt.getType() == DetailMenuEvent.Type.CLEAR_CONTENT) {
                clearRightContent();
            }
        }

        if (event instanceof ClickEvent) {
            ClickEvent evt = (ClickEvent) event;
            if (evt != null) {
                // A related-film click loads that film with isLoading true, so the loading
                // indicator shows and the cover changes when it arrives.
                if (evt.getType() == ClickEvent.Type.FILM_RELATE_CLICK) {
                    Film item = (Film) evt.getPayLoad();
                    if (item != null) {
                        loadFilmDetail(item.getId(), true);
                    }
                }
            }
        }

        if (event instanceof NotifyEvent) {
            NotifyEvent evt = (NotifyEvent) event;
            if (evt != null) {
                // A refresh reloads the current film quietly. It does nothing if no film has been
                // shown yet.
                if (evt.getType() == NotifyEvent.Type.REFRESH_FILM_DETAIL) {
                    // reload film detail
                    if (film != null) {
                        loadFilmDetail(film.getId(), false);
                    }
                }
            }

            if (evt != null) {
                if (evt.getType() == NotifyEvent.Type.UPDATE_VOTE_DATA) {
                    final String vote = (String) evt.getPayLoad();

                    // A non-empty vote puts a dot, 4 dp square converted to pixels, to the left of
                    // the nation label and shows imgRated. LIKE and DISLIKE pick different icons,
                    // and any other non-empty value keeps the previous image. An empty or null
                    // vote hides the icon and removes the dot.
                    if (vote != null && !vote.equals("")) {
                        Drawable leftDrawable = getResources().getDrawable(R.drawable.circle_dot);
                        int px = Utils.convertDpToPixel(getActivity(), 4);
                        leftDrawable.setBounds(0, 0, px, px);
                        txtNation.setCompoundDrawables(leftDrawable, null, null, null);
                        imgRated.setVisibility(View.VISIBLE);

                        if (vote.equals(Vote.LIKE.toString())) {
                            imgRated.setImageResource(R.drawable.ic_rate_nor);
                        }
                        if (vote.equals(Vote.DISLIKE.toString())) {
                            imgRated.setImageResource(R.drawable.ic_rate_nor_act);
                        }
                    } else {
                        imgRated.setVisibility(View.GONE);
                        txtNation.setCompoundDrawables(null, null, null, null);
                    }

                    // set current vote to film
                    film.setVote(vote);
                }
            }
        }

        if (event instanceof DataEvent) {
            DataEvent evt = (DataEvent) event;
            if (evt.getType() == DataEvent.Type.LOAD_FILM_DETAIL_FROM_CACHE) {
                VegaObject<Film> result = (VegaObject<Film>) evt.getData();
                // Suppose film A is shown, so networkFilmId is A. After a click on related film B,
                // the cached copy of B has an id other than A and is shown at once. On a refresh
                // of A, the cached copy of A matches networkFilmId, so it is skipped and the
                // screen waits for the network result. A cached object with no film only hides the
                // loading indicator.
                if (result != null && (result.getData() == null || result.getData().getId() != networkFilmId)) {
                    hideLoading();
                    if (result.getData() != null) {
                        film = result.getData();
                        loadFilmToView();
                    }
                }
            }
        }
    }

}
