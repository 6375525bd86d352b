/*
 * Loads the strings returned by api.listError when the view is set up and shows each one as a row
 * in a recycler. initView creates the adapter and item decoration, then starts loadData. A
 * non-empty result goes to loadDataToview, which wraps each string in an ErrObj that binds through
 * ReportItemView. An error, a null response or an empty list instead sends a NO_RELATE_VIDEO
 * NotifyEvent. handleEvent sets enableCenterLock on ENABLE_CENTER_LOCK and redraws the rows on
 * REPORT_NEED_FOCUS.
 */
package com.mimenix.cliptv.player.drm;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.viewmodel.ReportItemView;
import com.vn.mimenix.adapter.multipleviewtype.DataBinder;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

public class ReportErrorFragment extends BaseFragment {

    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    private VegaBindAdapter mAdapter;
    @Bind(R.id.center_indicator)
    TextView mCenterIndicator;
    @Bind(R.id.txt_season)
    TextView txtSeason;
    /**
     * Set by an ENABLE_CENTER_LOCK event and reset after each load.
     */
    private boolean enableCenterLock = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_err;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The adapter is created before loadData starts, so it exists when the request callback
        // fills it.
        mAdapter = new VegaBindAdapter();
        mRecycler.addItemDecoration(new TopPaddingDecoration());
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setScrollBarSize(0);
        loadData();
    }


    /**
     * Positions are zero-based and follow the list order, so two strings become ErrObj items at
     * positions 0 and 1.
     */
    private void loadDataToview(List<String> cardRowList) {
        List<ErrObj> data = new ArrayList<>();
        int index = 0;
        for (String obj : cardRowList) {
            ErrObj errObj = new ErrObj();
            errObj.setContent(obj);
            errObj.setPosition(index);
            data.add(errObj);
            index++;
        }
        List<IViewBinder> binders = (List<IViewBinder>) (List) data;
        // Items are appended without clearing, so a second call would add rows after the existing
        // ones.
        mAdapter.addAllDataObject(binders);
        mRecycler.setAdapter(mAdapter);
        int cardHeight = (int) getResources().getDimension(R.dimen.wide_large_image_card_height);
        // Reset after every load, so an ENABLE_CENTER_LOCK received before the data arrives does
        // not last past the load.
        enableCenterLock = false;
    }


    private void loadData() {
        new RequestLoader.Builder()
                .api(api.listError(200, 0))
                .callback(new RequestLoader.CallBack<VegaObject<List<String>>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        sendEvent(new NotifyEvent(NotifyEvent.Type.NO_RELATE_VIDEO));
                    }

                    @Override
                    public void onFinish(VegaObject<List<String>> obj) {
                        // A null response, a null list and an empty list all lead to the same
                        // NO_RELATE_VIDEO event as a request error.
                        if (obj != null) {
                            final List<String> cardRowList = obj.getData();
                            if (cardRowList != null && cardRowList.size() > 0) {
                                loadDataToview(cardRowList);
                            } else {
                                sendEvent(new NotifyEvent(NotifyEvent.Type.NO_RELATE_VIDEO));
                            }
                        } else {
                            sendEvent(new NotifyEvent(NotifyEvent.Type.NO_RELATE_VIDEO));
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
            NotifyEvent notifyEvent = (NotifyEvent) event;
            if (notifyEvent.getType() == NotifyEvent.Type.ENABLE_CENTER_LOCK) {
                enableCenterLock = true;
            }
            if (notifyEvent.getType() == NotifyEvent.Type.REPORT_NEED_FOCUS) {
                // Rebinds all rows from the same data without changing any item.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    class TopPaddingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Gives every row a top offset of the defalut_item_grid_padding dimension, in pixels
            // truncated to an int.
            outRect.top = (int) view.getResources().getDimension(R.dimen.defalut_item_grid_padding);
        }
    }

    /**
     * Row model holding one string and its index; getViewBinder creates a new ReportItemView for
     * it on each call.
     */
    public class ErrObj implements IViewBinder {
        private String content;
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public DataBinder getViewBinder() {
            return new ReportItemView(this);
        }


        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
