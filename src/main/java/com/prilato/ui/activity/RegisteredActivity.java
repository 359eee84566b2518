/*
 * Sign-up screen that checks the phone, password, real name and code fields on the device, then
 * hands them to a LoginPresenter, which answers through the MvpView callbacks below. Tapping the
 * award view asks for a code for the phone and starts a countdown on that view, while the
 * registered view submits the whole form. The success callbacks show a toast, open LoginActivity
 * and close this screen, and the error callbacks only show the message.
 */
package com.prilato.ui.activity;

import android.content.Intent;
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

public class RegisteredActivity extends BaseActivity implements MvpView {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.account_number)
    EditText phoneNumber;
    @BindView(R.id.registered)
    ImageView registered;
    @BindView(R.id.login_me)
    ImageView login;
    @BindView(R.id.get_back_password)
    ImageView Backpassword;
    @BindView(R.id.realname)
    EditText realname;

    /**
     * Created in initView and attached to this activity, so its results come back through the
     * showSuccess and showError overrides.
     */
    private LoginPresenter presenter;
    /**
     * Last values read from the form; phone is also set when a code is requested.
     */
    private String phone;
    private String passwordNumber;
    private String realuser;
    @BindView(R.id.award)
    TextView award;
    @BindView(R.id.verification)
    EditText verification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_main);
        ButterKnife.bind(this);
        initView();
    }
    private void initView(){
        presenter = new LoginPresenter();
        presenter.attachView(this);
    }

    @OnClick({R.id.back,R.id.get_back_password,R.id.registered,R.id.login_me,R.id.award})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.award:
                // Every check trims first, so a field holding only spaces counts as empty.
                if (TextUtils.isEmpty(phoneNumber.getText().toString().trim())) {
                    ToastUtils.showMessage(this, "手机号码不能为空");
                    return;
                }
                // Only the trimmed length is checked. Exactly 11 characters starts a 60-second
                // countdown on the award view (60000 ms, ticking every 1000 ms) and then requests
                // a code. Any other length just shows a message.
                if (phoneNumber.getText().toString().trim().length()==11) {
                    phone = phoneNumber.getText().toString().trim();
                    CountDownTimerUtils cdt=new CountDownTimerUtils(60000,1000,award);
                    cdt.start();
                    loadCode(phone);
                }else {
                    ToastUtils.showMessage(this, "手机号码不正确");
                    return;
                }
                break;
            case R.id.get_back_password:
                // Opens the password recovery screen and finishes this one, so going back does not
                // return here.
                pushActivity(FindPasswordActivity.class);
                finish();
                break;
            case R.id.registered:
                if (TextUtils.isEmpty(phoneNumber.getText().toString().trim())) {
                    ToastUtils.showMessage(this, "手机号码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(password.getText().toString().trim())){
                    ToastUtils.showMessage(this, "密码不能为空");
                    return;
                }
                // Accepts 6 to 21 characters after trimming; for example, 5 or 22 characters stop
                // here.
                if (password.getText().toString().trim().length() < 6 || password.getText().toString().trim().length() > 21) {
                    ToastUtils.showMessage(this, "您输入密码应大于6位，小于20位");
                    return;
                }
                if (TextUtils.isEmpty(realname.getText().toString().trim())){
                    ToastUtils.showMessage(this, "真实姓名不能为空");
                    return;
                }
                // On this side the code only has to be non-empty.
                if (TextUtils.isEmpty(verification.getText().toString().trim())){
                    ToastUtils.showMessage(this, "验证码不能为空");
                    return;
                }
                // Values are read again only after every check passes, so the request always gets
                // trimmed text.
                phone = phoneNumber.getText().toString().trim();
                passwordNumber = password.getText().toString().trim();
                realuser = realname.getText().toString().trim();
                loadData(phone,realuser,passwordNumber,verification.getText().toString().trim());
                break;
            case R.id.login_me:
                pushActivity(LoginActivity.class);
                finish();
                break;
            default:
                break;
        }
    }
    //验证码由服务器核对
    private void loadData(String phone, String realuser, String passwordNumber, String code) {
        presenter.getRegisterApi(phone,realuser,passwordNumber,code);
    }
    //加载验证码
    private void loadCode(String phone){
        presenter.getVerificationApi(phone);
    }
    @Override
    public void showSuccess(Object data) {
        super.showSuccess(data);
        String text = (String) data;
        ToastUtils.showMessage(this, "注册成功");
        pushActivity(LoginActivity.class);
        finish();
    }

    @Override
    public void showSuccess(String msg) {
        super.showSuccess(msg);
        ToastUtils.showMessage(this,"注册成功请登录！");
        // Sets result code 909 for a caller that started this screen for a result, then opens
        // LoginActivity directly.
        setResult(909);
        startActivity(new Intent(RegisteredActivity.this,LoginActivity.class));
        finish();
    }

    @Override
    public void showError(Object data) {
        super.showError(data);
        // The cast means a non-String error object throws ClassCastException here.
        String error = (String) data;
        ToastUtils.showMessage(this,error);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showMessage(this,msg);
    }
}
