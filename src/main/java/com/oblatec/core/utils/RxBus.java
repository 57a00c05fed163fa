/*
 * Process-wide event bus: post pushes any object into one serialized PublishRelay, and subscribers
 * receive only the events of a given class posted after they subscribe. The single instance is
 * created lazily by getInstance. Every subscribe overload filters with toObservable, moves
 * delivery to a scheduler (the Android main thread when none is given) and returns a Disposable
 * that unsubscribe releases.
 */
package com.oblatec.core.utils;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public final class RxBus {

    private Relay<Object> relay = null;

    /**
     * volatile so that a thread seeing a non-null instance also sees the relay set in the
     * constructor.
     */
    private static volatile RxBus instance;

    private RxBus() {
        // toSerialized lets post be called from several threads at once without overlapping
        // deliveries to subscribers.
        relay = PublishRelay.create().toSerialized();
    }

    public static RxBus getInstance() {
        // Double-checked locking: the outer check avoids the lock once the instance exists, and
        // the inner one keeps two racing threads from both constructing it.
        if (instance==null){
            synchronized (RxBus.class){
                if (instance==null){
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 发送事件
     */
    public void post(Object o) {
        // There is no replay: an event posted when no subscriber's type matches it is lost.
        relay.accept(o);
    }

    /**
     * 转换为被观察者
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType passes instances of eventType and its subclasses, cast to T; other events are
        // filtered out.
        return relay.ofType(eventType);
    }

    public boolean hasObservers() {
        return relay.hasObservers();
    }

    /**
     * 订阅
     */
    public <T> Disposable subscribe(Class<T> eventType, Scheduler observeOn,
                                    Consumer<T> onNextAction) {
        return toObservable(eventType).observeOn(observeOn)
                .subscribe(onNextAction);
    }

    public <T> Disposable subscribe(Class<T> eventType, Scheduler observeOn,
                                    Consumer<T> onNextAction, Consumer onErrorAction,
                                    Action onCompleteAction, Consumer onSubscribeAction) {
        return toObservable(eventType).observeOn(observeOn)
                .subscribe(onNextAction, onErrorAction, onCompleteAction, onSubscribeAction);
    }

    public <T> Disposable subscribe(Class<T> eventType, Scheduler observeOn,
                                    Consumer<T> onNextAction, Consumer onErrorAction,
                                    Action onCompleteAction) {
        return toObservable(eventType).observeOn(observeOn)
                .subscribe(onNextAction, onErrorAction, onCompleteAction);
    }

    public <T> Disposable subscribe(Class<T> eventType, Scheduler observeOn,
                                    Consumer<T> onNextAction, Consumer onErrorAction) {
        return toObservable(eventType).observeOn(observeOn)
                .subscribe(onNextAction, onErrorAction);
    }

    public <T> Disposable subscribe(Class<T> eventType,
                                    Consumer<T> onNextAction) {
        // Overloads without a scheduler deliver on the Android main thread, so the consumer may
        // touch views but should not block.
        return toObservable(eventType).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNextAction);
    }

    public <T> Disposable subscribe(Class<T> eventType,
                                    Consumer<T> onNextAction, Consumer onErrorAction,
                                    Action onCompleteAction, Consumer onSubscribeAction) {
        return toObservable(eventType).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNextAction, onErrorAction, onCompleteAction, onSubscribeAction);
    }

    public <T> Disposable subscribe(Class<T> eventType,
                                    Consumer<T> onNextAction, Consumer onErrorAction,
                                    Action onCompleteAction) {
        return toObservable(eventType).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNextAction, onErrorAction, onCompleteAction);
    }

    public <T> Disposable subscribe(Class<T> eventType,
                                    Consumer<T> onNextAction, Consumer onErrorAction) {
        return toObservable(eventType).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNextAction, onErrorAction);
    }

    public void unsubscribe(Disposable disposable) {
        // Null and already-disposed handles are ignored, so calling this twice is harmless.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

}
