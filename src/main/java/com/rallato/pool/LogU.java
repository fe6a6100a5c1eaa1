/*
 * Extends a base logging class and routes all its output through println. println filters by
 * level, maps the level to an android.util.Log priority, writes to logcat under an "L_"-prefixed
 * tag, then forwards the same text to every registered listener. The static block installs println
 * as the inherited printer. The e overloads wrap a message or Throwable so that logcat shows a
 * stack trace.
 */
package com.rallato.pool;

import android.util.Log;

import java.util.ArrayList;

public class LogU extends com.sm360.commons.android.library.LogU {
    /**
     * Values 2 to 6 equal android.util.Log's VERBOSE to ERROR priorities; ALL (0) and NOTHING
     * (0xff) sit below and above that range.
     */
    public static final int ALL = 0x00;
    public static final int VERBOSE = 0x02;
    public static final int DEBUG = 0x03;
    public static final int INFO = 0x04;
    public static final int WARN = 0x05;
    public static final int ERROR = 0x06;
    public static final int NOTHING = 0xff;

    /**
     * Stays null until the first registration, which is why println checks for null before
     * looping.
     */
    private static ArrayList<LogListener> logListeners;

    // The base class's d, i, v and w print through here too, so listeners see every message.
    static {
        printer = LogU::println;
    }

    public static void registerLogListener(final LogListener logListener) {
        // Null listeners are ignored; the same listener registered twice is stored twice and
        // called twice per message.
        if (logListener == null) {
            return;
        }
        if (logListeners == null) {
            logListeners = new ArrayList<>();
        }
        logListeners.add(logListener);
    }

    public static void println(final int level, final String tag, final String message, final Throwable tr) {
        // Filtering uses the inherited isLoggable before any string work, so rejected levels cost
        // no formatting.
        if (!isLoggable(level)) {
            return;
        }

        // For example, tag "Net" appears in logcat as "L_Net", while listeners still receive the
        // unprefixed "Net".
        final String tagString = "L_" + tag;
        final int androidLogLevel;
        switch (level) {
            case VERBOSE:
                androidLogLevel = Log.VERBOSE;
                break;
            case DEBUG:
                androidLogLevel = Log.DEBUG;
                break;
            case INFO:
                androidLogLevel = Log.INFO;
                break;
            case WARN:
                androidLogLevel = Log.WARN;
                break;
            case ERROR:
                androidLogLevel = Log.ERROR;
                break;
            case ALL:
            // ALL and any level not listed, such as 0x01 or NOTHING if isLoggable lets it through,
            // are written at Log.DEBUG.
            default:
                androidLogLevel = Log.DEBUG;
                break;
        }

        final String formattedMessage;
        // The stack trace is appended with no separator, and listeners get this combined text
        // along with the Throwable itself.
        if (tr != null) {
            final String stackTrace = android.util.Log.getStackTraceString(tr);
            formattedMessage = message + stackTrace;
        } else {
            formattedMessage = message;
        }

        Log.println(androidLogLevel, tagString, formattedMessage);

        if (logListeners != null) {
            for (LogListener logListener : logListeners) {
                logListener.println(level, tag, formattedMessage, tr);
            }
        }
    }

    @Deprecated
    public static void e(String tag, String message) {
        if (isLoggable(ERROR)) {
            // The message becomes the text of a new Exception, so logcat shows it inside a stack
            // trace that starts at this call, with an empty message before it.
            println(ERROR, tag, "", new Exception(message));
        }
    }

    public static void e(String tag, Throwable tr) {
        // Checking here skips the call when ERROR is filtered out; println checks again.
        if (isLoggable(ERROR)) {
            println(ERROR, tag, "", tr);
        }
    }

    /**
     * Receives the LogU level constant and the tag without the "L_" prefix.
     */
    public interface LogListener {
        void println(final int level, final String tag, final String message, final Throwable tr);
    }
}
