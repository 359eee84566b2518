/*
 * A login screen that checks that the account and password are filled in, reads the JPush
 * registration id, and sends all three to LoginPresenter. On success the returned User is given
 * the typed username and password and stored as AppContext's current user, which other screens
 * read through getCurrentUser().getUid(). MainActivity then opens and this screen closes. The
 * register and find-password buttons also replace this screen. JPush is told about resume and
 * pause.
 */
package com.prilato.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.model.User;
import com.prilato.presenter.LoginPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.ToastUtils;
import com.prilato.utils.Util;

public class LoginActivity extends BaseActivity implements MvpView{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.account_number)
    EditText accountNumber;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.registered)
    ImageView registered;
    @BindView(R.id.get_back_password)
    ImageView getBackPassword;
    @BindView(R.id.login)
    ImageView login;
    private LoginPresenter presenter;
    /**
     * Holds the typed credentials from the click until the response arrives, so showSuccess can
     * copy them into the User.
     */
    private String uNsername;
    private String uPassword;
    private User user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_main);
        ButterKnife.bind(this);
        presenter = new LoginPresenter();
        presenter.attachView(this);
        registered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushActivity(RegisteredActivity.class);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush needs these lifecycle calls on resume and pause to track the screen.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @OnClick({R.id.back, R.id.login, R.id.get_back_password})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.login:
                // The raw text is checked without trimming, so an account of "  " passes and is
                // sent as typed.
                if (TextUtils.isEmpty(accountNumber.getText())||TextUtils.isEmpty(password.getText())){
                    ToastUtils.showMessage(this,"用户名密码不能为空");
                }else {
                    uNsername = accountNumber.getText().toString();
                    uPassword = password.getText().toString();
                    showLoadingDialog("正在登录");
                    String registrationID = JPushInterface.getRegistrationID(this);
                    Util.getDeviceId();
                    presenter.getLoginMain(uNsername,uPassword,registrationID);
                }
                break;
            case R.id.get_back_password:
                pushActivity(FindPasswordActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        user = (User) msg;
        // The returned User is given the username and password typed here before it is stored.
        user.setUsername(uNsername);
        user.setPassword(uPassword);
        Log.e("username", user.getUid()+"<<<<<<<<<<<<<>>>>>>>");
        // Stored before MainActivity starts, so later screens can read the uid.
        AppContext.getInstance().setCurrentUser(user);
        pushActivity(MainActivity.class);
        finish();
    }

    @Override
    public void showEmpty(String msg) {
        super.showEmpty(msg);
        ToastUtils.showMessage(this,msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // showSuccess finishes without hiding the loading dialog, so it is closed here.
        hideLoadingDialog();
    }

}
