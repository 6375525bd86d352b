package com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * A content reference sent to the server as JSON, e.g. {"id":101,"type":"LIVE_CHANNEL"}.
 */
public class Stub implements Serializable {

    private int id;
    private Type type;

    public Stub(int id, Type type) {
        this.id = id;
        this.type = type;
    }
}
