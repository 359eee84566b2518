/*
 * Resets a forgotten password in two steps, both handled by one click handler. The award view
 * requests a verification code for an 11-character phone number and starts a countdown bound to
 * itself. The find button validates the phone, new password and code, then sends all three to
 * LoginPresenter. Errors appear as toasts, while success opens the login screen and closes this
 * one. Back and not_find both just finish the activity.
 */
package com.prilato.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilato.R;
import com.prilato.presenter.LoginPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.CountDownTimerUtils;
import com.prilato.utils.ToastUtils;

public class FindPasswordActivity extends BaseActivity implements MvpView {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.account_number)
    EditText phoneNumber;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.verification)
    EditText verification;
    @BindView(R.id.award)
    TextView award;
    @BindView(R.id.find)
    ImageView find;
    @BindView(R.id.not_find)
    ImageView notFind;
    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password);

        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        presenter = new LoginPresenter();
        presenter.attachView(this);
    }

    /**
     * Last validated phone and new password. Each click rereads the text boxes before filling
     * these, so they never carry input across taps.
     */
    private String phone;
    private String passwordNumber;

    @OnClick({R.id.back, R.id.not_find, R.id.award, R.id.find})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.award:
                if (TextUtils.isEmpty(phoneNumber.getText().toString().trim())) {
                    ToastUtils.showMessage(this, "手机号码不能为空");
                } else if (phoneNumber.getText().toString().trim().length() == 11) {
                    phone = phoneNumber.getText().toString().trim();
                    // Runs for 60000 ms with 1000 ms ticks and is handed the award view. The
                    // countdown starts before the code request is sent, so it does not wait for a
                    // result.
                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(60000L,
                            1000L, award);
                    countDownTimerUtils.start();
                    loadCode(phone);
                } else {
                    ToastUtils.showMessage(this, "手机号码不正确");
                }
                break;
            case R.id.find:
                if (TextUtils.isEmpty(phoneNumber.getText().toString().trim())) {
                    ToastUtils.showMessage(this, "手机号码不能为空");
                } else if (TextUtils.isEmpty(password.getText().toString().trim())) {
                    ToastUtils.showMessage(this, "密码不能为空");
                } else if (password.getText().toString().trim().length() < 6 || password.getText().toString().trim().length() > 21) {
                    ToastUtils.showMessage(this, "您输入密码应大于6位，小于20位");
                } else if (TextUtils.isEmpty(verification.getText().toString().trim())) {
                    ToastUtils.showMessage(this, "验证码不能为空");
                } else {
                    phone = phoneNumber.getText().toString().trim();
                    passwordNumber = password.getText().toString().trim();
                    loadData(phone, passwordNumber, verification.getText().toString().trim());
                }
                break;
            case R.id.not_find:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     *
     * @param phoneNumbers
     */
    private void loadCode(String phoneNumbers) {
        presenter.getVerificationApi(phoneNumbers);
    }

    /**
     * 验证码由服务器核对
     */
    private void loadData(String phoneNumbers, String newPassword, String code) {
        presenter.getFindPassword(phoneNumbers, newPassword, code);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showMessage(this, msg);
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        String message = (String) msg;
        ToastUtils.showMessage(this, "密码修改成功");
        // The login screen is opened first, then finish removes this one, so Back does not return
        // to the reset form.
        pushActivity(LoginActivity.class);
        finish();
    }

}
