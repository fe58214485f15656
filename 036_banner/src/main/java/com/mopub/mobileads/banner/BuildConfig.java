package com.mopub.mobileads.banner;

public final class BuildConfig {
	  public static final String APPLICATION_ID = "com.mopub.mobileads.banner";
	  public static final String BUILD_TYPE = "release";
	  public static final String FLAVOR = "";
	  public static final int VERSION_CODE = 47;
	  public static final String VERSION_NAME = "4.10.0";
	  public static final boolean DEBUG = false;
}
