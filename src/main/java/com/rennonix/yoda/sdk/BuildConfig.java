package com.rennonix.yoda.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rennonix.yoda.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean build_type_surfaceview = true;
  public static final boolean build_type_so = false;
  public static final String BUILD_TIME= "2018-04-18 18:25:39";
  public static final String SDK_SVNVERSION= "39035";
}
