/*
 * Dagger factory for DbHelper: one shared factory instance, but each get() call builds a new
 * DbHelper.
 */
package com.mimenix.cliptv.data.local;

import dagger.internal.Factory;

public final class DbHelper_Factory implements Factory<DbHelper> {
  private static final DbHelper_Factory INSTANCE = new DbHelper_Factory();

  @Override
  public DbHelper get() {
    return new DbHelper();
  }

  public static Factory<DbHelper> create() {
    return INSTANCE;
  }
}
