/*
 * Carries HTML, size and tracking URLs parsed by TapSenseFetchTask.
 */
package com.appodeal.ads;

public class TapSenseAdResponse {
    String html = null;
    int width;
    int height;
    String impUrl;
    String clickUrl;
}
