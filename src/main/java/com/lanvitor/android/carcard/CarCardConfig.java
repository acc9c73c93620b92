/*
 * Process-wide mode flag, overwritten each time a CarPluginFactory is constructed.
 */
package com.lanvitor.android.carcard;

final class CarCardConfig {
    static boolean isClient = false;
}
