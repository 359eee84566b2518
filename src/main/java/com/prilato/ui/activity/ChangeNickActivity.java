/*
 * Edits the logged-in user's nickname. The field is prefilled from the cached current user, and on
 * confirm the trimmed text is checked to be 2 to 20 characters before
 * LoginPresenter.updateNickname is called. When the presenter reports success, the cached user
 * gets the new name and the screen closes. The screen reads the current user without a null check,
 * so it relies on someone being logged in.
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

public class ChangeNickActivity extends BaseActivity implements MvpView {

    @BindView(R.id.change_finish)
    RelativeLayout changeFinish;
    @BindView(R.id.nickname)
    EditText nickname;
    private LoginPresenter presenter;
    /**
     * Holds the value submitted on the last confirm; showSuccess writes this into the cached user,
     * not the field's current text.
     */
    private String name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nickname);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both bounds are checked on the trimmed text, so for example "  a " is length 1 and is
     * rejected with the same range message as an over-long name.
     */
    @OnClick({R.id.change_finish})
    public void onClick(){
        name=nickname.getText().toString().trim();
        if(name.length()>20){
            ToastUtils.showMessage(ChangeNickActivity.this,"昵称长度为2-20个字符之间");
        }
        else if(name.length()<2){
           ToastUtils.showMessage(ChangeNickActivity.this,"昵称长度为2-20个字符之间");
        }else {
            presenter.updateNickname(AppContext.getInstance().getCurrentUser().getUid(),name);
            showLoadingDialog();
        }


    }

    private void initView(){
        setToolbar(R.mipmap.back,"更改昵称");
        presenter=new LoginPresenter();
        presenter.attachView(this);
        nickname.setText(""+AppContext.getInstance().getCurrentUser().getNickname());
        // Tapping the field only repeats the 2 to 20 length rule as a toast.
        nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showMessage(ChangeNickActivity.this,"昵称长度为2-20个字符之间");
            }
        });
    }


    /**
     * Writes the name back through setCurrentUser so the rest of the app sees it, then closes the
     * screen.
     */
    @Override
    public void showSuccess(String msg) {
        super.showSuccess(msg);
        ToastUtils.showMessage(ChangeNickActivity.this, msg);
        User currentUser = AppContext.getInstance().getCurrentUser();
        currentUser.setNickname(name);
        AppContext.getInstance().setCurrentUser(currentUser);
        hideLoadingDialog();
        finish();
    }

    @Override
    public void showError(String msg) {
        // Keeps the screen open so the user can edit and retry.
        super.showError(msg);
        ToastUtils.showMessage(ChangeNickActivity.this, msg);
        hideLoadingDialog();
    }
}
