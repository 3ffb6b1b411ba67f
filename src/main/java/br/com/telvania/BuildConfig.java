package br.com.telvania;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.talbetra.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "talbetra";
  public static final int VERSION_CODE = 46100;
  public static final String VERSION_NAME = "3.16.1";
}
