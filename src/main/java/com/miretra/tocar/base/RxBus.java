/*
 * Provides one process-wide event bus. post sends an object to every current subscriber.
 * toObservable narrows the stream by class, or by an int code together with a class. Coded posts
 * travel wrapped in a private message type, so only the code-based toObservable sees their
 * payloads.
 */
package com.miretra.tocar.base;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线: 按类型或按 code 加类型分发
 */
public class RxBus {
    private static final RxBus sDefault = new RxBus();
    /**
     * The serialized wrapper lets post be called from several threads. The publish subject
     * delivers only events posted after a subscriber has subscribed.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return sDefault;
    }

    public void post(Object o) {
        bus.onNext(o);
    }

    public void post(int code, Object o) {
        // A coded post never reaches toObservable(Class) for the payload's own class, because the
        // stream carries the wrapper and not the payload.
        bus.onNext(new CodeMessage(code, o));
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    /**
     * Both checks must pass. For example, post(3, "a") reaches toObservable(3, String.class) but
     * not toObservable(3, Integer.class) or toObservable(4, String.class).
     */
    public <T> Observable<T> toObservable(int code, Class<T> eventType) {
        return bus.ofType(CodeMessage.class)
                .filter(m -> m.code == code && eventType.isInstance(m.object))
                .map(m -> eventType.cast(m.object));
    }

    private static class CodeMessage {
        private final int code;
        private final Object object;

        CodeMessage(int code, Object object) {
            this.code = code;
            this.object = object;
        }
    }
}
