package com.ml.yunmonitord;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.enz.tmteye";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zTmt";
  public static final int VERSION_CODE = 10052;
  public static final String VERSION_NAME = "1.0.52";
  public static final String BUILD_COUNTRY = "CHINA";
}
