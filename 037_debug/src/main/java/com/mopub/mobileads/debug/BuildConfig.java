package com.mopub.mobileads.debug;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.mopub.mobileads.debug";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 100000003;
  public static final String VERSION_NAME = "1.3.0.2";
}
