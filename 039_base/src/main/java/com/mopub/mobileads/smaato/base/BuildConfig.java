package com.mopub.mobileads.smaato.base;

/**
 * Build settings of this library.
 */
public final class BuildConfig {

     	// Library project package name.
     	public static final String LIBRARY_PACKAGE_NAME = "com.mopub.mobileads.smaato.base";

    public static final boolean DEBUG = false;
	public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 21005003;
    public static final String VERSION_NAME = "21.5.3";
}
