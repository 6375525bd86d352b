/*
 * Combines the sessions built by every registered provider into one session. A request for ads is
 * tried on each session in registration order until one accepts it. That session then answers
 * isLoaded, while listeners and lifecycle calls go to every session. The create factory returns a
 * lone session directly, a proxy only when two or more exist, and null when none do.
 */
package com.branovex.android.adverts;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.branovex.android.player.IPlayerView;

import java.util.ArrayList;
import java.util.List;

class AdSessionProxy implements AdSession {
    private final List<AdSession> sessions;
    private AdSession activeSession;

    private AdSessionProxy(List<AdSession> sessions) {
        this.sessions = sessions;
    }

    @Override
    public boolean requestAds(AdRequest adRequestOptions) {
        // Cleared first, so a failed request leaves isLoaded false instead of reporting a session
        // from an earlier request.
        activeSession = null;
        boolean adSuccess = false;
        // Stops at the first true result. Example: with three sessions where the second accepts,
        // the third is never asked.
        for (int i = 0; i < sessions.size() && !adSuccess; i++) {
            adSuccess = sessions.get(i).requestAds(adRequestOptions);
            if (adSuccess) {
                activeSession = sessions.get(i);
            }
        }
        return adSuccess;
    }

    @Override
    public void addListener(Listener listener) {
        for (AdSession session : sessions) {
            session.addListener(listener);
        }
    }

    @Override
    public boolean isLoaded() {
        return activeSession != null && activeSession.isLoaded();
    }

    @Override
    public void lifecyclePause() {
        for (AdSession session : sessions) {
            session.lifecyclePause();
        }
    }

    @Override
    public void lifecycleResume() {
        for (AdSession session : sessions) {
            session.lifecycleResume();
        }
    }

    @Override
    public void lifecycleStop() {
        for (AdSession session : sessions) {
            session.lifecycleStop();
        }
    }

    public static AdSession create(Context context, IPlayerView adPlayerView, ViewGroup adOsdView, IPlayerView contentPlayerView) {
        final List<AdSessionProvider> providers = Adverts.getSessionProviders();
        final List<AdSession> sessions = new ArrayList<>();
        for (AdSessionProvider provider : providers) {
            // A provider that throws is logged and skipped, so the remaining providers are still
            // tried.
            try {
                AdSession session = provider.create(context, adPlayerView, adOsdView, contentPlayerView);
                if (session != null) {
                    sessions.add(session);
                }
            } catch (Exception e) {
                Log.e("AdSessionProxy", "Error creating adverts session for provider " + provider.getName() + ": " + e.getMessage(), e);
            }
        }

        return sessions.size() == 1 ? sessions.get(0) : (sessions.size() > 1 ? new AdSessionProxy(sessions) : null);
    }
}
