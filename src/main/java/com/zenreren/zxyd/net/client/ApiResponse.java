/*
 * Adapts RxJava's Observer to three request callbacks, so each screen overrides only those.
 */
package com.zenreren.zxyd.net.client;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for one request: a result goes to onReqSuccess, an error to onReqFailed and then
 * onReqComplete, the end of the stream to onReqComplete.
 */
public abstract class ApiResponse<T> implements Observer<T> {

    public abstract void onReqSuccess(T result);

    public abstract void onReqFailed(String errorMsg);

    public abstract void onReqComplete();

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onReqSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // RxJava never calls onComplete after onError, so onReqComplete runs once either way; the
        // message passed on may be null.
        onReqFailed(e.getMessage());
        onReqComplete();
    }

    @Override
    public void onComplete() {
        onReqComplete();
    }
}
