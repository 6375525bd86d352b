/*
 * Drives IMA ads for one pair of ad and content player views. The constructor wires the ad player
 * adapter and the content progress provider to the views' controllers and creates the loader and
 * display container. requestAds sends a tag URL, onAdsManagerLoaded initialises the returned
 * manager, and onAdEvent starts it and relays content pause and resume to registered listeners.
 * lifecyclePause detaches the players and parks the current request if no manager exists yet, and
 * lifecycleResume reattaches them and either resumes a playing ad or re-sends the parked request.
 * After lifecycleStop drops the loader, requestAds returns false.
 */
package com.branovex.sdk.ima;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.branovex.android.adverts.Ad;
import com.branovex.android.adverts.AdRequest;
import com.branovex.android.adverts.AdSession;
import com.branovex.android.player.AbstractPlayerListener;
import com.branovex.android.player.IPlayerView;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerListener;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import java.util.ArrayList;
import java.util.List;

class ImaAdSession implements AdSession, AdErrorEvent.AdErrorListener, AdEvent.AdEventListener, AdsLoader.AdsLoadedListener {
  /**
   * Created once in init and set to null by lifecycleStop; while null, requestAds sends nothing.
   */
  private AdsLoader adsLoader;
  private AdDisplayContainer adDisplayContainer;
  /**
   * Non-null only from onAdsManagerLoaded until the next destroy; isLoaded and the lifecycle
   * methods branch on it.
   */
  private AdsManager adsManager;

  private ImaVideoAdPlayer adPlayer;
  private ImaProgressProvider contentProgressProvider;

  private IPlayerView adPlayerView;
  private IPlayerView contentPlayerView;

  /**
   * Kept free of duplicates by addListener; each notification walks it in insertion order.
   */
  private List<Listener> adListeners = new ArrayList<>(1);
  /**
   * True from CONTENT_PAUSE_REQUESTED until CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED or an
   * error.
   */
  private boolean isAdPlaying;
  private boolean isPausedInAdPlay;
  /**
   * Set by lifecyclePause and cleared at the end of lifecycleResume; while true, a newly loaded
   * manager is ignored and a LOADED ad is not started.
   */
  private boolean isLifecyclePaused;
  /**
   * The request last sent; it is cleared when all ads complete or on error, which makes isLoaded
   * true again.
   */
  private AdRequest currentRequest;
  /**
   * A request saved during a pause, to be re-sent by lifecycleResume.
   */
  private AdRequest pendingRequest;

  ImaAdSession(Context context,
               IPlayerView adPlayerView,
               ViewGroup adOsdView,
               IPlayerView contentPlayerView) {
    // The adapters must exist before init runs, because init hands them the controllers and gives
    // adPlayer to the display container.
    adPlayer = new ImaVideoAdPlayer();
    contentProgressProvider = new ImaProgressProvider();

    init(context, adPlayerView, adOsdView, contentPlayerView);
  }

  @Override
  public boolean requestAds(AdRequest request) {
    boolean requested = false;

    // Destroy old manager.
    if (adsManager != null) {
      adsManager.destroy();
      adsManager = null;
    }
    // Notify IMA about completed content.
    if (adsLoader != null) {
      adsLoader.contentComplete();
    }

    // Check if IMA tag is available.
    String tagUrl = ImaAdRequest.getTagUrl(request);

    // A stopped session (no loader) or a null or empty tag sends nothing and leaves
    // currentRequest untouched, so the caller gets false.
    if (adsLoader != null && tagUrl != null && !tagUrl.isEmpty()) {
      Log.d("ImaAdSession", "Request ads");

      // Each call builds a fresh IMA request carrying the shared display container and progress
      // provider, so ads play through adPlayer and content position is read from
      // contentProgressProvider.
      AdsRequest imaRequest = ImaSdkFactory.getInstance().createAdsRequest();

      imaRequest.setAdTagUrl(tagUrl);
      imaRequest.setAdDisplayContainer(adDisplayContainer);
      imaRequest.setContentProgressProvider(contentProgressProvider);

      adsLoader.requestAds(imaRequest);

      // Recorded so that isLoaded reports false until the manager arrives, and so that
      // lifecyclePause can park it.
      currentRequest = request;
      requested = true;
    }

    return requested;
  }

  @Override
  public void addListener(Listener listener) {
    if (!adListeners.contains(listener)) {
      adListeners.add(listener);
    }
  }

  @Override
  public boolean isLoaded() {
    // False only while a request is outstanding without a manager, for example right after
    // requestAds returns true.
    return (adsManager != null || currentRequest == null);
  }

  @Override
  public void lifecyclePause() {
    // Remembers whether the ad player was playing when paused.
    isPausedInAdPlay = adPlayerView.getPlayerController().isPlaying();

    // With a manager, only a playing ad needs pausing. Without one, the response may still be on
    // its way, so the request is parked; onAdsManagerLoaded ignores managers that arrive during
    // the pause.
    if (adsManager != null) {
      if (isAdPlaying) {
        adsManager.pause();
      }
    } else {
      pendingRequest = currentRequest;
    }

    // After the ad player is released, both adapters are detached, so IMA calls made during the
    // pause find no controller and loadAd keeps its URL as pendingUrl.
    adPlayerView.getLifecycleDelegate().releasePlayer(false);

    adPlayer.setPlayerController(null);
    contentProgressProvider.setPlayerController(null);

    isLifecyclePaused = true;
  }

  @Override
  public void lifecycleResume() {
    // Reverses lifecyclePause. Listeners and adapters are attached again to the views' current
    // controllers, because the pause cleared the adapters.
    adPlayerView.getPlayerController().addPlayerListener(adPlayerListener);

    adPlayer.setPlayerController(adPlayerView.getPlayerController());
    contentProgressProvider.setPlayerController(contentPlayerView.getPlayerController());
    contentPlayerView.getPlayerController().addPlayerListener(contentPlayerListener);

    adPlayerView.getLifecycleDelegate().resume();

    if (adsManager != null) {
      if (isAdPlaying) {
        // Content pause is announced to listeners again, using the ad the manager reports, before
        // the manager resumes the ad.
        Ad ad = getCurrentAd();
        for (Listener listener : adListeners) {
          listener.onContentPauseRequested(ad);
        }

        adsManager.resume();
      }
    } else if (pendingRequest != null) {
      // Re-sends a request parked by the pause or by a LOADED event during it. With adsManager
      // null, requestAds only calls contentComplete before sending.
      requestAds(pendingRequest);
      pendingRequest = null;
    }

    isLifecyclePaused = false;
  }

  @Override
  public void lifecycleStop() {
    // Unlike a pause, this drops both the manager and the loader. Nothing in this class creates
    // the loader again, so later requestAds calls return false.
    if (adsManager != null) {
      adsManager.destroy();
      adsManager = null;
    }

    if (adsLoader != null) {
      adsLoader.contentComplete();
      adsLoader = null;
    }
  }

  @Override
  public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
    Log.d("ImaAdSession", "onAdsManagerLoaded");

    // A manager that arrives during a pause is dropped without init; the request parked by
    // lifecyclePause is sent again on resume instead.
    if (!isLifecyclePaused) {
      adsManager = adsManagerLoadedEvent.getAdsManager();

      if (adsManager != null) {
        adsManager.addAdErrorListener(this);
        adsManager.addAdEventListener(this);
        // After init, the manager's events arrive in onAdEvent, where LOADED starts playback.
        adsManager.init();
      }
    }
  }

  @Override
  public void onAdEvent(AdEvent adEvent) {
    Log.d("ImaAdSession", "AdEvent: " + adEvent.getType());

    switch (adEvent.getType()) {
      case LOADED:
        // If not paused, the ad starts at once. If paused with no ad playing, the manager is
        // thrown away and the request parked, so resume requests again instead of starting it. If
        // paused while an ad plays, the manager is kept.
        if (adsManager != null && !isLifecyclePaused) {
          adsManager.start();
        } else if (adsManager != null && !isAdPlaying) {
          adsManager.destroy();
          adsManager = null;
          pendingRequest = currentRequest;
        }

        break;

      case CONTENT_PAUSE_REQUESTED: {
        Ad ad = getCurrentAd();

        for (Listener listener : adListeners) {
          listener.onContentPauseRequested(ad);
        }

        // The flag is set only after the listeners have been told.
        isAdPlaying = true;

        break;
      }

      case CONTENT_RESUME_REQUESTED:
        isAdPlaying = false;

        for (Listener listener : adListeners) {
          listener.onContentResumeRequested();
        }

        break;

      case ALL_ADS_COMPLETED:
        isAdPlaying = false;
        // Clearing the request makes isLoaded true and stops a later pause from parking this
        // request.
        currentRequest = null;

        if (adsManager != null) {
          adsManager.destroy();
          adsManager = null;
        }

        break;
    }
  }

  /**
   * Returns an empty Ad when there is no manager or current IMA ad, so listeners never get null;
   * streamType and playerType are fixed at 1.
   */
  private Ad getCurrentAd() {
    Ad ad = new Ad();

    if (adsManager != null) {
      final com.google.ads.interactivemedia.v3.api.Ad adIma = adsManager.getCurrentAd();

      if (adIma != null) {
        ad.position = getSdkAdPosition(adIma);
        ad.durationSeconds = adIma.getDuration();
        ad.id = adIma.getAdId();
        ad.title = adIma.getTitle();
        ad.streamType = 1;
        ad.playerType = 1;
      }
    }

    return ad;
  }


  // Maps the IMA pod index to the SDK position: 0 = pre-roll, 1 = mid-roll, 2 = post-roll.
  private int getSdkAdPosition(com.google.ads.interactivemedia.v3.api.Ad ad) {
    // Default 1 covers any other pod index and a missing ad or missing pod info; for example,
    // index 3 gives 1 and index -1 gives 2.
    int adPosition = 1;

    if (ad != null) {
      AdPodInfo adPodInfo = ad.getAdPodInfo();

      if (adPodInfo != null) {
        if (adPodInfo.getPodIndex() == 0) {
          adPosition = 0;
        } else if (adPodInfo.getPodIndex() == -1) {
          adPosition = 2;
        }
      }
    }

    return adPosition;
  }

  @Override
  public void onAdError(AdErrorEvent adErrorEvent) {
    Log.e("ImaAdSession", "AdError: " + adErrorEvent.getError().getMessage());

    // An error from the loader or the manager resumes content and clears the request, so isLoaded
    // turns true; the manager itself is not destroyed here.
    isAdPlaying = false;
    currentRequest = null;

    for (Listener listener : adListeners) {
      listener.onContentResumeRequested();
    }
  }

  /**
   * When content finishes, the loader is told content is complete, so IMA can play any post-roll.
   */
  private PlayerListener contentPlayerListener = new AbstractPlayerListener() {
    @Override
    public void onStateChanged(PlayerController.State newState) {
      Log.d("ImaAdSession", "Content playback state: " + newState);

      switch (newState) {
        case Finished:
          if (adsLoader != null) {
            adsLoader.contentComplete();
          }
          break;
      }
    }
  };

  /**
   * Passes ad position updates to listeners only while the ad controller reports Playing.
   */
  private PlayerListener adPlayerListener = new AbstractPlayerListener() {
    @Override
    public void onPlaybackPositionChanged(long newPositionMs) {
      if (adPlayerView != null &&
              adPlayerView.getPlayerController().getPlayerState() == PlayerController.State.Playing) {
        for (Listener listener : adListeners) {
          listener.onAdSetPlaybackPosition(newPositionMs);
        }
      }
    }
  };

  /**
   * The listener fields are already set by their initialisers when the constructor calls this. The
   * views are stored first, because adPlayerListener reads adPlayerView.
   */
  private void init(Context context,
                    IPlayerView adPlayerView,
                    ViewGroup adOsdView,
                    IPlayerView contentPlayerView) {
    this.adPlayerView = adPlayerView;
    this.contentPlayerView = contentPlayerView;

    adPlayerView.getPlayerController().addPlayerListener(adPlayerListener);
    contentPlayerView.getPlayerController().addPlayerListener(contentPlayerListener);

    adPlayer.setPlayerController(adPlayerView.getPlayerController());
    contentProgressProvider.setPlayerController(contentPlayerView.getPlayerController());

    // The loader and container are checked for null; with a null loader, requestAds always returns
    // false.
    adsLoader = ImaSdkFactory.getInstance().createAdsLoader(context);

    if (adsLoader != null) {
      adsLoader.addAdErrorListener(this);
      adsLoader.addAdsLoadedListener(this);
    }

    adDisplayContainer = ImaSdkFactory.getInstance().createAdDisplayContainer();

    if (adDisplayContainer != null) {
      // The display container sends IMA playback to adPlayer and IMA's UI into adOsdView.
      adDisplayContainer.setPlayer(adPlayer);
      adDisplayContainer.setAdContainer(adOsdView);
    }
  }
}
