package com.vn.mimenix.base.mvp;

/**
 * Marker for the views a presenter drives; each screen's view interface declares its own methods.
 */
public interface MvpView {
}
