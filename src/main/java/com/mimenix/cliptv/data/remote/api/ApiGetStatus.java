/*
 * Requests the server status for a given version name and passes the observable with the caller's
 * listener to RequestLoader.
 */
package com.mimenix.cliptv.data.remote.api;

import com.mimenix.cliptv.ClipTvApplication;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import rx.Observable;

public class ApiGetStatus {

    /**
     * The caller supplies the container object, unlike the payment classes, which pass this.
     */
    public ApiGetStatus(Object act, String versionName, RequestLoader.CallBack<VegaObject> listener) {

        final Observable<VegaObject> getStatus = ClipTvApplication.getApi().getStatus(versionName);
        new RequestLoader
                .Builder()
                .api(getStatus)
                .callback(listener)
                .container(act)
                .build();

    }

}
