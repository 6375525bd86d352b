/*
 * Describes one subtitle track, either taken from a stream Format or filled in through setters for
 * a side loaded file. getLabel builds the label shown to the user, with toString falling back to
 * "Default". equals and hashCode compare the descriptive fields, not the Format.
 */
package com.branovex.android.player.models;

import com.branovex.utils.LanguageUtils;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Util;

import java.util.Locale;

/**
 * A subtitle track, either from the stream (with its {@link Format}) or side loaded from a URL.
 */
public class SubtitleTrack extends Track {
    private Format format;
    private String id;
    private String url;
    private String mimeType;
    private String language;
    private String name;
    private boolean sideloaded;

    public SubtitleTrack() {
    }

    /**
     * Only the id, MIME type and language are copied from the format. The url and name stay null,
     * and sideloaded stays false.
     */
    public SubtitleTrack(Format format) {
        this.format = format;
        this.id = format.id;
        this.mimeType = format.sampleMimeType;
        this.language = format.language;
    }

    /**
     * The stream format, null for side loaded tracks created from a URL.
     */
    public Format getFormat() {
        return format;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getSideloaded() {
        return sideloaded;
    }

    public void setSideloaded(boolean sideloaded) {
        this.sideloaded = sideloaded;
    }

    /**
     * Gets the user readable label for the track: the name if set, otherwise the display name of
     * the language, otherwise <code>null</code>.
     */
    public String getLabel() {
        // An empty name counts as missing, so the language is used instead.
        if (name != null && !name.isEmpty()) {
            return name;
        }
        if (language != null) {
            // The language name is given in the device's default locale. For example, "de" shows
            // as "German" on an English device.
            Locale locale = LanguageUtils.fromString(language);
            return locale.getDisplayLanguage();
        }
        return null;
    }

    @Override
    public String toString() {
        String result = getLabel();
        if (result == null) {
            result = "Default";
        }
        return result;
    }

    @Override
    public int hashCode() {
        // The hash mixes the same fields that equals compares; format and id are left out of both,
        // which keeps equal tracks at equal hashes.
        int result = super.hashCode();
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (sideloaded ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Two tracks with different Formats or ids still compare equal when Track's own check
        // passes and the side loaded flag, URL, MIME type, language and name all match.
        if (super.equals(obj)) {
            SubtitleTrack other = (SubtitleTrack) obj;
            return sideloaded == other.sideloaded
                    && Util.areEqual(url, other.url)
                    && Util.areEqual(mimeType, other.mimeType)
                    && Util.areEqual(language, other.language)
                    && Util.areEqual(name, other.name);
        }
        return false;
    }
}
