/*
 * Decides at every resume whether the user still needs to sign in, and if not, logs them in
 * automatically with the account the SDK saved in preferences. The saved account is flattened into
 * a LoginObject, turned into JSON with Gson and encrypted with AES128. A chained request first
 * fetches a random key, then validates the device with a sign key, then sends the encrypted login.
 * On success the decrypted account is stored in ClipTvApplication and HomeActivity opens; on
 * failure the user is sent to the welcome or no-signal fragment. Wake-from-sleep launches retry
 * failed logins on a short timer, and bus events can restart or abandon the attempt.
 */
package com.mimenix.cliptv.auth;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.Const;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.data.remote.api.ApiGetStatus;
import com.mimenix.cliptv.event.AuthEvent;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.model.Account;
import com.mimenix.cliptv.model.LoginObject;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.AES128;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.Utils;
import com.mimenix.cliptv.util.ValidateUtil;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.util.DeviceUtil;
import com.vn.mimenix.base.util.LogUtil;
import com.vn.mimenix.net.RequestLoader;

import java.util.HashMap;

import rx.Observable;

import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;
import vn.com.mimenix.cliptvsdk.util.PreferenceUtil;

public class AuthActivity extends BaseLearnBackActivity {
    /**
     * Passed to ValidateUtil.generateSignKey with the device id, os, platform, version and the
     * server's random key for each device validation.
     */
    private static final String SIGN_SECRET = "YOUR_SIGN_SECRET_KEY";

    /**
     * Read once in initView from the IS_FROM_SLEEP extra; when false, the first network error in
     * doLogin goes straight to the no-signal screen instead of retrying.
     */
    private boolean isFromSleep = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both checks are needed because an activity started without extras has a null Bundle, and
        // getBoolean on it would throw.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isFromSleep = getIntent().getExtras().getBoolean("IS_FROM_SLEEP", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just on creation, so coming back to this screen re-checks the
        // saved account and may start a new auto login.
        MemoryShared.getDefault().setCheckPayment(true);
        userRoute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }

    private SDKAccountObject getUserDataPreferences() {
        return PreferenceUtil.getAccountInformation(this);
    }

    /**
     * With no saved SDK account the welcome fragment is shown for manual sign-in; otherwise the
     * login request starts at once.
     */
    private void userRoute() {
        SDKAccountObject sdkAccountObject = getUserDataPreferences();
        // Published globally before the null check, so a missing account also clears
        // ClipTvApplication.sdkAccountObject to null.
        ClipTvApplication.sdkAccountObject = sdkAccountObject;
        if (sdkAccountObject == null) {
            showFragment(new WelcomeFragment(), new Bundle(), R.id.content_container);
        } else {
            doLogin(sdkAccountObject);
        }
    }

    /**
     * Counts attempts for the wake-from-sleep retry limit; doLogin raises it before each request
     * and only onFinish sets it back to zero.
     */
    int retryCount = 0;

    /**
     * Holds the delayed retry runnables, so SHOW_LOGIN can drop every pending retry with
     * removeCallbacksAndMessages(null).
     */
    private final Handler retryHandler = new Handler();

    /**
     * Fills each field of the request body and of the LoginObject from the same source value; a
     * null value becomes an empty string, so neither ever holds null.
     */
    private void doLogin(final SDKAccountObject sdkAccountObject) {
        LoginObject data = new LoginObject();
        retryCount++;
        String deviceId = DeviceUtil.getDeviceId(this);
        HashMap<String, String> body = new HashMap<>();
        if (sdkAccountObject.mAccountId != null) {
            body.put("account_id", sdkAccountObject.mAccountId);
            data.setAccount_id(sdkAccountObject.mAccountId);
        } else {
            body.put("account_id", "");
            data.setAccount_id("");
        }

        if (sdkAccountObject.mName != null) {
            body.put("account_name", sdkAccountObject.mName);
            data.setAccount_name(sdkAccountObject.mName);
        } else {
            body.put("account_name", "");
            data.setAccount_name("");
        }

        if (sdkAccountObject.mAccessToken != null) {
            body.put("access_token", sdkAccountObject.mAccessToken);
            data.setAccess_token(sdkAccountObject.mAccessToken);
        } else {
            body.put("access_token", "");
            data.setAccess_token("");
        }

        // Unlike the other fields, phone also checks length, though an empty phone maps to ""
        // either way.
        if (sdkAccountObject.phone != null && sdkAccountObject.phone.length() > 0) {
            body.put("phone", sdkAccountObject.phone);
            data.setPhone(sdkAccountObject.phone);
        } else {
            body.put("phone", "");
            data.setPhone("");
        }

        // A missing device id is sent here as "", while the validation step below uses "xxx" for
        // the same case.
        body.put("device_id", deviceId != null ? deviceId : "");

        if (sdkAccountObject.email != null) {
            body.put("email", sdkAccountObject.email);
            data.setEmail(sdkAccountObject.email);
        } else {
            body.put("email", "");
            data.setEmail("");
        }

        // username and account_name both come from mName, so they always carry the same value.
        if (sdkAccountObject.mName != null) {
            body.put("username", sdkAccountObject.mName);
            data.setUsername(sdkAccountObject.mName);
        } else {
            body.put("username", "");
            data.setUsername("");
        }

        if (sdkAccountObject.mFullName != null) {
            body.put("fullname", sdkAccountObject.mFullName);
            data.setFullname(sdkAccountObject.mFullName);
        } else {
            body.put("fullname", "");
            data.setFullname("");
        }

        if (sdkAccountObject.mVerifyMobileStatus != null) {
            body.put("is_verify_mobile", sdkAccountObject.mVerifyMobileStatus);
            data.setIs_verify_mobile(sdkAccountObject.mVerifyMobileStatus);
        } else {
            body.put("is_verify_mobile", "");
            data.setIs_verify_mobile("");
        }
        if (sdkAccountObject.mVerifyEmailStatus != null) {
            body.put("is_verify_email", sdkAccountObject.mVerifyEmailStatus);
            data.setIs_verify_email(sdkAccountObject.mVerifyEmailStatus);
        } else {
            body.put("is_verify_email", "");
            data.setIs_verify_email("");
        }
        if (sdkAccountObject.mAvatar != null) {
            body.put("avatar", sdkAccountObject.mAvatar);
            data.setAvatar(sdkAccountObject.mAvatar);
        } else {
            body.put("avatar", "");
            data.setAvatar("");
        }

        // Address and birthday are never read from the account; they are always sent empty.
        body.put("address", "");
        data.setAddress("");
        body.put("birth_day", "");
        data.setBirth_day("");

        if (sdkAccountObject.mRefreshToken != null) {
            body.put("refresh_token", sdkAccountObject.mRefreshToken);
            data.setRefresh_token(sdkAccountObject.mRefreshToken);
        } else {
            body.put("refresh_token", "");
            data.setRefresh_token("");
        }
        String platform;
        // Utils.isBox returning false selects PLATFORM_TV, true selects PLATFORM_BOX; the choice
        // feeds the sign key, the body and the LoginObject.
        if (!Utils.isBox(this)) {
            platform = Const.PLATFORM_TV;
        } else {
            platform = Const.PLATFORM_BOX;
        }
        body.put("platform", platform);
        // Marks the request as an automatic login made from saved credentials.
        body.put("type", "auto");
        data.setPlatform(platform);

        String os = "android";
        String version = "1.0";
        String model = Build.MODEL;
        // Plain login chain is built but never subscribed; the encrypted one below is used
        api.getRandomKey().flatMap(
                randomKey ->
                        api.validateDevice(platform, deviceId != null ? deviceId : "xxx", version,
                                ValidateUtil.generateSignKey(SIGN_SECRET, deviceId != null ? deviceId : "xxx", os, platform, version, randomKey.getData()),
                                os, model))
                .flatMap(
                        validated -> api.logIn(body));
        // The LoginObject, not the HashMap body, is what gets serialized and encrypted for the
        // request that is actually sent.
        String json = new Gson().toJson(data);
        String key = SIGN_SECRET.substring(0, 16);

        AES128 aes = new AES128();
        String encryptedData = aes.encrypt(json);
        // Each flatMap waits for the previous call, so logInEncrypted runs only after the random
        // key arrives and validateDevice, signed with that key, has answered.
        Observable<VegaObject<String>> login = api.getRandomKey().flatMap(
                randomKey ->
                        api.validateDevice(platform, deviceId != null ? deviceId : "xxx", version,
                                ValidateUtil.generateSignKey(SIGN_SECRET, deviceId != null ? deviceId : "xxx", os, platform, version, randomKey.getData()),
                                os, model))
                .flatMap(
                        validated -> api.logInEncrypted(encryptedData, 1, model));

        // Tagged login_request so that the SHOW_LOGIN event can cancel this request by the same
        // tag.
        new RequestLoader.Builder<VegaObject<String>>()
                .api(login)
                .callback(new RequestLoader.CallBack<VegaObject<String>>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Coming back from sleep the network may not be up yet, so keep retrying
                        if (isFromSleep && retryCount < 100) {
                            // With the counter limit of 100 and a 300 ms delay, a wake-from-sleep
                            // launch makes at most 100 attempts, about 99 × 300 ms ≈ 30 s of
                            // waiting plus request time, before showing the no-signal screen.
                            retryHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doLogin(sdkAccountObject);
                                }
                            }, 300);
                        } else {
                            // Guarded because the fragment switch may run after the activity has
                            // gone away.
                            try {
                                showToastMessage(getString(R.string.api_error));
                                hideLoading();
                                showFragment(new NoSignalFragment(), new Bundle(), R.id.content_container);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Logged on every failure, including each silent retry, with the sleep
                        // flag and the full stack trace.
                        GaUtil.getInstant(AuthActivity.this).sendAuLogin("Fail_ isfrom sleep" + isFromSleep + "Network error"
                                + "_" + LogUtil.getExceptionStackTrace(throwable), sdkAccountObject.phone != null ? sdkAccountObject.phone : "");
                    }

                    @Override
                    public void onFinish(VegaObject<String> info) {
                        // A reply of any kind ends the retry cycle, so a later network error
                        // starts counting from zero again.
                        retryCount = 0;
                        if (info != null && info.getCode() != 0) {
                            GaUtil.getInstant(AuthActivity.this).sendAuLogin("Fail_" + String.valueOf(info.getCode()) + "_" + info.getMessage(), sdkAccountObject.phone != null ? sdkAccountObject.phone : "");
                        }
                        // Runs for every server reply, whether the login succeeded or not.
                        checkStatus();
                        if (info != null && info.getCode() == 0) {
                            GaUtil.getInstant(AuthActivity.this).sendLogin("Success", sdkAccountObject.phone != null ? sdkAccountObject.phone : "");
                            String dataEncrypted = info.getData();
                            // HomeActivity opens only when the encrypted payload is present; a
                            // code of 0 with no data leaves this screen as it is.
                            if (dataEncrypted != null) {
                                AES128 aes = new AES128();
                                String jsonDecrypt = aes.decrypt(dataEncrypted);
                                // The reply data is AES128 ciphertext holding the account JSON,
                                // decrypted with the same helper used to encrypt the request.
                                ClipTvApplication.account = new Gson().fromJson(jsonDecrypt, Account.class);
                                sendEvent(new AuthEvent(0));
                                hideLoading();
                                Intent i = new Intent(AuthActivity.this, HomeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("RECOVERY_MODE", false);
                                i.putExtras(bundle);
                                startActivity(i);
                                // Finished so that back from HomeActivity does not return to this
                                // screen and trigger another login.
                                finish();
                            }
                        } else {
                            // Any non-zero code, or a null reply, is announced as status -1, which
                            // handleEvent turns into a toast and the welcome screen.
                            sendEvent(new AuthEvent(-1));
                        }
                    }
                })
                .container(this)
                .tag("login_request")
                .build();
    }


    /**
     * Fetches the app status for the installed versionName; errors are ignored, and a response
     * code of 1 sets the global in-review flag.
     */
    private void checkStatus() {
        try {
            String versionName;
            versionName = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionName;
            new ApiGetStatus("ABC", versionName, new RequestLoader.CallBack<VegaObject>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onFinish(VegaObject vegaObject) {
                    // Only code 1 changes anything; no response ever clears the flag once it is
                    // set.
                    if (vegaObject != null && vegaObject.getCode() == 1) {
                        ClipTvApplication.setInReview(true);
                    }
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is decided by the fragment in the content container; when it is empty nothing
        // happens.
        Fragment f = getFragmentManager().findFragmentById(R.id.content_container);
        if (f != null && (f instanceof NoSignalFragment || f instanceof WelcomeFragment)) {
            // On TV builds back from the top screens sends the user to the launcher home screen;
            // on a box it does nothing, so the activity stays open.
            if (!Utils.isBox(this)) {
                try {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startActivity(startMain);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (f != null) {
            // OTP entry steps back to phone-number entry; every other fragment falls back to the
            // welcome screen.
            if (f instanceof OtpFragment) {
                showFragment(new PhoneNumberFragment(), new Bundle(), R.id.content_container);
            } else {
                showFragment(new WelcomeFragment(), new Bundle(), R.id.content_container);
            }
        }
    }

    @Override
    public void handleEvent(Object object) {
        super.handleEvent(object);
        if (object instanceof ClickEvent) {
            ClickEvent event = (ClickEvent) object;
            // Re-runs the routing, so a retry uses whatever account is saved in preferences at
            // that moment.
            if (event.getType() == ClickEvent.Type.RETRY_LOGIN) {
                userRoute();
            }
            if (event.getType() == ClickEvent.Type.SHOW_LOGIN) {
                // Cancelling both the tagged request and the pending retries stops a late success
                // or retry from leaving the welcome screen the user asked for.
                RequestLoader.getDefault().cancelByTag("login_request");
                retryHandler.removeCallbacksAndMessages(null);
                hideLoading();
                showFragment(new WelcomeFragment(), new Bundle(), R.id.content_container);
            }
        }

        if (object instanceof AuthEvent) {
            AuthEvent event = (AuthEvent) object;
            // Status -1 comes from onFinish in doLogin when the login reply is missing or has a
            // non-zero code.
            if (event.getStatus() == -1) {
                showToastMessage("Login failed");
                showFragment(new WelcomeFragment(), new Bundle(), R.id.content_container);
            }
        }
        if (object instanceof KeyEvent) {
            KeyEvent event = (KeyEvent) object;
            if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK) {
            }
        }
    }
}
