package com.mimenix.cliptv.widget.virtualkeyboard;

/**
 * A grid item placed in a row: its adapter position and its model.
 */
class RowItem {
    final int index;
    final AsymmetricItem item;

    RowItem(int index, AsymmetricItem item) {
        this.index = index;
        this.item = item;
    }

    /**
     * Spans below 1 count as 1.
     */
    int getColumnSpan() {
        return Math.max(1, item.getColumnSpan());
    }

    int getRowSpan() {
        return Math.max(1, item.getRowSpan());
    }
}
