package com.lanvitor.android.dataexceptionuploader;

public final class DataExceptionResources {

  /** String resource ids of the module. */
  public static final class StringResource {

    /**
     * Generated resource id; it must match the app's R values.
     */
    public static final int app_name = 2131689514;
  }
}
