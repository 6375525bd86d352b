package com.branovex.sdk.playerui;

/**
 * Shows and hides the player controls.
 */
public interface VisibilityController {

    /**
     * @param userInteraction true if the user asked for it
     */
    void show(boolean userInteraction);

    /**
     * @param userInteraction true if the user asked for it
     */
    void hide(boolean userInteraction);

    boolean isVisible();

    /**
     * The user started to interact with the controls; they stay visible until the interaction
     * stops.
     */
    void interactionStarted();

    void interactionStopped();
}
