/*
 * Home screen view; its presenter calls showNotifyMessage only with counts above zero.
 */
package com.mimenix.cliptv.home;

import com.vn.mimenix.base.mvp.MvpView;

public interface HomeView extends MvpView {
    void showNotifyMessage(int count);
}
