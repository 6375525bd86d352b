/*
 * Base leanback browse fragment that connects subclasses to the app's API endpoints, the shared
 * EventBus and the host activity's loading overlay. Bus registration lasts from onCreate to
 * onDestroyView when isListenOnSleep returns true, and from onStart to onStop otherwise. Every
 * posted event then reaches handleEvent on the main thread. Pending requests tagged with the
 * fragment are cancelled when its view is destroyed, and a custom font is applied 100 ms after the
 * activity is created.
 */
package com.mimenix.cliptv;

import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.BrowseFragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mimenix.cliptv.data.remote.EndPoints;
import com.mimenix.cliptv.util.KeyEventUtil;
import com.vn.mimenix.base.util.FontHelper;
import com.vn.mimenix.net.RequestLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseBrowseFragment extends BrowseFragment {


    protected boolean headShow = true;
    protected EndPoints api;

    public BaseBrowseFragment(){
        api = ClipTvApplication.getApi();
    }

    protected void showToastMessage(String message){
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration and unregistration are paired by the same isListenOnSleep answer, so a
        // subclass must return a constant value from it.
        if (isListenOnSleep()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        // Any exception from super.onStart or from registration is only printed, so the fragment
        // still starts even if it did not register.
        try {
            super.onStart();
            if (!isListenOnSleep()) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        if (!isListenOnSleep()) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    public void sendEvent(Object message) {
        if (message == null) {
            throw new IllegalArgumentException("Object message can not be null");
        }
        EventBus.getDefault().post(message);
    }

    /**
     * Subscribing to Object makes this method receive each event posted on the default bus,
     * including ones this fragment sends itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Object message) {
        handleEvent(message);
    }

    public void handleEvent(Object message){
        //NOOP
    }

    @Override
    public void onDestroyView() {
        RequestLoader.getDefault().cancelAll(this);
        if(isListenOnSleep()){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadFont();
    }

    protected void loadFont(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may no longer be added when the delay ends. Without this check,
                // getActivity or getView could return null.
                if (!isAdded()) return;
                final FontHelper fontChanger = FontHelper.getDefault(getActivity().getAssets(), "fonts/SanFranciscoText-Regular.otf");
                fontChanger.replaceFonts((ViewGroup) getView());
            }
        }, 100);
    }

    /**
     * The host must be a BaseLearnBackActivity, otherwise the cast throws ClassCastException.
     */
    public void showLoading(){
        ((BaseLearnBackActivity)getActivity()).showLoading();
    }

    public void hideLoading(){
        ((BaseLearnBackActivity)getActivity()).hideLoading();
    }

    protected void changeHeaderStatus(boolean withHeaders){
        headShow = withHeaders;
    }

    protected void openMenu(){
        for(int i=0;i<5;i++){
            KeyEventUtil.sendKey(KeyEvent.KEYCODE_DPAD_LEFT);
        }
    }


    protected boolean isListenOnSleep() {
        return false;
    }
}
