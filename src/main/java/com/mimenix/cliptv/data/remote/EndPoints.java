/*
 * Declares the server's calls as a Retrofit interface in which each method returns an RxJava
 * Observable, so a request is sent only when that Observable is subscribed. Responses arrive in
 * the VegaObject, VegaObjectList or VegaListObject envelopes, and methods returning a raw
 * VegaObject parse no typed payload. Every call except getRandomKey and validateDevice sends the
 * X-Api-Version header. Paged lists take limit and offset query parameters. Some paths are
 * declared more than once and differ only in the element type the response is parsed into.
 */
package com.mimenix.cliptv.data.remote;

import com.mimenix.cliptv.model.Account;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.model.Clip;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.model.FingerPrinting;
import com.mimenix.cliptv.model.HomeRowObject;
import com.mimenix.cliptv.model.Menu;
import com.mimenix.cliptv.model.Notify;
import com.mimenix.cliptv.model.PaymentChangeInfo;
import com.mimenix.cliptv.model.PaymentPackage;
import com.mimenix.cliptv.model.PaymentSetting;
import com.mimenix.cliptv.model.PaymentTransaction;
import com.mimenix.cliptv.model.Policy;
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.model.SearchObject;
import com.mimenix.cliptv.model.Season;
import com.mimenix.cliptv.model.StreamingData;
import com.mimenix.cliptv.model.Suggest;
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.model.Type;
import com.vn.mimenix.base.model.VegaListObject;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.model.VegaObjectList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * All APIs of the server
 */
public interface EndPoints {

    @GET("auth/get_random_key")
    Observable<VegaObject<String>> getRandomKey();

    /**
     * Sends all six values as form fields and returns an untyped VegaObject, so no payload is
     * parsed beyond the envelope.
     */
    @FormUrlEncoded
    @POST("auth/validate")
    Observable<VegaObject> validateDevice(@Field("platform") String platform,
                                          @Field("device_id") String deviceId,
                                          @Field("version") String version,
                                          @Field("sign") String sign,
                                          @Field("os") String os,
                                          @Field("device_model") String device_model);

    /**
     * Each map entry becomes one form field, and Retrofit rejects a map with a null key or value.
     * This variant parses the payload as an Account.
     */
    @FormUrlEncoded
    @Headers("X-Api-Version: 1.0.1")
    @POST("smart_tv/account/auth_for_box")
    Observable<VegaObject<Account>> logIn(@FieldMap() final Map<String, String> parameters);

    /**
     * Uses the same path as logIn but sends a single data field with an is_encrypted flag. The
     * payload is left as a String rather than parsed into an Account.
     */
    @FormUrlEncoded
    @Headers("X-Api-Version: 1.0.1")
    @POST("smart_tv/account/auth_for_box")
    Observable<VegaObject<String>> logInEncrypted(@Field("data") String data,
                                                  @Field("is_encrypted") int is_encrypted,
                                                  @Field("device_model") String device_model);

    @Headers("X-Api-Version: 1.0.1")
    @POST("smart_tv/account/logout")
    Observable<VegaObject> logOut();

    /**
     * Paging uses limit and offset: with a limit of 20 and an offset of 40, the request skips two
     * pages of 20 and asks for the third. The type value is passed through unchanged as a query
     * parameter.
     */
    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/favorite/lists")
    Observable<VegaObject<List<Channel>>> tvFavChannels(@Query("type") String type, @Query("limit") int limit, @Query("offset") int offset);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/account")
    Observable<VegaObject<Account>> profile();

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/live_channel")
    Observable<VegaObject<List<Channel>>> tvAllChannel();

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/info/policy")
    Observable<VegaObject<Policy>> policy();

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/menu/live_follow_provider/subs")
    Observable<VegaObject<List<Menu>>> liveTvMenuByProvider();

    /**
     * The id fills the path segment, so an id of 12 requests smart_tv/menu/12/subs.
     */
    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/menu/{id}/subs")
    Observable<VegaObject<List<Menu>>> menuSub(@Path("id") int id);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/live_channel/{id}")
    Observable<VegaObject<Channel>> tvChannelDetail(@Path("id") int id);

    /**
     * tvProgramRecordeds, programList and filmList send this same request. Only the declared
     * element type decides how the list is parsed, so the caller must pick the method that matches
     * the menu's content.
     */
    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/menu/{id}/contents")
    Observable<VegaObject<List<Channel>>> tvChannels(@Path("id") int id, @Query("limit") int limit, @Query("offset") int offset);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/live_channel/features")
    Observable<VegaObject<List<Channel>>> tvHotChannels(@Query("limit") int limit, @Query("offset") int offset);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/live_channel_record")
    Observable<VegaObject<List<Channel>>> tvLoggedChannels(@Query("limit") int limit, @Query("offset") int offset);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/live_channel_schedule/features")
    Observable<VegaObject<List<TvProgram>>> tvFeatures(@Query("limit") int limit, @Query("offset") int offset);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/live_channel_schedule/{id}")
    Observable<VegaObject<TvProgram>> tvProgramDetail(@Path("id") int id);

    /**
     * Sends only the channel id, with no limit or offset.
     */
    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/live_channel_schedule/lists")
    Observable<VegaObject<List<TvProgram>>> liveSchedule(@Query("live_channel_id") int live_channel_id);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/live_channel_record/{id}/days")
    Observable<VegaObject<List<String>>> tvLoggedTimes(@Path("id") int id);

    /**
     * Retrofit URL-encodes the date string when it places the string in the path.
     */
    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/live_channel_record/{id}/day/{date}")
    Observable<VegaObject<List<TvProgram>>> tvLoggedPrograms(@Path("id") int id, @Path("date") String date);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/menu/{id}/contents")
    Observable<VegaObject<List<TvProgram>>> tvProgramRecordeds(@Path("id") int id, @Query("limit") int limit, @Query("offset") int offset);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/menu/{id}/contents")
    Observable<VegaObject<List<Program>>> programList(@Path("id") int id, @Query("limit") int limit, @Query("offset") int offset);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/menu/{id}/contents")
    Observable<VegaObject<List<Film>>> filmList(@Path("id") int idLinkCollecV2, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * filmSeriesFilmInSeason and clipInSeason share this path. All three are parsed with the
     * VegaObjectList envelope rather than the VegaObject used by the menu-contents calls.
     */
    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/lists/{id}/clips")
    Observable<VegaObjectList<Program>> programInSeason(@Path("id") int id, @Query("limit") int limit, @Query("offset") int offset);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/lists/{id}/clips")
    Observable<VegaObjectList<Film>> filmSeriesFilmInSeason(@Path("id") int id, @Query("limit") int limit, @Query("offset") int offset);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/lists/{id}/clips")
    Observable<VegaObjectList<Clip>> clipInSeason(@Path("id") int id, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null app_version requests
     * the home rows without a version.
     */
    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/home")
    Observable<VegaObject<List<HomeRowObject>>> listHome(@Query("version") String app_version);

    @GET("smart_tv/home/recommendation")
    @Headers("X-Api-Version: 1.0.1")
    Observable<VegaObject<List<HomeRowObject>>> listRecommendation();

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/menu/main")
    Observable<VegaObject<List<Menu>>> mainMenu(@Query("version") String app_version);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/notify")
    Observable<VegaObject<ArrayList<Notify>>> getNotifyList();

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/notify/count")
    Observable<VegaObject<Notify>> getCountNotify();

    /**
     * Changes a notification's read state through a GET with query parameters rather than through
     * a form POST.
     */
    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/notify/update")
    Observable<VegaObject> updateNotifyStatus(@Query("id") int id, @Query("is_read") int is_read);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/film/{id}")
    Observable<VegaObject<Film>> filmDetail(@Path("id") int id);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/film/may_be_enjoy")
    Observable<VegaObject<List<Film>>> filmSuggest(@Query("id") int idFilm);

    /**
     * Unlike most calls here, the season list comes wrapped in VegaListObject.
     */
    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/film/{id}/seasons")
    Observable<VegaListObject<List<Season>>> filmSeriesSeason(@Path("id") int id);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/show/{id}")
    Observable<VegaObject<Program>> programDetail(@Path("id") int id);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/show/may_be_enjoy")
    Observable<VegaObject<List<Program>>> programSuggest(@Query("id") int idProgram);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/show/{id}/seasons")
    Observable<VegaListObject<List<Season>>> programSeason(@Path("id") int id);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/clip/{id}")
    Observable<VegaObject<Clip>> clipDetail(@Path("id") int id);

    @Headers("X-Api-Version: 1.0.1")
    @FormUrlEncoded
    @POST("smart_tv/vote")
    Observable<VegaObject> vote(
            @Field("action") String action,
            @Field("id") int id,
            @Field("type") String type);

    /**
     * Retrofit URL-encodes the keyword, so spaces and non-ASCII text can be passed as they are.
     */
    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/search")
    Observable<VegaObject<List<SearchObject>>> searchList(@Query("keyword") String keySearch, @Query("limit") int limit, @Query("offset") int offset);

    @Headers("X-Api-Version: 1.0.1")
    @FormUrlEncoded
    @POST("smart_tv/history/track")
    Observable<VegaObject> historyTrack(
            @Field("content_id") int id,
            @Field("content_type") String type,
            @Field("duration") int second);

    /**
     * The value goes out as the contents query even though the Java parameter is named type.
     */
    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/favorite/exists")
    Observable<VegaObject<List<Suggest>>> getFavourite(
            @Query("contents") String type);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/history/exists")
    Observable<VegaObject<ArrayList<Suggest>>> getHisDuration(
            @Query("contents") String contents);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/payment/methods")
    Observable<VegaObject<List<PaymentSetting>>> paymentMethod();

    /**
     * Has the same form shape as logInEncrypted (data, is_encrypted and device_model), but the
     * reply is an untyped VegaObject.
     */
    @Headers("X-Api-Version: 1.0.1")
    @FormUrlEncoded
    @POST("smart_tv/account/trial_subscribe")
    Observable<VegaObject> checkTrial(@Field("data") String data, @Field("is_encrypted") int is_encrypted, @Field("device_model") String device_model);

    /**
     * Retrofit turns the Type argument into its form value through its string converter, which by
     * default calls toString().
     */
    @Headers("X-Api-Version: 1.0.1")
    @FormUrlEncoded
    @POST("smart_tv/favorite/make")
    Observable<VegaObject> favourite(
            @Field("content_id") int id,
            @Field("content_type") Type type,
            @Field("action") String action);

    /**
     * Returns the vote state for the given id and type as a String payload.
     */
    @Headers("X-Api-Version: 1.0.1")
    @FormUrlEncoded
    @POST("smart_tv/vote/check")
    Observable<VegaObject<String>> voteCheck(
            @Field("id") int id,
            @Field("type") String type);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/common/cfpt")
    Observable<VegaObject<FingerPrinting>> fingerPrinting();

    /**
     * The package id is a String here, while other ids in this interface are ints.
     */
    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/payment/change_package_confirm")
    Observable<VegaObject<PaymentChangeInfo>> paymentChangeInfo(@Query("new_package_id") String id);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/package")
    Observable<VegaObject<List<PaymentPackage>>> paymentPackages();

    /**
     * As with logIn, each map entry becomes a form field, and Retrofit rejects null keys or
     * values.
     */
    @Headers("X-Api-Version: 1.0.1")
    @FormUrlEncoded
    @POST("smart_tv/account/package_action")
    Observable<VegaObject> accountPayment(@FieldMap Map<String, String> configParams);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/transaction_histories")
    Observable<VegaObject<ArrayList<PaymentTransaction>>> paymentHistory();

    @Headers("X-Api-Version: 1.0.1")
    @POST("smart_tv/trouble_report/make")
    @FormUrlEncoded
    Observable<VegaObject> reportErr(@Field("reason") String reason,
                                     @Field("content_id") int id,
                                     @Field("content_type") String type);

    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/trouble_report/lists")
    Observable<VegaObject<List<String>>> listError(@Query("limit") int limit
            , @Query("offset") int offset
    );

    /**
     * Returns an untyped VegaObject. Like listHome and mainMenu, it sends the app version as the
     * version query.
     */
    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/info/status")
    Observable<VegaObject> getStatus(@Query("version") String app_version);

    /**
     * Sends the content id, the content type and the OS version as query values, and parses the
     * reply as StreamingData.
     */
    @Headers("X-Api-Version: 1.0.1")
    @GET("smart_tv/get_streams")
    Observable<VegaObject<StreamingData>> getStream(@Query("content_id") int id
            , @Query("content_type") String contentType
            , @Query("os_version") String osVersion
    );

    @GET("smart_tv/common/cancel_package_reason")
    @Headers("X-Api-Version: 1.0.1")
    Observable<VegaObject<ArrayList<String>>> questionList();

    /**
     * All channel ids travel in one query value, so the caller joins them into a single string
     * before calling.
     */
    @GET("smart_tv/live_channel_schedule/get_broadcast_by_live_channel")
    @Headers("X-Api-Version: 1.0.1")
    Observable<VegaObject<List<TvProgram>>> currentPrograms(@Query("live_channel_ids") String liveChannelIds);
}
