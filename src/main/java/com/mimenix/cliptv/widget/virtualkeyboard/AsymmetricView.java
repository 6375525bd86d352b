package com.mimenix.cliptv.widget.virtualkeyboard;

import android.view.View;

/* package */ interface AsymmetricView {
    /* package */ int getNumColumns();
    /* package */ int getColumnWidth();
    /* package */ int getRequestedHorizontalSpacing();
    /* package */ boolean isAllowReordering();
    /* package */ boolean isDebugging();
    /* package */ int getDividerHeight();
    /* package */ void fireOnItemClick(final int pressedPosition, final View view);
    /* package */ boolean fireOnItemLongClick(final int pressedPosition, final View view);

}
