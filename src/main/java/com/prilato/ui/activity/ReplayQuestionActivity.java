/*
 * Reply screen for one item, whose id comes from the launching intent's "id" extra. Each of the
 * three buttons sends the trimmed reply text, the current user's uid and that id through
 * TeacherPresenter.replayReason, and they differ only in the last argument ("1", "2" or "3"). A
 * loading dialog covers the request. On success the screen shows a toast and closes; on error it
 * shows a toast and stays open, so the text can be sent again.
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
import com.prilato.presenter.TeacherPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.ToastUtils;

public class ReplayQuestionActivity extends BaseActivity implements MvpView{
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.refuse)
    RelativeLayout refuse;
    @BindView(R.id.ask)
    RelativeLayout ask;
    @BindView(R.id.submit)
    RelativeLayout submit;

    private TeacherPresenter presenter;
    /**
     * Reply text as last read; it is read again on each click.
     */
    private String text;
    /**
     * Id of the item being answered; null if the intent has no "id" extra.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.replay_question);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        setToolbar(R.mipmap.back,"回复");
        presenter = new TeacherPresenter();
        presenter.attachView(this);
    }

    @OnClick({R.id.refuse,R.id.ask,R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refuse:
                text = content.getText().toString().trim();
                // Trimmed, so spaces alone count as empty and nothing is sent.
                if ("".equals(text)) {
                    ToastUtils.showMessage(this,"回复不能为空");
                } else {
                    // The dialog is hidden again in showSuccess or showError.
                    showLoadingDialog();
                    // Type "1" for the refuse button; the ask and submit buttons pass "2" and "3".
                    presenter.replayReason(AppContext.getInstance().getCurrentUser().getUid(),text,id,"1");
                }
                break;
            case R.id.ask:
                text = content.getText().toString().trim();
                if ("".equals(text)) {
                    ToastUtils.showMessage(this,"回复不能为空");
                } else {
                    showLoadingDialog();
                    presenter.replayReason(AppContext.getInstance().getCurrentUser().getUid(),text,id,"2");
                }
                break;
            case R.id.submit:
                text = content.getText().toString().trim();
                if ("".equals(text)) {
                    ToastUtils.showMessage(this,"回复不能为空");
                } else {
                    showLoadingDialog();
                    presenter.replayReason(AppContext.getInstance().getCurrentUser().getUid(),text,id,"3");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showSuccess(String msg) {
        super.showSuccess(msg);
        ToastUtils.showMessage(this,msg);
        hideLoadingDialog();
        // The screen closes only on success.
        finish();
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showMessage(this,msg);
        // The screen stays open and keeps the typed text.
        hideLoadingDialog();
    }
}
