package com.branovex.android.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.branovex.android.adverts.AdSession;
import com.branovex.android.subtitles.SubtitlesStyle;

/**
 * This class can be used to help managing the player's and view's lifecycles.
 */
public class PlayerViewLifecycleDelegate {

    /**
     * The released flag makes releasePlayer act once per start or resume.
     */
    private final IPlayerView playerView;
    private boolean released;
    private Bundle savedState;
    SubtitlesStyle subtitlesStyle;

    public PlayerViewLifecycleDelegate(IPlayerView playerView) {
        if (playerView == null) {
            throw new NullPointerException("NULL player view not permitted!");
        }

        this.playerView = playerView;
    }

    /**
     * Start the lifecycle, usually called from
     * {@link android.app.Application.ActivityLifecycleCallbacks#onActivityStarted(Activity)}.
     *
     * @param activity the activity
     */
    public void start(Activity activity) {

        // Start does not reopen playback; resume does that from the saved state.
        Log.i("PlayerLifecycle", "Start");

        // We can now clear the released flag so that you can again
        // initialize the player.
        released = false;

        // Keep the screen on while the activity is started.
        acquireScreensaverLock(activity);
    }

    /**
     * Resume the lifecycle, usually called from
     * {@link android.app.Application.ActivityLifecycleCallbacks#onActivityResumed(Activity)}.
     */
    public void resume() {
        Log.i("PlayerLifecycle", "Resume");

        // We can now clear the released flag so that you can again
        // initialize the player.
        released = false;

        // Without saved state, resume only clears the flag. getPlayerController creates a fresh
        // controller if release detached the old one.
        if (savedState != null) {

            final PlayerController playerController = playerView.getPlayerController();
            // A backgrounded controller keeps playing, so the saved state is kept and not
            // reopened.
            if (!playerController.isBackgrounded()) {
                playerController.setSubtitlesStyle(subtitlesStyle);
                try {
                    playerController.open(savedState);
                } catch (Exception e) {
                    Log.e("PlayerLifecycle", "Unable to resume playback: " + e.getMessage(), e);
                } finally {
                    // Cleared even when open throws, so a failing state is not retried on the next
                    // resume.
                    savedState = null;
                }
            }

            // The ad session resumes whenever state was saved, even if playback was not reopened.
            if (playerController.getAdController() != null) {
                final AdSession adSession;
                if ((adSession = playerController.getAdController().getAdSession()) != null) {
                    adSession.lifecycleResume();
                }
            }

        }

    }

    /**
     * Releases the player, usually called from
     * {@link android.app.Application.ActivityLifecycleCallbacks#onActivityPaused(Activity)}
     * or {@link android.app.Application.ActivityLifecycleCallbacks#onActivityStopped(Activity)}.
     *
     * @param background_playback pass <code>true</code> if you want to continue playback in the background
     */
    public void releasePlayer(boolean background_playback) {

        if (!released) {

            Log.i("PlayerLifecycle", "Release [background playback: " + background_playback + "]");

            // We flag this lifecycle as released
            released = true;

            // State is saved before any destroy, and it is also saved in background mode.
            savePlayerState();

            if (!background_playback) {

                if (playerView.getPlayerController().getAdController() != null) {
                    AdSession adSession;
                    if ((adSession = playerView.getPlayerController().getAdController().getAdSession()) != null) {
                        adSession.lifecyclePause();
                    }
                }

                // kill the player if we are not running
                // in background playback mode
                playerView.getPlayerController().destroy();
                // Detaching makes the next getPlayerController build a new controller.
                playerView.setPlayerController(null);
            }
        }
    }

    private PlayerController savePlayerState() {

        Log.i("PlayerLifecycle", "Saving player state");

        final Bundle savedState = new Bundle();
        PlayerController playerController = playerView.getPlayerController();
        // State is replaced only when saveState succeeds; otherwise the earlier state stays.
        if (playerController.saveState(savedState)) {
            this.savedState = savedState;
        }

        subtitlesStyle = playerController.getSubtitlesStyle();

        return playerController;
    }

    /**
     * Nothing in this class clears the keep-screen-on flag again.
     */
    private void acquireScreensaverLock(Activity activity) {

        // Keep the screen on for this activity's window.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
