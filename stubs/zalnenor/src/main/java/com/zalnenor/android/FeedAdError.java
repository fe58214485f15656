// Stand-in for the FeedAd SDK: an error and its code.
package com.zalnenor.android;

public class FeedAdError {
    private final int errorCode;
    private final String errorMessage;

    public FeedAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
