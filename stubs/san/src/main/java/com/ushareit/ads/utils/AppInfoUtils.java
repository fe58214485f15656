// Stand-in for the San SDK: its version.
package com.ushareit.ads.utils;

public class AppInfoUtils {
    public static String getSdkVerName() {
        return "3.1.0";
    }
}
