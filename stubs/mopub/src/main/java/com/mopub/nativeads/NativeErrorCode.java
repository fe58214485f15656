// Stand-in for the MoPub host SDK: the error codes of native ads.
package com.mopub.nativeads;

public enum NativeErrorCode {
    CONNECTION_ERROR,
    IMAGE_DOWNLOAD_FAILURE,
    INVALID_RESPONSE,
    NATIVE_ADAPTER_CONFIGURATION_ERROR,
    NETWORK_INVALID_REQUEST,
    NETWORK_INVALID_STATE,
    NETWORK_NO_FILL,
    NETWORK_TIMEOUT,
    UNSPECIFIED;

    public int getIntCode() {
        return ordinal();
    }
}
