// Stand-in for the InMobi SDK: why a request failed.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final StatusCode statusCode;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Gives the enum name here, where InMobi gives descriptive text.
     */
    public String getMessage() {
        return statusCode.name();
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public enum StatusCode {
        INTERNAL_ERROR, REQUEST_INVALID, NETWORK_UNREACHABLE, NO_FILL, REQUEST_TIMED_OUT, SERVER_ERROR
    }
}
