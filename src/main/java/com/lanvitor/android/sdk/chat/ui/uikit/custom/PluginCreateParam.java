/*
 * Carries the room id, session type and extras that are passed to ImPluginFactory.create. Each
 * field is final and set once in the constructor. The map is stored as given, not copied, so later
 * changes by the caller show through.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.custom;

import com.lanvitor.android.sdk.chat.ui.constant.SessionType;

import java.util.Map;

/**
 * The room a plugin is made for, the session type and the session's extras.
 */
public class PluginCreateParam {
    private final String rid;
    private final SessionType type;
    private final Map<String, String> map;

    public PluginCreateParam(String rid, SessionType type, Map<String, String> map) {
        this.rid = rid;
        this.type = type;
        this.map = map;
    }

    public String getRid() {
        return rid;
    }
}
