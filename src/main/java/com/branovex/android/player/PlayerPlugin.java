package com.branovex.android.player;

import com.branovex.android.drm.DrmConfiguration;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;

/**
 * In case you want to add  additional formats to players or need to alter the format detection logic
 * you can create your own plugins.
 */
public interface PlayerPlugin {
    /**
     * Receives the result produced by your plugin.
     */
    interface Callback {
        /**
         * You need to provide the result back to the player controller if your plugin was able to
         * complete the request.
         */
        void onCompleted(MediaSource mediaSource, List<TrackRendererPlugin.TrackRendererContainer> rendererPluginContainers);
    }

    /**
     * Builds the player model for a stream.
     */
    interface PlayerModelBuilder {
        /**
         * The result goes to callback.onCompleted instead of being returned, so a build may finish
         * after this method returns. The callback is called only if the plugin completes the
         * request.
         */
        void build(String streamUrl, PlayerController playerController, DrmConfiguration drmConfiguration, Callback callback);
    }

    /**
     * Checks if the content can be handled by this plugin.
     * @param contentType the content type to check
     * @param drmConfiguration the (optional) DRM configuration that must be checked when
     *                         checking the content
     */
    boolean isFormatSupported(int contentType, DrmConfiguration drmConfiguration);

    /**
     * Creates the model builder of this plugin
     * @return the builder that can handle the previously checked content
     */
    PlayerModelBuilder create();
}
