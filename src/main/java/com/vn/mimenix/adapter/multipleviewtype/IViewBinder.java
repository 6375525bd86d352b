package com.vn.mimenix.adapter.multipleviewtype;

/**
 * A model that can be shown in a VegaBindAdapter: it names the binder that draws it.
 */
public interface IViewBinder {

    DataBinder getViewBinder();
}
