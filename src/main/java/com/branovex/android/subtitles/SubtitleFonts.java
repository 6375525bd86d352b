package com.branovex.android.subtitles;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class implements all default font-related functions needed for subtitle styling.
 * It is responsible for resolving all fonts needed for subtitle rendering.
 */
public final class SubtitleFonts {
    /**
     * Holds all eight font types that we might need in the render process
     */
    private static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.SANS_SERIF,
            Typeface.MONOSPACE, Typeface.SERIF, null, null, null, null};

    /**
     * Generic font family names that are mapped to a font type index
     */
    private static final Map<String, Integer> GENERIC_FONT_FAMILIES = new HashMap<String, Integer>();

    static {
        // Keys are lowercase with all whitespace removed, matching how get(String, Context)
        // normalizes its query. Values are FONTS indexes 0 to 7. Example: "Monospace Serif"
        // becomes "monospaceserif", which maps to 4.
        GENERIC_FONT_FAMILIES.put("default", 0);
        GENERIC_FONT_FAMILIES.put("monospace", 2);
        GENERIC_FONT_FAMILIES.put("sansserif", 1);
        GENERIC_FONT_FAMILIES.put("serif", 3);
        GENERIC_FONT_FAMILIES.put("monospacesansserif", 2);
        GENERIC_FONT_FAMILIES.put("monospacedsansserif", 2);
        GENERIC_FONT_FAMILIES.put("monospaceserif", 4);
        GENERIC_FONT_FAMILIES.put("monospacedserif", 4);
        GENERIC_FONT_FAMILIES.put("proportionalsansserif", 1);
        GENERIC_FONT_FAMILIES.put("proportionalserif", 3);
        GENERIC_FONT_FAMILIES.put("cursive", 6);
        GENERIC_FONT_FAMILIES.put("casual", 5);
        GENERIC_FONT_FAMILIES.put("smallcapitals", 7);
    }

    /**
     * Looked up with familyName exactly as passed, not the normalized form. Nothing in this class
     * adds entries.
     */
    private static final Map<String, Typeface> CUSTOM_NORMAL_FONTS = new HashMap<String, Typeface>();

    /**
     * Nothing in this class adds entries, so getVariant falls back to Typeface.create unless
     * entries are present.
     */
    private static Map<Typeface, Map<Integer, Typeface>> VARIANTS = new HashMap<Typeface, Map<Integer, Typeface>>();

    //
    // Default asset fonts
    //

    /**
     * The default asset path for the serif monospace font.
     */
    private static String DEFAULT_ASSET_FONT_SERIF_MONOSPACE = "fonts/texgyrecursor/texgyrecursor-regular.otf";
    /**
     * The default asset path for the casual font.
     */
    private static String DEFAULT_ASSET_FONT_CASUAL = "fonts/MarckScript/MarckScript-Regular.ttf";
    /**
     * The default asset path for the coursiv font.
     */
    private static String DEFAULT_ASSET_FONT_CURSIV = "fonts/LobsterTwo/LobsterTwo-Regular.ttf";
    /**
     * The default asset path for the small capitals font.
     */
    private static String DEFAULT_ASSET_FONT_SMALL_CAPITALS = "fonts/Uberlin/Uberlin.ttf";

    /**
     * returns the {@link Typeface} object associated with the {@code fontType} constant. This
     * method will try to load the default internal fonts but it will fall back to the default
     * {@link Typeface} if an error occurred.
     */
    public static Typeface get(int fontType, Context context) {
        // Valid types are 0 to FONTS.length - 1, which is 0 to 7.
        if ((fontType < 0) || (fontType >= FONTS.length)) {
            throw new IllegalArgumentException("Unknown font type: " + fontType + ". "
                    + "The font type needs to be 0 <= fontType <= " + (FONTS.length - 1));
        }

        // Slots 0 to 3 are preset, so in practice only 4 to 7 reach the switch. Whatever is
        // resolved is stored back into FONTS.
        Typeface result = FONTS[fontType];
        if (result == null) {
            switch (fontType) {
                case 0:
                    result = Typeface.DEFAULT;
                    break;
                case 1:
                    result = Typeface.SANS_SERIF;
                    break;
                case 2:
                    result = Typeface.MONOSPACE;
                    break;
                case 3:
                    result = Typeface.SERIF;
                    break;
                case 4:
                    result = maybeLoadFont(context, DEFAULT_ASSET_FONT_SERIF_MONOSPACE);
                    break;
                case 5:
                    result = maybeLoadFont(context, DEFAULT_ASSET_FONT_CASUAL);
                    break;
                case 6:
                    result = maybeLoadFont(context, DEFAULT_ASSET_FONT_CURSIV);
                    break;
                case 7:
                    result = maybeLoadFont(context, DEFAULT_ASSET_FONT_SMALL_CAPITALS);
                    break;
            }
            // A failed asset load stores DEFAULT, so that asset is not retried and its error is
            // logged only once.
            if (result == null) {
                result = Typeface.DEFAULT;
            }
            FONTS[fontType] = result;
        }

        return result;
    }

    public static Typeface get(String familyName, Context context) {
        // familyName must not be null. Example: "Sans Serif" becomes "sansserif".
        String trimmedQuery = familyName.toLowerCase(Locale.getDefault()).replaceAll("\\s+", "");
        Typeface result;
        Integer genericFontType = GENERIC_FONT_FAMILIES.get(trimmedQuery);
        if (genericFontType != null) {
            result = get(genericFontType, context);
        } else {
            result = CUSTOM_NORMAL_FONTS.get(familyName);
            if (result == null) {
                // An unknown family never yields null; it falls back to type 0.
                Log.w("SubtitleFonts", "Unable to resolve font for family: " + familyName);
                result = get(0, context);
            }
        }
        return result;
    }


    /**
     * Returns null on any failure instead of throwing. get(int, Context) then substitutes DEFAULT.
     */
    private static Typeface maybeLoadFont(Context context, String fontAssetPath) {
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(context.getAssets(), fontAssetPath);
        } catch (Exception e) {
            Log.e("SubtitleFonts", "Unable to load subtitle font from " + fontAssetPath + ": " + e.getMessage(), e);
        }
        return result;
    }

    /**
     * Find a variant of a {@link Typeface}.
     *
     * @param original The typeface whose family the variant belongs to. May be null.
     * @param style    The style (normal, bold, italic) of the typeface.
     *                 e.g. {@link Typeface#NORMAL}.
     * @return The best matching typeface.
     */
    public static Typeface getVariant(Typeface original, int style) {
        // A null original goes straight to Typeface.create, which picks the default family in the
        // requested style.
        if (original == null)
            return Typeface.create(original, style);
        // If the style already matches, the same instance is returned and no new typeface is
        // created.
        if (original.getStyle() == style)
            return original;
        Map<Integer, Typeface> variants = VARIANTS.get(original);
        if (variants != null) {
            Typeface typeface = variants.get(style);
            if (typeface != null) {
                return typeface;
            }
        }
        return Typeface.create(original, style);
    }
}
