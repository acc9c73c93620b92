/*
 * Base for bridges: dispatch returns true when it claims an action, and subclasses reach Jockey
 * through the shared fragment.
 */
package com.lanvitor.android.webview.component.bridge;

import com.jockey.Jockey;
import com.lanvitor.android.webview.TowerFragment;

abstract class BaseBridge {

    protected abstract boolean dispatch(String action);

    protected TowerFragment fragment;

    BaseBridge(TowerFragment fragment){
        this.fragment = fragment;
    }

    Jockey getJockey(){
        return fragment.getJockey();
    }

    TowerFragment getFragment(){
        return fragment;
    }
}
