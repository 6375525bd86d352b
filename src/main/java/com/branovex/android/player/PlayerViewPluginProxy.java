/*
 * Builds one set of view components from the plugins registered with PlayerSDK and fans controller
 * connect and disconnect events out to all of them. The static create method asks each plugin for
 * a component, drops null results, failures and components whose id repeats one already accepted,
 * and stores the rest keyed by the plugin's class. The proxy itself acts as a single component, so
 * PlayerView calls it once per event and can look components up by id through getPlugins.
 */
package com.branovex.android.player;

import android.util.Log;

import com.branovex.android.PlayerSDK;

import java.util.HashMap;
import java.util.Map;

class PlayerViewPluginProxy implements PlayerViewPlugin.PlayerViewComponent {

    private final Map<Class, PlayerViewPlugin.PlayerViewComponent> plugins;

    /**
     * Private so that instances come only from create, which fills the map first.
     */
    private PlayerViewPluginProxy(Map<Class, PlayerViewPlugin.PlayerViewComponent> plugins) {
        this.plugins = plugins;
    }

    /**
     * Returns the stored map itself, not a copy; PlayerView.getComponent scans its values for a
     * matching id.
     */
    public Map<Class, PlayerViewPlugin.PlayerViewComponent> getPlugins() {
        return plugins;
    }

    @Override
    public Class id() {
        return PlayerViewPluginProxy.class;
    }

    public static PlayerViewPluginProxy create() {

        // A HashMap, so the order in which components receive connect and disconnect calls is not
        // tied to registration order.
        final Map<Class, PlayerViewPlugin.PlayerViewComponent> plugins = new HashMap<>();
        for (PlayerViewPlugin playerViewPlugin : PlayerSDK.getPlayerViewPlugins()) {
            try {
                PlayerViewPlugin.PlayerViewComponent instance;

                if ((instance = playerViewPlugin.create()) != null) {

                    // we skip this plugin if we got multiple plugins with the same id
                    boolean create = true;
                    // A component with a null id is never treated as a duplicate, and earlier
                    // accepted components with a null id never block a later one.
                    Class componentId = instance.id();
                    if (componentId != null) {
                        for (PlayerViewPlugin.PlayerViewComponent p : plugins.values()) {
                            Class id = p.id();
                            if (id != null && componentId.equals(id)) {
                                Log.d("PlayerViewPluginProxy", "View Component with id " + componentId.getSimpleName() +
                                        " already registered, skipping " + playerViewPlugin.toString());
                                create = false;
                                break;
                            }
                        }
                    }

                    if (create) {
                        Log.d("PlayerViewPluginProxy", "Created Player View plugin " + playerViewPlugin);
                        // The key is the plugin's class, not the component id, so a second plugin
                        // of the same class replaces the earlier entry.
                        plugins.put(playerViewPlugin.getClass(), instance);
                    }
                }

            } catch (Exception e) {
                // An exception from create or id only skips this plugin; the loop continues with
                // the rest.
                Log.e("PlayerViewPluginProxy", "Error while creating PlayerViewComponent from PlayerViewPlugin " + playerViewPlugin, e);
            }
        }
        return new PlayerViewPluginProxy(plugins);
    }

    @Override
    public void onPlayerControllerConnected(IPlayerView playerView) {
        for (Map.Entry<Class, PlayerViewPlugin.PlayerViewComponent> entry : plugins.entrySet()) {
            entry.getValue().onPlayerControllerConnected(playerView);
        }
    }

    @Override
    public void onPlayerControllerDisconnected(IPlayerView playerView) {
        for (Map.Entry<Class, PlayerViewPlugin.PlayerViewComponent> entry : plugins.entrySet()) {
            entry.getValue().onPlayerControllerDisconnected(playerView);
        }
    }
}
