/*
 * Attaches the URL and name of a side loaded subtitle to a format's Metadata, which requires the
 * entry to be Parcelable. The entry is written to a Parcel as two strings and read back in the
 * same order through CREATOR.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * Carries the URL and name of a side loaded subtitle track in the metadata of its format.
 */
public class TextTrackMetadata implements Metadata.Entry {
    public final String url;
    public final String name;

    public TextTrackMetadata(String url, String name) {
        this.url = url;
        this.name = name;
    }

    /**
     * Reads the strings in the order writeToParcel writes them, url first and then name. Changing
     * one order without the other swaps or corrupts the values.
     */
    protected TextTrackMetadata(Parcel in) {
        url = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because the entry holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(name);
    }

    /**
     * Android rebuilds the entries through this static field when the metadata is unparcelled.
     */
    public static final Parcelable.Creator<TextTrackMetadata> CREATOR = new Parcelable.Creator<TextTrackMetadata>() {
        @Override
        public TextTrackMetadata createFromParcel(Parcel in) {
            return new TextTrackMetadata(in);
        }

        @Override
        public TextTrackMetadata[] newArray(int size) {
            return new TextTrackMetadata[size];
        }
    };
}
