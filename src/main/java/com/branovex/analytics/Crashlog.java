package com.branovex.analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards crash reports, log messages and values to all registered {@link CrashReporter}s.
 */
public final class Crashlog {

  /**
   * Every static method iterates this list in order; with no reporters, each call does nothing.
   */
  private static final List<CrashReporter> CONNECTIONS = new ArrayList<>();

  /**
   * Duplicates by equals are ignored; reporters are called in the order they were added.
   */
  public static void addReporter(CrashReporter reporter) {
    if (!CONNECTIONS.contains(reporter)) {
      CONNECTIONS.add(reporter);
    }
  }

  /**
   * An exception thrown by one reporter stops delivery to the reporters after it.
   */
  public static void report(Throwable exception) {
    for (CrashReporter connection : CONNECTIONS) {
      connection.report(exception);
    }
  }

  public static void log(String tag, String message) {
    for (CrashReporter connection : CONNECTIONS) {
      connection.log(tag, message);
    }
  }

  public static void set(String key, String value) {
    for (CrashReporter connection : CONNECTIONS) {
      connection.set(key, value);
    }
  }

  public static void set(String key, int value) {
    for (CrashReporter connection : CONNECTIONS) {
      connection.set(key, value);
    }
  }

  public static void set(String key, double value) {
    for (CrashReporter connection : CONNECTIONS) {
      connection.set(key, value);
    }
  }

  public static void set(String key, boolean value) {
    for (CrashReporter connection : CONNECTIONS) {
      connection.set(key, value);
    }
  }

}
