package com.garmerex.arc.compendium;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garmerex.arc.compendium";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "liveStorm";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.5.0";
  public static final String STORM_API_BASE = "https://content.example";
  public static final String STORM_API_URL = "https://content.example/v1.5";
  public static final String STORM_API_VERSION = "v1.5";
  public static final String STORM_APP_ID = "YOUR_STORM_APP_ID";
  public static final String STORM_APP_NAME = "YOUR_STORM_APP_NAME";
  public static final String STORM_ORG_ID = "1";
  public static final String STORM_ORG_NAME = "EXAMPLE_ORG";
}
