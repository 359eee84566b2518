/*
 * Shows one tutor question with its answer and follow-up, and lets the teacher named in it answer,
 * refuse, or answer the follow-up. A C_DSDY_DETAIL signal carrying the question id drives the
 * screen. A copy cached under "DSDY"+id is rendered at once; otherwise GET_DETAIL loads it and
 * caches it. initView resets and fills the views and wires the answer buttons, which set option
 * and answerContent before sending ADD_ANSWER. A successful answer signals C_DSDY_MY, drops the
 * cached copy and closes the screen.
 */
package com.prilato.dsdy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.ActionController;
import com.prilato.hdjl.ReplyController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.CacheManager;
import com.tp.tiptimes.common.NoData;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;

/**
 * <p>Description:
 * <br>答疑详情
 */
@C(Layout = R.layout.c_dsdy_detail)
public class DsdyDetailController extends ActionController {
    private TextView IB_title, IB_question, IB_answer, IB_stu_name, IB_tea_name, IB_time1, IB_time2;
    private RelativeLayout IB_answer_question;
    private LinearLayout IB_zhui;
    private Button IB_answer_btn, IB_refuse_btn, IB_submit_btn;
    private EditText IB_answer_et;
    //int
    private int id;
    /**
     * Sent as "option": 1 for the refuse button, 2 for the answer button, and 3 for the submit and
     * follow-up answer buttons.
     */
    private int option;

    //data
    private Dsdy dsdy;
    /**
     * Starts empty, so a refuse sent before any text was taken carries an empty content parameter.
     */
    private String answerContent = "";
    private boolean isZhui = false;
    //action
    private static final int GET_DETAIL = 0;
    private static final int ADD_ANSWER = 1;


    @Override
    public void setRequest(int requestType) {
        super.setRequest(requestType);
        switch (requestType) {
            case GET_DETAIL:
                url = "http://www.learning-platform.example/api.php?_R=Modules&_M=JDI&_C=Question&_A=getInfoByid";
                dataClass = Dsdy.class;
                parameterMap.clear();
                // id is set from the signal's intValue, and both GET_DETAIL and ADD_ANSWER send it
                // under the key "id".
                parameterMap.put("id", id + "");
                break;
            case ADD_ANSWER:
                url = "http://www.learning-platform.example/api.php?_R=Modules&_M=JDI&_C=Question&_A=addAnswer";
                dataClass = NoData.class;
                parameterMap.clear();
                parameterMap.put("id", id + "");
                parameterMap.put("content", answerContent);
                parameterMap.put("option", option + "");
                break;

        }
    }

    @Override
    public void handelResult(int requestType, ActionBundle actionBundle) {
        super.handelResult(requestType, actionBundle);
        // The dialog is closed for both request types, on success and on failure alike.
        hideWaitDialog();
        switch (requestType) {
            case GET_DETAIL:
                if (actionBundle.isNomal) {
                    // A normal result with null data renders nothing and leaves dsdy unchanged.
                    if (actionBundle.data != null) {
                        dsdy = (Dsdy) actionBundle.data;
                        // The copy is cached under the id from the response, which is the same key
                        // that handleSignal checks.
                        CacheManager.putData("DSDY" + dsdy.getId(), dsdy);
                        initView();
                    }
                } else {
                    showBottomToast(actionBundle.msg);
                }
                break;
            case ADD_ANSWER:
                if (actionBundle.isNomal) {
                    // Notifies the C_DSDY_MY target with booleanValue true before the screen
                    // closes.
                    SignalManager.sendSignal(new Signal.Bulider().setTarget("C_DSDY_MY").setBooleanValue(true).Build());
                    // Removing the cached copy makes the next opening of this question fetch it
                    // again, so the new answer is shown.
                    CacheManager.putData("DSDY" + id, null);
                    popController();
                } else {
                    showBottomToast(actionBundle.msg);
                }
                break;
        }
    }

    @Override
    @S(name = "C_DSDY_DETAIL")
    public boolean handleSignal(Signal signal) {
        // An intValue of 0 means no id. Otherwise a cached copy is rendered without a request, and
        // a cache miss shows the wait dialog and loads the question.
        if (signal.intValue != 0) {
            id = signal.intValue;
            if (CacheManager.getData("DSDY" + id) != null) {
                dsdy = (Dsdy) CacheManager.getData("DSDY" + id);
                initView();
            } else {
                showWaitDialog("", false);
                setRequest(GET_DETAIL);
                actionDeal.doAction();
            }

        }
        // A true booleanValue reloads from the server with the signal's intValue as id, whatever
        // the cache holds.
        if (signal.booleanValue) {
            id = signal.intValue;
            setRequest(GET_DETAIL);
            actionDeal.doAction();
        }
        // signal.action is dereferenced here, so every signal to this target must carry an action.
        // Only "zhui" turns the follow-up menu on.
        if (signal.action.equals("zhui")) {
            isZhui = true;
        } else {
            isZhui = false;
        }
        return super.handleSignal(signal);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Nothing is loaded here; the content arrives only through the C_DSDY_DETAIL signal.
        initToolBar(R.mipmap.btn_back, "问题详情");

    }

    private void initView() {
        IB_title.setText(dsdy.getTitle());
        IB_question.setText(dsdy.getQuestion());
        IB_stu_name.setText("提问人:" + dsdy.getStu_name());
        IB_time1.setText(dsdy.getAsk_time());
        IB_tea_name.setText("解答导师:" + dsdy.getTea_name());
        // All optional panels are hidden first so that re-rendering never leaves an earlier panel
        // visible.
        IB_answer_question.setVisibility(View.GONE);
        IB_zhui.setVisibility(View.GONE);
        findViewById(R.id.dsdy_zhui_answer_question).setVisibility(View.GONE);

        // A null or empty answer counts as unanswered.
        if (dsdy.getAnswer() == null || dsdy.getAnswer().equals("")) {
            IB_time2.setText("");
            // Only the teacher whose uid matches tea sees the answer form. Each of the three
            // buttons gets its own listener, and the listener dispatches by view id.
            if (App.getInstance().getUser() != null && App.getInstance().getUser().getUid().equals(dsdy.getTea())) {
                IB_answer_question.setVisibility(View.VISIBLE);
                IB_answer.setText("");
                IB_refuse_btn.setOnClickListener(new AnswerOnClickListner());
                IB_answer_btn.setOnClickListener(new AnswerOnClickListner());
                IB_submit_btn.setOnClickListener(new AnswerOnClickListner());
            } else {
                IB_answer.setText("暂未回答");
            }
        } else {
            IB_time2.setText(dsdy.getAnswer_time());
            IB_answer.setText(dsdy.getAnswer());
            //添加追问
            if (dsdy.getAppend() != null && dsdy.getAppend().getQusetion() != null && !dsdy.getAppend().getQusetion().equals("")) {
                // Reached only when a follow-up with non-empty text exists. Its answer is handled
                // the same way: the matching teacher gets a form, and everyone else sees "暂未回答".
                IB_zhui.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.dsdy_zhui_question_time)).setText(dsdy.getAppend().getAsk_time());
                ((TextView) findViewById(R.id.dsdy_zhui_question)).setText(dsdy.getAppend().getQusetion());
                if (dsdy.getAppend().getAnswer() == null || dsdy.getAppend().getAnswer().equals("")) {
                    if (App.getInstance().getUser() != null && App.getInstance().getUser().getUid().equals(dsdy.getTea())) {
                        findViewById(R.id.dsdy_zhui_answer_question).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.dsdy_zhui_answer)).setText("");
                        findViewById(R.id.dsdy_zhui_answer_btn).setOnClickListener(new AnswerOnClickListner());
                    } else {
                        ((TextView) findViewById(R.id.dsdy_zhui_answer)).setText("暂未回答");
                    }
                } else {
                    ((TextView) findViewById(R.id.dsdy_zhui_answer_time)).setText(dsdy.getAppend().getAnswer_time());
                    ((TextView) findViewById(R.id.dsdy_zhui_answer)).setText(dsdy.getAppend().getAnswer());
                }

            }

        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        if (isZhui) {
            // menu_zhui is added only when the opening signal's action was "zhui", as recorded in
            // isZhui.
            getMenuInflater().inflate(R.menu.menu_zhui, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //追问
            case R.id.action_zhui:
                // Before the detail has loaded there is no id to send, so the tap is ignored.
                if (dsdy == null) {
                    break;
                }
                // Sends the question id and the action "zhui" to C_REPLY, then pushes
                // ReplyController.
                SignalManager.sendSignal(new Signal.Bulider().setTarget("C_REPLY").setAction("zhui").setIntValue(dsdy.getId()).Build());
                pushController(ReplyController.class);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private class AnswerOnClickListner implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Refuse sets option 1 and leaves answerContent as it was. Answer requires text and
            // sets option 2. Submit sets option 3 without checking for empty text. The follow-up
            // button requires text in its own field and sets option 3.
            switch (v.getId()) {
                case R.id.dsdy_refuse_btn:
                    option = 1;
                    break;
                case R.id.dsdy_answer_btn:
                    option = 2;
                    if (TextUtils.isEmpty(IB_answer_et.getText().toString())) {
                        showCentenrToast("解答内容不能为空");
                        return;
                    }
                    answerContent = IB_answer_et.getText().toString() + "";
                    break;
                case R.id.dsdy_submit_btn:
                    answerContent = IB_answer_et.getText().toString() + "";
                    option = 3;
                    break;
                case R.id.dsdy_zhui_answer_btn:
                    option = 3;
                    if (TextUtils.isEmpty(((EditText) findViewById(R.id.dsdy_zhui_answer_et)).getText().toString())) {
                        showCentenrToast("解答内容不能为空");
                        return;
                    }
                    answerContent = ((EditText) findViewById(R.id.dsdy_zhui_answer_et)).getText().toString() + "";
                    break;
            }
            // Runs after any case that did not return early, and sends the option and content set
            // just above.
            setRequest(ADD_ANSWER);
            actionDeal.doAction();

        }
    }
}
