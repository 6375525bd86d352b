/*
 * Dagger factory that builds a SharedPrefsHelper from a SharedPreferences provider; create returns
 * a new factory per call, and get asks the provider again each time, producing a new helper on
 * every call.
 */
package com.mimenix.cliptv.data.local;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPrefsHelper_Factory implements Factory<SharedPrefsHelper> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SharedPrefsHelper_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // Checked only when Java assertions are enabled.
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SharedPrefsHelper get() {
    return new SharedPrefsHelper(sharedPreferencesProvider.get());
  }

  public static Factory<SharedPrefsHelper> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SharedPrefsHelper_Factory(sharedPreferencesProvider);
  }
}
