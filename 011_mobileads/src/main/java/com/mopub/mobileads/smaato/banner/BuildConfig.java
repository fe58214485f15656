package com.mopub.mobileads.smaato.banner;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.mopub.mobileads.smaato.banner";
  public static final String BUILD_TYPE = "release";
}
