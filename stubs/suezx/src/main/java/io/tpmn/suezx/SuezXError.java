// Stand-in for the SuezX SDK: its errors.
package io.tpmn.suezx;

public enum SuezXError {
    PERMISSION_DENIED, INTERNAL_ERROR, SERVER_ERROR, INVALID_ID, NETWORK_ERROR, NO_FILL, INTERSTITIAL_LOAD_ERROR,
    INTERSTITIAL_SHOW_ERROR;

    /** The answer to a request for an inventory: none when it has an ad. */
    static SuezXError of(String publisherId, String inventoryId) {
        if (publisherId == null || publisherId.isEmpty() || inventoryId == null || inventoryId.isEmpty()) {
            return INVALID_ID;
        }
        return "nofill".equals(inventoryId) ? NO_FILL : null;
    }
}
