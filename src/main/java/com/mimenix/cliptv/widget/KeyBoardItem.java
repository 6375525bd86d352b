/*
 * Holds one on-screen keyboard key and lets it travel in a Parcel. writeToParcel and the Parcel
 * constructor must handle the same five values in the same order: column span, row span, position,
 * label, then the type's ordinal. Adding a field means changing both in step, or every later value
 * is read from the wrong slot.
 */
package com.mimenix.cliptv.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimenix.cliptv.widget.virtualkeyboard.AsymmetricItem;

/**
 * One key of the on-screen keyboard: its size in grid cells, its index in the key list, its label
 * and what kind of key it is.
 */
public class KeyBoardItem implements AsymmetricItem {

    /**
     * The ordinal is used as the view type of the keyboard grid.
     */
    public enum Type {
        KEY_ALPHABET,
        KEY_DEL,
        KEY_SPACE,
        KEY_BACK,
        KEY_NEXT
    }

    private int columnSpan;
    private int rowSpan;
    private int position;
    private String label;
    private Type type;

    public KeyBoardItem(int columnSpan, int rowSpan, int position, String label, Type type) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.position = position;
        this.label = label;
        this.type = type;
    }

    protected KeyBoardItem(Parcel in) {
        columnSpan = in.readInt();
        rowSpan = in.readInt();
        position = in.readInt();
        label = in.readString();
        int typeOrdinal = in.readInt();
        // Any ordinal other than -1 indexes Type.values(), so reordering or removing enum
        // constants changes which type a parceled key comes back as.
        type = typeOrdinal >= 0 ? Type.values()[typeOrdinal] : null;
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    public int getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }

    public Type getType() {
        return type;
    }

    @Override
    public int describeContents() {
        // Only ints and a string are written and no file descriptors, so there are no special
        // contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeInt(position);
        dest.writeString(label);
        // A null type is written as -1 so that the Parcel constructor can turn it back into null
        // instead of indexing the enum.
        dest.writeInt(type != null ? type.ordinal() : -1);
    }

    public static final Parcelable.Creator<KeyBoardItem> CREATOR = new Parcelable.Creator<KeyBoardItem>() {
        @Override
        public KeyBoardItem createFromParcel(Parcel in) {
            return new KeyBoardItem(in);
        }

        @Override
        public KeyBoardItem[] newArray(int size) {
            return new KeyBoardItem[size];
        }
    };
}
