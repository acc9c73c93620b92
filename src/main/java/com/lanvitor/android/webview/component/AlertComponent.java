/*
 * Marker component with no methods, passed by BridgeManager to AlertBridge.
 */
package com.lanvitor.android.webview.component;

public interface AlertComponent extends BaseComponent {
}
