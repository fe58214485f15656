package com.appodeal.ads;

import org.apache.http.impl.cookie.BrowserCompatSpec;

/**
 * Browser-compatible cookie parsing with the "expires" handler replaced, so expiry dates are never
 * parsed.
 */
class LenientCookieSpec extends BrowserCompatSpec {
    final HttpRequestLoader request;

    public LenientCookieSpec(HttpRequestLoader request) {
        this.request = request;
        registerAttribHandler("expires", new NullExpiresHandler(this, DATE_PATTERNS, request));
    }
}
