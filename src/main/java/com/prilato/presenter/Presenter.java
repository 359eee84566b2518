/*
 * Contract for binding a presenter to one MvpView and releasing it.
 */
package com.prilato.presenter;

import com.prilato.ui.view.MvpView;

public interface Presenter<V extends MvpView> {

    void attachView(V mvpView);

    void detachView();
}
