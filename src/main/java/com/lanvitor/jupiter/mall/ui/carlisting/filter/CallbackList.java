/*
 * Keeps Listener callbacks in insertion order; notifyListeners calls onTriggered on each one,
 * duplicates included, until clearListeners empties the list.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听器集合
 */
public class CallbackList {

    private List<Listener> listeners = new ArrayList<Listener>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void notifyListeners() {
        for (Listener listener : listeners) {
            listener.onTriggered();
        }
    }

    public void clearListeners() {
        listeners.clear();
    }
}
