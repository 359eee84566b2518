package com.prilato.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.prilato.R;
import com.prilato.ui.view.MvpView;

/**
 * Base of every screen: MvpView defaults that close the loading dialog, the title bar and
 * pushActivity.
 */
public class BaseActivity extends AppCompatActivity implements MvpView {

    private ProgressDialog loadingDialog;

    /**
     * Starts cls with request code 1, so that a screen can hand a result back (909 closes the
     * personal centre after a logout or a password change).
     */
    public void pushActivity(Class<? extends Activity> cls) {
        startActivityForResult(new Intent(this, cls), 1);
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
        setToolbar(icon, getString(title));
    }

    /**
     * Shows icon as a back button and tip as the title, on the title bar of the screen's layout.
     */
    @Override
    public void setToolbar(int icon, String tip) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(tip);
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog("加载中...");
    }

    @Override
    public void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        super.onDestroy();
    }
}
