package com.lanvitor.android.lazyfragment;

/**
 * 资源 ID
 */
@SuppressWarnings("all")
public final class ResourceIds {
    /**
     * Holds the resource ids of strings as plain int constants.
     */
    public static final class StringIds {
        /**
         * name of app
         */
        public static final int app_name = 0x7f0f002a;
    }

}
