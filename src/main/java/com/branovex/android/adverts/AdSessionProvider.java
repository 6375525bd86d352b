/*
 * Contract for a named factory that builds an ad session from the ad and content views.
 * AdSessionProxy.create skips a null result and logs a thrown exception.
 */
package com.branovex.android.adverts;

import android.content.Context;
import android.view.ViewGroup;

import com.branovex.android.player.IPlayerView;

public interface AdSessionProvider {

    String getName();

    AdSession create(Context context, IPlayerView adPlayerView, ViewGroup adOsdView, IPlayerView contentPlayerView);
}
