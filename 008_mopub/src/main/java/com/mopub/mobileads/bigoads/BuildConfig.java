package com.mopub.mobileads.bigoads;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.mopub.mobileads.bigoads";
  public static final String BUILD_TYPE = "release";
  public static final String ADAPTER_VERSION = "2.1.0.0";
}
