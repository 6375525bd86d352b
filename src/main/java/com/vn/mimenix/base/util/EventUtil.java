package com.vn.mimenix.base.util;

public final class EventUtil {

    private EventUtil() {
    }

    /**
     * Returns the event as the given class, or null when it is null or of another class.
     */
    public static <T> T getEventData(Object event, Class<T> clazz) {
        if (clazz.isInstance(event)) {
            return clazz.cast(event);
        }
        return null;
    }
}
