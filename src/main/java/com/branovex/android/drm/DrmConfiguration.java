/*
 * Holds the DRM settings for playback: license server URL, whether clear samples may play before
 * keys arrive, the resolved video and audio DRM schemes, an offline id and extra request
 * parameters. It carries them across a Parcel. The public constructor stores the schemes as
 * resolved by DrmUtils, not the values passed in. The Parcel constructor reads fields in the same
 * order that writeToParcel writes them.
 */
package com.branovex.android.drm;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DrmConfiguration implements Parcelable {
    /**
     * The URL of the DRM server.
     */
    public final String url;
    public final boolean playClearSamplesWithoutKeys;
    public final Drm drm;
    public final Drm audioDrm;
    public final String offlineId;
    public final Bundle requestParameters;

    public DrmConfiguration(String url, boolean playClearSamplesWithoutKeys, Drm videoDrm, Drm audioDrm, String offlineId, Bundle requestParameters) {
        this.url = url;
        this.playClearSamplesWithoutKeys = playClearSamplesWithoutKeys;

        // The stored video DRM is whatever DrmUtils picks for the requested one. The audio DRM is
        // then derived from that pick and the requested audio value, so the order of these two
        // lines matters.
        drm = DrmUtils.selectBestDrm(videoDrm);
        this.audioDrm = DrmUtils.selectAudioDrm(drm, audioDrm);

        this.offlineId = offlineId;
        // A null argument is replaced by an empty Bundle, so requestParameters is never null after
        // this constructor.
        if (requestParameters == null) {
            requestParameters = new Bundle();
        }
        this.requestParameters = requestParameters;
    }

    /**
     * Enum fields are read back by ordinal, so reordering the Drm constants changes what a
     * parceled value turns into. This path skips DrmUtils and restores the already-resolved
     * schemes as written.
     */
    protected DrmConfiguration(Parcel in) {
        url = in.readString();
        playClearSamplesWithoutKeys = in.readByte() != 0;
        drm = Drm.values()[in.readInt()];
        audioDrm = Drm.values()[in.readInt()];
        offlineId = in.readString();
        requestParameters = in.readBundle(getClass().getClassLoader());
    }

    /**
     * Returns the Security Level available on this device.
     * @return the device security level, or {@link SecurityLevel#SOFTWARE} if it is unknown
     */
    public SecurityLevel getSecurityLevel() {
        // A null result from DrmUtils means the level could not be determined, and it maps to
        // SOFTWARE.
        SecurityLevel sl = DrmUtils.getDeviceSecurityLevel(drm);
        if (sl == null) {
            sl = SecurityLevel.SOFTWARE;
        }
        return sl;
    }

    @Override
    public String toString() {
        return "DrmConfiguration {"
                + "drm=" + drm
                + ", url='" + url + '\''
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeByte((byte) (playClearSamplesWithoutKeys ? 1 : 0));
        // drm and audioDrm must be non-null here, because ordinal() is called on both.
        dest.writeInt(drm.ordinal());
        dest.writeInt(audioDrm.ordinal());
        dest.writeString(offlineId);
        dest.writeBundle(requestParameters);
    }

    public static final Creator<DrmConfiguration> CREATOR = new Creator<DrmConfiguration>() {
        @Override
        public DrmConfiguration createFromParcel(Parcel in) {
            return new DrmConfiguration(in);
        }

        @Override
        public DrmConfiguration[] newArray(int size) {
            return new DrmConfiguration[size];
        }
    };
}
