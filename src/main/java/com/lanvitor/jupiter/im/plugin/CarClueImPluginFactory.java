/*
 * Gives the chat framework a new CarClueImPlugin on each request; the creation parameter is
 * ignored, so every plugin starts unconfigured until its onCreate runs.
 */
package com.lanvitor.jupiter.im.plugin;

import com.lanvitor.android.sdk.chat.ui.uikit.custom.ImPlugin;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ImPluginFactory;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.PluginCreateParam;

/**
 *   打点 上传资料的插件工厂
 *
 */

public class CarClueImPluginFactory implements ImPluginFactory {
    @Override
    public ImPlugin<?> create(PluginCreateParam chatContext) {
        CarClueImPlugin clueImPlugin  =new CarClueImPlugin();
        return clueImPlugin;
    }
}
