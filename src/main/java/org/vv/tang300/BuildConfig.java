package org.vv.tang300;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.vv.tang300";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mi";
  public static final int VERSION_CODE = 151;
  public static final String VERSION_NAME = "2.51";
  public static final Boolean showAD = false;
  public static final String RELEASE_TIME = "2021-12-08 13:05:31";
  public static final int DELAY_HOURS = 24;
}
