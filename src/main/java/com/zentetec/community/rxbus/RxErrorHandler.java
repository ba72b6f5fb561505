/*
 * Supplies RxJava error consumers that turn a SocketTimeoutException into an empty NETWORK_PROBLEM
 * bus event. The shared ON_ERROR consumer and each consumer from error(tag) run the same timeout
 * check, and any other throwable is dropped without effect.
 */
package com.zentetec.community.rxbus;

import io.reactivex.functions.Consumer;

import java.net.SocketTimeoutException;

public class RxErrorHandler {
    public static final Consumer<? super Throwable> ON_ERROR = throwable -> handleOnError(throwable);

    private static void handleSocketTimeout(Throwable throwable) {
        if (throwable instanceof SocketTimeoutException) {
            RxBus.getInstance().sendEmptyMessage(EventType.NETWORK_PROBLEM);
        }
    }

    private static void handleError(Throwable throwable) throws Exception {
        handleSocketTimeout(throwable);
    }

    private static void handleOnError(Throwable throwable) throws Exception {
        handleSocketTimeout(throwable);
    }

    public static final Consumer<Throwable> error(String tag) {
        return throwable -> handleError(throwable);
    }
}
