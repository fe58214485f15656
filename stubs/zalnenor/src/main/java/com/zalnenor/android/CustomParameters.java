// Stand-in for the FeedAd SDK: custom parameters sent with every request.
package com.zalnenor.android;

import java.util.HashMap;
import java.util.Map;

public class CustomParameters {
    public final Map<String, String> global = new HashMap<>();

    public void setGlobal(Map<String, String> parameters) {
        global.clear();
        global.putAll(parameters);
    }
}
