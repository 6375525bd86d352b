/*
 * Sends one request that marks a notification read by passing its id with status 1. A failure is
 * reported through the attached view's showError, and a successful response triggers nothing
 * further.
 */
package com.mimenix.cliptv.setting.notify;

import com.mimenix.cliptv.ClipBasePresenter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

public class NotifyDetailPresenter extends ClipBasePresenter<NotifyDetailView> {

    public void updateNotifyStatus(int id){
        // Status 1 is the same is_read value that NotifyItemView sets locally when the row is
        // opened.
        new RequestLoader.Builder()
                .api(api.updateNotifyStatus(id,1))
                .callback(new RequestLoader.CallBack<VegaObject>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showError();
                    }

                    @Override
                    public void onFinish(VegaObject result) {
                        if(result != null && result.getCode() == 0){
                        }
                    }
                }).container(this)
                .tag("get_suggest")
                .build();
    }
}
