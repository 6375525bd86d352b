/*
 * Marker view type for the notification list screen; declares no methods.
 */
package com.mimenix.cliptv.setting.notify;

import com.vn.mimenix.base.mvp.MvpView;

public interface NotifyListView extends MvpView {
}
