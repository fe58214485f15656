package com.mopub.mobileads.liftoff;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.mopub.mobileads.liftoff";
  public static final String BUILD_TYPE = "release";
}
