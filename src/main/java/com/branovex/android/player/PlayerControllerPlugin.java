/*
 * A plug-in builds a component for a PlayerController, and that component receives callbacks on
 * open, by state or by bundle, and on destroy.
 */
package com.branovex.android.player;

import android.os.Bundle;

public interface PlayerControllerPlugin {
    Component create(PlayerController controller);

    interface Component {
        void onOpenState(PlayerController controller, PlaybackState state);

        void onOpenBundle(PlayerController controller, Bundle data);

        void onDestroy(PlayerController controller);
    }
}
