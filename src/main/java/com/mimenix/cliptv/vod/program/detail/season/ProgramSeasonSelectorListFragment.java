/*
 * Shows a program's header (titles or logo, rating, metadata badges, own-production label) and its
 * seasons as a text list, all driven by click events. A PROGRAM_SEASON_ITEM_SELECTED_DATA_TRANSFER
 * event stores its Program payload in film. loadFilmToView then fills the header and calls
 * loadListSeason, which retypes the seasons and passes them to the adapter. A
 * PROGRAM_CLIP_IN_SEASON_CLICK event starts the player with a Card built from the clicked clip and
 * the stored film. With no program, or a program with no seasons, the list is hidden and
 * HIDE_VIDEO_INSEASON is sent.
 */
package com.mimenix.cliptv.vod.program.detail.season;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.event.ChangeBackGroundEvent;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.DataLog;
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.model.Season;
import com.mimenix.cliptv.model.Sub;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.model.Vote;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.FontUtil;
import com.mimenix.cliptv.util.UiUtil;
import com.mimenix.cliptv.util.Utils;
import com.mimenix.cliptv.vod.player.FilmPlayerActivity;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.util.EventUtil;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

public class ProgramSeasonSelectorListFragment extends
        BaseFragment {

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
    @Bind(R.id.info_view)
    View infoView;
    @Bind(R.id.rated)
    ImageView imgRated;

    @Bind(R.id.cliptv_production)
    TextView txtCliptvProduction;


    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;

    @Bind(R.id.containerView)
    View containerView;
    /**
     * Created on the first load and then cleared and refilled, so one adapter instance serves
     * every program shown.
     */
    private VegaBindAdapter mAdapter;

    /**
     * Null until the first selection event, and replaced by each later one; the clip-click handler
     * also puts it in the Card payload.
     */
    private Program film;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_program_season_selector_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Gives every season row a top gap; see PaddingItem.
        mRecycler.addItemDecoration(new PaddingItem());

        //Hide the scroll bar
        mRecycler.getRecyclerView().setScrollBarSize(0);
    }

    /**
     * Rebuilds every header view from film. Each visibility is set on both branches, so nothing
     * from the previously shown program lingers, and the season list is loaded only when film is
     * non-null.
     */
    private void loadFilmToView() {
        FontUtil.setFontMedium(txtNameEn);
        FontUtil.setFontMedium(txtNameVi);

        if (film != null) {
            sendEvent(new ChangeBackGroundEvent(ChangeBackGroundEvent.Type.UPDATE_PROGRAM_COVER, film));
            containerView.setVisibility(View.VISIBLE);
            String vote = film.getVote();
            // A non-empty vote adds a dot before the nation text and shows the rating icon. LIKE
            // and DISLIKE each pick an image; any other value leaves the icon showing whatever
            // image it last had.
            if (vote != null && !vote.equals("")) {
                Drawable img = getResources().getDrawable(R.drawable.circle_dot);

                int size = Utils.convertDpToPixel(getActivity(), 4);
                // setCompoundDrawables draws with the drawable's own bounds, so the square size
                // has to be set first or the dot would have no size.
                img.setBounds(0, 0, size, size);
                txtNation.setCompoundDrawables(img, null, null, null);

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

            txtNameVi.setText(film.getTitle());

            // The info row shows if any one of seven fields is present. A string counts only when
            // it is non-null and non-empty, age counts when non-zero, subtitles count when the
            // list is non-empty, and is_present counts when it equals 1.
            if ((film.getNation() != null && film.getNation().length() != 0 && !film.getNation().equals("")) ||
                    (film.getPublished_year() != null && film.getPublished_year().length() != 0 && !film.getPublished_year().equals("")) ||
                    (film.getDuration() != null && film.getDuration().length() != 0 && !film.getDuration().equals("")) ||
                    (film.getAge() != 0) ||
                    (film.getHd_mode() != null && film.getHd_mode().length() != 0 && !film.getHd_mode().equals("")) ||
                    (film.getSub_mode() != null && film.getSub_mode().size() != 0) ||
                    (film.getIs_present() == 1)) {
                infoView.setVisibility(View.VISIBLE);
                // The dot ahead of the quality badges depends only on nation, year, duration and
                // age. For example, a film whose only field is hd_mode "hd" gets a visible info
                // row, a hidden dot and "HD" in txtHd.
                if ((film.getNation() != null && film.getNation().length() != 0 && !film.getNation().equals("")) ||
                        (film.getPublished_year() != null && film.getPublished_year().length() != 0 && !film.getPublished_year().equals("")) ||
                        (film.getDuration() != null && film.getDuration().length() != 0 && !film.getDuration().equals("")) ||
                        (film.getAge() != 0)) {
                    qualityDot.setVisibility(View.VISIBLE);
                } else {
                    qualityDot.setVisibility(View.GONE);
                }
                if (film.getNation() != null && film.getNation().length() > 0) {
                    txtNation.setText(film.getNation());
                    txtNation.setVisibility(View.VISIBLE);
                } else {
                    txtNation.setVisibility(View.GONE);
                    // With no nation and no vote, the year becomes the first item shown, so its
                    // leading drawable and margins are dropped.
                    if (vote == null || vote.equals("")) {
                        txtYear.setCompoundDrawables(null, null, null, null);

                        LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        lastTxtParams.setMargins(0, 0, 0, 0);
                        txtYear.setLayoutParams(lastTxtParams);
                    }
                }
                if (film.getPublished_year() != null && film.getPublished_year().length() > 0) {
                    txtYear.setText(film.getPublished_year());
                    txtYear.setVisibility(View.VISIBLE);
                } else {
                    txtYear.setVisibility(View.GONE);
                }
                if (film.getDuration() != null && film.getDuration().length() > 0) {
                    txtTime.setText(film.getDuration());
                    txtTime.setVisibility(View.VISIBLE);
                } else {
                    txtTime.setVisibility(View.GONE);
                }

                // Only the ages 16 and 18 get a label. An age of 13 still makes the info row
                // visible through the check above, but shows no age text and no age dot.
                if (film.getAge() == 16 || film.getAge() == 18) {
                    txtAge.setText(film.getAge() + "");
                    txtAge.setVisibility(View.VISIBLE);
                    ageDot.setVisibility(View.VISIBLE);
                } else {
                    txtAge.setVisibility(View.GONE);
                    ageDot.setVisibility(View.GONE);
                }

                if (film.getHd_mode() != null && film.getHd_mode().length() > 0) {
                    txtHd.setText(film.getHd_mode().toUpperCase());
                    txtHd.setVisibility(View.VISIBLE);
                } else {
                    txtHd.setVisibility(View.GONE);
                }

                // Both subtitle badges are hidden first, so only languages in this film's list
                // turn them on. The match is a substring test on the lowercased title, so for
                // example "Vietnamese" shows txtVi and "English" shows txtEn.
                txtVi.setVisibility(View.GONE);
                txtEn.setVisibility(View.GONE);
                if (film.getSub_mode() != null && film.getSub_mode().size() > 0) {
                    for (Sub sub : film.getSub_mode()) {
                        if (sub.getTitle().toLowerCase().contains("vi")) {
                            txtVi.setVisibility(View.VISIBLE);
                        }
                        if (sub.getTitle().toLowerCase().contains("en")) {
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

            // A logo URL takes the place of the English title: the text is cleared and Picasso
            // loads the image into imgLogo.
            if (film.getLogo() != null && film.getLogo().length() > 0) {
                imgLogo.setVisibility(View.VISIBLE);
                txtNameEn.setText("");
                Picasso.with(getActivity()).load(film.getLogo()).into(imgLogo);
            } else {
                imgLogo.setVisibility(View.GONE);
                txtNameEn.setText(film.getTitle_english());
            }

            if (film.getProduct_by_myself() == 1) {
                txtCliptvProduction.setVisibility(View.VISIBLE);
            } else {
                txtCliptvProduction.setVisibility(View.GONE);
            }

            loadListSeason();
        } else {
            // With no program, both the season list and the video card content are hidden.
            mRecycler.setVisibility(View.GONE);
            sendEvent(new NotifyEvent(NotifyEvent.Type.HIDE_VIDEO_INSEASON)); //Hide video card program content
        }

    }


    /**
     * Callers must make sure film is non-null. Each season is retyped before it reaches the
     * adapter. The focus call at the end runs even when the list is empty and hidden, using
     * film.getCurrentSeasonSelected() as the position.
     */
    private void loadListSeason() {

        List<Season> seasons = film.getSeasonList();
        if (seasons != null && seasons.size() > 0) {
            for (Season season : seasons) {
                season.setType(Season.Type.PROGRAM_TEXT); // show season as text item
            }
            mRecycler.setVisibility(View.VISIBLE);
            loadDataToview(seasons);
        }else {
            mRecycler.setVisibility(View.GONE);
            sendEvent(new NotifyEvent(NotifyEvent.Type.HIDE_VIDEO_INSEASON)); //Hide video card program content

        }
        //Focus Item
        UiUtil.focusToPosition(mRecycler, film.getCurrentSeasonSelected());

    }

    /**
     * The first call creates the adapter, and later calls clear it so that seasons from the last
     * program are not appended to. List<Season> cannot be cast straight to List<IViewBinder>, so
     * the cast goes through List<?> and is left unchecked at runtime. setAdapter runs on every
     * call, including when the adapter is the same one.
     */
    private void loadDataToview(List<Season> seasons) {
        if (mAdapter == null) {
            mAdapter = new VegaBindAdapter();
        } else {
            mAdapter.clear();
        }
        mAdapter.addAllDataObject((List<IViewBinder>) (List<?>) seasons);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        // Yields null for anything that is not a ClickEvent, so other events end with the super
        // call.
        ClickEvent evt = EventUtil.getEventData(event, ClickEvent.class);
        if (evt != null) {
            if (evt.getType() == ClickEvent.Type.PROGRAM_SEASON_ITEM_SELECTED_DATA_TRANSFER) {
                // The payload is assumed to be a Program; it replaces film before the view is
                // rebuilt.
                film = (Program) evt.getPayLoad();

                loadFilmToView();
            }

            if (evt.getType() == ClickEvent.Type.PROGRAM_CLIP_IN_SEASON_CLICK) {
                // The NEXT_EP recommendation source is written to shared memory before the player
                // activity starts.
                MemoryShared.getDefault().setSourceRec(DataLog.SourceRec.NEXT_EP);

                Program clipFilm = (Program) evt.getPayLoad();
                Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
                Card card = new Card();
                // The Card takes its id from the clicked clip, but its payload is the program held
                // in film, not the clip.
                card.setId(clipFilm.getId());
                card.setDataType(Type.SHOW);
                card.setPayLoad(film);
                Bundle bundle = new Bundle();
                // The Card goes in the bundle under the key "BUNDER_CARD", so whatever reads it
                // must use that exact string.
                bundle.putSerializable("BUNDER_CARD", card);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

    }


    /**
     * Sets a top offset on every row, including the first, using a dimension resource.
     * getDimension returns pixels as a float, and the cast truncates it.
     */
    private class PaddingItem extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view,
                RecyclerView parent,
                RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = (int) view.getContext().getResources()
                    .getDimension(R.dimen.defalut_item_grid_padding_small);
        }
    }
}
