/*
 * Registers IMA as an ad session provider with Adverts and builds an ImaAdSession for the given
 * views while enabled. setEnabled(false) makes create return null. getName returns IMA, the
 * provider name that ImaAdRequest.getTagUrl checks.
 */
package com.branovex.sdk.ima;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.branovex.android.Plugin;
import com.branovex.android.adverts.AdSession;
import com.branovex.android.adverts.AdSessionProvider;
import com.branovex.android.adverts.Adverts;
import com.branovex.android.player.IPlayerView;

public class ImaPlugin extends Plugin implements AdSessionProvider {
  private boolean enabled = true;

  @Override
  protected void register() {
    Log.i("ImaPlugin", "Plugin registered: IMA");
    Adverts.addSessionProvider(this);
  }

  @Override
  public String getId() {
    return "plugin_ima";
  }

  @Override
  public AdSession create(Context context,
                          IPlayerView adPlayerView,
                          ViewGroup adOverlayView,
                          IPlayerView contentPlayerView) {
    AdSession session = null;

    // The flag is read only at creation, so sessions that already exist are not affected.
    if (enabled) {
      session = new ImaAdSession(context, adPlayerView, adOverlayView, contentPlayerView);
    }

    return session;
  }

  @Override
  public String getName() {
    return "IMA";
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
