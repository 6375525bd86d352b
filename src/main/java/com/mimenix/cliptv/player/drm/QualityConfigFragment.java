/*
 * Lists video quality choices in a recycler, with an automatic entry placed ahead of the tracks. A
 * ClickEvent of type QUALITY_SELECTED_DATA_TRANFER carrying a ListVideoTrackQuality makes
 * loadQuality rebuild the adapter's items. A NotifyEvent of type SELECTED_PROFILE with an Integer
 * payload makes selectOnly move the selected mark to that adapter position. Both paths share
 * mAdapter, which initView creates while giving every item a top offset.
 */
package com.mimenix.cliptv.player.drm;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;

import com.branovex.android.player.models.VideoTrackQuality;
import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.ListVideoTrackQuality;
import com.mimenix.cliptv.model.QualityObject;
import com.mimenix.cliptv.widget.QualityButton;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.util.EventUtil;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

public class QualityConfigFragment extends BaseFragment {

    @Bind(R.id.container_list)
    LinearLayout container;

    @Bind(R.id.main_scroll)
    ScrollView scrollView;
    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    private VegaBindAdapter mAdapter;
    private List<QualityButton> qualityButtonList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quality;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // mAdapter is only created here, so loadQuality needs initView to have run before any
        // transfer event arrives.
        mAdapter = new VegaBindAdapter();
        mRecycler.addItemDecoration(new PaddingItemDecoration());
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setScrollBarSize(0);
    }


    /**
     * Track items get positions offset by one because position 0 is the automatic entry; with two
     * tracks the list is auto at 0, the first track at 1 and the second at 2.
     */
    private void loadQuality(ListVideoTrackQuality mediaTrackList) {
        List<VideoTrackQuality> mediaTrackListTemp = mediaTrackList.getMediaTrackList();
        List<QualityObject> list = new ArrayList<>();
        // The automatic entry wraps no track and gets no setSelected call in this method.
        QualityObject autoQuality = new QualityObject(null);
        autoQuality.setPos(0);
        list.add(autoQuality);
        for (int i = 0; i < mediaTrackListTemp.size(); i++) {
            QualityObject qualityObject = new QualityObject(mediaTrackListTemp.get(i));
            qualityObject.setPos(i + 1);
            // The selected position is compared with the track index i, not with the item's pos,
            // so a selected position of 1 marks the item at pos 2.
            if (mediaTrackList.getSelectedPosition() == i) {
                qualityObject.setSelected(true);
            } else {
                qualityObject.setSelected(false);
            }
            list.add(qualityObject);
        }
        // The raw cast is unchecked, so the adapter depends on each QualityObject being usable as
        // an IViewBinder.
        List<IViewBinder> binders = (List<IViewBinder>) (List) list;
        // Clearing first makes a new transfer replace the old items instead of appending to them.
        if (mAdapter.getItemCount() > 0) {
            mAdapter.clear();
        }
        mAdapter.addAllDataObject(binders);
        mRecycler.setAdapter(mAdapter);
    }


    // Marks only the item at pos as selected
    private void selectOnly(int pos) {
        if (mAdapter != null && mAdapter.getItemCount() != 0) {
            // Any pos up to the item count passes, and a pos equal to the count, or a negative
            // one, matches no index, so every item ends up deselected.
            if (mAdapter.getItemCount() >= pos) {
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    if (i != pos) {
                        // Every item is cast to QualityObject, which holds as long as loadQuality
                        // is the only source of items.
                        QualityObject dataObject = (QualityObject) mAdapter.getItemData(i);
                        dataObject.setSelected(false);
                    } else {
                        QualityObject dataObject = (QualityObject) mAdapter.getItemData(i);
                        dataObject.setSelected(true);
                    }
                }
                mAdapter.notifyDataSetChanged();
                mRecycler.setAdapter(mAdapter);
            }
        }
    }


    @Override
    public void handleEvent(Object event) {
        ClickEvent clickEventData = EventUtil.getEventData(event, ClickEvent.class);
        if (clickEventData != null) {
            if (clickEventData.getType() == ClickEvent.Type.QUALITY_SELECTED_DATA_TRANFER) {
                ListVideoTrackQuality mediaTrackList = (ListVideoTrackQuality) clickEventData.getPayLoad();
                if (mediaTrackList != null) {
                    loadQuality(mediaTrackList);
                }
            }
        }
        if (event instanceof NotifyEvent) {
            NotifyEvent notifyEvent = (NotifyEvent) event;
            if (notifyEvent.getType() == NotifyEvent.Type.SELECTED_PROFILE) {
                // The payload is cast and unboxed, so a SELECTED_PROFILE event must carry a
                // non-null Integer.
                int pos = (Integer) notifyEvent.getPayLoad();
                selectOnly(pos);
            }
        }

        super.handleEvent(event);
    }

    class PaddingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Each item gets a top offset of the defalut_item_grid_padding dimension, converted to
            // pixels and truncated to an int.
            outRect.top = (int) view.getContext().getResources().getDimension(R.dimen.defalut_item_grid_padding);
        }
    }
}
