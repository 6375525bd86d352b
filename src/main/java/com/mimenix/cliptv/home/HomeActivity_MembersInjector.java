/*
 * Injects HomeActivity's members from a DataManager provider. injectMembers passes that provider
 * to BaseLearnBackActivity_MembersInjector.injectMDataManager, so the one member it fills is
 * declared in the base activity.
 */
package com.mimenix.cliptv.home;

import com.mimenix.cliptv.BaseLearnBackActivity_MembersInjector;
import com.mimenix.cliptv.data.local.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  public HomeActivity_MembersInjector(Provider<DataManager> mDataManagerProvider) {  
    // Checked only when JVM assertions are enabled.
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<HomeActivity> create(Provider<DataManager> mDataManagerProvider) {  
    return new HomeActivity_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseLearnBackActivity_MembersInjector.injectMDataManager(instance, mDataManagerProvider);
  }
}
