/*
 * Asks the server for the notification count and tells the home view to show it when the count is
 * above zero.
 */
package com.mimenix.cliptv.home;

import com.mimenix.cliptv.ClipBasePresenter;
import com.mimenix.cliptv.model.Notify;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

public class HomePresenter extends ClipBasePresenter<HomeView> {
    public void checkNotifyMessage() {
        // The request is tagged get_notify and bound to the view as its container. The start and
        // error callbacks are empty, so a failed request shows nothing.
        new RequestLoader.Builder()
                .api(api.getCountNotify())
                .callback(new RequestLoader.CallBack<VegaObject<Notify>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onFinish(VegaObject<Notify> result) {
                        // A null result or null data, or a total of zero or less, makes no call to
                        // the view.
                        if(result != null && result.getData() != null) {
                            Notify notify = result.getData();
                            if(notify.getTotal() > 0) {
                                getMvpView().showNotifyMessage(notify.getTotal());
                            }
                        }
                    }
                }).container(getMvpView()).tag("get_notify").build();
    }
}
