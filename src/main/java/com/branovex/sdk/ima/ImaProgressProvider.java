/*
 * Supplies IMA with the content player's progress, dividing the controller's position and duration
 * by 1000. ImaAdSession sets the controller on init and resume and clears it on pause.
 */
package com.branovex.sdk.ima;

import com.branovex.android.player.PlayerController;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

class ImaProgressProvider implements ContentProgressProvider {
  private PlayerController playerController;

  void setPlayerController(PlayerController playerController) {
    this.playerController = playerController;
  }

  @Override
  public VideoProgressUpdate getContentProgress() {
    VideoProgressUpdate progress;

    if (playerController != null) {
      // Any exception from the controller, like a missing controller, yields VIDEO_TIME_NOT_READY
      // in place of a progress value.
      try {
        progress = new VideoProgressUpdate(playerController.getPosition() / 1000,
                playerController.getDuration() / 1000);
      } catch (Exception e) {
        progress = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
      }
    } else {
      progress = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }

    return progress;
  }
}
