/*
 * Shows a clip's audio tracks and subtitles as rows of selectable buttons and reports the user's
 * choice. Content arrives through handleEvent: a SOUND_SELECTED_DATA_TRANSFER event carrying a
 * ListAudioTrack rebuilds the sound row, and a SUB_SELECTED_DATA_TRANSFER event carrying a Clip
 * rebuilds the subtitle row. A click unchecks its whole row, focuses the clicked button and sends
 * SOUND_SELECTED, SUB_SELECTED or SUB_OFF with the button's position as payload. The two button
 * lists mirror what each row holds, so the clear methods can reach every button.
 */
package com.mimenix.cliptv.vod.player.drm;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.branovex.android.player.models.AudioTrack;
import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.model.Clip;
import com.mimenix.cliptv.model.ListAudioTrack;
import com.mimenix.cliptv.model.Sub;
import com.mimenix.cliptv.widget.SoundButton;
import com.mimenix.cliptv.widget.SubButton;
import com.vn.mimenix.base.util.EventUtil;

import java.util.ArrayList;
import java.util.List;

public class SoundSubConfigFragment extends BaseFragment
{
    @Bind(R.id.sound_container_list)
    LinearLayout soundContainer;
    @Bind(R.id.sub_container_list)
    LinearLayout subContainer;
    @Bind(R.id.txt_sub)
    TextView txtSub;

    /**
     * Buttons currently in soundContainer, emptied and refilled by loadSound; clearSound and
     * isContain walk it.
     */
    private List<SoundButton> soundButtonList = new ArrayList<>();
    private List<SubButton> subButtonList = new ArrayList<>();
    /**
     * Set to true when the last clicked subtitle was the "sub_off" entry, and to false for any
     * other subtitle.
     */
    private boolean isOff = false;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_sound_sub_config_player;
    }

    @Override
    protected void initView(Bundle bundle)
    {

    }

    private void clearSound()
    {
        if (soundButtonList != null && soundButtonList.size() > 0)
        {
            for (SoundButton qualityButton : soundButtonList)
                qualityButton.clearCheck();
        }
    }
    private void clearSub()
    {
        if (subButtonList != null && subButtonList.size() > 0)
        {
            for (SubButton qualityButton : subButtonList)
                qualityButton.clearCheck();
        }
    }

    /**
     * Rebuilds the sound row. Tracks with neither name nor language are skipped and do not advance
     * i, so positions count only kept tracks: for tracks [no name or language, A, B], A gets
     * position 0 and B gets position 1. A track whose label matches an existing button still
     * advances i, but its button is never added to the row.
     */
    private void loadSound(final ListAudioTrack listAudioTrack){
        soundContainer.removeAllViews();
        soundButtonList.clear();
        List<AudioTrack> mediaTrackList = listAudioTrack.getMediaTrackList();
        if (mediaTrackList != null && mediaTrackList.size() > 0) {
            int i = 0;
            for (AudioTrack mediaTrack : mediaTrackList) {
                if (mediaTrack.getName() != null || mediaTrack.getLanguage() != null) {

                    final SoundButton btn = new SoundButton(getActivity());
                    String trackLabel = mediaTrack.getName();

                    if (trackLabel == null) {
                        trackLabel = mediaTrack.getLabel();
                    }
                    btn.setsound(trackLabel);
                    btn.setPos(i);
                    if (!isContain(soundButtonList, mediaTrack)) {
                        soundContainer.addView(btn);
                        soundButtonList.add(btn);
                    }

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearSound();
                            btn.doFocus();
                            ClickEvent evt = new ClickEvent(ClickEvent.Type.SOUND_SELECTED);
                            evt.setPayLoad(btn.getPos());
                            sendEvent(evt);
                        }
                    });
                    // The selected position is compared with i, the count of kept tracks, not with
                    // the index in the raw track list.
                    if (i == listAudioTrack.getSelectedPosition()) {
                        btn.doFocus();
                    }
                    i++;
                }
            }
            // Reached only for a non-empty track list from which no button was added, for example
            // two tracks with no name or language: i is still 0, so one focused original-sound
            // button with position 0 is shown. An empty or null list leaves the row empty.
            if(soundButtonList.size() == 0){
                SoundButton btn = new SoundButton(getActivity());
                String trackLabel = getString(R.string.menu_origin_sound);;
                btn.setsound(trackLabel);
                btn.setPos(i);
                btn.doFocus();
                soundContainer.addView(btn);
                soundButtonList.add(btn);

            }
        }
    }

    /**
     * Returns true once some button's label equals the track's label; a null label on either side
     * never matches, so tracks without a label are always added.
     */
    private boolean isContain(List<SoundButton> soundButtonList, AudioTrack audioTrack){
        boolean found = false;
        if(soundButtonList == null || soundButtonList.size() == 0)
            return found;
        for(SoundButton soundButton : soundButtonList){
            if(soundButton.getLabel()!=null
                    && audioTrack.getLabel()!=null
                    && audioTrack.getLabel().equals(soundButton.getLabel())){
                found = true;
                break;
            }
        }
        return found;

    }

    /**
     * Rebuilds the subtitle row with one button per subtitle, using its list index as position;
     * the txtSub heading is visible only when the clip has subtitles.
     */
    private void loadSub(final Clip clip){
        subContainer.removeAllViews();
        subButtonList.clear();
        List<Sub> subList = clip.getSub();
        if(subList!=null && subList.size()>0) {
            txtSub.setVisibility(View.VISIBLE);
            int i=0;
            for (final Sub sub : subList) {

                final SubButton btn = new SubButton(getActivity());
                btn.setsub(sub.getTitle());
                btn.setPos(i);
                // The first button's inner main view sends focus up to the view with id main1, so
                // the up key leaves the row.
                if(i==0) {
                    View main = btn.findViewById(R.id.main);
                    main.setNextFocusUpId(R.id.main1);
                }
                subContainer.addView(btn);
                subButtonList.add(btn);

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearSub();
                        btn.doFocus();
                        // A subtitle whose short title is "sub_off" stands for turning subtitles
                        // off, so it sends SUB_OFF instead of SUB_SELECTED.
                        if(sub.getShort_title()!=null && sub.getShort_title().equals("sub_off")){
                            ClickEvent evt = new ClickEvent(ClickEvent.Type.SUB_OFF);
                            evt.setPayLoad(btn.getPos());
                            sendEvent(evt);
                            isOff = true;
                        }
                        else {
                            ClickEvent evt = new ClickEvent(ClickEvent.Type.SUB_SELECTED);
                            evt.setPayLoad(btn.getPos());
                            sendEvent(evt);
                            isOff=false;
                        }
                    }
                });
                // A subtitle with is_default 1 starts focused when the row is built.
                if(sub.getIs_default()==1)
                    btn.doFocus();
                i++;
            }
        }
        else txtSub.setVisibility(View.GONE);
    }

    /**
     * Pulls a ClickEvent out of the incoming data; the payload cast depends on the event type,
     * null payloads are ignored, and every event is still passed to the base class afterwards.
     */
    @Override
    public void handleEvent(Object data)
    {
        ClickEvent evt;
        evt = EventUtil.getEventData(data, ClickEvent.class);
        if (evt != null && evt.getType() == ClickEvent.Type.SOUND_SELECTED_DATA_TRANSFER)
        {
            ListAudioTrack mediaTrackList = (ListAudioTrack) evt.getPayLoad();
            if (mediaTrackList != null)
            {
                loadSound(mediaTrackList);
            }
        }
        if (evt != null && evt.getType() == ClickEvent.Type.SUB_SELECTED_DATA_TRANSFER)
        {
            Clip clip = (Clip) evt.getPayLoad();
            if (clip != null)
            {
                loadSub(clip);
            }
        }

        super.handleEvent(data);
    }
}
