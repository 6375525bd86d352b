package com.mimenix.cliptv.cards.base;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

/**
 * The app's ArrayObjectAdapter. Everything its callers use (add, addAll, clear, size, get,
 * notifyArrayItemRangeChanged) is public in ArrayObjectAdapter already.
 */
public class CustomArrayObjectAdapter extends ArrayObjectAdapter {

    public CustomArrayObjectAdapter(PresenterSelector presenterSelector) {
        super(presenterSelector);
    }

    public CustomArrayObjectAdapter(Presenter presenter) {
        super(presenter);
    }
}
