package com.ixrovan.rni.vsco.afterlight.blacky;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixrovan.rni.vsco.afterlight.blackyalt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "alternate";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "0.6.0";
  public static final boolean IS_PRO = false;
}
