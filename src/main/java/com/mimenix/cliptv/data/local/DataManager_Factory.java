/*
 * Builds a DataManager from a Context, a DbHelper and a SharedPrefsHelper, each taken from its own
 * provider. get() makes a fresh DataManager on every call and asks each provider again. Any
 * sharing therefore comes from the caller wrapping this factory, as DaggerApplicationComponent
 * does with ScopedProvider.
 */
package com.mimenix.cliptv.data.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataManager_Factory implements Factory<DataManager> {
  private final Provider<Context> contextProvider;
  private final Provider<DbHelper> dbHooksProvider;
  private final Provider<SharedPrefsHelper> storeSharedPrefsHooksProvider;

  public DataManager_Factory(Provider<Context> contextProvider, Provider<DbHelper> dbHooksProvider,
      Provider<SharedPrefsHelper> storeSharedPrefsHooksProvider) {
    // These asserts reject null providers only when assertions are enabled at runtime. Otherwise a
    // null provider shows up as a NullPointerException inside get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert dbHooksProvider != null;
    this.dbHooksProvider = dbHooksProvider;
    assert storeSharedPrefsHooksProvider != null;
    this.storeSharedPrefsHooksProvider = storeSharedPrefsHooksProvider;
  }

  @Override
  public DataManager get() {
    return new DataManager(contextProvider.get(), dbHooksProvider.get(), storeSharedPrefsHooksProvider.get());
  }

  public static Factory<DataManager> create(Provider<Context> contextProvider, Provider<DbHelper> dbHooksProvider,
      Provider<SharedPrefsHelper> storeSharedPrefsHooksProvider) {
    return new DataManager_Factory(contextProvider, dbHooksProvider, storeSharedPrefsHooksProvider);
  }
}
