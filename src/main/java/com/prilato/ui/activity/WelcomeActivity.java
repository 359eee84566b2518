/*
 * Shows a full-screen welcome layout, waits half a second on a background thread, then routes the
 * user from the UI thread. On the first launch it opens SplashActivity. When a user is stored it
 * logs in again through LoginPresenter, and otherwise it opens MainActivity. A successful login
 * reaches showSuccess, which opens MainActivity.
 */
package com.prilato.ui.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.model.User;
import com.prilato.presenter.LoginPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.SPUtil;
import com.prilato.utils.Util;

public class WelcomeActivity extends BaseActivity implements MvpView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        HideStatusBar();
        setContentView(R.layout.welcome);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sleeping on a worker thread keeps the main thread free to draw the welcome
                    // layout.
                    Thread.sleep(500); //休眠0.5秒
                    // checkLogin starts activities, so it is posted back to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkLogin();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    private void HideStatusBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window myWindow = WelcomeActivity.this.getWindow();
        myWindow.setFlags(flag, flag);
    }


    private void checkLogin() {
        // 自动登陆
        boolean some = (Boolean) SPUtil.get(this, "some", true);
        if (some) {
            SPUtil.put(this, "some", false);
            pushActivity(SplashActivity.class);
            finish();
        } else {
            presenter = new LoginPresenter();
            // Attaching this activity lets the presenter report back through showSuccess.
            presenter.attachView(this);
            user = AppContext.getInstance().getCurrentUser();
            if (user == null) {
                pushActivity(MainActivity.class);
                finish();
            } else {
                name = user.getUsername();
                password = user.getPassword();
                String mobileId = Util.getDeviceId();
                // The stored credentials are sent with the device id, and this screen stays open
                // until the presenter answers.
                presenter.getLoginMain(name, password, mobileId);
            }
        }

    }
    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        pushActivity(MainActivity.class);
        // Finishing stops Back from returning to the welcome screen.
        finish();
    }

    User user;
    String name, password;
    LoginPresenter presenter;
}
