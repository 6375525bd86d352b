/*
 * Declares Retrofit GET calls for app menus, app lists and home games, each returning an RxJava
 * Observable. Only appMenuSub wraps its result in VegaObject; the other three parse the body
 * directly.
 */
package com.mimenix.cliptv.data.remote;

import com.mimenix.cliptv.model.ListVersionApp;
import com.mimenix.cliptv.model.Menu;
import com.mimenix.cliptv.model.VersionApp;
import com.vn.mimenix.base.model.VegaObject;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface AppEndPoints {
    @GET("api/app/menu.json")
    Observable<VegaObject<List<Menu>>> appMenuSub();

    /**
     * The id becomes part of the file name, so a menu_id of 3 requests api/app/app_list_3.json.
     */
    @GET("api/app/app_list_{id}.json")
    Observable<List<VersionApp>> appList(@Path("id") int menu_id);

    @GET("other_app.json")
    Observable<List<VersionApp>> listOtherApp();

    @GET("api/app/home_game.json")
    Observable<ListVersionApp> homeGames();
}
