/*
 * Fetches the notification list and passes it to NotifyListActivity. Errors go to showError. A
 * finished response always calls loadDataToView, with an empty list when the result, its data or
 * the list itself is empty.
 */
package com.mimenix.cliptv.setting.notify;

import com.mimenix.cliptv.ClipBasePresenter;
import com.mimenix.cliptv.model.Notify;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import java.util.ArrayList;

/**
 * The view type is the activity itself, because loadDataToView is declared only on the activity.
 */
public class NotifyListPresenter extends ClipBasePresenter<NotifyListActivity> {
    public void loadData(){

        new RequestLoader.Builder()
                .api(api.getNotifyList())
                .callback(new RequestLoader.CallBack<VegaObject<ArrayList<Notify>>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showError();
                    }

                    @Override
                    public void onFinish(VegaObject<ArrayList<Notify>> result) {
                        if (result != null && result.getData() != null && result.getData().size() > 0 ) {
                            getMvpView().loadDataToView(result.getData());
                        }else{
                            getMvpView().loadDataToView(new ArrayList<Notify>());
                        }
                    }
                }).container(this)
                .tag("get_suggest")
                .build();
    }
}
