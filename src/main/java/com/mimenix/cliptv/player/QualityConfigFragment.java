/*
 * Shows one quality button per media track in a row and reports which one the user picks.
 * handleEvent takes a ClickEvent of type QUALITY_SELECTED_DATA_TRANFER whose payload is a
 * MediaTrackList, and loadQuality rebuilds the container's buttons from it. Clicking a button
 * focuses it and sends a QUALITY_SELECTED ClickEvent carrying that button's index. initView does
 * nothing, so the bound container is the only state.
 */
package com.mimenix.cliptv.player;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.google.android.exoplayer.MediaFormat;
import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.model.MediaTrack;
import com.mimenix.cliptv.model.MediaTrackList;
import com.mimenix.cliptv.widget.QualityButton;
import com.vn.mimenix.base.util.EventUtil;

import java.util.List;

public class QualityConfigFragment extends BaseFragment {

    @Bind(R.id.action_mode_bar)
    LinearLayout container;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }


    /**
     * Clears the container first, so each transfer replaces the previous buttons instead of adding
     * to them; a null or empty track list leaves the row empty.
     */
    private void loadQuality(MediaTrackList trackList) {
        container.removeAllViews();
        List<MediaTrack> mediaTrackList = trackList.getMediaTrackList();
        if (mediaTrackList != null && mediaTrackList.size() > 0) {
            int i = 0;
            for (MediaTrack mediaTrack : mediaTrackList) {
                final QualityButton btn = new QualityButton(getActivity());
                // Width 0 with weight 1 gives every button an equal share of the row, so three
                // tracks take a third each.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                btn.setLayoutParams(layoutParams);
                MediaFormat format = mediaTrack.getFormat();
                String strId;
                // Adaptive tracks get a fixed label instead of a height; a track with height 720
                // reads "720p".
                if (format.adaptive) {
                    strId = "Tự động";
                } else {
                    strId = format.height + "p";
                }
                btn.setQuality(strId);
                btn.setPos(i);
                container.addView(btn);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickEvent clickEvent = new ClickEvent(ClickEvent.Type.QUALITY_SELECTED);
                        // The payload is the zero-based index the button got in the loop, which is
                        // also the track's index in the list.
                        clickEvent.setPayLoad(btn.getPos());
                        btn.doFocus();
                        sendEvent(clickEvent);
                    }
                });
                // The selected position is compared with that same zero-based index; a position
                // outside the list focuses no button.
                if (i == trackList.getSelectedPosition()) {
                    btn.doFocus();
                }
                i++;
            }
        }
    }

    @Override
    public void handleEvent(Object event) {
        ClickEvent clickEventData = EventUtil.getEventData(event, ClickEvent.class);
        if (clickEventData != null) {
            if (clickEventData.getType() == ClickEvent.Type.QUALITY_SELECTED_DATA_TRANFER) {
                MediaTrackList mediaTrackList = (MediaTrackList) clickEventData.getPayLoad();
                if (mediaTrackList != null) {
                    loadQuality(mediaTrackList);
                }
            }
        }
        super.handleEvent(event);
    }
}
