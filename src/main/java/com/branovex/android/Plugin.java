package com.branovex.android;

import android.content.Context;

/**
 * This plugins will be shared (singleton) among instances like player, player views etc
 */
public abstract class Plugin {
  /**
   * Called while registering the plugin.
   */
  protected abstract void register();

  /**
   * Called once after the SDK is initialized after the Plugin is registered.
   */
  public void init(Context c) {
    // overwrite in subclasses
  }

  /**
   * Returns null unless a subclass overrides it.
   */
  public String getId() {
    return null;
  }
}
