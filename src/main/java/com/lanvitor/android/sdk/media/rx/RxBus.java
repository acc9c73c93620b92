/*
 * register scans a subscriber once, turns each annotated one-argument method into a filtered
 * subscription on one shared subject, and stores the resulting disposables under that subscriber.
 * post pushes into the subject, and unregister disposes the stored list. The subscription map is
 * guarded by the synchronized methods; post is not synchronized and relies on the serialized
 * subject instead.
 */
package com.lanvitor.android.sdk.media.rx;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * An event bus on RxJava: a registered object's @Subscribe methods get the posted events of their
 * argument's type until it unregisters.
 */
public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    /**
     * Serialized so that post may be called from several threads. A PublishSubject delivers only
     * to current subscribers, so an event posted before register is lost.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Object, List<Disposable>> subscriptions = new HashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscriptions.containsKey(subscriber);
    }

    public synchronized void register(final Object subscriber) {
        List<Disposable> disposables = new ArrayList<>();
        // Only methods declared on the subscriber's own class are found; setAccessible lets
        // private ones be called too.
        for (final Method method : subscriber.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || method.getParameterTypes().length != 1) {
                continue;
            }
            method.setAccessible(true);
            // ofType uses an instance check, so a method taking a supertype also receives subtype
            // events.
            Observable<?> events = bus.ofType(method.getParameterTypes()[0]);
            if (subscribe.threadMode() == ThreadMode.MAIN) {
                events = events.observeOn(AndroidSchedulers.mainThread());
            }
            // With POSTING the method runs inside post, on the posting thread. An exception from
            // the method goes to the error consumer, which prints it, and that method then stops
            // receiving events.
            disposables.add(events.subscribe(event -> method.invoke(subscriber, event), Throwable::printStackTrace));
        }
        subscriptions.put(subscriber, disposables);
    }

    public synchronized void unregister(Object subscriber) {
        List<Disposable> disposables = subscriptions.remove(subscriber);
        // An object that was never registered is simply ignored.
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                disposable.dispose();
            }
        }
    }

    public void post(Object event) {
        bus.onNext(event);
    }
}
