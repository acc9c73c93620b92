/*
 * Groups a view model's Rx subscriptions so they can be cancelled together. After
 * clearSubscriptions runs, the CompositeSubscription unsubscribes anything added later at once.
 */
package com.lanvitor.android.rxvm;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RxViewModel {
    protected CompositeSubscription subscriptions;

    public RxViewModel() {
        this.subscriptions = new CompositeSubscription();
    }

    protected Subscription addSubscription(Subscription s) {
        subscriptions.add(s);
        return s;
    }

    public void clearSubscriptions() {
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
