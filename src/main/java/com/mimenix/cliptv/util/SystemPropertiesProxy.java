package com.mimenix.cliptv.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads a system property through the hidden android.os.SystemProperties class.
 */
public class SystemPropertiesProxy {

    /**
     * @return the property's value, or "" when it is not set or cannot be read
     */
    public static String get(Context context, String key) {
        String result = "";
        try {
            ClassLoader loader = context.getClassLoader();
            Class<?> systemProperties = loader.loadClass("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            if (value != null) {
                result = (String) value;
            }
        } catch (Exception e) {
            result = "";
        }
        return result;
    }
}
