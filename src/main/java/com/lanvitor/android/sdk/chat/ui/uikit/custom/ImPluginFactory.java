/*
 * Defines how an ImPlugin is made for one chat session from its PluginCreateParam.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.custom;

public interface ImPluginFactory {
    ImPlugin<?> create(PluginCreateParam param);
}
