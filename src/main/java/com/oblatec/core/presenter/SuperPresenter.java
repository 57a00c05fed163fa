package com.oblatec.core.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base presenter: holds its view (the activity or fragment that created it) and the requests it
 * started, which are disposed when the view is destroyed.
 */
public class SuperPresenter<V> {
    private V view;
    private CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    /**
     * Keeps a running request so onDestroy can cancel it.
     */
    public void putDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    /**
     * Cancels every request still running, so no callback reaches a destroyed view.
     */
    public void onDestroy() {
        disposables.clear();
    }
}
