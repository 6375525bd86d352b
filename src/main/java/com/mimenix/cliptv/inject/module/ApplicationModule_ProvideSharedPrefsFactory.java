/*
 * Dagger factory that supplies SharedPreferences by asking ApplicationModule.provideSharedPrefs on
 * every get call; nothing is cached here. A null from the module becomes a NullPointerException,
 * and create wraps a module in a new factory.
 */
package com.mimenix.cliptv.inject.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;

public final class ApplicationModule_ProvideSharedPrefsFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSharedPrefsFactory(ApplicationModule module) {
    // The assert only runs when assertions are enabled, so otherwise a null module fails later, in
    // get.
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    SharedPreferences provided = module.provideSharedPrefs();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SharedPreferences> create(ApplicationModule module) {
    return new ApplicationModule_ProvideSharedPrefsFactory(module);
  }
}
