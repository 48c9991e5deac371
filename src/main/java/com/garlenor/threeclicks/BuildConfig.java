package com.garlenor.threeclicks;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.garlenor.dermabox";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.12.26";
  // Field from default config.
  public static final int VERSION_CODE = 49;
}
