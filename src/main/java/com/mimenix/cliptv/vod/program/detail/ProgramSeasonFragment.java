/*
 * Shows the seasons of a Program taken from the fragment arguments as a list, and forwards a
 * season choice as an event carrying that program. initView reads the program, sets up the list
 * and calls loadData, which requests the seasons asynchronously. On a non-empty response,
 * loadDataToview gives each season a view type and position and fills the shared adapter.
 * handleEvent depends on film and seasonList having been set by these earlier steps before a
 * selection arrives.
 */
package com.mimenix.cliptv.vod.program.detail;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.model.Season;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaListObject;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

public class ProgramSeasonFragment extends BaseFragment {


    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    /**
     * Created on the first successful load and reused afterwards; a later load clears it before
     * adding the new seasons.
     */
    private VegaBindAdapter mAdapter;
    private Program film;
    /**
     * Last non-empty season list returned by the request; it is handed to film when a season is
     * selected.
     */
    private List<Season> seasonList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_program_season;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without arguments, film stays null and loadData sends no request, so the list stays
        // empty.
        if (getArguments() != null)
            film = (Program) getArguments().getSerializable("BUNDER_CARD");
        mRecycler.addItemDecoration(new PaddingItemDecoration());
        mRecycler.getRecyclerView().setScrollBarSize(0);
        mRecycler.getRecyclerView().setHorizontalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);

        loadData();
    }

    private void loadDataToview(List<Season> seasons) {
        // Positions follow list order from 0, so three seasons get positions 0, 1 and 2.
        int i = 0;
        for (Season item : seasons) {
            item.setType(Season.Type.PROGRAM_THUMB_LANSCAPE);
            item.setPosition(i++);
        }
        if (mAdapter == null) {
            mAdapter = new VegaBindAdapter();
            mRecycler.setAdapter(mAdapter);
        } else mAdapter.clear();

        // The raw-type cast lets the Season list be passed where IViewBinder elements are
        // expected.
        List<IViewBinder> viewBinders = (List) seasons;
        mAdapter.addAllDataObject(viewBinders);
        mRecycler.setAdapter(mAdapter);
    }

    private void loadData() {
        if (film != null)
            new RequestLoader.Builder().api(api.programSeason(film.getId())).callback(new RequestLoader.CallBack<VegaListObject<List<Season>>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(Throwable t) {
                    // Only a toast is shown; the list keeps whatever it already displays.
                    showToastMessage(getString(R.string.api_error));
                }

                @Override
                public void onFinish(VegaListObject<List<Season>> result) {
                    // A null result, a null list or an empty list leaves the current contents
                    // unchanged and shows no message.
                    if (result != null) {
                        seasonList = result.getList();
                        if (seasonList != null && seasonList.size() > 0) {
                            loadDataToview(seasonList);
                        }
                    }
                }
            }).container(this).build();
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof ClickEvent) {
            ClickEvent evt = (ClickEvent) event;
            if (evt.getType() == ClickEvent.Type.PROGRAM_SEASON_ITEM_SELECTED) {
                // The payload is unboxed as an int and stored on film as the selected season,
                // together with the full season list.
                final int pos = (int) evt.getPayLoad();
                film.setSeasonList(seasonList);
                film.setCurrentSeasonSelected(pos);
                // The data-transfer event follows the selection by 500 ms and is posted on the
                // looper of the thread that handles the click event.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendEvent(new ClickEvent(ClickEvent.Type.PROGRAM_SEASON_ITEM_SELECTED_DATA_TRANSFER, film));
                    }
                }, 500);

            }
        }
    }

    /**
     * Adds the default grid padding above and to the left of every item; right and bottom keep the
     * zero offsets set by the superclass.
     */
    class PaddingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Insets each item by the grid padding on its top and left sides.
         *
         * @param outRect Rect to receive the output.
         * @param view    The child view to decorate
         * @param parent  RecyclerView this ItemDecoration is decorating
         * @param state   The current state of RecyclerView.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // getDimension returns pixels as a float, and the int cast truncates it; the value is
            // read again for every item.
            outRect.top = (int) view.getContext().getResources().getDimension(R.dimen.defalut_item_grid_padding);
            outRect.left = (int) view.getContext().getResources().getDimension(R.dimen.defalut_item_grid_padding);

        }
    }
}
