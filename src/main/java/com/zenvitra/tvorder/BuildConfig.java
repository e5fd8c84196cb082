package com.zenvitra.tvorder;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvitra.tvorder";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.7";
  public static final String BASE_URL = "https://api.provider.example";
  public static final String BASE_IMG_URL = "http://www.provider.example";
  public static final String BASE_LOGIN_URL = "https://sso.provider.example";
  public static final String OSS_URL = "https://bucket.storage.example/";
  public static final String VERSION_URL = "https://bucket.storage.example/android/allianceTv/release/";
  public static final boolean IS_DEBUG = false;
}
