/*
 * Builds the sound-track row and the subtitle row of the film detail screen from the Film passed
 * under "BUNDER_CARD". initView reads the film and runs loadSound, then loadSub. Each of these
 * empties its container and button list before adding buttons, so running it again rebuilds the
 * row instead of appending to it. Both rows read and write the choice held by
 * MemoryShared.getDefault().getSoundSubConFigObject(): building a row ticks the stored or default
 * choice, and clicking a button stores that button's choice.
 */
package com.mimenix.cliptv.vod.film.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.model.SoundSubConFigObject;
import com.mimenix.cliptv.model.Sub;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.widget.SoundButton;
import com.mimenix.cliptv.widget.SubButton;

import java.util.ArrayList;
import java.util.List;

public class FilmDetailSoundSubConfigFragment extends BaseFragment {

    @Bind(R.id.sound_container_list)
    LinearLayout soundContainer;

    @Bind(R.id.sub_container_list)
    LinearLayout subContainer;
    /**
     * Holds the buttons currently in each row, kept in step with the containers so that a click
     * can reach every button of its row.
     */
    private List<SubButton> listSub = new ArrayList<>();
    private List<SoundButton> listSound = new ArrayList<>();

    private Film film;

    public FilmDetailSoundSubConfigFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_film_detail_sound_sub_config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Without arguments or a film, both rows stay as the layout leaves them.
        if (getArguments() != null) {
            film = (Film) getArguments().getSerializable("BUNDER_CARD");

            if (film != null) {
                loadSound(film);
                loadSub(film);
            }
        }

    }

    /**
     * The origin button is always added at position 0; the present-track button at position 1
     * joins the row only when film.getIs_present() is 1. Example: with is_present 1 and nothing
     * stored, btn2 is ticked and SOUND_PRESENT is stored. With is_present 0, btn1 is ticked, null
     * is stored and the row holds one button.
     */
    private void loadSound(final Film film) {
        soundContainer.removeAllViews();
        listSound.clear();

        final SoundButton btn1 = new SoundButton(getActivity());
        btn1.setBackgroundResourceId(R.drawable.bg_menu_item);
        btn1.setPos(0);
        btn1.setMinWidth(300);
        btn1.setsound(getString(R.string.menu_origin_sound));
        btn1.findViewById(R.id.main1).setNextFocusLeftId(R.id.sound_sub);
        soundContainer.addView(btn1);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a film without the present track, the origin choice is stored as null rather
                // than SOUND_ORIGIN, which matches what loading stores in that case.
                if (film != null && film.getIs_present() == 1) {
                    MemoryShared.getDefault().getSoundSubConFigObject().setSoundConfig(SoundSubConFigObject.Type.SOUND_ORIGIN);
                }else{
                    MemoryShared.getDefault().getSoundSubConFigObject().setSoundConfig(null);
                }
                //update ui
                resetSound();
                // resetSound has already called cancelFocus on every listed button, this one
                // included, so doFocus has to come after it.
                btn1.doFocus();
            }
        });

        listSound.add(btn1);

        final SoundButton btn2 = new SoundButton(getActivity());
        btn2.setBackgroundResourceId(R.drawable.bg_menu_item);
        btn2.setPos(1);
        btn2.setMinWidth(300);
        btn2.setsound(getString(R.string.menu_x_sound));
        btn2.findViewById(R.id.main1).setNextFocusLeftId(R.id.sound_sub);

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //update origin status
                MemoryShared.getDefault().getSoundSubConFigObject().setSoundConfig(SoundSubConFigObject.Type.SOUND_PRESENT);

                //update ui
                resetSound();
                btn2.doFocus();
            }
        });

        // For a film that offers the present track, a stored choice wins over the film default. Any
        // value other than SOUND_PRESENT ticks the origin button.
        if (MemoryShared.getDefault().getSoundSubConFigObject().getSoundConfig() != null && film != null && film.getIs_present() == 1) {

            SoundSubConFigObject.Type soundConFig = MemoryShared.getDefault().getSoundSubConFigObject().getSoundConfig();

            if (soundConFig == SoundSubConFigObject.Type.SOUND_PRESENT) {
                btn2.updateTickStatus(true);
            } else {
                btn1.updateTickStatus(true);
            }
        } else {
            // Nothing usable is stored, so the default is written back and later reads agree with the
            // tick shown.
            if (film != null && film.getIs_present() == 1) {
                btn2.updateTickStatus(true);

                //update origin status
                MemoryShared.getDefault().getSoundSubConFigObject().setSoundConfig(SoundSubConFigObject.Type.SOUND_PRESENT);
            } else {
                btn1.updateTickStatus(true);
                MemoryShared.getDefault().getSoundSubConFigObject().setSoundConfig(null);
            }
        }


        // btn2 is added only after the tick logic, and listSound and the row both hold it only for
        // films with the present track.
        if (film != null && film.getIs_present() == 1) {
            soundContainer.addView(btn2);
            listSound.add(btn2);
        }

    }

    private void resetSound() {

        for (SoundButton soundButton : listSound) {
            soundButton.cancelFocus();
        }
    }

    private void resetSub() {

        for (SubButton subButton : listSub) {
            subButton.cancelFocus();
        }
    }

    /**
     * Adds one button per Sub, in getSub_mode() order. A null or empty list leaves the row empty
     * and the stored subtitle unchanged.
     */
    private void loadSub(Film clip) {
        subContainer.removeAllViews();
        listSub.clear();

        List<Sub> subList = clip.getSub_mode();

        if (subList != null && subList.size() > 0) {

            Sub storedSub = MemoryShared.getDefault().getSoundSubConFigObject().getSubConfig();
            // A stored subtitle that this film's list does not contain, compared by equals, is
            // cleared before any button is checked against it.
            if (storedSub != null && !subList.contains(storedSub)) {
                MemoryShared.getDefault().getSoundSubConFigObject().setSubConfig(null);
            }

            int i = 0;
            for (final Sub sub : subList) {

                final SubButton btn = new SubButton(getActivity());
                btn.setBackgroundResourceId(R.drawable.bg_menu_item);

                // A title or short title equal to "vi" or "en", ignoring case, is replaced by a
                // localized name. If that track is marked default, it is stored as the choice as
                // soon as it is met, replacing any stored one.
                if (sub.getTitle() != null && sub.getTitle().toLowerCase().equals("vi") || (sub.getShort_title() != null && sub.getShort_title().toLowerCase().equals("vi"))) {
                    sub.setTitle(getResources().getString(R.string.vi_name));

                    if (sub.getIs_default() == 1) {
                        MemoryShared.getDefault().getSoundSubConFigObject().setSubConfig(sub);
                    }
                }
                if (sub.getTitle() != null && sub.getTitle().toLowerCase().equals("en") || (sub.getShort_title() != null && sub.getShort_title().toLowerCase().equals("en"))) {
                    sub.setTitle(getResources().getString(R.string.en_name));

                    if (sub.getIs_default() == 1) {
                        MemoryShared.getDefault().getSoundSubConFigObject().setSubConfig(sub);
                    }
                }

                btn.setsub(sub.getTitle());

                btn.setPos(i);

                // Pressing left from a subtitle button moves focus to the view with id main.
                btn.setNextFocusLeftId(R.id.main);

                subContainer.addView(btn);

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //update origin status
                        MemoryShared.getDefault().getSoundSubConFigObject().setSubConfig(sub);

                        //update ui
                        resetSub();
                        btn.doFocus();
                    }
                });

                // The tick check runs as each button is built, so it sees the stored choice as set
                // by the tracks up to and including this one. Example: for [en default, vi] with
                // nothing stored, en is stored and ticked at the first button. At vi the stored en
                // is a different object, so vi stays unticked.
                if (MemoryShared.getDefault().getSoundSubConFigObject().getSubConfig() != null) {

                    Sub subConFig = MemoryShared.getDefault().getSoundSubConFigObject().getSubConfig();

                    // This match is by reference, unlike the contains check above, which uses
                    // equals.
                    if (subConFig == sub) {
                        btn.updateTickStatus(true);
                    }

                } else {
                    // With nothing stored, the track's own is_default flag decides the tick, and
                    // nothing is stored.
                    if (sub.getIs_default() == 1) {
                        btn.updateTickStatus(true);
                    }
                }

                listSub.add(btn);
                i++;
            }
        }
    }

}
