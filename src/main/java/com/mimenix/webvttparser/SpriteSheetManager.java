package com.mimenix.webvttparser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Decoded sprite sheets of the seek preview, kept in memory by file path so that every thumbnail
 * cut from one sheet decodes it only once. One instance per process.
 */
public class SpriteSheetManager {
    private static SpriteSheetManager instance;

    private final Map<String, Bitmap> sheets = new HashMap<>();

    private SpriteSheetManager() {
    }

    public static synchronized SpriteSheetManager getDefault(Context context) {
        if (instance == null) {
            instance = new SpriteSheetManager();
        }
        return instance;
    }

    /**
     * Decodes the image file at absolutePath and keeps it. A path already kept is not decoded
     * again; a file that is not an image is ignored.
     */
    public synchronized void put(String absolutePath) {
        if (absolutePath == null || sheets.containsKey(absolutePath)) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(absolutePath);
        if (bitmap != null) {
            sheets.put(absolutePath, bitmap);
        }
    }

    /**
     * @return the sheet decoded from absolutePath, or null if it was not put
     */
    public synchronized Bitmap get(String absolutePath) {
        return absolutePath != null ? sheets.get(absolutePath) : null;
    }

    /**
     * Forgets every sheet. The bitmaps are not recycled: a thumbnail on screen may still be the
     * sheet itself (a cue covering the whole image), so they are left to the garbage collector.
     */
    public synchronized void release() {
        sheets.clear();
    }
}
