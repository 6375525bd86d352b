/*
 * Sets the mDataManager field of a BaseLearnBackActivity from a DataManager provider for Dagger's
 * members injection. The instance method checks the target for null before writing the field. The
 * static helper writes the same field from a provider passed in on each call, without that check.
 * Each injection calls get() once, so whether activities share one DataManager depends on the
 * provider given.
 */
package com.mimenix.cliptv;

import com.mimenix.cliptv.data.local.DataManager;
import com.vn.mimenix.base.mvp.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseLearnBackActivity_MembersInjector<T extends BasePresenter> implements MembersInjector<BaseLearnBackActivity<T>> {
  private final Provider<DataManager> mDataManagerProvider;

  public BaseLearnBackActivity_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static <T extends BasePresenter> MembersInjector<BaseLearnBackActivity<T>> create(Provider<DataManager> mDataManagerProvider) {
    return new BaseLearnBackActivity_MembersInjector<T>(mDataManagerProvider);
  }

  @Override
  public void injectMembers(BaseLearnBackActivity<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMDataManager(BaseLearnBackActivity instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }
}
