package it.fendano.tsc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "it.fendano.tsc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "be_prod";
  public static final int VERSION_CODE = 73;
  public static final String VERSION_NAME = "2.28";
}
