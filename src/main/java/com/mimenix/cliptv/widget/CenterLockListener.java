package com.mimenix.cliptv.widget;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * When a list stops scrolling, scrolls it further so that the child nearest to the lock line ends
 * with its centre on that line. Works for horizontal and vertical LinearLayoutManagers; center is
 * in the list's coordinates (x for horizontal lists, y for vertical ones).
 */
public class CenterLockListener extends RecyclerView.OnScrollListener {
    private final int center;
    // True while this listener's own correction scroll runs, so it does not correct itself.
    private boolean autoSet = false;

    public CenterLockListener(int center) {
        this.center = center;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            autoSet = false;
        }
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (autoSet) {
            autoSet = false;
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager) || recyclerView.getChildCount() == 0) {
            return;
        }
        boolean horizontal = ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;

        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2
                    : (child.getTop() + child.getBottom()) / 2;
            int distance = childCenter - center;
            if (Math.abs(distance) < Math.abs(nearestDistance)) {
                nearest = child;
                nearestDistance = distance;
            }
        }
        if (nearest != null && nearestDistance != 0) {
            autoSet = true;
            if (horizontal) {
                recyclerView.smoothScrollBy(nearestDistance, 0);
            } else {
                recyclerView.smoothScrollBy(0, nearestDistance);
            }
        }
    }
}
