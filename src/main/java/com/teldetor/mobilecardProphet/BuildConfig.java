package com.teldetor.mobilecardProphet;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean CONFIG_CERT = false;

  public static final String APPLICATION_ID = "com.teldetor.mobilecard";
  public static final String BUILD_TYPE = "rc";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 113;
  public static final String VERSION_NAME = "5.9.51";

    public static final String BASE_SERVER_URL = "https://m.appserver.example/";
    public static final String BASE_BI_URL = "https://bi.appserver.example/";
    public static final String BASE_WALLET_URL = "https://wallet.appserver.example/";
    public static final String BASE_GAME_URL = "https://games.appserver.example/";
    public static final String BASE_BANG_URL = "https://bang.appserver.example/";
    public static final String BASE_MA_URL = "https://ma.appserver.example/";
    public static final String BASE_GCS_URL = "https://gcs.appserver.example/api/upload/";
}
