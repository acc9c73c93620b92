/*
 * Single no-argument callback that CallbackList calls when it notifies.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.filter;

/**
 * 具体回调接口
 */
public interface Listener {
    void onTriggered();
}
