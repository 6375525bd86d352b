package com.branovex.android.network;

import android.os.Build;
import android.provider.Settings;

import com.branovex.android.PlayerSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * The user agent encoder which produces the user agent which is used by
 * the PlayerSDK to make the backend calls.
 */
public class UserAgent {
    /**
     * Set to false to enable non ascii encoding
     */
    public static boolean STRIP_NON_ASCII_CHARACTERS = true;

    /**
     * Shared by every instance, so a registration shows up in every later user agent. Iteration
     * order of a HashMap is unspecified, so the order of extra entries can vary.
     */
    private static final Map<String, String> EXTRA_VALUES = new HashMap<String, String>();

    /**
     * Register custom meta information. This might as well be encoded in the header.
     *
     * @param key the key of the value to send
     * @param value the value, or null to remove a registered key
     */
    public static void register(String key, String value) {
        if (key == null) {
            throw new NullPointerException("NULL key can not be registered");
        }

        if (value != null) {
            EXTRA_VALUES.put(key, value);
        } else {
            // A null value unregisters the key. Removing a key that was never registered does
            // nothing.
            if (EXTRA_VALUES.containsKey(key)) {
                EXTRA_VALUES.remove(key);
            }
        }
    }

    public UserAgent() {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(model()).append(apiVersion()).append(exoVersion());
        sb.append(deviceId());
        for (Map.Entry<String, String> item : EXTRA_VALUES.entrySet()) {
            sb.append(encode(item.getKey(), item.getValue()));
        }
        // encode() ends each entry with a space, and trim() drops the last one. Example:
        // "branoVexAndroidSDK/4.1.1 (Model/X Api/26 ExoPlayerLib/2.5.2 Device/abc)".
        String string = versionName() + "(" + sb.toString().trim() + ")";

        if (STRIP_NON_ASCII_CHARACTERS) {
            // Keeps only printable ASCII (0x20 to 0x7E). Control characters and non-ASCII
            // characters, e.g. in a model name, are dropped.
            string = string.replaceAll("[^\\x20-\\x7E]", "");
        }

        return string;
    }

    private String encode(String key, String value) {
        // Spaces become underscores so that "/" and the single space stay the only separators,
        // e.g. "Pixel 2" gives "Pixel_2". A null key or value throws here.
        return key.replaceAll(" ", "_") + "/" + value.replaceAll(" ", "_") + " ";
    }

    private String versionName() {
        return encode("branoVexAndroidSDK", "4.1.1");
    }

    private String exoVersion() {
        return encode("ExoPlayerLib", "2.5.2");
    }

    private String deviceId() {
        try {
            final String android_id =
                    Settings.Secure
                            .getString(PlayerSDK.getContext().getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
            return encode("Device", android_id);
        } catch (Throwable t) {
            return encode("Device", "UNAVAILABLE");
        }
    }

    private String model() {
        return encode("Model", Build.MODEL);
    }

    private String apiVersion() {
        return encode("Api", Integer.toString(Build.VERSION.SDK_INT));
    }
}
