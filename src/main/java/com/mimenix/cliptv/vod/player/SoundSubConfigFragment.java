/*
 * Builds two rows of buttons, one button per audio track and one per subtitle, from data that
 * arrives as ClickEvents through handleEvent. A SOUND_SELECTED_DATA_TRANSFER event carries a
 * MediaTrackList and rebuilds the sound row. A SUB_SELECTED_DATA_TRANSFER event carries a Clip and
 * rebuilds the subtitle row. Each button stores its list index, and clicking it sends a
 * SOUND_SELECTED or SUB_SELECTED event with that index as payload, so the receiver must read the
 * index against the same list order. Rows can only be rebuilt once the bound containers are set.
 */
package com.mimenix.cliptv.vod.player;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.google.android.exoplayer.MediaFormat;
import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.model.Clip;
import com.mimenix.cliptv.model.MediaTrack;
import com.mimenix.cliptv.model.MediaTrackList;
import com.mimenix.cliptv.model.Sub;
import com.mimenix.cliptv.widget.SoundButton;
import com.mimenix.cliptv.widget.SubButton;
import com.vn.mimenix.base.util.EventUtil;

import java.util.List;

public class SoundSubConfigFragment extends BaseFragment {

    @Bind(R.id.des)
    LinearLayout soundContainer;

    @Bind(R.id.bottom_controls)
    LinearLayout subContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_all_channel;
    }

    @Override
    protected void initView(Bundle bundle) {

    }

    /**
     * Clearing the row first makes each event replace the buttons rather than add more. A null or
     * empty list leaves the row empty. The button whose index equals getSelectedPosition gets
     * focus: with three tracks and selected position 1, the second button is focused.
     */
    private void loadSound(MediaTrackList mediaTrackList) {
        soundContainer.removeAllViews();
        List<MediaTrack> list = mediaTrackList.getMediaTrackList();
        if (list != null && list.size() > 0) {
            int i = 0;
            for (MediaTrack track : list) {
                final SoundButton btn = new SoundButton(getActivity());
                MediaFormat format = track.getFormat();
                // Adaptive formats are labelled "auto"; the others show their trackId.
                String lang = format.adaptive ? "auto" : format.trackId;
                btn.setsound(lang);
                btn.setPos(i);
                soundContainer.addView(btn);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickEvent clickEvent = new ClickEvent(ClickEvent.Type.SOUND_SELECTED);
                        // Reads the position stored on the button when it is clicked, so the
                        // payload is the track's index in the list.
                        clickEvent.setPayLoad(btn.getPos());
                        sendEvent(clickEvent);
                    }
                });
                if (i == mediaTrackList.getSelectedPosition()) {
                    btn.doFocus();
                }
                i++;
            }
        }
    }

    /**
     * Clears the row and adds one button per subtitle, labelled with its title and holding its
     * index. It does nothing more when the list is null or empty.
     */
    private void loadSub(Clip clip) {
        subContainer.removeAllViews();
        List<Sub> subList = clip.getSub();
        if (subList != null && subList.size() > 0) {
            int i = 0;
            for (Sub sub : subList) {
                final SubButton btn = new SubButton(getActivity());

                btn.setsub(sub.getTitle());
                btn.setPos(i);
                subContainer.addView(btn);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickEvent clickEvent = new ClickEvent(ClickEvent.Type.SUB_SELECTED);
                        clickEvent.setPayLoad(btn.getPos());
                        sendEvent(clickEvent);
                    }
                });
                // Focus goes to each subtitle flagged is_default == 1 in turn, so if several are
                // flagged, the last one is focused last.
                if (sub.getIs_default() == 1) btn.doFocus();
                i++;
            }
        }
    }

    @Override
    public void handleEvent(Object event) {
        // Both checks test the same event, so a given event type runs at most one of the branches.
        // The event is always passed on to super afterwards.
        ClickEvent clickEvent = EventUtil.getEventData(event, ClickEvent.class);
        if (clickEvent != null && clickEvent.getType() == ClickEvent.Type.SOUND_SELECTED_DATA_TRANSFER) {
            MediaTrackList list = (MediaTrackList) clickEvent.getPayLoad();
            if (list != null) {
                loadSound(list);
            }
        }

        if (clickEvent != null && clickEvent.getType() == ClickEvent.Type.SUB_SELECTED_DATA_TRANSFER) {
            Clip clip = (Clip)clickEvent.getPayLoad();
            if (clip != null) {
                loadSub(clip);
            }
        }
        super.handleEvent(event);
    }
}
