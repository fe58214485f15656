// Stand-in for the Smaato SDK: log levels.
package com.smaato.sdk.core.log;

public enum LogLevel {
    DEBUG, INFO, ERROR
}
