package com.lanvitor.android.sdk.naughty.activity;

/**
 * The debug page: the same page, with its bundle from the development server RNUtils.saveServer
 * names (RNManager.isDev turns the host's developer support on).
 */
public class SCRNDebugActivity extends SCRNBaseActivity {
}
