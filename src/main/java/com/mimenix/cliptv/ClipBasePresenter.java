/*
 * Base presenter for any MvpView that fetches the application's EndPoints instance in its
 * constructor and exposes it to subclasses as api.
 */
package com.mimenix.cliptv;

import com.mimenix.cliptv.data.remote.EndPoints;
import com.vn.mimenix.base.mvp.BasePresenter;
import com.vn.mimenix.base.mvp.MvpView;

public class ClipBasePresenter<T extends MvpView> extends BasePresenter<T> {

    protected EndPoints api;

    public ClipBasePresenter(){
        super();
        api = ClipTvApplication.getApi();
    }
}
