/*
 * Connects an ad session to the content player. It builds a black ad player view with an overlay
 * frame and creates the session lazily through AdSessionProxy. It then reacts to the session's
 * pause and resume requests. On a pause request it pauses content, drops the content surface and
 * lays the ad view over the content root. On resume it removes the ad view, restores the surface
 * and may restart content playback. Each ad start and end is passed to the registered listeners
 * and, when one exists, to the content player's analytics session.
 */
package com.branovex.android.adverts;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branovex.analytics.AnalyticsSession;
import com.branovex.android.PlayerSDK;
import com.branovex.android.player.IPlayerView;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerView;

import java.util.ArrayList;
import java.util.List;

public class AdController implements AdInterface {
    /**
     * Stays null until getAdSession is first called, and stays null while no provider yields a
     * session.
     */
    private AdSession adSession;

    private FrameLayout adOsdView;
    private PlayerView adPlayerView;
    /**
     * Guards both switch methods, so the ad view is added to or removed from the content root at
     * most once per switch.
     */
    private boolean isAdViewAdded;
    /**
     * addListener keeps this list free of duplicates by equals.
     */
    private List<Listener> adInterfaceListeners = new ArrayList<>(1);
    private IPlayerView contentPlayerView;

    public AdController(IPlayerView contentPlayerView) {
        this.contentPlayerView = contentPlayerView;
        adPlayerView = new PlayerView(PlayerSDK.getContext(), null, 0, false, false);
        adPlayerView.setSurfaceType(1);
        adPlayerView.setBackgroundColor(Color.BLACK);
        adOsdView = new FrameLayout(PlayerSDK.getContext());
        adOsdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The overlay frame is a child of the ad player view, so it is attached and detached
        // together with it.
        adPlayerView.addView(adOsdView);
    }

    /**
     * Does nothing if getAdSession was never called or produced no session.
     */
    public void release() {
        if (adSession != null) {
            adSession.lifecycleStop();
        }
    }

    public void onAdStarted(Ad ad) {
        for (Listener listener : adInterfaceListeners) {
            listener.onAdStarted(ad);
        }
        // Listeners are notified before analytics. Analytics is skipped when the content
        // controller has no analytics session.
        AnalyticsSession session = contentPlayerView.getPlayerController().getAnalyticsSession();
        if (session != null) {
            session.adStart(ad.streamType, ad.playerType, ad.position);
        }
    }

    public void onAdCompleted() {
        for (Listener listener : adInterfaceListeners) {
            listener.onAdCompleted();
        }
        AnalyticsSession session = contentPlayerView.getPlayerController().getAnalyticsSession();
        if (session != null) {
            session.adStop();
        }
    }

    public void addListener(Listener listener) {
        if (!adInterfaceListeners.contains(listener)) {
            adInterfaceListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        adInterfaceListeners.remove(listener);
    }

    private final AdSession.Listener adSessionListener = new AdSession.Listener() {

        @Override
        public void onAdSetPlaybackPosition(long timeMs) {
            for (Listener listener : adInterfaceListeners) {
                listener.onAdPlaybackPositionChanged(timeMs);
            }
        }

        // State shared by the two callbacks below. It is set on the first pause request for an ad
        // and cleared on every resume.
        Ad currentAd;
        PlayerController.State restoreState;
        @Override
        public void onContentPauseRequested(Ad ad) {
            Log.d("AdController", "onContentPauseRequested");
            // A repeated pause request for an equal ad keeps the state captured the first time.
            // Capturing it again would record the paused state set just below.
            if (!ad.equals(currentAd)) {
                restoreState = contentPlayerView.getPlayerController().getPlayerState();
                currentAd = ad;
            }
            contentPlayerView.getPlayerController().pause();
            contentPlayerView.removeSurface();
            switchToAdView();
            onAdStarted(ad);
        }

        @Override
        public void onContentResumeRequested() {
            Log.d("AdController", "onContentResumeRequested");
            onAdCompleted();
            switchToContentView();
            contentPlayerView.prepareSurface();

            // Content restarts when no ad was recorded, when the ad sat at position 0, or when
            // content had been in any state other than Idle, Pausing or Finished. Example: an ad
            // at position 3 that interrupted content while it was Pausing leaves content paused.
            boolean onError = currentAd == null;
            boolean onPreroll = currentAd != null && currentAd.position == 0;
            boolean wasRunning = restoreState != null && restoreState != PlayerController.State.Idle && restoreState != PlayerController.State.Pausing && restoreState != PlayerController.State.Finished;
            if (onError || onPreroll || wasRunning) {
                contentPlayerView.getPlayerController().play();

                // Nudge the content position forward by one second after resuming
                final long currentPosition = contentPlayerView.getPlayerController().getPosition();
                contentPlayerView.getPlayerController().setPosition(currentPosition + 1000, false);
            }

            currentAd = null;
            restoreState = null;
        }


    };

    /**
     * Gets an {@link com.branovex.android.adverts.AdSession} for this {@link AdController}.
     *
     * @return an {@link AdSession} if Ad support has been integrated or {@code null} otherwise.
     */
    public AdSession getAdSession() {
        // While creation keeps returning null, each call tries again.
        if (adSession == null) {
            adSession = AdSessionProxy.create(PlayerSDK.getContext(), adPlayerView, adOsdView, contentPlayerView);
            if (adSession != null) {
                // The listener is attached once, when the session is created here.
                adSession.addListener(adSessionListener);
            }
        }
        return adSession;
    }

    public void switchToAdView() {
        if (!isAdViewAdded) {
            // Moves the adPlayerView above the contentPlayerView
            contentPlayerView.getRootView().addView(adPlayerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            isAdViewAdded = true;
        }
    }

    public void switchToContentView() {
        if (isAdViewAdded) {
            contentPlayerView.getRootView().removeView(adPlayerView);
            isAdViewAdded = false;
        }
    }

    public boolean isLoaded() {
        // Returns true both when no session has been created and when the session reports itself
        // loaded.
        return adSession == null || adSession.isLoaded();
    }

    public boolean isInAdView() {
        return isAdViewAdded;
    }
}
