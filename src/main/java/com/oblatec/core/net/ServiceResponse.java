package com.oblatec.core.net;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer for one request. Subclasses override onNext / onError (calling super); as a Disposable
 * it can be handed to SuperPresenter.putDisposable so the request is cancelled with the screen.
 */
public class ServiceResponse<T> extends DisposableObserver<T> {
    private static final String TAG = "ServiceResponse";

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "request failed: " + e);
    }

    @Override
    public void onComplete() {
    }
}
