/*
 * Holds parsed ad fields that OpenXResponseCallback copies onto the network.
 */
package com.appodeal.ads;

class OpenXAdResponse {
    String imageUrl = null;
    String imageClickUrl;
    String mraidHtml = null;
    int width;
    int height;
    String impUrl;
    String clickUrl;
    String html;
}
