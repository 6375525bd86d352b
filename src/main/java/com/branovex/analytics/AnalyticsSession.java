package com.branovex.analytics;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerControllerPlugin;

/**
 * Base interface for all Analytics sessions.
 */
public interface AnalyticsSession extends PlayerControllerPlugin.Component {
  /**
   * Starts the session for the given {@link PlayerController}.
   *
   * @param playerController the {@link PlayerController}.
   * @param data             the {@link AnalyticsMetaData}.
   */
  void start(PlayerController playerController, AnalyticsMetaData data);

  /**
   * Invoked when an ad starts.
   *
   * @param streamType   The stream type.
   * @param type         The ad type.
   * @param adPosition   The position of the Ad in the block.
   */
  void adStart(int streamType, int type, int adPosition);

  /**
   * Invoked when an Ad stops.
   */
  void adStop();

  /**
   * Called when seeking to a new position.
   *
   * @param target the target position.
   */
  void seekTo(long target);

  /**
   * Stops the {@link AnalyticsSession}.
   */
  void stop();
}
