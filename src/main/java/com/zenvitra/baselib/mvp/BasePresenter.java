package com.zenvitra.baselib.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V extends PresenterView> {
    protected V mView;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public void addView(V view) {
        mView = view;
    }

    /**
     * Drops the view and disposes the pending requests, so that no reply reaches a closed screen.
     */
    public void detattch() {
        mView = null;
        mDisposables.clear();
    }

    protected void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }
}
