/*
 * Lets the signed-in user change their password. A tap on change_finish asks for confirmation, and
 * the yes button runs local checks on the three fields. Only input that passes every check goes to
 * SettingPresenter with the current user's uid, and the activity attaches itself as the
 * presenter's view to receive the result. On success the user is logged out, result code 909 is
 * set for the caller, and the login screen replaces this one.
 */
package com.prilato.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.presenter.SettingPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.ToastUtils;

public class ChangePasswordActivity extends BaseActivity implements MvpView {
    @BindView(R.id.old_password)
    EditText oldPassword;
    @BindView(R.id.new_password)
    EditText newPassword;
    @BindView(R.id.again_password)
    EditText againPassword;
    @BindView(R.id.change_finish)
    RelativeLayout changeFinish;
    private SettingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);

        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        setToolbar(R.mipmap.back, "修改密码");
        presenter = new SettingPresenter();
        presenter.attachView(this);
    }

    @OnClick(R.id.change_finish)
    public void onClick() {
        // Nothing is validated until the user confirms; the negative button only closes the
        // dialog.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("是否更改密码？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initData();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Checks run in order and stop at the first failure, each showing one toast. The old, new and
     * repeat fields must be non-empty after trimming, the repeat must equal the new password, and
     * the trimmed new password's length is bounded. Example: new "abc" and repeat "abc" pass the
     * equality check but fail the length check, since 3 < 6.
     */
    private void initData() {
        if (TextUtils.isEmpty(oldPassword.getText().toString().trim())) {
            ToastUtils.showMessage(this, "原始密码不能为空");
        } else if (TextUtils.isEmpty(newPassword.getText().toString().trim())) {
            ToastUtils.showMessage(this, "新密码不能为空");
        } else if (TextUtils.isEmpty(againPassword.getText().toString().trim())) {
            ToastUtils.showMessage(this, "确认密码不能为空");
        } else if (!againPassword.getText().toString().trim().equals(newPassword.getText().toString().trim())) {
            ToastUtils.showMessage(this, "密码不一致");
        } else if (newPassword.getText().toString().trim().length() < 6 || newPassword.getText().toString().trim().length() > 21) {
            ToastUtils.showMessage(this, "您输入密码应大于6位，小于20位");
        } else {
            // The repeat field is sent as the new value. At this point it equals the trimmed new
            // password, so either gives the same text.
            presenter.getNewPassword(AppContext.getInstance().getCurrentUser().getUid(), oldPassword.getText().toString().trim(), againPassword.getText().toString().trim());
        }
    }

    @Override
    public void showEmpty(String msg) {
        super.showEmpty(msg);
        ToastUtils.showMessage(this, msg);
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        // The cast assumes the presenter passes a String; any other type throws ClassCastException
        // here.
        String message = ((String) msg);
        ToastUtils.showMessage(this, message + "请重新登录");
        AppContext.getInstance().logout(this);
        setResult(909);
        startActivity(new Intent(ChangePasswordActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void showSuccess(String msg) {
        super.showSuccess(msg);
        ToastUtils.showMessage(this, msg + "请重新登录");
        AppContext.getInstance().logout(this);
        setResult(909);
        startActivity(new Intent(ChangePasswordActivity.this, LoginActivity.class));
        finish();
    }
}
