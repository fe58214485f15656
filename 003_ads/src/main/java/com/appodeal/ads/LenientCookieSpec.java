package com.appodeal.ads;

import org.apache.http.client.utils.DateUtils;
import org.apache.http.impl.cookie.BrowserCompatSpec;

/**
 * Browser-compatible cookie parsing with the "expires" handler replaced, so expiry dates are never
 * parsed.
 */
class LenientCookieSpec extends BrowserCompatSpec {
    // The date patterns of HTTP dates; this httpclient's BrowserCompatSpec keeps its own private.
    static final String[] DATE_PATTERNS = {DateUtils.PATTERN_RFC1123, DateUtils.PATTERN_RFC1036, DateUtils.PATTERN_ASCTIME};
    final HttpRequestLoader request;

    public LenientCookieSpec(HttpRequestLoader request) {
        this.request = request;
        registerAttribHandler("expires", new NullExpiresHandler(this, DATE_PATTERNS, request));
    }
}
