package com.mimenix.cliptv.widget.virtualkeyboard;

import android.os.Parcelable;

/**
 * Grid item whose size is given in columns and rows. It can also be written to a Parcel.
 */
public interface AsymmetricItem extends Parcelable {
    /**
     * @return number of columns the item spans
     */
    public int getColumnSpan();

    /**
     * @return number of rows the item spans
     */
    public int getRowSpan();

}
