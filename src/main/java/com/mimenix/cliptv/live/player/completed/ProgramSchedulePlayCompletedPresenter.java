/*
 * Loads the program that follows a finished one and reports it to the view. With a known next id
 * it fetches that program directly. With a zero next id it first reloads the current program,
 * stores it in the view, then chains a request on the reloaded next id. On success the view caches
 * and shows the result; on an error it is told to show the error and switch the next option to
 * live viewing.
 */
package com.mimenix.cliptv.live.player.completed;

import com.mimenix.cliptv.ClipBasePresenter;
import com.mimenix.cliptv.model.TvProgram;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import rx.Observable;
import rx.functions.Action1;

public class ProgramSchedulePlayCompletedPresenter extends ClipBasePresenter<ProgramSchedulePlayCompletedView> {
    public void loadProgramDetail(TvProgram tvProgram) {
        Action1<VegaObject<TvProgram>> nextProgramFunc = (VegaObject<TvProgram> result) -> {
            getMvpView().saveProgramToCache(result.getData());
        };
        Observable<VegaObject<TvProgram>> dataCall = api.tvProgramDetail(tvProgram.getNext_id());
        if (tvProgram.getNext_id() == 0) {
            // Next id unknown: reload the current program, cache it, then fetch its next program
            dataCall = api.tvProgramDetail(tvProgram.getId()).doOnNext(nextProgramFunc).flatMap(vegaObjectResult -> api.tvProgramDetail(vegaObjectResult.getData().getNext_id()));
        }
        new RequestLoader.Builder()
                .api(dataCall).callback(new RequestLoader.CallBack<VegaObject<TvProgram>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().showError();
                getMvpView().loadForLiveNext();
            }

            @Override
            public void onFinish(VegaObject<TvProgram> result) {
                // A null result leaves the view untouched.
                if (result != null) {
                    getMvpView().saveNextProgramToCache(result.getData());
                    getMvpView().loadDataToView(result.getData());
                }
            }
        }).container(getMvpView()).build();
    }
}
