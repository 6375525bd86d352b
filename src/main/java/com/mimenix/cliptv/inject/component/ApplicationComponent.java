/*
 * Injection contract that fills the application's members and exposes the shared DataManager.
 */
package com.mimenix.cliptv.inject.component;

import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.data.local.DataManager;

public interface ApplicationComponent {

    void inject(ClipTvApplication application);

    DataManager getDataManager();
}
