/*
 * Fetches payment change information for one selected id, typed as PaymentChangeInfo, and passes
 * the observable and the caller's typed listener to RequestLoader.
 */
package com.mimenix.cliptv.data.remote.api;

import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.model.PaymentChangeInfo;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import rx.Observable;

public class ApiPaymentInfo {

    public ApiPaymentInfo(String selectId, RequestLoader.CallBack<VegaObject<PaymentChangeInfo>> listener) {
        // selectId goes straight to the API call with no check for null or empty.
        final Observable<VegaObject<PaymentChangeInfo>> paymentChangeInfo = ClipTvApplication.getApi().paymentChangeInfo(selectId);
        new RequestLoader
                .Builder()
                .api(paymentChangeInfo)
                .callback(listener)
                .container(this)
                .build();

    }

}
