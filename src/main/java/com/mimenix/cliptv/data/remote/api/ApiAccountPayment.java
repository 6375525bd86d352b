/*
 * Issues the account payment request: the constructor takes caller-built query parameters, gets
 * the observable from the shared API and passes it with the listener to RequestLoader.
 */
package com.mimenix.cliptv.data.remote.api;

import com.mimenix.cliptv.ClipTvApplication;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import java.util.HashMap;

import rx.Observable;

public class ApiAccountPayment {

    public ApiAccountPayment(HashMap<String, String> params, RequestLoader.CallBack<VegaObject> listener) {
        final Observable<VegaObject> accountPaymentInfo = ClipTvApplication.getApi().accountPayment(params);
        // The loader's container is this short-lived object, not a screen or context.
        new RequestLoader
                .Builder()
                .api(accountPaymentInfo)
                .callback(listener)
                .container(this)
                .build();

    }
}
