/*
 * Receives a decoded scan string along with the scanning screen's context.
 */
package com.lanvitor.android.appcenter.scanplugin;

import android.content.Context;

/**
 * 扫描插件结果回调
 */

public interface ScanCallback {
  void onResult(Context context, String contents);
}
