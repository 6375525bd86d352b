package com.mimenix.cliptv.widget.virtualkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid whose items span several columns and rows. The width is split into the requested number
 * of square cells with the requested spacing between them; the same spacing separates items
 * stacked in one column. Rows are laid out top to bottom. It takes only an
 * {@link AsymmetricRecyclerViewAdapter}.
 */
public class AsymmetricRecyclerView extends RecyclerView implements AsymmetricView {
    private int requestedColumnCount = 1;
    private int requestedHorizontalSpacing = 0;
    private AsymmetricRecyclerViewAdapter<?> adapter;

    public AsymmetricRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * @throws IllegalArgumentException if adapter is not an AsymmetricRecyclerViewAdapter
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter != null && !(adapter instanceof AsymmetricRecyclerViewAdapter)) {
            throw new IllegalArgumentException("AsymmetricRecyclerView needs an AsymmetricRecyclerViewAdapter");
        }
        this.adapter = (AsymmetricRecyclerViewAdapter<?>) adapter;
        super.setAdapter(adapter);
        recalculate();
    }

    public void setRequestedColumnCount(int requestedColumnCount) {
        this.requestedColumnCount = requestedColumnCount;
        recalculate();
    }

    public void setRequestedHorizontalSpacing(int requestedHorizontalSpacing) {
        this.requestedHorizontalSpacing = requestedHorizontalSpacing;
        recalculate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && adapter != null) {
            // Cell sizes follow the width; rebind once the current layout pass is over.
            post(new Runnable() {
                @Override
                public void run() {
                    recalculate();
                }
            });
        }
    }

    private void recalculate() {
        if (adapter != null) {
            adapter.recalculateItemsPerRow();
        }
    }

    @Override
    public int getNumColumns() {
        return Math.max(1, requestedColumnCount);
    }

    /**
     * @return the side of one cell in pixels; 0 until the view has been measured
     */
    @Override
    public int getColumnWidth() {
        int numColumns = getNumColumns();
        int available = getWidth() - getPaddingLeft() - getPaddingRight()
                - (numColumns - 1) * requestedHorizontalSpacing;
        return Math.max(0, available / numColumns);
    }

    @Override
    public int getRequestedHorizontalSpacing() {
        return requestedHorizontalSpacing;
    }

    /**
     * Items keep their order.
     */
    @Override
    public boolean isAllowReordering() {
        return false;
    }

    @Override
    public boolean isDebugging() {
        return false;
    }

    /**
     * Gap between items stacked in one column: the same as between columns.
     */
    @Override
    public int getDividerHeight() {
        return requestedHorizontalSpacing;
    }

    /**
     * The item views handle their own clicks; the grid adds nothing.
     */
    @Override
    public void fireOnItemClick(int pressedPosition, View view) {
    }

    @Override
    public boolean fireOnItemLongClick(int pressedPosition, View view) {
        return false;
    }
}
