package com.appodeal.ads;

import org.json.JSONObject;

/**
 * Receives the reply of a server request: the parsed JSON, or close() when there is no usable reply.
 */
interface RequestCallback {
    void close();

    void closeWithResult(JSONObject json);
}
