package com.branovex.utils;

/**
 * Converts a value of one type into another, for example a track into its display label.
 */
public interface Converter<S, T> {
    T convert(S source);
}
