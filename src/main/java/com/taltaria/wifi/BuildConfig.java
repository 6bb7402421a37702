package com.taltaria.wifi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.taltaria.wifi";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.1.0";
  public static final String BANNER_HOME_AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";
  public static final String BANNER_SUCCESS_AD_UNIT_ID = "ca-app-pub-0000000000000000/2222222222";
  public static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/3333333333";
  public static final String NATIVE_SUCCESS_AD_UNIT_ID = "ca-app-pub-0000000000000000/4444444444";
}
