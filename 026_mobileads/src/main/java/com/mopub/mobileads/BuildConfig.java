package com.mopub.mobileads;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.mopub.mobileads";
    @Deprecated
    public static final String APPLICATION_ID = "com.mopub.mobileads";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 8;
    public static final String VERSION_NAME = "1.0.6";
    public static final boolean DEBUG = false;
}
