/*
 * Answer to a crop request with no fields, so Gson writes it as an empty object.
 */
package com.lanvitor.android.webview.bean;

public class ResultCutImageItem {
}
