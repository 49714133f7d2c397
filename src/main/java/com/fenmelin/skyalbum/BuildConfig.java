package com.fenmelin.skyalbum;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.fenmelin.skyalbum";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 2017120801;
  public static final String VERSION_NAME = "2.2.1";
  public static final boolean LOG_DEBUG = false;
}
