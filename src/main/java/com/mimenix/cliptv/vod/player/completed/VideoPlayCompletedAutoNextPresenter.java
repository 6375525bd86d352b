/*
 * Fetches data for the auto-next screen through api and RequestLoader and hands each result to the
 * attached view. loadProgramDetail finds the next clip, while getDetailFilm and getDetailProgram
 * fetch a parent's cover. Each request reports failure through showError and sends a non-null
 * result to view callbacks.
 */
package com.mimenix.cliptv.vod.player.completed;

import com.mimenix.cliptv.ClipBasePresenter;
import com.mimenix.cliptv.model.Clip;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.model.Program;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import rx.Observable;
import rx.functions.Action1;

public class VideoPlayCompletedAutoNextPresenter extends ClipBasePresenter<VideoPlayCompletedAutoNextView> {

    /**
     * When the clip's next_id is 0, the clip is first re-fetched by its own id, saved through
     * saveProgramToCache, and the next_id from that detail drives a second request. For example,
     * with next_id 0 and id 42: fetch 42, read its next_id 43, then fetch 43. Otherwise the
     * request for next_id set just before is used.
     */
    public void loadProgramDetail(Clip clip) {
        Action1<VegaObject<Clip>> saveToCacheAction = rs -> getMvpView().saveProgramToCache(rs.getData());

        Observable<VegaObject<Clip>> nextClipRequest;
        nextClipRequest = api.clipDetail(clip.getNext_id());

        if (clip.getNext_id() == 0) {
            nextClipRequest = api.clipDetail(clip.getId()).doOnNext(saveToCacheAction).flatMap(rs -> api.clipDetail(rs.getData().getNext_id()));
        }

        new RequestLoader.Builder<VegaObject<Clip>>().api(nextClipRequest).callback(new RequestLoader.CallBack<VegaObject<Clip>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable throwable) {
                getMvpView().showError();
            }

            @Override
            public void onFinish(VegaObject<Clip> result) {
                if (result != null) {
                    getMvpView().saveNextProgramToCache(result.getData());
                    getMvpView().loadDataToView(result.getData());
                }
            }
        }).container(getMvpView()).build();
    }


    /**
     * Loads the film's cover into the background, or calls showError on failure.
     */
    public void getDetailFilm(int id) {
        new RequestLoader.Builder<VegaObject<Film>>().api(api.filmDetail(id)).callback(new RequestLoader.CallBack<VegaObject<Film>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable throwable) {
                getMvpView().showError();
            }

            @Override
            public void onFinish(VegaObject<Film> result) {
                if (result != null) {
                    getMvpView().loadFilmCover(result.getData());
                }
            }
        }).container(getMvpView()).build();
    }

    /**
     * Loads the show's program cover into the background, or calls showError on failure.
     */
    public void getDetailProgram(int id) {
        new RequestLoader.Builder<VegaObject<Program>>().api(api.programDetail(id)).callback(new RequestLoader.CallBack<VegaObject<Program>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable throwable) {
                getMvpView().showError();
            }

            @Override
            public void onFinish(VegaObject<Program> result) {
                if (result != null) {
                    getMvpView().loadProgramCover(result.getData());
                }
            }
        }).container(getMvpView()).build();
    }


}
