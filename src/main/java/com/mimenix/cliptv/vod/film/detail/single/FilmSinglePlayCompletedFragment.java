/*
 * Shows films suggested for the film carried inside a Card in the fragment arguments. initView
 * builds the adapter, styles the list and, when a Card is present, calls loadData. loadData
 * requests suggestions by the film's id. A non-empty result goes to loadDataToview, which marks
 * each film for the player-completed landscape thumb layout, numbers it and hands the list to the
 * adapter. A request error shows a toast, and a null or empty result leaves the list as it was.
 */
package com.mimenix.cliptv.vod.film.detail.single;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.Film;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

public class FilmSinglePlayCompletedFragment  extends BaseFragment {

    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;

    private VegaBindAdapter mAdapter;
    private Film film;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_film_single_suggest;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAdapter = new VegaBindAdapter();
        mRecycler.addItemDecoration(new PaddingDecoration());
        mRecycler.getRecyclerView().setHorizontalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setScrollBarSize(0);
        // Without arguments, or with no Card under "BUNDER_CARD", no request is sent and the list
        // never gets an adapter.
        if (getArguments() != null) {
            Card card = (Card) getArguments().getSerializable("BUNDER_CARD");
            if (card != null) {
                // The Card's payload is cast to Film, so a payload of any other type throws
                // ClassCastException here.
                film = (Film) card.getPayLoad();
                loadData();
            }
        }
    }

    private void loadDataToview(List<Film> films) {
        // Positions follow list order from 0, so three films get 0, 1 and 2.
        int i = 0;
        for (Film item : films) {
            item.setType(Film.Type.PLAYER_COMPLETED_THUMB_LANSCAPE);
            item.setPosition(i);
            i++;
        }

        // This raw cast reinterprets the same list object rather than copying it, and it relies on
        // Film implementing IViewBinder.
        List<IViewBinder> viewBinders = (List) films;
        mAdapter.addAllDataObject(viewBinders);
        mRecycler.setAdapter(mAdapter);
    }

    private void loadData() {
        new RequestLoader.Builder()
                .api(api.filmSuggest(film.getId()))
                .callback(new RequestLoader.CallBack<VegaObject<List<Film>>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showToastMessage(getString(R.string.api_error));
                    }

                    @Override
                    public void onFinish(VegaObject<List<Film>> vegaObject) {
                        if (vegaObject != null) {
                            List<Film> cardRowList = vegaObject.getData();
                            if (cardRowList != null && cardRowList.size() > 0) {
                                loadDataToview(cardRowList);
                            }
                        }
                    }
                }).container(this).build();
    }

    /**
     * Gives every item a top and left inset of defalut_item_grid_padding and leaves right and
     * bottom at the zero set by super, so two neighbouring items are separated by a single
     * padding.
     */
    class PaddingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = (int) view.getResources().getDimension(R.dimen.defalut_item_grid_padding);
            outRect.left = (int) view.getResources().getDimension(R.dimen.defalut_item_grid_padding);
        }
    }
}
