package com.mopub.mobileads;

public final class BuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "com.mopub.mobileads";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 82;
    public static final String VERSION_NAME = "5.14.0";
    public static final String LIBRARY_PACKAGE_NAME = "com.mopub.mobileads";
}
