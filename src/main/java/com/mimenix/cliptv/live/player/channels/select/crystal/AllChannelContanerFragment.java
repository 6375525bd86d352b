/*
 * Switches the all-channel screen between a classic and a crystal presentation and keeps the
 * choice in the shared preference ALL_CHANNEL_DISPLAY_MODE, where 0 is classic and 1 is crystal.
 * initView applies the stored mode once the views are bound. Each press of btnSelect flips the
 * mode, the visible view, and the button's label and icon, which name the mode not currently
 * shown. handleEvent remembers the channel from the latest LOAD_QUICK_CHANNEL DataEvent, and
 * onSelectChange uses it after a short delay to load or focus that channel in the newly shown
 * view.
 */
package com.mimenix.cliptv.live.player.channels.select.crystal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.DataEvent;
import com.mimenix.cliptv.event.FocusEvent;
import com.mimenix.cliptv.model.Channel;
import com.vn.mimenix.base.util.SharedPrefsUtils;

public class AllChannelContanerFragment extends BaseFragment {

    @Bind(R.id.all_channel_classic)
    View classicView;

    @Bind(R.id.all_channel_crystal)
    View crystalView;

    @Bind(R.id.btn_select)
    Button btnSelect;
    /**
     * Stays null until a LOAD_QUICK_CHANNEL event arrives. While it is null, a toggle posts no
     * follow-up event.
     */
    private Channel channel;

    @OnClick(R.id.btn_select)
    public void onSelectChange () {
        // The default of 0 makes an unset preference count as classic. A stored 1 switches to
        // classic and writes 0, and any other value switches to crystal and writes 1.
        int mode = SharedPrefsUtils.getIntegerPreference(getActivity(), "ALL_CHANNEL_DISPLAY_MODE", 0);

        if (mode == 1) {
            classicView.setVisibility(View.VISIBLE);
            crystalView.setVisibility(View.GONE);
            SharedPrefsUtils.setIntegerPreference(getActivity(), "ALL_CHANNEL_DISPLAY_MODE", 0);
            btnSelect.setText(getResources().getString(R.string.txt_crystal_display));

            Drawable img = getResources().getDrawable( R.drawable.ic_crystal_style );
            // setCompoundDrawables draws only within the bounds already set on the drawable, so
            // this call sizes the icon to 40 by 40 pixels.
            img.setBounds( 0, 0, 40, 40);
            btnSelect.setCompoundDrawables( img, null, null, null );
        } else {
            classicView.setVisibility(View.GONE);
            crystalView.setVisibility(View.VISIBLE);
            SharedPrefsUtils.setIntegerPreference(getActivity(), "ALL_CHANNEL_DISPLAY_MODE", 1);
            btnSelect.setText(getResources().getString(R.string.txt_classic_display));

            Drawable img = getResources().getDrawable( R.drawable.ic_classic_style );
            img.setBounds( 0, 0, 40, 40);
            btnSelect.setCompoundDrawables( img, null, null, null );
        }

        if(channel != null) {
            // The follow-up runs 100 ms later on a Handler bound to the current thread's looper.
            // isAdded skips it if the fragment was detached in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        // The mode is read again, and by now it holds the value just written. For
                        // example, after switching to crystal it reads 1 and reloads the quick
                        // channel; after switching to classic it reads 0 and asks for focus on the
                        // channel's key code.
                        int mode = SharedPrefsUtils.getIntegerPreference(getActivity(), "ALL_CHANNEL_DISPLAY_MODE", 0);
                        if (mode == 1) {
                            sendEvent(new DataEvent(DataEvent.Type.LOAD_QUICK_CHANNEL, channel));
                        } else {
                            sendEvent(new FocusEvent<>(FocusEvent.Type.TV_ALL_CHANNEL_NEED_FOCUS, channel != null ? channel.getControl_key_code() : "0"));
                        }
                    }
                }
            }, 100);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_channel_contaner;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Any stored value other than 0 shows crystal here, which matches the toggle's treatment
        // of values other than 1 as classic.
        int mode = SharedPrefsUtils.getIntegerPreference(getActivity(), "ALL_CHANNEL_DISPLAY_MODE", 0);

        if (mode == 0) {
            classicView.setVisibility(View.VISIBLE);
            crystalView.setVisibility(View.GONE);

            btnSelect.setText(getResources().getString(R.string.txt_crystal_display));

            Drawable img = getResources().getDrawable( R.drawable.ic_crystal_style );
            img.setBounds( 0, 0, 40, 40);
            btnSelect.setCompoundDrawables( img, null, null, null );
        } else {
            classicView.setVisibility(View.GONE);
            crystalView.setVisibility(View.VISIBLE);
            btnSelect.setText(getResources().getString(R.string.txt_classic_display));

            Drawable img = getResources().getDrawable( R.drawable.ic_classic_style );
            img.setBounds( 0, 0, 40, 40);
            btnSelect.setCompoundDrawables( img, null, null, null );
        }

        btnSelect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }

    @Override
    public void handleEvent(Object event) {
        // The base class handles the event first, and then only LOAD_QUICK_CHANNEL data events
        // update the remembered channel.
        super.handleEvent(event);
        if(event instanceof DataEvent) {
            DataEvent dataEvent = (DataEvent) event;
            if(dataEvent.getType() == DataEvent.Type.LOAD_QUICK_CHANNEL) {
                channel = (Channel) dataEvent.getData();
            }
        }
    }
}
