/*
 * Callbacks a presenter uses to drive a screen: network errors, errors, empty or successful
 * results, toolbar setup, and showing or hiding a loading dialog.
 */
package com.prilato.ui.view;

public interface MvpView {

    void showNetError();

    void showError(String msg);

    void showError(Object error);


    void showEmpty(Object obj);

    void showEmpty(String message);

    void showSuccess(Object obj);

    void showSuccess(String message);

    void setToolbar(int title, int icon);

    void setToolbar(int icon, String tip);

    void showLoadingDialog();

    void showLoadingDialog(String message);

    void hideLoadingDialog();
}
