package com.vn.mimenix.base.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class LogUtil {

    private LogUtil() {
    }

    /**
     * The full stack trace as printed by printStackTrace, or "" for null.
     */
    public static String getExceptionStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
