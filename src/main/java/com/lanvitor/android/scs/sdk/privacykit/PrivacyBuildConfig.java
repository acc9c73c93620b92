/*
 * Holds fixed build constants for this library package. Because they are static final primitives
 * and strings, code that reads them gets the values copied in at compile time.
 */
package com.lanvitor.android.scs.sdk.privacykit;

public final class PrivacyBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.lanvitor.android.scs.sdk.privacykit";
  @Deprecated
  public static final String APPLICATION_ID = "com.lanvitor.android.scs.sdk.privacykit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "0.0.8";
}
