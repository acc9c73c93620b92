package com.lanvitor.android.webview.component;

/**
 * Marker interface shared by all components.
 */
public interface BaseComponent {
}
