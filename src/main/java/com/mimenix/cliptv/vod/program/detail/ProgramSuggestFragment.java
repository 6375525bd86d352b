/*
 * Shows programs suggested for a Program from the fragment arguments in a list that can lock items
 * to the center, under a TextView indicator. initView prepares the adapter and list and calls
 * loadData; its callback passes a non-empty response to loadDataToview. loadDataToview fills the
 * adapter and registers a layout listener. That listener applies padding and a CenterLockListener
 * only after handleEvent has received ENABLE_CENTER_LOCK and a later layout pass runs.
 * onDestroyView removes the listener.
 */
package com.mimenix.cliptv.vod.program.detail;

import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.widget.CenterLockListener;
import com.mimenix.cliptv.widget.TvPaddingItemDecoration;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

public class ProgramSuggestFragment extends BaseFragment {

    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    @Bind(R.id.center_indicator)
    TextView mCenterIndicator;

    private VegaBindAdapter mAdapter;
    private Program film;
    /**
     * Set to true only by an ENABLE_CENTER_LOCK event and reset to false at the end of each
     * loadDataToview.
     */
    private boolean enableCenterLock = false;
    /**
     * Kept so the previous listener can be removed before a new one is added, and again when the
     * view is destroyed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mCenterLayoutListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_program_suggest;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before loadData so that the error and empty-result callbacks always have an
        // adapter to attach.
        mAdapter = new VegaBindAdapter();
        mRecycler.addItemDecoration(new TvPaddingItemDecoration());
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setHorizontalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setScrollBarSize(0);
        if (getArguments() != null)
            film = (Program) getArguments().getSerializable("BUNDER_CARD");

        // loadData reads film's id without a null check, so the arguments are expected to carry
        // the program.
        loadData();

    }

    private void loadDataToview(List<Program> programs) {
        int i = 0;
        for (Program item : programs) {
            item.setType(Program.Type.THUMB_LANSCAPE);
            item.setPosition(i++);
        }

        List<IViewBinder> viewBinders = (List) programs;
        mAdapter.addAllDataObject(viewBinders);
        mRecycler.setAdapter(mAdapter);

        // Card width in pixels; it is captured by the listener to work out how far the edge items
        // must be inset.
        final int itemWidth = (int) getResources().getDimension(R.dimen.wide_large_image_card_width);
        // The listener of the last load stays registered until the view is destroyed. It runs on
        // every layout pass but acts only while enableCenterLock is true.
        if (mCenterLayoutListener != null)
            mCenterIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(mCenterLayoutListener);
        mCenterLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mCenterIndicator != null && enableCenterLock) {
                            // Worked example: an indicator spanning 600 to 1000 px gives center
                            // 800. With a 400 px item the padding is 800 - 200 = 600, so an item
                            // scrolled against the padding edge sits centered under the indicator.
                            int center = (mCenterIndicator.getLeft() + mCenterIndicator.getRight()) / 2;
                            int padding = center - itemWidth / 2;
                            mRecycler.getRecyclerView().setPadding(padding, 0, padding, 0);
                            // This replaces any earlier scroll listener, and each qualifying
                            // layout pass installs a new CenterLockListener for the current
                            // center.
                            mRecycler.getRecyclerView().setOnScrollListener(new CenterLockListener(center));
                        }
                    }
                };
        mCenterIndicator.getViewTreeObserver().addOnGlobalLayoutListener(mCenterLayoutListener);
        // Every new load turns centering off again until another ENABLE_CENTER_LOCK event arrives.
        enableCenterLock = false;
    }

    private void loadData() {

        new RequestLoader.Builder().api(api.programSuggest(film.getId())).callback(new RequestLoader.CallBack<VegaObject<List<Program>>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable t) {
                showToastMessage(getString(R.string.api_error));
                // On failure the adapter is still attached, so the list shows whatever the adapter
                // holds rather than having no adapter.
                mRecycler.setAdapter(mAdapter);
            }

            @Override
            public void onFinish(VegaObject<List<Program>> result) {
                if (result != null) {
                    List<Program> cardRowList = result.getData();
                    if (cardRowList != null && cardRowList.size() > 0) {
                        loadDataToview(cardRowList);
                    } else {
                        // An empty or null list attaches the adapter as is; a null result attaches
                        // nothing.
                        mRecycler.setAdapter(mAdapter);
                    }
                }
            }
        }).container(this).build();
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof NotifyEvent) {
            NotifyEvent notifyEvent = (NotifyEvent) event;
            if (notifyEvent.getType() == NotifyEvent.Type.ENABLE_CENTER_LOCK) {
                enableCenterLock = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed while mCenterIndicator is still bound, before
        // super.onDestroyView runs.
        if (mCenterLayoutListener != null)
            mCenterIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(mCenterLayoutListener);
        super.onDestroyView();
    }
}
