/*
 * Builds the application-wide object graph from an ApplicationModule. The module supplies the
 * Context and SharedPreferences, SharedPreferences feeds SharedPrefsHelper, and those together
 * with a DbHelper build the DataManager. The DataManager provider is scoped, so
 * inject(ClipTvApplication) and getDataManager() hand out the same instance, which
 * DaggerActivityComponent then passes on to activities. build() throws IllegalStateException when
 * no module has been set.
 */
package com.mimenix.cliptv.inject.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.ClipTvApplication_MembersInjector;
import com.mimenix.cliptv.data.local.DataManager;
import com.mimenix.cliptv.data.local.DataManager_Factory;
import com.mimenix.cliptv.data.local.DbHelper_Factory;
import com.mimenix.cliptv.data.local.SharedPrefsHelper;
import com.mimenix.cliptv.data.local.SharedPrefsHelper_Factory;
import com.mimenix.cliptv.inject.module.ApplicationModule;
import com.mimenix.cliptv.inject.module.ApplicationModule_ProvideContextFactory;
import com.mimenix.cliptv.inject.module.ApplicationModule_ProvideSharedPrefsFactory;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> provideContextProvider;
  private Provider<SharedPreferences> provideSharedPrefsProvider;
  private Provider<SharedPrefsHelper> sharedPrefsHelperProvider;
  private Provider<DataManager> dataManagerProvider;
  private MembersInjector<ClipTvApplication> clipTvApplicationMembersInjector;

  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The providers are created in dependency order because each create call takes the ones made
   * before it. Creating a provider builds nothing; objects are made when get() is first called.
   */
  private void initialize(final Builder builder) {
    this.provideContextProvider = ApplicationModule_ProvideContextFactory.create(builder.applicationModule);
    this.provideSharedPrefsProvider = ApplicationModule_ProvideSharedPrefsFactory.create(builder.applicationModule);
    // SharedPrefsHelper is not scoped, but the DataManager is built only once, so the single
    // DataManager holds a single helper.
    this.sharedPrefsHelperProvider = SharedPrefsHelper_Factory.create(provideSharedPrefsProvider);
    // One DataManager per component, as a @Singleton binding would give.
    this.dataManagerProvider = ScopedProvider.create(
        DataManager_Factory.create(provideContextProvider, DbHelper_Factory.create(), sharedPrefsHelperProvider));
    this.clipTvApplicationMembersInjector = ClipTvApplication_MembersInjector.create(dataManagerProvider);
  }

  @Override
  public void inject(ClipTvApplication application) {
    clipTvApplicationMembersInjector.injectMembers(application);
  }

  @Override
  public DataManager getDataManager() {
    // Every call returns the instance the scoped provider cached on its first call.
    return dataManagerProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
