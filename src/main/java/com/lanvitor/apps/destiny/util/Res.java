/*
 * Holds a string resource id as a literal int constant in a nested class.
 */
package com.lanvitor.apps.destiny.util;

public final class Res {
    public static final class StringRes2 {
        public static final int app_name = 2131689514;
    }
}
