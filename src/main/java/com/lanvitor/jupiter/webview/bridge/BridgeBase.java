/*
 * Base for web bridges: attach stores the fragment and registers this handler under
 * getBridgeName(). detach does anything only after attach has stored a fragment.
 */
package com.lanvitor.jupiter.webview.bridge;

import com.lanvitor.android.webview.TowerFragment;
import com.lanvitor.android.webview.helper.TypeHandler;

/**
 * 以 getBridgeName() 的名字注册到 TowerFragment 的 JSBridge 基类
 */
public abstract class BridgeBase<T> extends TypeHandler<T> {

    /**
     * Each subclass returns a fixed string, which attach and detach use as the key.
     */
    abstract String getBridgeName();

    private TowerFragment fragment;

    public void attach(TowerFragment fragment) {
        this.fragment = fragment;
        this.fragment.registerValueEvent(getBridgeName(), this);
    }

    public void detach(){
        if(this.fragment != null){
            this.fragment.registerEvent(getBridgeName());
        }
    }
}
