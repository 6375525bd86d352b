/*
 * Binds a checkable toggle to a PlayerController: a tap pauses while playing and plays otherwise,
 * and each state change sets the checked state to match isPlaying. With hideOnPlay set, the button
 * is hidden once the player enters Buffering. Taps before init do nothing.
 */
package com.branovex.android.player.examples;

import android.view.View;
import android.widget.CompoundButton;

import com.branovex.android.player.AbstractPlayerListener;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerListener;

/**
 * Controller for a {@link android.widget.CompoundButton} that lets the user play/pause/resume
 * the playback.
 *
 */
public class PlayPauseController
{
    private CompoundButton playPauseToggle;
    private PlayerController playerController;
    private PlayerListener listener;
    private boolean hideOnPlay;

    public PlayPauseController(CompoundButton playPauseToggle, boolean hideOnPlay)
    {
        this.playPauseToggle = playPauseToggle;
        this.hideOnPlay = hideOnPlay;

        playPauseToggle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (playerController == null)
                {
                    return;
                }
                if (playerController.isPlaying())
                {
                    playerController.pause();
                }
                else
                {
                    playerController.play();
                }
            }
        });

        // Created once and reused, so init can remove this same instance from an earlier
        // controller.
        listener = new AbstractPlayerListener()
        {
            @Override
            public void onStateChanged(PlayerController.State newState)
            {
                // Checked means playing, whatever the new state is.
                PlayPauseController.this.playPauseToggle.setChecked(playerController.isPlaying());
                if (PlayPauseController.this.hideOnPlay)
                {
                    if (newState == PlayerController.State.Buffering)
                    {
                        PlayPauseController.this.playPauseToggle.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    /**
     * Detaches from any earlier controller, so only the current one updates the button.
     */
    public void init(PlayerController playerController)
    {
        if (this.playerController != null)
        {
            this.playerController.removePlayerListener(listener);
        }

        this.playerController = playerController;
        this.playerController.addPlayerListener(listener);
    }
}
