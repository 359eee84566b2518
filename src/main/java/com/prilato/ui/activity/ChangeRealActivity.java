/*
 * Edits the current user's real name, which is prefilled from the cached user, and requires the
 * account password to submit. Tapping change_finish validates the input locally, then hands the
 * uid, new name and password to LoginPresenter and shows a loading dialog. On success the cached
 * user receives the submitted name and the screen closes.
 */
package com.prilato.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.model.User;
import com.prilato.presenter.LoginPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.ToastUtils;

public class ChangeRealActivity extends BaseActivity implements MvpView {
    @BindView(R.id.realname)
    EditText realname;
    @BindView(R.id.change_finish)
    RelativeLayout changeFinish;
    @BindView(R.id.password)
    EditText password;
    private LoginPresenter presenter;
    /**
     * Holds the trimmed name from the last submit so that showSuccess writes exactly that value
     * into the cached user.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_realname);

        ButterKnife.bind(this);

        initView();

        // Tapping the field only shows the 2 to 20 character rule as a reminder; editing is not
        // blocked.
        realname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showMessage(ChangeRealActivity.this, "真实姓名长度为2-20个字符之间");
            }
        });
    }

    private void initView() {
        setToolbar(R.mipmap.back, "更改真实姓名");
        presenter = new LoginPresenter();
        presenter.attachView(this);
        realname.setText(AppContext.getInstance().getCurrentUser().getRealname());
    }

    @OnClick(R.id.change_finish)
    public void onClick() {
        name = realname.getText().toString().trim();
        // Password emptiness is checked before the name. Name length counts characters after
        // trimming, so "  ab  " becomes "ab", has length 2 and passes.
        if ("".equals(password.getText().toString().trim())) {
            ToastUtils.showMessage(this, "密码不能为空");
        } else if ("".equals(name)) {
            ToastUtils.showMessage(this, "真实姓名不能为空");
        } else if (name.length() > 20) {
            ToastUtils.showMessage(this, "真实姓名长度为2-20个字符之间");
        } else if (name.length() < 2) {
            ToastUtils.showMessage(this, "真实姓名长度为2-20个字符之间");
        } else {
            presenter.updateRealName(AppContext.getInstance().getCurrentUser().getUid(), name, password.getText().toString().trim());
            showLoadingDialog();
        }
    }

    @Override
    public void showSuccess(String msg) {
        super.showSuccess(msg);
        ToastUtils.showMessage(this, msg);
        // The cached user is changed only after the success callback, so an empty or error result
        // leaves the stored name as it was.
        User user = AppContext.getInstance().getCurrentUser();
        user.setRealname(name);
        AppContext.getInstance().setCurrentUser(user);
        hideLoadingDialog();
        finish();
    }

    @Override
    public void showEmpty(String msg) {
        super.showEmpty(msg);
        ToastUtils.showMessage(this, msg);
        hideLoadingDialog();
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showMessage(this, msg);
    }
}
