/*
 * Sends a log string to clip_collect as the URL-encoded data query of a GET and returns an untyped
 * VegaObject.
 */
package com.mimenix.cliptv.data.remote;

import com.vn.mimenix.base.model.VegaObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * All Log endpoints on Server
 */
public interface LogEndPoints {
    @GET("clip_collect")
    Observable<VegaObject> sendLog(@Query("data") String data);
}
