package com.vn.mimenix.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * The envelope of the list answers that carry their items under "list" instead of "data", e.g.
 * {"code": 0, "message": "...", "list": [...]}.
 */
public class VegaObjectList<T> implements Serializable {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
