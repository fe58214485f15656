// Stand-in for the Airnow SDK: its start, which records the key and app id and refuses a missing one.
package com.airnow;

import android.content.Context;
import android.text.TextUtils;

public class AirnowSdk {
    public static String apiKey;
    public static String appId;

    public static String getSDKVersion() {
        return "11.4.3";
    }

    public static boolean isInited() {
        return apiKey != null;
    }

    public static void init(Context context, String apiKey, String appId) {
        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("api key and app id are required");
        }
        AirnowSdk.apiKey = apiKey;
        AirnowSdk.appId = appId;
    }
}
