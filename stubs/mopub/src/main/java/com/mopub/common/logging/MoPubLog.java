// Stand-in for the MoPub host SDK: the host's log, written to android.util.Log.
package com.mopub.common.logging;

import android.util.Log;

import java.util.Arrays;

public class MoPubLog {
    private static LogLevel logLevel = LogLevel.INFO;

    public interface MPLogEventType {
    }

    public enum LogLevel {
        DEBUG, INFO, NONE
    }

    public static LogLevel getLogLevel() {
        return logLevel;
    }

    /** The app's: how much the host logs. */
    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public enum AdapterLogEvent implements MPLogEventType {
        CUSTOM, CUSTOM_WITH_THROWABLE, LOAD_ATTEMPTED, LOAD_SUCCESS, LOAD_FAILED, SHOW_ATTEMPTED, SHOW_SUCCESS,
        SHOW_FAILED, CLICKED, EXPIRED, SHOULD_REWARD
    }

    public enum AdLogEvent implements MPLogEventType {
        CUSTOM, LOAD_ATTEMPTED, LOAD_SUCCESS, LOAD_FAILED, SHOW_ATTEMPTED, SHOW_SUCCESS, SHOW_FAILED, CLICKED,
        WILL_APPEAR, DID_APPEAR
    }

    public static void log(MPLogEventType event, Object... args) {
        log(null, event, args);
    }

    public static void log(String identifier, MPLogEventType event, Object... args) {
        // Writes every event at debug whatever logLevel holds; MoPub's log drops events that the
        // set level excludes.
        Log.d("MoPub", identifier + " " + event + " " + Arrays.toString(args));
    }
}
