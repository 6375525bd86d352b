/*
 * Shows the clips of the current clip's season in a vertical list, driven entirely by events. A
 * LOAD_VIDEO_RELATE DataEvent sets currentClip, shows its season title and calls loadData. A
 * non-empty result reaches loadDataToview; an error, null or empty result sends NO_RELATE_VIDEO.
 * NotifyEvents turn vertical centre-lock on or off, using padding plus a CenterLockListener, and
 * RELATE_NEED_FOCUS scrolls to and focuses the current clip. currentClip, listClip and
 * enableCenterLock are the state shared between these paths.
 */
package com.mimenix.cliptv.vod.player;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.DataEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Clip;
import com.mimenix.cliptv.util.UiUtil;
import com.mimenix.cliptv.widget.CenterLockListener;
import com.vn.mimenix.adapter.multipleviewtype.CircularAdapter;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaObjectList;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

public class RelateVideoFragment extends BaseFragment {

    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    @Bind(R.id.center_indicator)
    TextView mCenterIndicator;
    @Bind(R.id.txt_season)
    TextView txtSeason;

    /**
     * A new adapter is created on every load, so items from an earlier list are not carried over.
     */
    private VegaBindAdapter mAdapter;
    private boolean enableCenterLock = false;
    private Clip currentClip;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    /**
     * Holds the last loaded list, which getCurrentPos searches; it stays null until the first
     * successful load.
     */
    List<Clip> listClip;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_relate_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setScrollBarSize(0);

        txtSeason.setSelected(true);
    }

    private void loadDataToview(List<Clip> clips) {
        // Lists of more than 10 clips use CircularAdapter and lists of 10 or fewer use
        // VegaBindAdapter, so 11 clips get the circular one and exactly 10 do not.
        if (clips.size() > 10) {
            mAdapter = new CircularAdapter();
        } else {
            mAdapter = new VegaBindAdapter();
        }
        int i = 0;
        for (Clip item : clips) {
            item.setDisPlayType(Clip.Type.CLIP_RELATE);
            item.setPosition(i);
            item.setSizeList(clips.size());
            // Only the clip whose id matches currentClip is set playing; this loop never resets
            // the playing flag on the other clips.
            if (currentClip.getId() == item.getId()) {
                item.setPlaying(true);
            }
            i++;
        }

        listClip = clips;

        List<IViewBinder> viewBinders = (List) clips;
        mAdapter.addAllDataObject(viewBinders);
        mRecycler.setAdapter(mAdapter);

        // The card height is used as the item extent because this list runs vertically, so
        // centring works on top and bottom instead of left and right.
        final int itemWidth = (int) getResources().getDimension(R.dimen.wide_large_image_card_height);
        if (mLayoutListener != null) {
            mCenterIndicator.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
        }
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mCenterIndicator != null && enableCenterLock) {
                    // If the indicator spans y 300 to 500, the centre is 400. With an item extent
                    // of 240 the padding is 280 at top and bottom, so an item can rest at 280 to
                    // 520, centred on 400.
                    int center = (mCenterIndicator.getTop() + mCenterIndicator.getBottom()) / 2;
                    int padding = center - (itemWidth / 2);
                    mRecycler.getRecyclerView().setPadding(0, padding, 0, padding);
                    mRecycler.getRecyclerView().setOnScrollListener(new CenterLockListener(center));
                }
            }
        };
        mCenterIndicator.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        // This reset means a lock enabled before the load stays off until another
        // ENABLE_CENTER_LOCK or RELATE_NEED_FOCUS turns it back on.
        enableCenterLock = false;
    }

    private void loadData(int season_id) {
        new RequestLoader.Builder()
                .api(api.clipInSeason(season_id, 200, 0))
                .callback(new RequestLoader.CallBack<VegaObjectList<Clip>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed request, a null response and an empty list all end in the same
                        // NO_RELATE_VIDEO event.
                        sendEvent(new NotifyEvent(NotifyEvent.Type.NO_RELATE_VIDEO));
                    }

                    @Override
                    public void onFinish(VegaObjectList<Clip> vegaObject) {
                        if (vegaObject != null) {
                            List<Clip> cardRowList = vegaObject.getList();
                            if (cardRowList != null && cardRowList.size() > 0) {
                                loadDataToview(cardRowList);
                            } else {
                                sendEvent(new NotifyEvent(NotifyEvent.Type.NO_RELATE_VIDEO));
                            }
                        } else {
                            sendEvent(new NotifyEvent(NotifyEvent.Type.NO_RELATE_VIDEO));
                        }
                    }
                }).container(this).build();
    }

    @Override
    public void handleEvent(Object object) {
        super.handleEvent(object);
        if (object instanceof DataEvent) {
            DataEvent evt = (DataEvent) object;
            if (evt != null && evt.getType() == DataEvent.Type.LOAD_VIDEO_RELATE) {
                currentClip = (Clip) evt.getData();
                if (currentClip != null) {
                    txtSeason.setText(currentClip.getSeason_title());
                    loadData(currentClip.getSeason_id());
                }
            }
        }
        if (object instanceof NotifyEvent) {
            NotifyEvent evt = (NotifyEvent) object;
            if (evt.getType() == NotifyEvent.Type.ENABLE_CENTER_LOCK) {
                // This path applies the lock at once through setUpCenterLock, not by waiting for
                // the next layout pass.
                enableCenterLock = true;
                setUpCenterLock();
            }

            if (evt.getType() == NotifyEvent.Type.DISABLE_CENTER_LOCK) {
                enableCenterLock = false;
                disableCenterLock();
            }

            if (evt.getType() == NotifyEvent.Type.RELATE_NEED_FOCUS) {
                // Clearing the flag stops the layout listener from reapplying the lock while the
                // list scrolls to the clip.
                enableCenterLock = false;
                currentClip = (Clip) evt.getPayLoad();
                // The position falls back to 0 when listClip is still null, the payload is null or
                // no id matches.
                final int pos = getCurrentPos(listClip, currentClip);
                // The scroll runs 100 ms later and is skipped if the fragment is no longer added
                // by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded())
                            UiUtil.scrollAndFocusToPosition(mRecycler, pos);
                    }
                }, 100);


                // From position 2 on, the lock is restored 600 ms later, after the 100 ms scroll.
                // At positions 0 and 1 it stays off until the next ENABLE_CENTER_LOCK arrives.
                if (pos >= 2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                enableCenterLock = true;
                                setUpCenterLock();
                            }
                        }
                    }, 600);
                }
            }
        }

    }

    /**
     * Returns the index of the first clip with clip's id, or 0 when either argument is null or no
     * id matches.
     */
    private int getCurrentPos(List<Clip> list, Clip clip) {
        if (clip == null || list == null) return 0;
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (clip.getId() == list.get(i).getId()) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Applies the same padding and listener as the layout-pass path, but at once. The indicator
     * must already be laid out: with top and bottom both 0, center is 0 and the padding is
     * -itemWidth/2.
     */
    private void setUpCenterLock() {
        int itemWidth = (int) getResources().getDimension(R.dimen.wide_large_image_card_height);
        int center = (mCenterIndicator.getTop() + mCenterIndicator.getBottom()) / 2;
        int padding = center - (itemWidth / 2);
        mRecycler.getRecyclerView().setPadding(0, padding, 0, padding);
        // setOnScrollListener replaces any earlier listener, so repeated calls leave exactly one
        // CenterLockListener in place.
        mRecycler.getRecyclerView().setOnScrollListener(new CenterLockListener(center));
    }

    /**
     * handleEvent clears enableCenterLock before calling this, which also keeps the layout
     * listener from putting the padding back.
     */
    private void disableCenterLock() {
        // Removes the padding and the CenterLockListener set earlier.
        mRecycler.getRecyclerView().setPadding(0, 0, 0, 0);
        mRecycler.getRecyclerView().setOnScrollListener(null);
    }
}
