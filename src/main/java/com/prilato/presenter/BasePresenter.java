/*
 * Stores the view between attachView and detachView. getMvpView returns null before attaching and
 * after detaching, so callers must check it before use.
 */
package com.prilato.presenter;

import com.prilato.ui.view.MvpView;

public class BasePresenter<V extends MvpView> implements Presenter<V> {

    private V mvpView;

    @Override
    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void detachView() {
        mvpView = null;
    }

    public V getMvpView() {
        return mvpView;
    }
}
