package com.lanvitor.android.upload;

/**
 * Resource ids of this library module.
 */
@SuppressWarnings("unused")
public final class AppResources {
    /**
     * Generated resource ids; the numbers have no meaning outside the build.
     */
    public static final class StringResources {
        public static final int app_name = 2131689514;
    }
}
