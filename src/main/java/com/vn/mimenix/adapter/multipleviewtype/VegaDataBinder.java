package com.vn.mimenix.adapter.multipleviewtype;

/**
 * A binder for one model object. It keeps the live object, not a copy, so changes made to the
 * model show after notifyDataSetChanged.
 */
public abstract class VegaDataBinder<T> extends DataBinder {

    protected T data;

    public VegaDataBinder(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
