package com.mopub.mobileads.smaato.base;

@SuppressWarnings({"squid:S1444", "squid:S2386"})
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.mopub.mobileads.smaato.base";
    public static final String BUILD_TYPE = "release";
}
