/*
 * Builds a Locale from a hyphenated tag: "en-US" gives language "en" and country "US", any other
 * part count keeps only the first part, and null gives null.
 */
package com.branovex.utils;

import java.util.Locale;

public class LanguageUtils {

    public static Locale fromString(String fullLocaleString) {
        if (fullLocaleString == null) {
            return null;
        }
        String[] parts = fullLocaleString.split("-");
        if (parts.length == 2) {
            return new Locale(parts[0], parts[1]);
        } else {
            return new Locale(parts[0]);
        }
    }
}
