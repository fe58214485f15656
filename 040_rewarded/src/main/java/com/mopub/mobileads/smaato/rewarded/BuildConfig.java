package com.mopub.mobileads.smaato.rewarded;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.mopub.mobileads.smaato.rewarded";
  public static final int VERSION_CODE = 21005009;
  public static final String VERSION_NAME = "21.5.9";
}
