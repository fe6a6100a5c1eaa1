/*
 * Static log facade: each level method goes through log, which forwards a message only when
 * isLoggable passes for its level against logLevel. The default printer writes through
 * android.util.Log.println. setLogLevel changes the threshold for all callers at once, since
 * logLevel is a single static field.
 */
package com.sm360.commons.android.library;

import android.util.Log;

/**
 * Log wrapper with a minimum level. Levels are android.util.Log's (VERBOSE 2 to ERROR 6); 0 logs all.
 * Every message goes through {@link #printer}, which a subclass may replace to see all of them.
 */
public class LogU {
    public interface Printer {
        void println(int level, String tag, String message, Throwable tr);
    }

    /**
     * The default of 0 lets every level through, since the lowest level, VERBOSE, is 2.
     */
    private static int logLevel = 0;

    protected static Printer printer = new Printer() {
        @Override
        public void println(int level, String tag, String message, Throwable tr) {
            // A throwable's stack trace goes into the same log entry, after a newline.
            Log.println(level, tag, tr != null ? message + '\n' + Log.getStackTraceString(tr) : message);
        }
    };

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static boolean isLoggable(int level) {
        // For example, with the level set to Log.WARN (5), d (3) is dropped while w (5) and e (6)
        // are printed.
        return level >= logLevel;
    }

    private static void log(int level, String tag, String message, Throwable tr) {
        if (isLoggable(level)) {
            printer.println(level, tag, message, tr);
        }
    }

    public static void v(String tag, String message) {
        log(Log.VERBOSE, tag, message, null);
    }

    public static void d(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }

    public static void i(String tag, String message) {
        log(Log.INFO, tag, message, null);
    }

    public static void w(String tag, String message) {
        log(Log.WARN, tag, message, null);
    }

    public static void e(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    public static void e(String tag, String message, Throwable tr) {
        log(Log.ERROR, tag, message, tr);
    }
}
