package com.branovex.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Meta Data for an {@link AnalyticsSession}.
 */
public class AnalyticsMetaData implements Parcelable {

  /**
   * True if this instance represents a live stream, false if it represents an asset.
   */
  public final boolean live;
  /**
   * The asset id, if any.
   */
  public final String assetId;

  /**
   * Id of the viewer.
   */
  public String viewerId;

  /**
   * Expected duration of the content in seconds.
   */
  public int durationSeconds;
  /**
   * Some extra meta-data, if there is any.
   */
  public final Bundle extra;

  /**
   * Fields are read in exactly the order writeToParcel writes them. Changing one side without the
   * other misreads every later field.
   */
  protected AnalyticsMetaData(Parcel in) {
    live = in.readByte() == 1;
    assetId = in.readString();
    viewerId = in.readString();
    durationSeconds = in.readInt();
    extra = in.readBundle(getClass().getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // live is stored as one byte, 1 or 0, because the constructor treats only 1 as true.
    dest.writeByte((byte) (live ? 1 : 0));
    dest.writeString(assetId);
    dest.writeString(viewerId);
    dest.writeInt(durationSeconds);
    dest.writeBundle(extra);
  }

  @SuppressWarnings("unused")
  public static final Creator<AnalyticsMetaData> CREATOR = new Creator<AnalyticsMetaData>() {
    @Override
    public AnalyticsMetaData createFromParcel(Parcel in) {
      return new AnalyticsMetaData(in);
    }

    @Override
    public AnalyticsMetaData[] newArray(int size) {
      return new AnalyticsMetaData[size];
    }
  };
}
