package com.branovex.analytics;

/**
 * Receives crash reports, log messages and key/value pairs forwarded by {@link Crashlog}.
 */
public interface CrashReporter {
    void report(Throwable exception);

    void log(String tag, String message);

    void set(String key, String value);

    void set(String key, int value);

    void set(String key, double value);

    void set(String key, boolean value);
}
