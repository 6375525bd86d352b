package com.vn.mimenix.base.model;

import java.io.Serializable;

/**
 * The envelope of most backend answers: {"code": 0, "message": "...", "data": ...}. Code 0 means
 * success; the callers read the code in onFinish, so logical errors arrive here and not as HTTP
 * errors. Also read and written by Gson for the disk cache.
 */
public class VegaObject<T> implements Serializable {

    private int code;

    private String message;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
