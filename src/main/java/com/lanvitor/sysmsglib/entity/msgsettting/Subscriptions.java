/*
 * Read-only holder of one subscription group: its fields have getters but no setters.
 */
package com.lanvitor.sysmsglib.entity.msgsettting;

import java.util.List;

/**
 * A group of subscriptions: its parent switch and the switches under it.
 */
public class Subscriptions {

    private Subscription parent;
    private List<Subscription> sub;

    public Subscription getParent() {
        return parent;
    }

    public List<Subscription> getSub() {
        return sub;
    }

    /**
     * The group's name is its parent's name, or null when there is no parent.
     */
    public String getName() {
        return parent == null ? null : parent.getName();
    }
}
