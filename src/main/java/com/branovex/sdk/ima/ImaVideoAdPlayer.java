/*
 * Adapts a player controller to IMA's VideoAdPlayer. IMA calls loadAd and playAd to open and start
 * ad streams, and the controller's state changes and errors go back to IMA's callbacks.
 * ImaAdSession swaps or clears the controller across lifecycle pauses. A URL loaded while no
 * controller is attached is kept in pendingUrl and opened with autoplay by the next playAd.
 */
package com.branovex.sdk.ima;

import android.util.Log;

import com.branovex.android.player.AbstractPlayerListener;
import com.branovex.android.player.PlaybackState;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerListener;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

class ImaVideoAdPlayer implements VideoAdPlayer {
  private final String TAG = "ImaVideoAdPlayer";

  private PlayerController playerController;
  /**
   * Holds no nulls and no duplicates, as addCallback checks both.
   */
  private List<VideoAdPlayerCallback> videoAdCallbacks = new ArrayList<>(1);
  private String pendingUrl;

  /**
   * Moves the listener from the old controller to the new one, so only the attached controller
   * reports events; null just detaches.
   */
  void setPlayerController(PlayerController playerController) {
    if (this.playerController != null) {
      this.playerController.removePlayerListener(playerListener);
    }

    this.playerController = playerController;

    if (this.playerController != null) {
      this.playerController.addPlayerListener(playerListener);
    }
  }

  @Override
  public void playAd() {
    if (playerController != null) {
      // A URL saved by loadAd while detached is opened here with autoplay, because it was never
      // opened. Otherwise loadAd has already opened the stream without autoplay, and play starts
      // it.
      if (pendingUrl != null) {
        PlaybackState playbackState = createPlaybackState(pendingUrl, 0, true);

        if (playbackState != null) {
          playerController.open(playbackState);
        } else {
          for (VideoAdPlayerCallback callback : videoAdCallbacks) {
            callback.onError();
          }
        }

        // Cleared even on failure, so a later playAd falls through to play.
        pendingUrl = null;
      } else {
        playerController.play();
      }
    }
  }

  @Override
  public void loadAd(String url) {
    if (playerController != null) {
      // Any URL saved while detached is dropped, since this one replaces it.
      pendingUrl = null;
      PlaybackState playbackState = createPlaybackState(url, 0, false);

      if (playbackState != null) {
        playerController.open(playbackState);
      } else {
        for (VideoAdPlayerCallback callback : videoAdCallbacks) {
          callback.onError();
        }
      }
    } else {
      // Without a controller the URL waits; playAd opens it once a controller has been set.
      pendingUrl = url;
    }
  }

  @Override
  public void stopAd() {
    if (playerController != null) {
      playerController.release();
    }
  }

  @Override
  public void pauseAd() {
  }

  @Override
  public void resumeAd() {
  }

  @Override
  public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
    if (videoAdPlayerCallback != null && !videoAdCallbacks.contains(videoAdPlayerCallback)) {
      videoAdCallbacks.add(videoAdPlayerCallback);
    }
  }

  @Override
  public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
    if (videoAdPlayerCallback != null) {
      videoAdCallbacks.remove(videoAdPlayerCallback);
    }
  }

  @Override
  public VideoProgressUpdate getAdProgress() {
    return playerController != null
            ? new VideoProgressUpdate(playerController.getPosition() / 1000,
            playerController.getDuration() / 1000)
            : VideoProgressUpdate.VIDEO_TIME_NOT_READY;
  }

  /**
   * Returns null if PlaybackState throws; callers turn that into onError callbacks.
   */
  private PlaybackState createPlaybackState(String url, long position, boolean withAutoplay) {
    PlaybackState playbackState = null;

    try {
      playbackState = new PlaybackState(url, position, withAutoplay);
    } catch (Exception e) {
      Log.e(TAG, "Error creating playback state: " + e.getMessage());
    }

    return playbackState;
  }

  /**
   * Attached only to the current controller by setPlayerController. Playing maps to onPlay,
   * Finished to onEnded and each player error to onError; other states are ignored.
   */
  private PlayerListener playerListener = new AbstractPlayerListener() {
    @Override
    public void onError(BranovexPlayerException error) {
      Log.d(TAG, "error: " + error.getMessage());

      for (VideoAdPlayerCallback callback : videoAdCallbacks) {
        callback.onError();
      }
    }

    @Override
    public void onStateChanged(PlayerController.State state) {
      Log.d(TAG, "Ad playback state: " + state);

      switch (state) {
        case Playing:

          for (VideoAdPlayerCallback callback : videoAdCallbacks) {
            callback.onPlay();
          }

          break;

        case Finished:
          for (VideoAdPlayerCallback callback : videoAdCallbacks) {
            callback.onEnded();
          }

          break;
      }
    }
  };

}
