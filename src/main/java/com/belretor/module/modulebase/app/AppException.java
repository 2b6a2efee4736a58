package com.belretor.module.modulebase.app;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns exceptions into the texts the connection layer shows and records.
 */
public class AppException {

    /** The user-facing message for e: prefix, then the exception's own message if it has one. */
    public static String getErrorString(Throwable e, String prefix) {
        String message = e == null ? null : e.getMessage();
        if (message == null || message.length() == 0) {
            return prefix;
        }
        return prefix + "\r\n" + message;
    }

    public static String getExceptionStackInfo(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
