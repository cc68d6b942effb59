/*
 * Process-wide event bus on a PublishSubject: post may be called from any thread, and a subscriber
 * sees only events posted after it subscribes.
 */
package com.renralio.voibookassistant.utils.rxbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 应用内事件总线
 */
public class RxBus {

    private static final RxBus defaultBus = new RxBus();
    /**
     * toSerialized lets several threads call onNext while the subject still delivers one event at
     * a time.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        return defaultBus;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
