/*
 * Lets the detail presenter report a failed status update to its screen.
 */
package com.mimenix.cliptv.setting.notify;

import com.vn.mimenix.base.mvp.MvpView;

public interface NotifyDetailView extends MvpView{
    public void showError();
}
