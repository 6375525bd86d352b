/*
 * Runs a settings screen of icon buttons, each paired with a text label and a surrounding
 * container, and sets up focus, click and visibility behaviour for remote-style navigation. In
 * initView, each button's focus listener scales its container and stores the button's id in the
 * MemoryShared default object, and onResume reads that id back to restore focus, falling back to
 * the purchase button when it is 0. Clicks may send the label text to GaUtil and then open another
 * screen. Which buttons are shown, and how the left/right focus links run, depend on Utils.isBox
 * and on whether the account is a telco user. onResume also asks the server for a notification
 * count and picks the notify icon from it.
 */
package com.mimenix.cliptv.setting;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.Notify;
import com.mimenix.cliptv.setting.notify.NotifyListActivity;
import com.mimenix.cliptv.setting.payment.ListPaymentPackageActivity;
import com.mimenix.cliptv.setting.payment.PaymentPackageRegisterActivity;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.AnimationUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.UserUtil;
import com.mimenix.cliptv.util.Utils;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

/**
 * The class uses two members from BaseFragment: root, which onResume searches for the saved focus
 * id, and api, which builds the notification request.
 */
public class SettingFragment extends BaseFragment {

    /**
     * Each feature has three views: an ImageButton that takes focus and clicks, a TextView label,
     * and a LinearLayout container (an x-suffixed field) that is scaled on focus.
     */
    @Bind(R.id.purchase)
    ImageButton purchase;

    @Bind(R.id.txt_purchase)
    TextView txtPurchase;

    @Bind(R.id.profile)
    ImageButton profile;

    @Bind(R.id.txt_profile)
    TextView txtProfile;

    @Bind(R.id.notify)
    ImageButton notify;

    @Bind(R.id.txt_notify)
    TextView txtNotify;

    @Bind(R.id.info)
    ImageButton info;

    @Bind(R.id.txt_info)
    TextView txtInfo;

    @Bind(R.id.policy)
    ImageButton policy;

    @Bind(R.id.txt_policy)
    TextView txtPolicy;

    @Bind(R.id.wifi)
    ImageButton wifi;

    @Bind(R.id.txt_wifi)
    TextView txtWifi;

    @Bind(R.id.exit_app)
    ImageButton exitApp;

    @Bind(R.id.txt_exit_app)
    TextView txtExitApp;

    @Bind(R.id.sound)
    ImageButton sound;

    @Bind(R.id.txt_sound)
    TextView txtSound;

    /**
     * These containers are scaled by AnimationUtil when the matching button gains or loses focus.
     * They get no listeners of their own.
     */
    @Bind(R.id.purchasex)
    LinearLayout purchasex;

    @Bind(R.id.profilex)
    LinearLayout profilex;

    @Bind(R.id.notifyx)
    LinearLayout notifyx;

    @Bind(R.id.infox)
    LinearLayout infox;

    @Bind(R.id.policyx)
    LinearLayout policyx;

    @Bind(R.id.wifix)
    LinearLayout wifix;

    @Bind(R.id.soundx)
    LinearLayout soundx;

    @Bind(R.id.exit_appx)
    LinearLayout exitAppx;

    /**
     * The returned layout must contain every id bound above, or binding fails.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Every focus listener follows the same pattern. When the button gains focus, it stores
        // the button's id as the shared current setting focus and scales the container up. When
        // the button loses focus, it scales the container down.
        exitApp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Storing v.getId() rather than a fixed value lets onResume find the same view
                    // again with root.findViewById.
                    MemoryShared.getDefault().setCurrentSettingFocusId(v.getId());
                    AnimationUtil.scaleUp(exitAppx);
                } else {
                    AnimationUtil.scaleDown(exitAppx);
                }
            }
        });

        purchase.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MemoryShared.getDefault().setCurrentSettingFocusId(v.getId());
                    AnimationUtil.scaleUp(purchasex);
                } else {
                    AnimationUtil.scaleDown(purchasex);
                }
            }
        });

        profile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MemoryShared.getDefault().setCurrentSettingFocusId(v.getId());
                    AnimationUtil.scaleUp(profilex);
                } else {
                    AnimationUtil.scaleDown(profilex);
                }
            }
        });

        notify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MemoryShared.getDefault().setCurrentSettingFocusId(v.getId());
                    AnimationUtil.scaleUp(notifyx);
                } else {
                    AnimationUtil.scaleDown(notifyx);
                }
            }
        });

        info.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MemoryShared.getDefault().setCurrentSettingFocusId(v.getId());
                    AnimationUtil.scaleUp(infox);
                } else {
                    AnimationUtil.scaleDown(infox);
                }
            }
        });
        policy.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MemoryShared.getDefault().setCurrentSettingFocusId(v.getId());
                    AnimationUtil.scaleUp(policyx);
                } else {
                    AnimationUtil.scaleDown(policyx);
                }
            }
        });
        wifi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MemoryShared.getDefault().setCurrentSettingFocusId(v.getId());
                    AnimationUtil.scaleUp(wifix);
                } else {
                    AnimationUtil.scaleDown(wifix);
                }
            }
        });
        sound.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MemoryShared.getDefault().setCurrentSettingFocusId(v.getId());
                    AnimationUtil.scaleUp(soundx);
                } else {
                    AnimationUtil.scaleDown(soundx);
                }
            }
        });
        // Policy, info, wifi and sound clicks send the label's current text to GaUtil before
        // acting. Purchase, profile, notify and exit clicks send nothing.
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GaUtil.getInstant(getActivity()).sendSettingClick(txtPolicy.getText().toString());
                startActivity(new Intent(getActivity(),PolicyActivity.class));
            }
        });
        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The family check runs first, so an account that is both family and trial goes to
                // the register screen. An account that is neither gets no response to the click.
                if (UserUtil.isFamilyUser(ClipTvApplication.account)) {
                    Intent intent = new Intent(getActivity(), PaymentPackageRegisterActivity.class);
                    // The extra key is a literal string, so whatever reads it must use the exact
                    // same text.
                    intent.putExtra("passing title action payment", getString(R.string.purchase));
                    getActivity().startActivity(intent);
                } else if (UserUtil.isTrialUser(ClipTvApplication.account)) {
                    startActivity(new Intent(getActivity(), ListPaymentPackageActivity.class));
                }
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ProfileActivity.class));
            }
        });
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NotifyListActivity.class));
            }
        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GaUtil.getInstant(getActivity()).sendSettingClick(txtInfo.getText().toString());
                startActivity(new Intent(getActivity(),InfoActivity.class));
            }
        });
        wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GaUtil.getInstant(getActivity()).sendSettingClick(txtWifi.getText().toString());
                // Opens the device's main Settings screen, with request code 0.
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
            }
        });
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GaUtil.getInstant(getActivity()).sendSettingClick(txtSound.getText().toString());
                Intent intent = new Intent();
                // Launches an external settings activity by explicit component. If that package is
                // not installed, the click does nothing.
                intent.setComponent(new ComponentName("com.sharp.settings",
                        "com.sharp.settings.Main"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // The external settings package is not present on this device.
                }
            }
        });
        exitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and every activity below it in the current
                // task that shares its affinity.
                getActivity().finishAffinity();
            }
        });
        // Non-box branch: exit, sound and wifi are hidden, and focus wraps between policy and
        // purchase. Pressing left on purchase moves to policy, and pressing right on policy moves
        // back to purchase.
        if (!Utils.isBox(getActivity())) {
            txtExitApp.setVisibility(View.GONE);
            exitApp.setVisibility(View.GONE);
            purchase.setNextFocusLeftId(policy.getId());
            policy.setNextFocusRightId(purchase.getId());
            sound.setVisibility(View.GONE);
            txtSound.setVisibility(View.GONE);
            // For telco users, purchase is hidden as well, so the wrap is rebuilt around profile.
            // Policy points right to profile and profile points left to policy, replacing the
            // purchase links set just above.
            if (UserUtil.isTelCoUser(ClipTvApplication.account)) {
                purchase.setVisibility(View.GONE);
                txtPurchase.setVisibility(View.GONE);

                profile.setNextFocusLeftId(policy.getId());
                // The focus request is posted on the current thread's looper and runs 100 ms
                // later. The isAdded check skips it if the fragment has been detached by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            profile.requestFocus();
                        }
                    }
                }, 100);
                policy.setNextFocusRightId(profile.getId());
            }
            wifi.setVisibility(View.GONE);
            txtWifi.setVisibility(View.GONE);
        } else {
            txtExitApp.setVisibility(View.GONE);
            exitApp.setVisibility(View.GONE);
            sound.setVisibility(View.VISIBLE);
            txtSound.setVisibility(View.VISIBLE);
            sound.setNextFocusRightId(purchase.getId());
            wifi.setNextFocusRightId(purchase.getId());

            wifi.setVisibility(View.GONE);
            txtWifi.setVisibility(View.GONE);

            purchase.setNextFocusLeftId(sound.getId());
            // For telco users on a box, purchase is hidden, profile gets the delayed first focus,
            // and sound and profile are linked to each other instead.
            if (UserUtil.isTelCoUser(ClipTvApplication.account)) {
                purchase.setVisibility(View.GONE);
                txtPurchase.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            profile.requestFocus();
                        }
                    }
                }, 100);
                sound.setNextFocusRightId(profile.getId());
                profile.setNextFocusLeftId(sound.getId());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The notification count is fetched again on each resume, so returning from
        // NotifyListActivity triggers a fresh count.
        loadDataNotify();
        // A stored id of 0 means no button has taken focus yet, because Android resource ids are
        // never 0. For telco users purchase is GONE, so it cannot take this focus, and the request
        // for profile posted in initView is the one that can succeed.
        if (MemoryShared.getDefault().getCurrentSettingFocusId() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        purchase.requestFocus();
                    }
                }
            }, 100);
        } else {
            // The saved id may not match any view under root, in which case currentfocus is null
            // and nothing is restored. A view that is now GONE would refuse the focus request.
            final View currentfocus = root.findViewById(MemoryShared.getDefault().getCurrentSettingFocusId());
            if (currentfocus != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            currentfocus.requestFocus();
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * Builds a request from api.getCountNotify and ties it to this fragment with container(this).
     * onStart and onError do nothing, so a failed request leaves the notify icon as it was.
     */
    private void loadDataNotify() {
        new RequestLoader.Builder().api(api.getCountNotify()).callback(new RequestLoader.CallBack<VegaObject<Notify>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onFinish(VegaObject<Notify> object) {
                if (object != null) {
                    if (object.getData() != null) {
                        Notify notifyCount = object.getData();
                        // Any positive total, for example 3, shows the new-notification icon,
                        // while 0 or a negative total shows the plain one. A null response or null
                        // data changes nothing.
                        if (notifyCount.getTotal() > 0) {
                            notify.setImageResource(R.drawable.btn_notify_new);
                        } else {
                            notify.setImageResource(R.drawable.btn_notify);
                        }
                    }
                }
            }
        }).container(this).tag("get_suggest").build();
    }
}
