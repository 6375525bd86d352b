/*
 * Dagger members injector for ClipTvApplication: it keeps a DataManager provider and, on each
 * injectMembers call, writes a fresh value from it into the dataManager field.
 */
package com.mimenix.cliptv;

import com.mimenix.cliptv.data.local.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClipTvApplication_MembersInjector implements MembersInjector<ClipTvApplication> {
  private final Provider<DataManager> dataManagerProvider;

  public ClipTvApplication_MembersInjector(Provider<DataManager> dataManagerProvider) {
    // Checked only when JVM assertions are enabled; otherwise a null provider fails at injection
    // time.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<ClipTvApplication> create(Provider<DataManager> dataManagerProvider) {
    return new ClipTvApplication_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(ClipTvApplication instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }
}
