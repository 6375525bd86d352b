package com.mimenix.cliptv.widget.virtualkeyboard;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Packs the items of an {@link AGVBaseAdapter} into rows and builds each row's views.
 * <p>
 * Packing: items are taken in order. An item goes under the last column of the current row when
 * it is as wide as that column and the column still has height left; otherwise it starts a new
 * column when the row has enough grid columns left; otherwise it starts a new row. With
 * reordering allowed, a later item that fits is pulled forward before a row is closed.
 * <p>
 * Sizes: a grid cell is {@link AsymmetricView#getColumnWidth()} square. An item spanning c
 * columns and r rows is c cells wide plus the horizontal spacing between them, and r cells high
 * plus the divider height between them.
 * <p>
 * Item holders and column layouts of a row are kept in pools when the row is rebound or recycled,
 * and reused for other rows.
 */
class AdapterImpl<T extends RecyclerView.ViewHolder> {
    private static final String TAG = "AdapterImpl";

    private final AGVBaseAdapter<T> agvAdapter;
    private final AsymmetricView listView;
    private final ObjectPool<LinearLayout> columnPool;
    private final SparseArray<ObjectPool<AsymmetricViewHolder<T>>> holderPools = new SparseArray<>();
    private final Context context;
    private List<RowInfo> rows = new ArrayList<>();

    AdapterImpl(Context context, AGVBaseAdapter<T> agvAdapter, AsymmetricView listView) {
        this.context = context;
        this.agvAdapter = agvAdapter;
        this.listView = listView;
        this.columnPool = new ObjectPool<>(new LinearLayoutPoolObjectFactory(context));
    }

    int getRowCount() {
        return rows.size();
    }

    /**
     * Packs the adapter's items again, e.g. after the data or the column count changed.
     */
    void recalculateItemsPerRow() {
        rows = calculateRows();
        if (listView.isDebugging()) {
            Log.d(TAG, agvAdapter.getActualItemCount() + " items in " + rows.size() + " rows of "
                    + listView.getNumColumns() + " columns");
        }
    }

    private List<RowInfo> calculateRows() {
        int numColumns = Math.max(1, listView.getNumColumns());
        List<RowItem> pending = new ArrayList<>();
        for (int i = 0; i < agvAdapter.getActualItemCount(); i++) {
            pending.add(new RowItem(i, agvAdapter.getItem(i)));
        }

        List<RowInfo> result = new ArrayList<>();
        RowInfo row = null;
        while (!pending.isEmpty()) {
            int pick = 0;
            if (row != null && !fits(row, pending.get(0), numColumns)) {
                pick = -1;
                if (listView.isAllowReordering()) {
                    for (int i = 1; i < pending.size(); i++) {
                        if (fits(row, pending.get(i), numColumns)) {
                            pick = i;
                            break;
                        }
                    }
                }
                if (pick < 0) {
                    result.add(row);
                    row = null;
                    pick = 0;
                }
            }
            if (row == null) {
                row = new RowInfo();
            }
            place(row, pending.remove(pick), numColumns);
        }
        if (row != null) {
            result.add(row);
        }
        return result;
    }

    private static boolean canStack(RowInfo row, RowItem item, int numColumns) {
        RowInfo.Column last = row.lastColumn();
        return last != null && last.columnSpan == Math.min(item.getColumnSpan(), numColumns)
                && last.getRowSpan() + item.getRowSpan() <= row.getRowSpan();
    }

    private static boolean fits(RowInfo row, RowItem item, int numColumns) {
        return canStack(row, item, numColumns)
                || row.getColumnSpan() + Math.min(item.getColumnSpan(), numColumns) <= numColumns;
    }

    private static void place(RowInfo row, RowItem item, int numColumns) {
        if (!canStack(row, item, numColumns)) {
            row.columns.add(new RowInfo.Column(Math.min(item.getColumnSpan(), numColumns)));
        }
        row.lastColumn().items.add(item);
    }

    ViewHolder onCreateViewHolder() {
        LinearLayout rowLayout = new LinearLayout(context, null);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(rowLayout);
    }

    void onBindViewHolder(ViewHolder holder, int position, ViewGroup parent) {
        recycle(holder);
        RowInfo row = rows.get(position);
        int horizontalSpacing = listView.getRequestedHorizontalSpacing();
        int verticalSpacing = listView.getDividerHeight();

        for (int c = 0; c < row.columns.size(); c++) {
            RowInfo.Column column = row.columns.get(c);
            LinearLayout columnLayout = columnPool.get();
            columnLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
                    spanWidth(column.columnSpan), ViewGroup.LayoutParams.WRAP_CONTENT);
            columnParams.leftMargin = c == 0 ? 0 : horizontalSpacing;
            holder.rowLayout.addView(columnLayout, columnParams);
            holder.columns.add(columnLayout);

            for (int k = 0; k < column.items.size(); k++) {
                RowItem item = column.items.get(k);
                int viewType = agvAdapter.getItemViewType(item.index);
                AsymmetricViewHolder<T> itemHolder = obtainHolder(viewType, columnLayout, item.index);
                agvAdapter.onBindAsymmetricViewHolder(itemHolder, columnLayout, item.index);

                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, spanHeight(item.getRowSpan()));
                itemParams.topMargin = k == 0 ? 0 : verticalSpacing;
                View itemView = itemHolder.itemView;
                if (itemView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) itemView.getParent()).removeView(itemView);
                }
                columnLayout.addView(itemView, itemParams);
                holder.itemHolders.add(itemHolder);
                holder.itemViewTypes.add(viewType);
            }
        }
    }

    private AsymmetricViewHolder<T> obtainHolder(int viewType, ViewGroup parent, int index) {
        ObjectPool<AsymmetricViewHolder<T>> pool = holderPools.get(viewType);
        AsymmetricViewHolder<T> holder = pool != null ? pool.get() : null;
        if (holder == null) {
            holder = agvAdapter.onCreateAsymmetricViewHolder(viewType, parent, index);
        }
        return holder;
    }

    /**
     * Takes the row's views apart and returns its item holders and column layouts to the pools.
     */
    @SuppressWarnings("unchecked")
    void recycle(ViewHolder holder) {
        for (LinearLayout columnLayout : holder.columns) {
            columnLayout.removeAllViews();
            columnPool.put(columnLayout);
        }
        holder.rowLayout.removeAllViews();
        for (int i = 0; i < holder.itemHolders.size(); i++) {
            int viewType = holder.itemViewTypes.get(i);
            ObjectPool<AsymmetricViewHolder<T>> pool = holderPools.get(viewType);
            if (pool == null) {
                pool = new ObjectPool<>();
                holderPools.put(viewType, pool);
            }
            pool.put((AsymmetricViewHolder<T>) holder.itemHolders.get(i));
        }
        holder.columns.clear();
        holder.itemHolders.clear();
        holder.itemViewTypes.clear();
    }

    private int spanWidth(int columnSpan) {
        return columnSpan * listView.getColumnWidth() + (columnSpan - 1) * listView.getRequestedHorizontalSpacing();
    }

    private int spanHeight(int rowSpan) {
        return rowSpan * listView.getColumnWidth() + (rowSpan - 1) * listView.getDividerHeight();
    }

    /**
     * Holder of one row: a horizontal LinearLayout of columns.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout rowLayout;
        final List<LinearLayout> columns = new ArrayList<>();
        final List<AsymmetricViewHolder<?>> itemHolders = new ArrayList<>();
        final List<Integer> itemViewTypes = new ArrayList<>();

        ViewHolder(LinearLayout rowLayout) {
            super(rowLayout);
            this.rowLayout = rowLayout;
        }
    }
}
