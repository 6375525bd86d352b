/*
 * Defines a plugin that supplies a renderer builder. The builder reports whether it is the
 * default, whether it can handle a track type under a given DRM configuration, and creates a
 * container that bundles the renderer, an optional view and the track's DRM session manager.
 */
package com.branovex.android.player;

import android.view.View;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.drm.DrmSessionManager;

public interface TrackRendererPlugin {
  enum Type {
    Video, Audio, Subtitle, DtsAudio, Other;
  }

  final class TrackRendererContainer {
    public final BaseRenderer renderer;
    public final View view;
    /**
     * DRM of the renderer's track, handed to the media source (null for clear content).
     */
    public final DrmSessionManager drmSessionManager;

    /**
     * Delegates to the three-argument form with no DRM session manager.
     */
    public TrackRendererContainer(BaseRenderer renderer, View view) {
      this(renderer, view, null);
    }

    public TrackRendererContainer(BaseRenderer renderer, View view, DrmSessionManager drmSessionManager) {
      this.renderer = renderer;
      this.view = view;
      this.drmSessionManager = drmSessionManager;
    }
  }

  public interface TrackRendererBuilder {
    boolean isDefault();
    boolean isTypeSupported(Type type, DrmConfiguration config);

    /**
     * Failures during creation surface as the player's own exception type.
     */
    TrackRendererContainer createRenderer(Type type, PlayerController playerController, DrmConfiguration config) throws BranovexPlayerException;
  }

  public TrackRendererBuilder create();

}
