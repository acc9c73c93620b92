/*
 * Source of extra room-list rows. MessageListFragment calls it on every resume, and each callback
 * answer replaces that provider's earlier rows.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.module;

import java.util.List;

/**
 * Gives the room list rows of its own kind (the host app's, e.g. system messages).
 */
public abstract class MsgListProvider<T> {

    public interface MsgCallBack<T> {
        /**
         * @param position where in the room list the rows go
         */
        void provideMessage(List<T> messages, int position);
    }

    /**
     * May answer later and on any thread. The fragment's refresh moves the rebuild onto the UI
     * thread.
     */
    public abstract void notifyProvideListMessage(MsgCallBack<T> messageCallBack);
}
