/*
 * Keeps a process-wide static registry from an item class to the holder factory that builds its
 * room-list rows, shared by every caller.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder;

import com.lanvitor.android.sdk.chat.ui.factoy.MsgListBaseHolderFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Which holder factory makes the room-list rows of each item class.
 */
public class MsgListViewHolderFactory {
    /**
     * Registration order is kept. Registering a class again replaces its factory, and getFactory
     * gives null for a class never registered.
     */
    private static final Map<Class, MsgListBaseHolderFactory> factories = new LinkedHashMap<>();

    public static void register(Class itemClass, MsgListBaseHolderFactory factory) {
        factories.put(itemClass, factory);
    }

    public static MsgListBaseHolderFactory getFactory(Class itemClass) {
        return factories.get(itemClass);
    }
}
