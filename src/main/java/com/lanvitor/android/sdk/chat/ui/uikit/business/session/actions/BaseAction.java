/*
 * Base for the input panel's "+" actions. Subclasses implement onClick and may use getContainer,
 * getActivity or sendMessage, which hands the message to the container's proxy. The container and
 * both resource ids are fixed at construction.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions;

import android.app.Activity;

import chat.rocket.core.model.Message;

import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container;

/**
 * One entry of the input panel's "+" area: its icon, its title and what a tap does.
 */
public abstract class BaseAction {
    private final Container container;
    private final int iconResId;
    private final int titleId;

    public BaseAction(Container container, int iconResId, int titleId) {
        this.container = container;
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public abstract void onClick();

    public Container getContainer() {
        return container;
    }

    /**
     * Asked of the container on every call rather than stored.
     */
    public Activity getActivity() {
        return container.getActivity();
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    /**
     * Protected so that only subclasses send; delivery itself is left to the container's proxy.
     */
    protected void sendMessage(Message message) {
        container.getProxy().sendMessage(message);
    }
}
