/*
 * On set-top box devices only, sends the device's boot MAC address and a phone number to an
 * activation endpoint, repeating on each construction until a success has been stored. The
 * constructor checks a stored flag and the MAC, requestActivate builds the query map and sends it
 * through a lazily created private Retrofit client, and the callback writes the flag back. It
 * stores true on code 0 and false otherwise, so later constructions try again until a success is
 * saved.
 */
package com.mimenix.cliptv.data.remote.api;

import android.content.Context;

import com.mimenix.cliptv.util.SystemPropertiesProxy;
import com.mimenix.cliptv.util.Utils;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.util.SharedPrefsUtils;
import com.vn.mimenix.net.ApiService;
import com.vn.mimenix.net.RequestLoader;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public class ApiActivatedAccount {

    private Context _ctx;

    /**
     * Built on first use by getApi and reused for later requests from this instance; each new
     * ApiActivatedAccount builds its own.
     */
    private ApiInterface mApi;

    private ApiInterface getApi(){
        if(mApi == null){
            mApi = new ApiService
                    .Builder()
                    .baseUrl("https://api.example/tv/")
                    .logging(false)
                    .build()
                    .create(ApiInterface.class);
            return mApi;
        }else{
            return mApi;
        }
    }

    private interface ApiInterface{
        @GET("user/active")
        Observable<VegaObject> getCheckAccountActivated(@QueryMap Map<String, String> params);
    }

    public ApiActivatedAccount(Context ctx, String phone){
        boolean isCheck = false;

        // _ctx is assigned only inside this branch; the callback that reads it is created only in
        // requestActivate, which is reached only from here.
        if (Utils.isBox(ctx)) {
            this._ctx = ctx;
            String mac = SystemPropertiesProxy.get(_ctx, "ro.boot.mac");
            isCheck = SharedPrefsUtils.getBooleanPreference(_ctx, "PREFERENCE_ACTIVATED_ACCOUNT", false);
            if (!isCheck) {
                // An absent or empty MAC skips the request without touching the stored flag.
                if (mac != null && !mac.equals("")) {
                    requestActivate(mac, phone);
                }
            }
        }
    }

    private void requestActivate(String mac, String phone){
        HashMap<String, String> params = new HashMap<>();
        params.put("mac_address", mac);
        // String.valueOf on a null phone yields the text "null" rather than failing.
        params.put("phone_number", String.valueOf(phone));

        Observable<VegaObject> activateAccount = getApi().getCheckAccountActivated(params);
        new RequestLoader
                .Builder()
                .api(activateAccount)
                .callback(new RequestLoader.CallBack<VegaObject>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onFinish(VegaObject object) {
                        // A null result is treated like a non-zero code and clears the flag.
                        if (object == null) {
                            SharedPrefsUtils.setBooleanPreference(_ctx, "PREFERENCE_ACTIVATED_ACCOUNT", false);

                        } else {
                            if (object.getCode() == 0) {
                                SharedPrefsUtils.setBooleanPreference(_ctx, "PREFERENCE_ACTIVATED_ACCOUNT", true);
                            } else {
                                SharedPrefsUtils.setBooleanPreference(_ctx, "PREFERENCE_ACTIVATED_ACCOUNT", false);
                            }
                        }
                    }

                }).container(this).build();
    }

}
