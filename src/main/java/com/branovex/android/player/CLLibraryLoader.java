package com.branovex.android.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Encapsulates library loading.
 */
public class CLLibraryLoader {

    private static final String TAG = CLLibraryLoader.class.getSimpleName();

    /**
     * Default libraries come first in the list and load() goes in list order, so this one always
     * loads before any registered library.
     */
    private static final List<String> DEFAULT_LIBRARIES = Collections.singletonList("gnustl_shared");

    private static final List<String> libraries = new ArrayList<>(DEFAULT_LIBRARIES);

    private static final List<PostLoadAction> postLoadActions = new ArrayList<>();

    private static boolean librariesLoaded = false;

    /**
     * Indicates whether the libraries are loaded by {@link #load()}.
     */
    public static boolean ENABLED = true;

    private CLLibraryLoader() {

    }

    /**
     * Registers a library to load.
     * @param name the name of the library to load
     */
    public static void register(String name) {
        Log.d(TAG, "Registering library:" + name);
        if (librariesLoaded) {
            if (!libraries.contains(name)) {
                Log.w(TAG, "Libraries are already loaded, unable to add " + name);
            }
        }
        // load() does its work only once, so names added after a successful load are stored but
        // never loaded.
        if (!libraries.contains(name)) {
            libraries.add(name);
        }
    }

    /**
     * Loads all register libraries.
     */
    public static void load() {
        // While ENABLED is false nothing is loaded and the flag stays false. A later call with
        // ENABLED true still loads everything.
        if (!librariesLoaded && ENABLED) {
            // Iterates a snapshot, so a register() call made during loading cannot disturb the
            // loop.
            final List<String> finalNames = new ArrayList<>(libraries);
            for (String lib : finalNames) {
                Log.d(TAG, "Loading library: " + lib);
                System.loadLibrary(lib);
            }
            // Set only after every library loaded. If loadLibrary throws, a later call retries all
            // of them. Set before the post-load actions, so a load() from inside an action does
            // nothing.
            librariesLoaded = true;
            for (PostLoadAction postLoadAction : postLoadActions) {
                Log.d(TAG, "Executing post load action: " + postLoadAction);
                postLoadAction.onPostLoad();
            }
        }
    }


    /**
     * An action that is invoked directly after all libraries were loaded.
     */
    public interface PostLoadAction {
        void onPostLoad();
    }
}
