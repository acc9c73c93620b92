/*
 * Publishes events to whoever is subscribed at that moment; toSerialized lets emit be called from
 * several threads, and late subscribers miss earlier events.
 */
package com.lanvitor.android.rxvm2;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件分发.
 */
public class EventBus<T> {

    private final Subject<T> subject = PublishSubject.<T>create().toSerialized();

    /**
     * 发送事件
     */
    public void emit(T t) {
        subject.onNext(t);
    }

    /**
     * 获取订阅对象
     */
    public Observable<T> asObservable() {
        return subject;
    }

}
