/*
 * Broadcasts each emitted event to every current subscriber; the serialized wrapper lets emit be
 * called from several threads.
 */
package com.lanvitor.android.rxvm;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class EventBus<T> {
    private final Subject<T, T> subject = new SerializedSubject<>(PublishSubject.<T>create());

    public void emit(T event) {
        subject.onNext(event);
    }

    public Observable<T> observable() {
        return subject;
    }
}
