/*
 * Reads and writes JSON snapshots of home rows, film lists, film details and program details
 * through DiskCacheUtil, wrapping each call in an RxJava Observable. Nothing touches disk until
 * subscription, and each subscriber repeats the read or write. Gson turns the stored strings back
 * into typed objects. A home cache miss ends in onError, while film and program misses emit null
 * and then complete, so subscribers must handle both styles.
 */
package com.mimenix.cliptv.data.local.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.cards.models.CardRow;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.DiskCacheUtil;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.util.VLog;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;

public class CacheManager {


    /**
     * HOME PAGE CACHE
     * =================================================================================
     */
    public static Observable<List<CardRow>> getHomeFromCache(Context context) {
        return Observable.create(subscriber -> {
            String homeCache = DiskCacheUtil.getHomeFromCache(context);
            if (homeCache == null) {
                subscriber.onError(new Throwable("Get from cache failed. Cache empty"));
            } else {
                // A TypeToken subclass captures List<CardRow> at runtime, since generic type
                // arguments are erased; Gson needs it to build CardRow elements rather than maps.
                Type moviesType = new TypeToken<List<CardRow>>() {
                }.getType();
                List<CardRow> lstCard = new Gson().fromJson(homeCache, moviesType);
                subscriber.onNext(lstCard);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Serializes the whole list to one JSON string before the write, so the stored form matches
     * what getHomeFromCache parses back.
     */
    public static Observable<Boolean> putHomeTocache(Context context, List<CardRow> listHome) {
        return Observable.create(subscriber -> {
            // Success emits true once and completes; a false result from DiskCacheUtil becomes
            // onError, so a subscriber never receives false.
            Boolean isSuccsess = DiskCacheUtil.saveHomeToCache(context, new Gson().toJson(listHome));
            if (isSuccsess) {
                subscriber.onNext(isSuccsess);
                subscriber.onCompleted();
            } else {
                subscriber.onError(new Throwable("Save to cache failed"));
            }
        });
    }

    public static boolean clearHomeCache(Context context) {
        // The in-memory home rows in MemoryShared are cleared first, so the method's return value
        // reflects only the disk removal.
        MemoryShared.getDefault().setHomeCardRowList(null);
        return DiskCacheUtil.clearHomeCache(context);
    }


    /**
     * FILM CACHE
     * =================================================================================
     */
    public static Observable<List<Card>> getFilmFromCache(Context context, int vodId) {
        return Observable.create(subscriber -> {
            String vodCache = DiskCacheUtil.getFilmFromCache(context, vodId);
            if (vodCache == null) {
                // Unlike the home cache, a miss emits null and completes normally; the miss is
                // only logged, after onCompleted.
                subscriber.onNext(null);
                subscriber.onCompleted();
                VLog.e("GEt from cache", "Get from cache failed. Cache empty");
            } else {
                Type moviesType = new TypeToken<List<Card>>() {
                }.getType();
                List<Card> vodCategoryList = new Gson().fromJson(vodCache, moviesType);
                subscriber.onNext(vodCategoryList);
                subscriber.onCompleted();
            }
        });
    }

    public static Observable<VegaObject<Film>> getFilmDetailFromCache(Context context, int vodId) {
        return Observable.create(subscriber -> {
            // Same miss handling as the film list, but without logging.
            String vodDetailCache = DiskCacheUtil.getFilmDetailFromCache(context, vodId);
            if (vodDetailCache == null) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            } else {
                Type vodDetailType = new TypeToken<VegaObject<Film>>() {
                }.getType();
                VegaObject<Film> vodDetail = new Gson().fromJson(vodDetailCache, vodDetailType);
                subscriber.onNext(vodDetail);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * PROGRAM DETAIL CACHE
     * =================================================================================
     */
    public static Observable<VegaObject<Program>> getProgramDetailFromCache(Context context, int channelId) {
        return Observable.create(subscriber -> {
            // Program details come from the show-detail cache entry keyed by channelId, not by a
            // program id.
            String programCache = DiskCacheUtil.getShowDetailFromCache(context, channelId);
            if (programCache == null) {
                subscriber.onNext(null);
                subscriber.onCompleted();
                VLog.e("GEt from cache", "Get from cache failed. Cache empty");
            } else {
                Type programType = new TypeToken<VegaObject<Program>>() {
                }.getType();
                VegaObject<Program> program = new Gson().fromJson(programCache, programType);
                subscriber.onNext(program);
                subscriber.onCompleted();
            }
        });
    }
}
