/*
 * Single-method callback that lets a caller be told to run an action.
 */
package com.lanvitor.jupiter.mall.ui.carlisting;

public interface CarListCallback {
    void onAction();
}
