package com.mimenix.cliptv.widget.virtualkeyboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Stack;

/**
 * Helper class for efficient managing of object creation (mostly used in ViewHolder pool).
 * !!! Managed objects should not contain any data because they can be reused !!!
 */
class ObjectPool<T> implements Parcelable {

    /**
     * LIFO, so the object returned most recently is handed out first.
     */
    Stack<T> stack = new Stack<T>();
    PoolObjectFactory<T> factory;
    PoolStats stats;

    ObjectPool() {
        stats = new PoolStats();
    }

    ObjectPool(PoolObjectFactory<T> factory) {
        this();
        this.factory = factory;
    }

    /**
     * Get object from pool
     *
     * @return object could be null if factory and stack is empty
     */
    T get() {
        // A hit pops from the stack and lowers size. A miss counts toward created only if the
        // factory returns an object, so created never exceeds misses.
        T content = null;
        if (!stack.isEmpty()) {
            stats.hits++;
            stats.size--;
            content = stack.pop();
        } else {
            stats.misses++;
            if (factory != null) {
                content = factory.createObject();
            }
            if (content != null) {
                stats.created++;
            }
        }
        return content;
    }

    /**
     * Put object to pool
     * !!! Put object should not contain any data !!!
     *
     * @param object
     */
    void put(T object) {
        // Duplicates are not checked. Putting the same object twice hands it out twice.
        stack.push(object);
        stats.size++;
    }

    /**
     * Clean pool
     */
    void clear(){
        // Replacing stats resets all counters along with the stack.
        stats = new PoolStats();
        stack.clear();
    }

    public ObjectPool(Parcel in) {
        this();
    }

    public static final Creator<ObjectPool> CREATOR = new Creator<ObjectPool>() {
        @Override
        public ObjectPool createFromParcel(Parcel source) {
            return new ObjectPool<>(source);
        }

        @Override
        public ObjectPool[] newArray(int size) {
            return new ObjectPool[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Counters only. size follows the stack length through get and put.
     */
    static class PoolStats {
        int size = 0;
        int hits = 0;
        int misses = 0;
        int created = 0;
    }
}
