/*
 * Gives fragments the MvpView behaviour by forwarding to the BaseActivity that hosts them. Title
 * bar and loading dialog calls go to the host, and every result callback just hides the host's
 * dialog. Overriders of the result callbacks should call super to keep that dialog closing.
 */
package com.prilato.ui;

import android.support.v4.app.Fragment;

import com.prilato.ui.view.MvpView;

/**
 * Base of the fragments: MvpView defaults on the host screen's title bar and loading dialog.
 */
public class BaseFragment extends Fragment implements MvpView {

    private BaseActivity host() {
        // A host that is not a BaseActivity throws ClassCastException here. Before attach or after
        // detach this returns null, and the forwarding calls below then fail.
        return (BaseActivity) getActivity();
    }

    @Override
    public void showNetError() {
        hideLoadingDialog();
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
    }

    @Override
    public void showError(Object error) {
        hideLoadingDialog();
    }

    @Override
    public void showEmpty(Object obj) {
        hideLoadingDialog();
    }

    @Override
    public void showEmpty(String message) {
        hideLoadingDialog();
    }

    @Override
    public void showSuccess(Object obj) {
        hideLoadingDialog();
    }

    @Override
    public void showSuccess(String message) {
        hideLoadingDialog();
    }

    @Override
    public void setToolbar(int title, int icon) {
        // Keeps BaseActivity's argument order: (title, icon) here and (icon, tip) in the overload
        // below.
        host().setToolbar(title, icon);
    }

    @Override
    public void setToolbar(int icon, String tip) {
        host().setToolbar(icon, tip);
    }

    @Override
    public void showLoadingDialog() {
        host().showLoadingDialog();
    }

    @Override
    public void showLoadingDialog(String message) {
        host().showLoadingDialog(message);
    }

    @Override
    public void hideLoadingDialog() {
        // Only this method checks for a detached fragment, so a result callback arriving after the
        // fragment has left its activity does nothing instead of failing.
        if (getActivity() != null) {
            host().hideLoadingDialog();
        }
    }
}
