/*
 * Defines the event payloads posted on the default EventBus for tab switching and index updates.
 * Helpers post them, and one clears the stored car trace list.
 */
package com.lanvitor.jupiter.mine;

import android.content.Context;

import com.lanvitor.jupiter.mine.data.spf.SpfMine;

import org.greenrobot.eventbus.EventBus;

/**
 * 底TAB事件
 */
public class MineEvents {

    public static class IndexEvent {
        public int index;
        /**
         * Null when the one-argument constructor is used.
         */
        public Integer value;

        public IndexEvent(int index) {
            this.index = index;
        }

        public IndexEvent(int index, Integer value) {
            this.index = index;
            this.value = value;
        }
    }

    public static class EmptyEvent {
        public EmptyEvent() {
        }
    }

    public static class TabEvent {

        public int tab;

        public TabEvent(int tab) {
            this.tab = tab;
        }
    }

    public static void clearCarTrace() {
        // Stores an empty string, which CarTraceHelper reads as no history.
        SpfMine.getInstance().setCarTrace("");
    }

    /**
     * The context is not read; subscribers get the tab number in TabEvent.tab.
     */
    public static void postTabEvent(Context context, int tabInex) {
        EventBus.getDefault().post(new MineEvents.TabEvent(tabInex));
    }

    public static void postIndexEvent(Context context, int tabInex, Integer value) {
        EventBus.getDefault().post(new MineEvents.IndexEvent(tabInex, value));
    }

    public static void postEmptyEvent() {
        EventBus.getDefault().post(new MineEvents.EmptyEvent());
    }
}
