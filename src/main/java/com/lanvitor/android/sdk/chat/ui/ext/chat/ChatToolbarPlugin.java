/*
 * Holds a click listener and icon resource ids, both fixed at construction.
 */
package com.lanvitor.android.sdk.chat.ui.ext.chat;

/**
 * Icons for the chat screen's toolbar and what a tap on one does.
 */
public class ChatToolbarPlugin {
    private final ChatPluginClickListener clickListener;
    private final int[] icons;

    public ChatToolbarPlugin(ChatPluginClickListener clickListener, int... icons) {
        this.clickListener = clickListener;
        // The array is kept as passed, not copied, so later changes to the caller's array show
        // here; the listener's tag indexes into it.
        this.icons = icons;
    }

    public ChatPluginClickListener getClickListener() {
        return clickListener;
    }

    public int[] getIcons() {
        return icons;
    }
}
