/*
 * Shows one program's details: it reads a card from the activity's intent, fetches the program and
 * fills the header views, then opens child fragments for the menu, suggestions or seasons. Loading
 * goes cache first, then network. The cached copy travels as a DataEvent back into this class's
 * handleEvent and is rendered at once. The network reply is saved to disk, rendered, checked for
 * the user's vote and can change the activity background. All rendering and child loading depends
 * on the film field, which each cache or network result replaces, and it is null until the first
 * result arrives.
 */
package com.mimenix.cliptv.vod.program.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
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
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.model.Sub;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.model.Vote;
import com.mimenix.cliptv.util.DiskCacheUtil;
import com.mimenix.cliptv.util.FontUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.Utils;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import rx.functions.Action1;

public class ProgramDetailFragment extends BaseFragment {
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
    @Bind(R.id.txt_dot_age)
    ImageView ageDot;

    @Bind(R.id.txt_dot_quality)
    View qualityDot;

    @Bind(R.id.mainview)
    View mainview;

    @Bind(R.id.info_view)
    View infoView;
    @Bind(R.id.rated)
    ImageView imgRated;

    /**
     * Current program. It is passed to child fragments, and REFRESH_FILM_DETAIL reloads it by id.
     */
    private Program film;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_program_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // If the activity, intent, extras or card under "BUNDER_CARD" is missing, nothing is
        // loaded and the views stay as the layout sets them.
        if (getActivity() != null && getActivity().getIntent() != null) {
            Bundle b = getActivity().getIntent().getExtras();
            if (b != null) {
                Card card = (Card) b.getSerializable("BUNDER_CARD");
                if (card != null) {
                    loadFilmDetail(card.getId(),true);
                }
            }
        }
    }

    /**
     * The menu, suggest and season loaders each pass the current film under the same key. Suggest
     * and season target the same right-hand container.
     */
    private void loadMenu() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDER_CARD", film);
        showFragmentChild(new ProgramMenuFragment(), bundle, R.id.menu_container);
    }

    private void loadSuggest() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDER_CARD", film);
        showFragmentChild(new ProgramSuggestFragment(), bundle, R.id.content_right_container);
    }

    private void loadSeason() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDER_CARD", film);
        showFragmentChild(new ProgramSeasonFragment(), bundle, R.id.content_right_container);
    }

    private void loadFilmToView() {
        // mainview is made visible only once a program has been rendered.
        mainview.setVisibility(View.VISIBLE);
        FontUtil.setFontMedium(txtNameEn);
        FontUtil.setFontMedium(txtNameVi);
        txtNameVi.setText(film.getTitle());
        // infoView is hidden only when all seven sources are empty: no nation, year, duration or
        // HD mode text, age 0, no subtitles, and is_present not 1.
        if ((film.getNation() == null || film.getNation().length() == 0 || film.getNation().equals(""))
                && (film.getPublished_year() == null || film.getPublished_year().length() == 0 || film.getPublished_year().equals(""))
                && (film.getDuration() == null || film.getDuration().length() == 0 || film.getDuration().equals(""))
                && (film.getAge() == 0)
                && (film.getHd_mode() == null || film.getHd_mode().length() == 0 || film.getHd_mode().equals(""))
                && (film.getSub_mode() == null || film.getSub_mode().size() == 0)
                && (film.getIs_present() != 1)) {
            infoView.setVisibility(View.GONE);
        } else {
            infoView.setVisibility(View.VISIBLE);
            // Since && binds tighter than ||, each line is one group. The dot shows only when
            // nation, year, duration or a non-zero age is present, so a program with only an HD
            // mode shows infoView but hides the dot.
            if (film.getNation() != null && film.getNation().length() != 0 && !film.getNation().equals("")
                    || film.getPublished_year() != null && film.getPublished_year().length() != 0 && !film.getPublished_year().equals("")
                    || film.getDuration() != null && film.getDuration().length() != 0 && !film.getDuration().equals("")
                    || film.getAge() != 0) {
                qualityDot.setVisibility(View.VISIBLE);
            } else {
                qualityDot.setVisibility(View.GONE);
            }
            //Quoc gia
            if (film.getNation() != null && film.getNation().length() > 0) {
                txtNation.setText(film.getNation());
                txtNation.setVisibility(View.VISIBLE);
            } else {
                // With no nation, year loses its compound drawable and gets wrap-content size with
                // zero margins.
                txtNation.setVisibility(View.GONE);
                txtYear.setCompoundDrawables(null, null, null, null);
                final LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lastTxtParams.setMargins(0, 0, 0, 0);
                txtYear.setLayoutParams(lastTxtParams);
            }

            //Nam
            if (film.getPublished_year() != null && film.getPublished_year().length() > 0) {
                txtYear.setText(film.getPublished_year());
                txtYear.setVisibility(View.VISIBLE);
            } else {
                txtYear.setVisibility(View.GONE);
            }

            //Time
            if (film.getDuration() != null && film.getDuration().length() > 0) {
                txtTime.setText(film.getDuration());
                txtTime.setVisibility(View.VISIBLE);
            } else {
                txtTime.setVisibility(View.GONE);
            }

            //Do tuoi
            if (film.getAge() == 16 || film.getAge() == 18) {
                txtAge.setText(film.getAge() + "");
                txtAge.setVisibility(View.VISIBLE);
                ageDot.setVisibility(View.VISIBLE);
            } else {
                txtAge.setVisibility(View.GONE);
                ageDot.setVisibility(View.GONE);
            }

            //HD
            if (film.getHd_mode() != null && film.getHd_mode().length() > 0) {
                // The HD mode text is shown upper-cased, so "hd" displays as HD.
                txtHd.setText(film.getHd_mode().toUpperCase());
                txtHd.setVisibility(View.VISIBLE);
            } else {
                txtHd.setVisibility(View.GONE);
            }

            //LANGUAGE
            txtVi.setVisibility(View.GONE);
            txtEn.setVisibility(View.GONE);
            if (film.getSub_mode() != null && film.getSub_mode().size() > 0) {
                for (Sub sub : film.getSub_mode()) {
                    if (sub.getTitle().equals("vi"))
                        txtVi.setVisibility(View.VISIBLE);
                    if (sub.getTitle().equals("en"))
                        txtEn.setVisibility(View.VISIBLE);
                }
            }

            // Only the value 1 shows the present badge.
            if (film.getIs_present() == 1) {
                imgPresent.setVisibility(View.VISIBLE);
            } else {
                imgPresent.setVisibility(View.GONE);
            }

        }

        //Mo ta ngan
        if (film.getBrief() != null) {
            // The brief is preferred over the description, and both are parsed as HTML. When both
            // are null the text is emptied so an earlier program's text doesn't linger.
            txtDes.setText(Html.fromHtml(film.getBrief()));
        } else if (film.getDescription() != null) {
            txtDes.setText(Html.fromHtml(film.getDescription()));
        } else {
            txtDes.setText("");
        }

        //Image
        if (film.getLogo() != null && film.getLogo().length() > 0) {
            imgLogo.setVisibility(View.VISIBLE);
            Picasso.with(getActivity())
                    .load(film.getLogo())
                    .into(imgLogo);
        } else {
            imgLogo.setVisibility(View.GONE);
        }
        // The production label shows only when product_by_myself is 1.
        if (film.getProduct_by_myself() == 1) {
            txtCliptvProduction.setVisibility(View.VISIBLE);
        } else {
            txtCliptvProduction.setVisibility(View.GONE);
        }
        //Load fragment menu
        loadMenu();
    }

    /**
     * Builds one observable: read the cache, post any non-null cached copy, then flatMap into the
     * network request and save its reply. The network call runs once per item the cache observable
     * emits. isLoading decides whether the spinner shows and whether the background cover is
     * updated.
     */
    private void loadFilmDetail(int id , boolean isLoading) {
        Action1<VegaObject<Program>> loadFilmFromCacheAction = (Action1<VegaObject<Program>>) data -> {
            if (data != null) {
                // Rendering happens in handleEvent under LOAD_PROGRAM_DETAIL_FROM_CACHE, before
                // the network reply.
                sendEvent(new DataEvent(DataEvent.Type.LOAD_PROGRAM_DETAIL_FROM_CACHE, data));
            }
        };
        Action1<VegaObject<Program>> saveFilmToCacheAction = (Action1<VegaObject<Program>>) data ->
                DiskCacheUtil.saveShowDetailToCache(getActivity(), new Gson().toJson(data), id);
        new RequestLoader.Builder()
                .api(
                        CacheManager.getProgramDetailFromCache(getActivity(), id)
                                .doOnNext(loadFilmFromCacheAction)
                                .flatMap(cached -> api.programDetail(id)
                                        .doOnNext(saveFilmToCacheAction))
                )
                .callback(new RequestLoader.CallBack<VegaObject<Program>>() {
                    @Override
                    public void onStart() {
                        if(isLoading)
                        showLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure a toast shows and the spinner hides. film and the views keep
                        // whatever they held before.
                        showToastMessage(getString(R.string.api_error));
                        hideLoading();
                    }

                    @Override
                    public void onFinish(VegaObject<Program> object) {
                        hideLoading();
                        if (object != null) {
                            // A null data field leaves film null, so nothing is rendered and later
                            // refreshes are skipped.
                            film = object.getData();
                            if (film != null) {
                                // Runs the vote check, sends analytics using title_display or, if
                                // that is null, title, and renders. It changes the background only
                                // when isLoading, so resume refreshes don't reload the cover.
                                checkVote(film.getId());
                                GaUtil.getInstant(getActivity()).sendDetailClip("PROGRAM", film.getId(), (film.getTitle_display() != null) ? film.getTitle_display() : film.getTitle());
                                loadFilmToView();
                                if(isLoading)
                                    sendEvent(new ChangeBackGroundEvent(ChangeBackGroundEvent.Type.UPDATE_PROGRAM_COVER,film));
                            }
                        }
                    }
                })
                .container(this)
                .build();
    }

    /**
     * Removes whatever child sits in the right container, whether suggestions or seasons.
     */
    private void clearRightContent(){
        removeFragmentChild(R.id.content_right_container);
    }

    /**
     * Asks for the user's vote on this id as a SHOW type. Failures are ignored, and any reply is
     * posted as UPDATE_VOTE_DATA for handleEvent to draw.
     */
    private void checkVote(int id) {
        new RequestLoader.Builder()
                .api(
                        api.voteCheck(id, Type.SHOW.toString())
                )
                .callback(new RequestLoader.CallBack<VegaObject<String>>() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onFinish(VegaObject<String> object) {
                        // This also hides the spinner, even if the detail request showed none.
                        hideLoading();
                        if (object != null) {
                            sendEvent(new NotifyEvent(NotifyEvent.Type.UPDATE_VOTE_DATA).payload(object.getData()));
                        }
                    }
                })
                .container(this)
                .build();
    }

    @Override
    public void handleEvent(Object object) {
        super.handleEvent(object);
        if (object instanceof DetailMenuEvent) {
            DetailMenuEvent evt = (DetailMenuEvent) object;
            // The three menu types are checked separately, and the last one empties the right
            // side.
            if (evt.getType() == DetailMenuEvent.Type.PROGRAM_SUGGEST_SELECTED) {
                loadSuggest();
            }
            if (evt.getType() == DetailMenuEvent.Type.PROGRAM_SEASON_SELECTED) {
                loadSeason();
            }
            if(evt.getType() == DetailMenuEvent.Type.CLEAR_CONTENT) {
                clearRightContent();
            }
        }
        if (object instanceof ClickEvent) {
            ClickEvent evt = (ClickEvent) object;
            if(evt != null && evt.getType() == ClickEvent.Type.PROGRAM_RELATE_CLICK){
                Program data = (Program) evt.getPayLoad();
                if(data != null ){
                    // A related program replaces the current one, with spinner and background
                    // change, just as on first load.
                    loadFilmDetail(data.getId(),true);
                }
            }
        }
        if (object instanceof NotifyEvent) {
            NotifyEvent evt = (NotifyEvent) object;
            if(evt != null && evt.getType() == NotifyEvent.Type.REFRESH_FILM_DETAIL){
                if(film != null) {
                    // The refresh reloads the same id quietly and does nothing before a program
                    // has loaded.
                    loadFilmDetail(film.getId(),false);
                }
            }
            if(evt!=null && evt.getType() == NotifyEvent.Type.UPDATE_VOTE_DATA){
                String result = (String) evt.getPayLoad();
                // A non-empty vote shows the rated icon and puts a dot before nation. LIKE uses
                // ic_rate_nor and DISLIKE uses ic_rate_nor_act, while other values keep the icon's
                // previous image. A null or empty vote hides the icon and removes the dot.
                if(result != null && !result.equals("")){
                    Drawable drawable = getResources().getDrawable(R.drawable.circle_dot);
                    int size = Utils.convertDpToPixel(getActivity(), 4);
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to a 4dp square first.
                    drawable.setBounds( 0, 0,size, size  );
                    txtNation.setCompoundDrawables(drawable, null, null, null);
                    imgRated.setVisibility(View.VISIBLE);
                    if(result.equals(Vote.LIKE.toString())){
                        imgRated.setImageResource(R.drawable.ic_rate_nor);
                    }
                    if(result.equals(Vote.DISLIKE.toString())){
                        imgRated.setImageResource(R.drawable.ic_rate_nor_act);
                    }
                }
                else{
                    imgRated.setVisibility(View.GONE);
                    txtNation.setCompoundDrawables(null, null, null, null);
                }
                // The vote is stored on the current program whatever it is, including null or
                // empty.
                film.setVote(result);
            }
        }
        if(object instanceof DataEvent){
            DataEvent evt = (DataEvent)object;
            if(evt.getType() == DataEvent.Type.LOAD_PROGRAM_DETAIL_FROM_CACHE){
                VegaObject<Program> object1 = (VegaObject<Program>) evt.getData();
                if(object1 != null) {
                    // The cached copy is only rendered. The vote check, analytics and cover change
                    // wait for the network reply.
                    hideLoading();
                    film = object1.getData();
                    if (film != null) {
                        loadFilmToView();
                    }
                }

            }
        }

    }
}
