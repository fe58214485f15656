// Stand-in for the Smaato SDK: the SDK's start options.
package com.smaato.sdk.core;

import com.smaato.sdk.core.log.LogLevel;

public final class Config {
    public final boolean httpsOnly;
    public final boolean loggingEnabled;
    public final LogLevel logLevel;
    public final AdContentRating adContentRating;

    private Config(Builder builder) {
        httpsOnly = builder.httpsOnly;
        loggingEnabled = builder.loggingEnabled;
        logLevel = builder.logLevel;
        adContentRating = builder.adContentRating;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean httpsOnly;
        private boolean loggingEnabled;
        private LogLevel logLevel;
        private AdContentRating adContentRating;

        public Builder setHttpsOnly(boolean httpsOnly) {
            this.httpsOnly = httpsOnly;
            return this;
        }

        public Builder enableLogging(boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
            return this;
        }

        public Builder setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setAdContentRating(AdContentRating adContentRating) {
            this.adContentRating = adContentRating;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
