/*
 * Logs in silently with the account saved in the SDK's preference store. The constructor reads
 * that account and hands it to doLogin, which flattens it into a query map and then chains three
 * calls: fetch a random key, validate the device with a signature built from that key, then log
 * in. The outcome is reported through analytics and as an AuthEvent on the EventBus. On success
 * the returned Account is also stored in ClipTvApplication.account.
 */
package com.mimenix.cliptv.data.remote.api;

import android.content.Context;
import android.os.Build;

import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.Const;
import com.mimenix.cliptv.data.remote.EndPoints;
import com.mimenix.cliptv.event.AuthEvent;
import com.mimenix.cliptv.model.Account;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.Utils;
import com.mimenix.cliptv.util.ValidateUtil;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.util.DeviceUtil;
import com.vn.mimenix.base.util.LogUtil;
import com.vn.mimenix.net.RequestLoader;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;
import vn.com.mimenix.cliptvsdk.util.PreferenceUtil;

public class ApiAutoLogin {

    public ApiAutoLogin(Context ctx) {
        final SDKAccountObject sdkAccountObject = getUserDataPreferences(ctx);
        doLogin(ctx, sdkAccountObject);
    }

    /**
     * Every key is always present in the map; a null field becomes an empty string, so the server
     * gets the same parameter set each time.
     */
    private void doLogin(final Context ctx, final SDKAccountObject sdkAccountObject) {
        final String deviceId = DeviceUtil.getDeviceId(ctx);
        final HashMap<String, String> params = new HashMap<String, String>();
        if (sdkAccountObject.mAccountId != null) {
            params.put("account_id", sdkAccountObject.mAccountId);
        } else {
            params.put("account_id", "");
        }

        if (sdkAccountObject.mName != null) {
            params.put("account_name", sdkAccountObject.mName);
        } else {
            params.put("account_name", "");
        }

        if (sdkAccountObject.mAccessToken != null) {
            params.put("access_token", sdkAccountObject.mAccessToken);
        } else {
            params.put("access_token", "");
        }

        // Only the phone check also treats a zero-length value as missing, though either way the
        // result is an empty string.
        if (sdkAccountObject.phone != null && sdkAccountObject.phone.length() > 0) {
            params.put("phone", sdkAccountObject.phone);
        } else {
            params.put("phone", "");
        }

        if (deviceId != null) {
            params.put("device_id", deviceId);
        } else {
            params.put("device_id", "");
        }


        if (sdkAccountObject.email != null) {
            params.put("email", sdkAccountObject.email);
        } else {
            params.put("email", "");
        }

        // username repeats mName, the same source as account_name.
        if (sdkAccountObject.mName != null) {
            params.put("username", sdkAccountObject.mName);
        } else {
            params.put("username", "");
        }

        if (sdkAccountObject.mFullName != null) {
            params.put("fullname", sdkAccountObject.mFullName);
        } else {
            params.put("fullname", "");
        }

        if (sdkAccountObject.mVerifyMobileStatus != null) {
            params.put("is_verify_mobile", sdkAccountObject.mVerifyMobileStatus);
        } else {
            params.put("is_verify_mobile", "");
        }

        if (sdkAccountObject.mVerifyEmailStatus != null) {
            params.put("is_verify_email", sdkAccountObject.mVerifyEmailStatus);
        } else {
            params.put("is_verify_email", "");
        }

        if (sdkAccountObject.mAvatar != null) {
            params.put("avatar", sdkAccountObject.mAvatar);
        } else {
            params.put("avatar", "");
        }

        // address and birth_day are always sent empty; the saved account supplies no values for
        // them.
        params.put("address", "");

        params.put("birth_day", "");

        if (sdkAccountObject.mRefreshToken != null) {
            params.put("refresh_token", sdkAccountObject.mRefreshToken);
        } else {
            params.put("refresh_token", "");
        }

        String platForm;
        // The platform value feeds both the login map and the device signature, so the two always
        // agree.
        if (Utils.isBox(ctx)) {
            platForm = Const.PLATFORM_BOX;
        } else {
            platForm = Const.PLATFORM_TV;
        }

        params.put("platform", platForm);

        final String appkey = "YOUR_APP_KEY";
        // Without a device id, a fixed fallback token is used for validation, while device_id in
        // the login map stays empty.
        final String deviceToken = deviceId != null ? deviceId :"xxx";
        final String os = "android";
        final String versionCode = "1.0";
        final String deviceName = Build.MODEL;

        // Each flatMap runs only after the previous call emits. The random key's data is an input
        // to generateSignKey, and the validation result itself is discarded, so login starts once
        // validation emits, whatever it returned.
        EndPoints api = ClipTvApplication.getApi();

        // Fetch a random key, validate the device with a key signed from it, then log in
        Observable<VegaObject<Account>> login = api.getRandomKey().flatMap((result) -> api.validateDevice(platForm, deviceToken, versionCode,
                ValidateUtil.generateSignKey(appkey, deviceToken, os, platForm, versionCode, result.getData()), os, deviceName))
                .flatMap((result) -> api
                        .logIn(params));

        new RequestLoader.Builder().api(login).callback(new RequestLoader.CallBack<VegaObject<Account>>() {
            @Override
            public void onStart() {

            }

            // Transport failures record the stack trace in analytics and post AuthEvent 3, the
            // same event as a rejected login.
            @Override
            public void onError(Throwable e) {

                String errorTxt = "Network error";

                GaUtil.getInstant(ctx).sendAuLogin("Fail_" + String.valueOf(errorTxt) + "_" + LogUtil.getExceptionStackTrace(e), sdkAccountObject.phone != null ? sdkAccountObject.phone : "");

                EventBus.getDefault().post(new AuthEvent(3));
            }

            @Override
            public void onFinish(VegaObject<Account> object) {

                // A non-null reply with a non-zero code is logged as a failure with its code and
                // message before the event is chosen below.
                if (object != null && object.getCode() != 0) {
                    GaUtil.getInstant(ctx).sendAuLogin("Fail_" + String.valueOf(object.getCode()) + "_" + object.getMessage(), sdkAccountObject.phone != null ? sdkAccountObject.phone : "");
                }

                // Outcomes map as follows: a null reply or a non-zero code posts AuthEvent 3, and
                // code 0 posts AuthEvent 2.
                if (object == null) {
                    EventBus.getDefault().post(new AuthEvent(3));

                } else {

                    if (object.getCode() == 0) {

                        GaUtil.getInstant(ctx).sendLogin("Success", sdkAccountObject.phone != null ? sdkAccountObject.phone : "");

                        // The account is assigned before AuthEvent 2 is posted, so it is already
                        // set when the event goes out.
                        ClipTvApplication.account = object.getData();
                        EventBus.getDefault().post(new AuthEvent(2));
                    } else {
                        EventBus.getDefault().post(new AuthEvent(3));
                    }
                }
            }
        }).container(ctx).build();
    }


    private SDKAccountObject getUserDataPreferences(Context ctx) {
        return PreferenceUtil.getAccountInformation(ctx);
    }
}
