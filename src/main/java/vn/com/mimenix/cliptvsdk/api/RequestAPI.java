/*
 * Declares the SDK's form-encoded POST endpoints for Retrofit; each sends its map as form fields
 * and emits the parsed VegaObject<String> through an RxJava 1 Observable.
 */
package vn.com.mimenix.cliptvsdk.api;

import com.vn.mimenix.base.model.VegaObject;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface RequestAPI {
    @FormUrlEncoded
    @POST("visa_addcoin")
    Observable<VegaObject<String>> addVisa(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("card_addcoin")
    Observable<VegaObject<String>> addCard(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("authenticate")
    Observable<VegaObject<String>> getOtp(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("verifyauthenticate")
    Observable<VegaObject<String>> confirm(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("changemobile")
    Observable<VegaObject<String>> sendOtpChangePhone(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("verifymobile")
    Observable<VegaObject<String>> verifyOtpChangePhone(@FieldMap Map<String, String> param);

    /**
     * Unlike the other paths this one ends in a slash, which Retrofit keeps when resolving it
     * against the base URL.
     */
    @FormUrlEncoded
    @POST("authorize/salt/")
    Observable<VegaObject<String>> getSalt(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("authorize/refreshtoken")
    Observable<VegaObject<String>> refreshToken(@FieldMap Map<String, String> param);
}
