/*
 * Shows a two-button settings page inside the live TV browse screen for choosing the menu display
 * mode stored under "LIVE_TV_SETTING". The publisher button stores 1 and the channel button stores
 * 0. Each click saves the value, sends TV_SETTING_CLICK with it so LiveTvFragment reloads its
 * menu, and moves the check icon through loadSelected. The fragment acts as a page of its host
 * through MainFragmentAdapterProvider and reports ready on each resume. It also handles refocus
 * events and D-pad left and right moves between the two buttons.
 */
package com.mimenix.cliptv.live;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.BrowseFragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.util.AnimationUtil;
import com.mimenix.cliptv.util.UiUtil;
import com.vn.mimenix.base.util.SharedPrefsUtils;

public class SettingFragment extends BaseFragment implements BrowseFragment.MainFragmentAdapterProvider {
    /**
     * Created once per fragment instance and returned to the host through getMainFragmentAdapter.
     */
    private BrowseFragment.MainFragmentAdapter mMainFragmentAdapter = new BrowseFragment.MainFragmentAdapter<>(this);
    @Bind(R.id.channel)
    Button channel;
    @Bind(R.id.publisher)
    Button publisher;
    private int currentDisplay;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // loadSelected runs before the listeners are set, so the check icon reflects the stored
        // mode as soon as the view opens.
        loadSelected();
        publisher.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Both buttons share this focus behaviour: white text and scale-up when focused,
                // light gray text and scale-down when not.
                UiUtil.changeTextFocus((TextView) view, hasFocus, R.color.white, R.color.gray_light);
                if (hasFocus) {
                    AnimationUtil.scaleUp(view);
                } else {
                    AnimationUtil.scaleDown(view);
                }
            }
        });
        channel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                UiUtil.changeTextFocus((TextView) view, hasFocus, R.color.white, R.color.gray_light);
                if (hasFocus) {
                    AnimationUtil.scaleUp(view);
                } else {
                    AnimationUtil.scaleDown(view);
                }
            }
        });
        publisher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Value 1 is the mode LiveTvFragment treats as grouping by provider.
                currentDisplay = 1;
                SharedPrefsUtils.setIntegerPreference(getActivity(), "LIVE_TV_SETTING", currentDisplay);
                // The event carries the new mode, and LiveTvFragment reloads its menu on this
                // event type.
                sendEvent(new ClickEvent(ClickEvent.Type.TV_SETTING_CLICK, currentDisplay));
                loadSelected();
            }
        });
        channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentDisplay = 0;
                SharedPrefsUtils.setIntegerPreference(getActivity(), "LIVE_TV_SETTING", currentDisplay);
                sendEvent(new ClickEvent(ClickEvent.Type.TV_SETTING_CLICK, currentDisplay));
                loadSelected();
            }
        });
        // The cast assumes the host activity is a BaseLearnBackActivity; the loading indicator is
        // hidden only while the fragment is attached.
        if (isAdded()) {
            ((BaseLearnBackActivity) getActivity()).hideLoading();
        }
    }

    private void loadSelected() {
        // The default is 0 here, so with nothing stored the channel button gets the check.
        currentDisplay = SharedPrefsUtils.getIntegerPreference(getActivity(), "LIVE_TV_SETTING", 0);
        final Drawable img = getActivity().getResources().getDrawable(R.drawable.ic_white_check);
        img.setBounds(0, 0, 60, 60);
        // Any stored value other than 1 puts the check on the channel button and clears it from
        // publisher.
        if (currentDisplay == 1) {

            publisher.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            channel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            publisher.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            channel.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_setting;
    }

    @Override
    public BrowseFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the host browse fragment learns this page's content is ready.
        getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
    }

    @Override
    public void handleEvent(Object event) {
        if (event instanceof NotifyEvent) {
            NotifyEvent evt = (NotifyEvent) event;
            // On a refocus request, focus goes to the button that matches the stored mode, using
            // the same 1 versus other rule as loadSelected.
            if (evt.getType() == NotifyEvent.Type.NEED_SETTING_REFOCUS) {
                currentDisplay = SharedPrefsUtils.getIntegerPreference(getActivity(), "LIVE_TV_SETTING", 0);
                if (currentDisplay == 1) {
                    publisher.requestFocus();
                } else {
                    channel.requestFocus();
                }
            }
        }

        if (event instanceof KeyEvent) {
            KeyEvent keyEvent = (KeyEvent) event;
            keyEvent.getEvent();
            // D-pad right moves focus from channel to publisher. The request is posted to a
            // Handler so it runs after the current key event has been handled.
            if (keyEvent.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
                View lastFocus = getActivity().getCurrentFocus();
                if (lastFocus != null) if (lastFocus.getId() == channel.getId()) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            publisher.requestFocus();
                        }
                    });
                }
            }
            // D-pad left does the mirror move, from publisher back to channel, posted the same
            // way.
            if (keyEvent.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
                View lastFocus = getActivity().getCurrentFocus();
                if (lastFocus != null) if (lastFocus.getId() == publisher.getId()) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            channel.requestFocus();
                        }
                    });
                }
            }
        }
        // The base handler runs after this fragment's own handling.
        super.handleEvent(event);
    }

}
