// Stand-in for the San SDK: a failed load and its code (1001 no fill, 1003 invalid request).
package com.ushareit.ads.base;

public class AdException extends Exception {
    public static final int NO_FILL = 1001;
    public static final int INVALID_REQUEST = 1003;

    private final int code;

    public AdException(int code) {
        super("San error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The answer to a load of a placement: none when it has an ad. */
    public static AdException of(String placementId) {
        if (placementId == null || placementId.isEmpty()) {
            return new AdException(INVALID_REQUEST);
        }
        return "nofill".equals(placementId) ? new AdException(NO_FILL) : null;
    }
}
