package com.mopub.mobileads.smaato.base;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_PACKAGE_NAME = "com.mopub.mobileads.smaato.base";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 21005010;
    public static final String VERSION_NAME = "21.5.10";
}
