package com.appodeal.ads;

import org.apache.http.cookie.SetCookie;
import org.apache.http.impl.cookie.BasicExpiresHandler;

/**
 * Handler that LenientCookieSpec registers for the "expires" attribute.
 */
class NullExpiresHandler extends BasicExpiresHandler {
    final LenientCookieSpec spec;
    final HttpRequestLoader request;

    NullExpiresHandler(LenientCookieSpec spec, String[] patterns, HttpRequestLoader request) {
        // The patterns go only to the superclass. The parse override below never consults them.
        super(patterns);
        this.spec = spec;
        this.request = request;
    }

    // The expires attribute is ignored, so every cookie is kept without an expiry date.
    public void parse(SetCookie cookie, String value) {
        cookie.setExpiryDate(null);
    }
}
