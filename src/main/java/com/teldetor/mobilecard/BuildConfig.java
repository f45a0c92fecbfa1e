package com.teldetor.mobilecard;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.teldetor.mobilecard";
  public static final String BUILD_TYPE = "rc";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 69;
  public static final String VERSION_NAME = "@string/version_name";
}
