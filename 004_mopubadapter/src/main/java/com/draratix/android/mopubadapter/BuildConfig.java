package com.draratix.android.mopubadapter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.draratix.android.mopubadapter";
  public static final String BUILD_TYPE = "release";
  public static final int DRARATIX_MOPUB_BUILD_NUMBER = 408;
  public static final String DRARATIX_MOPUB_VERSION = "6.0.1.0";
  public static final String adapterVersion = "6.0.1.0.408";
  public static final String networkSdkVersion = "6.0.1";
  public static final String networkName = "DraraTix";
}
