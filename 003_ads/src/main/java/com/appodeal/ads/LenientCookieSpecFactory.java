/*
 * Supplies cookie specs to the HTTP client. Each newInstance call builds a fresh LenientCookieSpec
 * bound to the task's loader and ignores the params.
 */
package com.appodeal.ads;

import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.params.HttpParams;

class LenientCookieSpecFactory implements CookieSpecFactory {
    final HttpRequestTask task;

    LenientCookieSpecFactory(HttpRequestTask task) {
        this.task = task;
    }

    public CookieSpec newInstance(HttpParams params) {
        return new LenientCookieSpec(task.loader);
    }
}
