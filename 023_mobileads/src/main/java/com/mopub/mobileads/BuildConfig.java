package com.mopub.mobileads;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.mopub.mobileads";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 50;
  public static final String VERSION_NAME = "4.13.0";
  public static final boolean DEBUG = false;
}
