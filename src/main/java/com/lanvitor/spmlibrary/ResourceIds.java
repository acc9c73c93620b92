/*
 * Exposes the library's app_name string resource id through a nested holder class.
 */
package com.lanvitor.spmlibrary;

public final class ResourceIds {
    public static final class StringIds{
        public static final int app_name = com.lanvitor.spmlibrary.R.string.app_name;
    }
}
