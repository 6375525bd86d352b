/*
 * Supplies pool objects by building a new, empty LinearLayout from the stored context, with no
 * attributes, on each createObject call.
 */
package com.mimenix.cliptv.widget.virtualkeyboard;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutPoolObjectFactory implements PoolObjectFactory<LinearLayout> {
    private final Context context;

    public LinearLayoutPoolObjectFactory(Context context) {
        this.context = context;
    }

    @Override
    public LinearLayout createObject() {
        return new LinearLayout(context, null);
    }
}
