/*
 * Forwards ID3 frames from ExoPlayer's metadata track renderer to the player's listeners. The
 * PlayerController is held only through a weak reference, so once the controller has been
 * garbage-collected, incoming metadata is dropped without error.
 */
package com.branovex.android.player;

import com.google.android.exoplayer.metadata.MetadataTrackRenderer;
import com.google.android.exoplayer.metadata.id3.Id3Frame;

import java.lang.ref.WeakReference;
import java.util.List;

class BranovexMetadataRenderer implements MetadataTrackRenderer.MetadataRenderer<List<Id3Frame>> {

    private WeakReference<PlayerController> playerControllerRef;

    BranovexMetadataRenderer(PlayerController playerController) {
        this.playerControllerRef = new WeakReference<PlayerController>(playerController);
    }

    @Override
    public void onMetadata(List<Id3Frame> metadata) {
        PlayerController playerController = playerControllerRef.get();
        if (playerController != null) {
            playerController.getPlayerListeners().fireMetadata(metadata);
        }
    }
}
