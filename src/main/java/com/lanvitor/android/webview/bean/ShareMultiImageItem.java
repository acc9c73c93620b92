package com.lanvitor.android.webview.bean;

/**
 * Adds no fields: a multi-image share carries just the inherited car-card fields.
 */
public class ShareMultiImageItem extends ShareBeautyItem {
}
