/*
 * Fans out each analytics session event to a list of child sessions, so callers can drive several
 * sessions through one AnalyticsSession. start, stop, adStart, adStop and seekTo each loop over
 * the children in list order with the same arguments, while the three player controller callbacks
 * do nothing here and reach no child.
 */
package com.branovex.analytics;

import android.os.Bundle;

import com.branovex.android.player.PlaybackState;
import com.branovex.android.player.PlayerController;

import java.util.List;

/**
 * Forwards all session calls to a list of {@link AnalyticsSession}s.
 */
public class AnalyticsSessionProxy implements AnalyticsSession {
  /**
   * Stored as given, so later changes to the caller's list change which sessions receive events;
   * may be null.
   */
  private final List<AnalyticsSession> sessions;

  /**
   * Creates a new instance of {@link AnalyticsSessionProxy}.
   *
   * @param sessions The child {@link AnalyticsSession}s.
   */
  public AnalyticsSessionProxy(List<AnalyticsSession> sessions) {
    this.sessions = sessions;
  }

  @Override
  public void start(PlayerController controller, AnalyticsMetaData data) {
    // A null or empty list makes every forwarding method a no-op; if a child throws, the exception
    // propagates and children later in the list miss that call.
    if (sessions == null || sessions.size() == 0) {
      return;
    }
    for (AnalyticsSession session : sessions) {
      session.start(controller, data);
    }
  }

  @Override
  public void stop() {
    if (sessions == null || sessions.size() == 0) {
      return;
    }
    for (AnalyticsSession session : sessions) {
      session.stop();
    }
  }

  @Override
  public void adStart(int streamType, int type, int adPosition) {
    if (sessions == null || sessions.size() == 0) {
      return;
    }
    for (AnalyticsSession session : sessions) {
      session.adStart(streamType, type, adPosition);
    }
  }

  @Override
  public void adStop() {
    if (sessions == null || sessions.size() == 0) {
      return;
    }
    for (AnalyticsSession session : sessions) {
      session.adStop();
    }
  }

  @Override
  public void seekTo(long target) {
    if (sessions == null || sessions.size() == 0) {
      return;
    }
    for (AnalyticsSession session : sessions) {
      session.seekTo(target);
    }
  }

  @Override
  public void onDestroy(PlayerController controller) {
    // Overwrite in child class
  }

  @Override
  public void onOpenBundle(PlayerController controller, Bundle bundle) {
    // Overwrite in child class
  }

  @Override
  public void onOpenState(PlayerController controller, PlaybackState state) {
    // Overwrite in child class
  }
}
