/*
 * Registers subtitle support with the player SDK: a track renderer plugin, a player view plugin,
 * the native library and a subtitle preview builder. When the SDK asks for a Subtitle renderer,
 * the builder takes the SubtitlesView from the player view's SubtitlesViewComponent. It wraps that
 * view in a SubtitlesTrackRenderer tied to the controller's main looper, and creates a standalone
 * view when no component view is found. The enabled flag gates every support check.
 */
package com.branovex.sdk.subtitles;

import android.util.Log;

import com.branovex.android.PlayerSDK;
import com.branovex.android.Plugin;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.CLLibraryLoader;
import com.branovex.android.player.IPlayerView;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerView;
import com.branovex.android.player.PlayerViewPlugin;
import com.branovex.android.player.TrackRendererPlugin;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.views.SubtitlesViewComponent;

public class SubtitlesPlugin extends Plugin {
    /**
     * Read through isEnabled at each support check; nothing shown changes it, so it stays true.
     */
    private boolean enabled = true;

    public SubtitlesPlugin() {
    }

    @Override
    protected void register() {
        // SubtitlesTrackRendererPlugin is an inner class so its Builder can read this plugin's
        // enabled flag.
        PlayerSDK.register(new SubtitlesTrackRendererPlugin());
        PlayerSDK.register(new SubtitlesPlayerViewPlugin(this));
        CLLibraryLoader.register("subtitlesplugin"); // native library backing the parser
        PlayerSDK.SUBTITLE_PREVIEW_BUILDER = new BranovexSubtitlesPreviewBuilder();
    }

    public boolean isEnabled() {
        return enabled;
    }

    private static class SubtitlesPlayerViewPlugin implements PlayerViewPlugin {
        private final SubtitlesPlugin subtitlesPlugin;

        public SubtitlesPlayerViewPlugin(SubtitlesPlugin subtitlesPlugin) {
            this.subtitlesPlugin = subtitlesPlugin;
        }

        @Override
        public PlayerViewPlugin.PlayerViewComponent create() {
            // Each call builds a new component bound to the same plugin instance.
            return new SubtitlesViewComponentImpl(subtitlesPlugin);
        }

        @Override
        public String toString() {
            return "SubtitleViewComponent";
        }
    }

    private class SubtitlesTrackRendererPlugin implements TrackRendererPlugin {
        @Override
        public TrackRendererBuilder create() {
            return new Builder();
        }

        class Builder implements TrackRendererPlugin.TrackRendererBuilder {
            @Override
            public boolean isTypeSupported(Type type, DrmConfiguration drmConfiguration) {
                // createRenderer also uses this, so a disabled plugin or a non-Subtitle type
                // yields no renderer.
                return SubtitlesPlugin.this.isEnabled() && type == Type.Subtitle;
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public TrackRendererContainer createRenderer(Type type, PlayerController playerController, DrmConfiguration drmConfiguration) throws BranovexPlayerException {
                TrackRendererContainer container = null;
                if (isTypeSupported(type, drmConfiguration)) {

                    SubtitlesView subtitlesView = null;
                    IPlayerView playerView = playerController.getPlayerView();
                    // Only the concrete PlayerView exposes getComponent; other IPlayerView
                    // implementations go to the fallback below.
                    if (playerView != null && playerView instanceof PlayerView) {
                        SubtitlesViewComponent component = ((PlayerView)playerView).getComponent(SubtitlesViewComponent.class);
                        if (component != null) {
                            subtitlesView = (SubtitlesView) component.getView();
                        }
                    }

                    if (subtitlesView == null) {
                        Log.w("SubtitlesPlugin", "Unable to get Subtitles view from the player view component, manually creating the view now! You can not use the SubtitlesViewComponent to access it!");
                        // The fallback view uses the controller's context and is not attached to
                        // any view component.
                        subtitlesView = new SubtitlesView(playerController.getContext());
                    }

                    // The renderer is given the main handler's looper, and the same view is handed
                    // to the container alongside it.
                    container = new TrackRendererContainer(new SubtitlesTrackRenderer(subtitlesView, playerController.getMainHandler().getLooper(), playerController), subtitlesView);
                }
                // Null when the type is unsupported or the plugin is disabled.
                return container;
            }
        }
    }
}
