package com.vn.mimenix.base.model;

import java.io.Serializable;

/**
 * Same shape as VegaObjectList, {"code": 0, "message": "...", "list": [...]}, but T is the whole
 * list type (e.g. List&lt;Season&gt;), so getList returns T itself.
 */
public class VegaListObject<T> implements Serializable {

    private T list;

    public T getList() {
        return list;
    }
}
