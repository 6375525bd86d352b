package com.mimenix.cliptv.widget.virtualkeyboard;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the grid, laid out as columns side by side. Each column is as wide as its items and
 * holds one or more items stacked top to bottom. The row is as tall as its tallest column.
 */
class RowInfo {
    final List<Column> columns = new ArrayList<>();

    /**
     * @return the row's height in grid rows
     */
    int getRowSpan() {
        int span = 0;
        for (Column column : columns) {
            span = Math.max(span, column.getRowSpan());
        }
        return span;
    }

    /**
     * @return the grid columns the row uses
     */
    int getColumnSpan() {
        int span = 0;
        for (Column column : columns) {
            span += column.columnSpan;
        }
        return span;
    }

    Column lastColumn() {
        return columns.isEmpty() ? null : columns.get(columns.size() - 1);
    }

    static class Column {
        final int columnSpan;
        final List<RowItem> items = new ArrayList<>();

        Column(int columnSpan) {
            this.columnSpan = columnSpan;
        }

        int getRowSpan() {
            int span = 0;
            for (RowItem item : items) {
                span += item.getRowSpan();
            }
            return span;
        }
    }
}
