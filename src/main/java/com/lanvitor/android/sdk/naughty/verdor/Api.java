package com.lanvitor.android.sdk.naughty.verdor;

/**
 * The bundle server's paths, on the host given to RNManager.init (RNUtils.postJson).
 */
public class Api {
    /** Takes the local modules and their versions, answers the ones to update. */
    public static final String HOST_BUNDLE = "rn/bundles/check";
}
