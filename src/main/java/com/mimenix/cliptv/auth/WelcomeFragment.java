/*
 * Shows the welcome screen with a trial button and a login button; each opens PhoneNumberFragment
 * in the host activity's content container. On creation it focuses the trial button and chains
 * requests: it fetches a random key, validates the device with a sign key built from that key, and
 * sends the status request only once validation finishes. A status code of 1 marks the app as in
 * review, which hides the trial button and moves focus to login. Soft keyboard events that arrive
 * through handleEvent cancel the delayed refocus of the trial button.
 */
package com.mimenix.cliptv.auth;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.Const;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.data.remote.api.ApiGetStatus;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.Utils;
import com.mimenix.cliptv.util.ValidateUtil;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.util.DeviceUtil;
import com.vn.mimenix.net.RequestLoader;

import rx.Observable;

public class WelcomeFragment extends BaseFragment {

    @Bind(R.id.btn_try)
    View btnTry;
    @Bind(R.id.btn_login)
    Button btnLogin;
    /**
     * Set when a soft keyboard event arrives and never reset, so from then on the 2-second refocus
     * in initView leaves focus where the user moved it.
     */
    private boolean isKeyPress = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welcome;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btnTry.requestFocus();
        // Refocuses btnTry after 2000 ms, unless the fragment has been detached or a soft keyboard
        // event came in meanwhile; the isAdded check keeps the callback from touching views of a
        // fragment that is gone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && !isKeyPress)
                    btnTry.requestFocus();
            }
        }, 2000L);
        // Do validate device sau do lay config moi nhat neu review dung cho de trai nghiem
        doValidateDevice();
    }

    @Override
    public void handleEvent(Object object) {
        super.handleEvent(object);
        if (object instanceof KeyEvent) {
            KeyEvent event = (KeyEvent) object;
            if(event.getType() == KeyEvent.Type.SOFT_KEYBOARD_EVENT){
                isKeyPress = true;
            }
        }
    }

    @OnClick(R.id.btn_try)
    public void tryOneMonth() {
        GaUtil.getInstant(getActivity()).loginCategory = "Login_Trial";
        // Both click handlers cast the host activity to BaseLearnBackActivity, so this fragment
        // works only inside that activity type. LOGIN_MODE 1 marks the trial path for
        // PhoneNumberFragment, while login passes an empty Bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("LOGIN_MODE", 1);
        ((BaseLearnBackActivity) getActivity()).showFragment(new PhoneNumberFragment(), bundle, R.id.content_container);
    }

    @OnClick(R.id.btn_login)
    public void login() {
        GaUtil.getInstant(getActivity()).loginCategory = "Login";
        ((BaseLearnBackActivity) getActivity()).showFragment(new PhoneNumberFragment(), new Bundle(), R.id.content_container);
    }

    private void doValidateDevice() {
        String deviceId = DeviceUtil.getDeviceId(getActivity());
        String platform;
        if (!Utils.isBox(getActivity())) {
            platform = Const.PLATFORM_TV;
        } else {
            platform = Const.PLATFORM_BOX;
        }
        String os = "android";
        String version = "1.0";
        String model = Build.MODEL;

        final String finalPlatform = platform;
        // flatMap sends the validation request only after getRandomKey emits, because the sign key
        // needs that random key. The sign key also combines device id, os, platform and version,
        // and a null device id is replaced by the same fallback in both places.
        Observable<VegaObject> observable = api.getRandomKey().flatMap(data ->
                api.validateDevice(finalPlatform, deviceId == null ? "xxx" : deviceId, version, ValidateUtil.generateSignKey("YOUR_SECRET_KEY", deviceId == null ? "xxx" : deviceId, os, finalPlatform, version, data.getData()), os, model)
        );
        RequestLoader.Builder builder = new RequestLoader.Builder().api(observable).callback(new RequestLoader.CallBack<VegaObject>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish(VegaObject object) {
                // checkStatus runs only after validation succeeds; onError does nothing, so a
                // failed validation leaves both buttons unchanged.
                checkStatus();
            }
        }).container(getActivity());
        builder.build();
    }

    private void checkStatus() {
        try {
            // The installed versionName is sent with the status request; if the package lookup
            // throws, the stack trace is printed and no status request is made.
            String version = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            new ApiGetStatus(getActivity(), version, new RequestLoader.CallBack<VegaObject>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onFinish(VegaObject object) {
                    if (object != null && object.getCode() == 1) {
                        ClipTvApplication.setInReview(true);
                        if (ClipTvApplication.getInreview()) {
                            btnTry.setVisibility(View.GONE);
                            btnLogin.requestFocus();
                        }
                    }
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
