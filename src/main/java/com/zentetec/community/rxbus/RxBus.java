package com.zentetec.community.rxbus;

import io.reactivex.Observable;

import android.os.Handler;
import android.os.Looper;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

public class RxBus {

    /**
     * Created eagerly, so getInstance always returns this one object.
     */
    private static RxBus instance = new RxBus();

    /**
     * Serialized so that accept calls never run concurrently.
     */
    private final Relay<Event> subject = PublishRelay.<Event>create().toSerialized();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private RxBus() {
    }

    private void dispatch(Event event) {
        subject.accept(event);
    }

    public static synchronized RxBus getInstance() {
        return instance;
    }

    public Observable<Event> asObservable() {
        return subject;
    }

    /**
     * Subscribers always receive events on the main thread. Off the main thread, delivery waits
     * until the main looper runs the post.
     */
    public void send(Event event) {
        Runnable dispatch = () -> dispatch(event);
        /**
         * Send an event to an object that is a subscriber. If it is on the UI Thread, it currently runs without going through Handler.
         */
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            mainHandler.post(dispatch);
        }
    }

    public void sendEmptyMessage(EventType e) {
        send(new Event(e));
    }
}
