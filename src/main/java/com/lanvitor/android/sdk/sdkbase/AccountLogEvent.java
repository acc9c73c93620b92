/*
 * Keeps one process-wide list of account listeners. Callers register on the AccountLogEvent
 * singleton, and the Notifier singleton walks that same list to report log-in and log-out events.
 * Both singletons are reached through Sdk.
 */
package com.lanvitor.android.sdk.sdkbase;

import java.util.ArrayList;
import java.util.List;

public final class AccountLogEvent {

    public interface OnAccountChangedListener {
        void onAccountLoggedIn(AccountInfo account, boolean isNewAccount);

        void onAccountLoggedOut(AccountInfo account, boolean isPassive);
    }

    public static final class Notifier {

        static final Notifier INSTANCE = new Notifier();

        private Notifier() {}

        public void notifyAccountLoggedIn(AccountInfo account, boolean isNewAccount) {
            // Iterating over a copy lets a listener register or unregister during the callback
            // without disturbing the loop. An exception thrown by a listener still propagates and
            // skips the listeners after it.
            List<OnAccountChangedListener> listeners = new ArrayList<>(AccountLogEvent.INSTANCE.mList);
            for (OnAccountChangedListener listener : listeners) {
                listener.onAccountLoggedIn(account, isNewAccount);
            }
        }

        public void notifyAccountLoggedOut(AccountInfo account, boolean isPassive) {
            List<OnAccountChangedListener> listeners = new ArrayList<>(AccountLogEvent.INSTANCE.mList);
            for (OnAccountChangedListener listener : listeners) {
                listener.onAccountLoggedOut(account, isPassive);
            }
        }
    }

    static final AccountLogEvent INSTANCE = new AccountLogEvent();

    private final List<OnAccountChangedListener> mList;

    private AccountLogEvent() {
        mList = new ArrayList<>();
    }

    /**
     * Null is ignored. The same listener added twice is notified twice, and one unregister call
     * removes only one of its entries.
     */
    public void registerListener(OnAccountChangedListener listener) {
        if (null != listener) {
            mList.add(listener);
        }
    }

    public void unregisterListener(OnAccountChangedListener listener) {
        if (null != listener) {
            mList.remove(listener);
        }
    }
}
