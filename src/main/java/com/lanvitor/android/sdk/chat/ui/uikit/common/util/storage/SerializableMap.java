/*
 * Serializable holder for a string map so it can go into a Bundle; the map set must itself be
 * serializable, as HashMap is.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a string map through a Bundle.
 */
public class SerializableMap implements Serializable {
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
