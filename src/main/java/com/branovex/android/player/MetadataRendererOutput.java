/*
 * Passes metadata from the ExoPlayer metadata renderer to the player's listeners. The controller
 * is held weakly, copied entries are sent through fireMetadata, and nothing is sent when the
 * controller is gone or there are no entries.
 */
package com.branovex.android.player;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class MetadataRendererOutput implements MetadataOutput {

    /**
     * A weak reference, so this output does not keep the controller alive after the player is
     * released.
     */
    private WeakReference<PlayerController> playerControllerRef;

    MetadataRendererOutput(PlayerController controller) {
        this.playerControllerRef = new WeakReference<>(controller);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        // If the controller has been garbage collected, the metadata is dropped without error.
        PlayerController controller = playerControllerRef.get();
        if (controller != null) {
            if (metadata != null) {
                List<Metadata.Entry> entries = new ArrayList<>();
                for (int index = 0; index < metadata.length(); index++) {
                    Metadata.Entry entry = metadata.get(index);
                    entries.add(entry);
                }
                // Listeners are not called for null or empty metadata.
                if (!entries.isEmpty()) {
                    controller.getPlayerListeners().fireMetadata(entries);
                }
            }
        }
    }
}
