/*
 * Creates a new object when a pool has none to hand out.
 */
package com.mimenix.cliptv.widget.virtualkeyboard;

public interface PoolObjectFactory<T> {
    public T createObject();
}
