/*
 * Shows one question and its answer, identified by the "id" extra from the starting intent. Each
 * time the screen resumes it shows the loading dialog and asks the presenter for the detail.
 * showSuccess then casts the result, loads the two avatars and fills the text views. The reply
 * button is shown or hidden by the current user's identity. Pressing it opens
 * ReplayQuestionActivity with the same id, and the next onResume reloads the detail.
 */
package com.prilato.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.api.RxService;
import com.prilato.model.QuestionDetail;
import com.prilato.presenter.TeacherPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.RoundImageView;
import com.prilato.utils.TimeUtil;

public class AllQuestionDetailActivity extends BaseActivity implements MvpView {

    @BindView(R.id.header)
    RoundImageView header;
    @BindView(R.id.header_teacher)
    RoundImageView headerTeacher;
    @BindView(R.id.header_name)
    TextView headerName;
    @BindView(R.id.header_time)
    TextView headerTime;
    @BindView(R.id.question_content)
    TextView questionContent;
    @BindView(R.id.reply)
    TextView reply;
    @BindView(R.id.teacher_name)
    TextView teacherName;
    @BindView(R.id.teacher_time)
    TextView teacherTime;
    @BindView(R.id.reply_question)
    TextView replyQuestion;
    @BindView(R.id.append)
    LinearLayout append;
    private TeacherPresenter presenter;
    /**
     * Question id taken from the intent. It is used both for the detail request and for the reply
     * screen, and it is null if the extra was not supplied.
     */
    private String id;
    private QuestionDetail questionDetail;
    @BindView(R.id.change_finish)
    RelativeLayout change_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_question_detail);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        initView();
        // Identity 1 hides the reply button and identity 2 shows it. Any other value leaves
        // whatever visibility the layout gives it.
        if (AppContext.getInstance().getCurrentUser().getIdentity() == 1) {
            change_finish.setVisibility(View.INVISIBLE);
        }
        if (AppContext.getInstance().getCurrentUser().getIdentity() == 2) {
            change_finish.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.change_finish)
    public void onClick() {
        // The button is hidden before the reply screen opens. On return, onResume fetches the
        // detail again so the new answer appears.
        change_finish.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(this, ReplayQuestionActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the page every time it comes back into
        // view. The dialog is hidden at the end of showSuccess.
        showLoadingDialog();
        loadData();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    private void initView() {
        setToolbar(R.mipmap.back, "问题详情");
        presenter = new TeacherPresenter();
        presenter.attachView(this);

    }

    private void loadData() {
        // With no current user no request is made.
        if (null != AppContext.getInstance().getCurrentUser()) {
            presenter.getQuestionDetail(AppContext.getInstance().getCurrentUser().getUid(), id);
        }
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        // The cast assumes this callback only ever receives the result of getQuestionDetail.
        questionDetail = (QuestionDetail) msg;
        String slectHeaderName = questionDetail.getStu_name();
        String slectHeaderTime = questionDetail.getAsk_time();
        String slectQuestionContent = questionDetail.getQuestion();
        String slectReply = questionDetail.getTitle();
        String slectTeacherName = questionDetail.getTea_name();
        String slectTeacherTime = questionDetail.getAnswer_time();
        String slectReplyQuestion = questionDetail.getAnswer();
        String slectheader = questionDetail.getStu_head();
        String slecttheader = questionDetail.getTea_head();
        // Avatar paths are joined onto RxService.host(), and the placeholder is shown until each
        // image loads.
        Glide.with(this).load(RxService.host() + slectheader)
                .placeholder(R.mipmap.default_error)
                .into(header);
        Glide.with(this).load(RxService.host() + slecttheader)
                .placeholder(R.mipmap.default_error)
                .into(headerTeacher);
        Log.e("headerTeachers", slecttheader + ">>>>>>>");
        Log.e("headerTeachers", slectheader + ">>>>>>>><<<<");
        headerName.setText(slectHeaderName);
        // Both times are reformatted to the pattern given here, which has two spaces between the
        // date and the time.
        headerTime.setText(TimeUtil.stringToString(slectHeaderTime, "yyyy-MM-dd  HH:mm"));
        questionContent.setText(slectQuestionContent);
        // The reply view gets the question title, while replyQuestion gets the answer text.
        reply.setText(slectReply);
        teacherName.setText(slectTeacherName);
        teacherTime.setText(TimeUtil.stringToString(slectTeacherTime, "yyyy-MM-dd  HH:mm"));
        replyQuestion.setText(slectReplyQuestion);
        Log.e("Api.IP + headers", RxService.host() + slectheader + ">>>>");
        Log.e("Api.IP + headerTeachers", RxService.host() + slecttheader + ">>>>");
        hideLoadingDialog();
    }

}
