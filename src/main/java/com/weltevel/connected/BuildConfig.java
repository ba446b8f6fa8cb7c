package com.weltevel.connected;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.weltevel.finaghyprimaryschool";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "finaghyPrimarySchool";
  public static final int VERSION_CODE = 100003;
  public static final String VERSION_NAME = "1.0.3";
}
