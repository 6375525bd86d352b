package com.branovex.android.views;

import com.branovex.utils.Converter;

/**
 * Uses each value's toString() as its label; null (the "off" entry) becomes "Disable".
 */
public class ToStringConverter<T> implements Converter<T, String> {
    @Override
    public String convert(T source) {
        return source == null ? "Disable" : source.toString();
    }
}
