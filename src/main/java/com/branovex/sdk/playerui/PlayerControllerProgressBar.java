package com.branovex.sdk.playerui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.branovex.android.player.AbstractPlayerListener;
import com.branovex.android.player.DisplayInfo;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerListener;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import java.lang.ref.WeakReference;

/**
 * A progress bar that can be bound to the player controller.
 *
 */
public class PlayerControllerProgressBar extends ProgressBar {

    /**
     * The reference is weak so the bar does not keep the player controller alive.
     */
    private WeakReference<PlayerController> controllerRef;
    private PlayerListener playerListener = new AbstractPlayerListener() {
        @Override
        public void onError(BranovexPlayerException error) {
            // Only errors of severity SEVERITY_ERROR hide the bar. Other severities leave it as it is.
            if (error.getSeverity() == BranovexPlayerException.SEVERITY_ERROR) {
                showLoadingProgress(false);
            }
        }

        @Override
        public void onStateChanged(PlayerController.State state) {
            updateState(state);
        }

        @Override
        public void onDisplayChanged(DisplayInfo displayInfo, boolean canPlay) {
            // The bar is visible while canPlay is true and gone otherwise, until the next state
            // change.
            showLoadingProgress(canPlay);
        }
    };

    public PlayerControllerProgressBar(Context context) {
        super(context);
    }

    public PlayerControllerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlayerControllerProgressBar(Context context, AttributeSet attrs, int defStyleAttr,
                                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //////////////////////////////////////////////////////////////////
    // Private API
    //////////////////////////////////////////////////////////////////

    private void updateState(PlayerController.State state) {
        // Buffering, Idle and Preparing show the bar. Finished, Playing and Pausing hide it. Any
        // other state leaves it unchanged.
        switch (state) {
            case Buffering:
                showLoadingProgress(true);
                break;
            case Idle:
                showLoadingProgress(true);
                break;
            case Finished:
                showLoadingProgress(false);
                break;
            case Playing:
                showLoadingProgress(false);
                break;
            case Pausing:
                showLoadingProgress(false);
                break;
            case Preparing:
                showLoadingProgress(true);
                break;
            default:
                break;
        }
    }

    private void showLoadingProgress(boolean loading) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /////////////////////////////////////////////////////////
    // Public API
    /////////////////////////////////////////////////////////

    /**
     * Bind the progress bar to the player controller. The bar will only
     * be visible when this controller is in a loading state like preparing/buffering/idle.
     * <p>
     * Only a single controller can be bound at a time. All other bindings will be removed.
     *
     * @param playerController The controller to use for this bar
     */
    public void bind(PlayerController playerController) {
        // The previous binding is removed first, so the listener is never registered on two
        // controllers.
        unbind();
        this.controllerRef = new WeakReference<>(playerController);
        // get() cannot be null here, since the argument is still strongly held. A null
        // playerController fails with a NullPointerException.
        controllerRef.get().addPlayerListener(playerListener);
        // The listener only reports later changes, so the bar is set from the current state once.
        updateState(playerController.getPlayerState());
    }

    /**
     * Removes all bindings.
     */
    public void unbind() {
        if (controllerRef != null) {
            // If the controller was already collected, there is no listener left to remove.
            if (controllerRef.get() != null) {
                controllerRef.get().removePlayerListener(playerListener);
            }
            controllerRef.clear();
        }
    }
}
