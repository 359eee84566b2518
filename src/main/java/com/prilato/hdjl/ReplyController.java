/*
 * Posts either a follow-up question or a reply to a topic, depending on the C_REPLY signal it
 * receives. The signal handler stores the target id, sets type, and for replies sets reply_id;
 * init then picks the toolbar title and hint from type. The submit button checks the content and
 * login, then calls setRequest with type as the action code, so 0 and 1 act as both mode and
 * action. On success a signal goes to C_DSDY_MY for follow-ups or C_COMMENT for replies, and the
 * controller pops.
 */
package com.prilato.hdjl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.ActionController;
import com.prilato.login.LoginController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.NoData;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;

@C(Layout = R.layout.c_reply)
public class ReplyController extends ActionController{

    private EditText IB_content;
    private Button IB_submit;

    /**
     * Question id for follow-ups, topic id for replies; taken from the signal's int value.
     */
    private int id;
    private int type;//0为追问，1为回复
    /**
     * 0 replies to the topic itself; any other value replies to the reply with that id.
     */
    private int reply_id = 0;
    private String content;

    @Override
    public void setRequest(int action) {
        super.setRequest(action);
        switch (action) {
            case 0:
                //来自我的提问的追问
                url = "http://api.example/api.php?_R=Modules&_M=JDI&_C=Question&_A=appendQuestion";
                dataClass = NoData.class;
                parameterMap.clear();
                parameterMap.put("id", id+"");
                parameterMap.put("content", content+"");
                break;
            case 1:
                url = "http://api.example/api.php?_R=Modules&_M=JDI&_C=Tiezi&_A=addReply";
                dataClass = NoData.class;
                parameterMap.clear();
                parameterMap.put("uid", App.getInstance().getUser().getUid());
                parameterMap.put("topicid", id+"");
                parameterMap.put("replyid", reply_id+"");
                parameterMap.put("content", content);
                break;
        }
    }

    @Override
    public void handelResult(int action, ActionBundle actionBundle) {
        super.handelResult(action, actionBundle);
        // Hidden before the switch, so the dialog closes whatever the action code is.
        hideWaitDialog();
        switch (action) {
            case 0:
                if (actionBundle.isNomal) {
                    showBottomToast("追问成功");

                    // The question id goes back with the signal, together with a true flag.
                    SignalManager.sendSignal(new Signal.Bulider().setTarget("C_DSDY_MY").setBooleanValue(true).setIntValue(id).Build());
                    popController();
                } else {
                    showBottomToast(actionBundle.msg);
                }
                break;
            case 1:
                if (actionBundle.isNomal) {
                    showBottomToast("回复成功");

                    SignalManager.sendSignal(new Signal.Bulider().setTarget("C_COMMENT").setBooleanValue(true).Build());
                    popController();
                } else {
                    showBottomToast(actionBundle.msg);
                }
                break;
        }
    }

    @Override
    @S(name = "C_REPLY")
    public boolean handleSignal(Signal signal) {
        id = signal.intValue;

        // signal.action picks the mode: zhui means a follow-up, reply_theme a reply to the topic,
        // and anything else must be a number, for example 42 sets reply_id to 42, while a
        // non-numeric value throws NumberFormatException.
        if (signal.action.equals("zhui")) {//来自我的提问的追问
            type = 0;
        }else if (signal.action.equals("reply_theme")) {
            type = 1;
            reply_id = 0;

        }else {
            type = 1;
            reply_id = Integer.parseInt(signal.action);
        }

        return super.handleSignal(signal);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // type must already be set by the signal for the right title and hint; with no signal it
        // stays 0, the follow-up mode.
        initToolBar(R.mipmap.btn_back, type==0?"追问":"回复");
        IB_content.setHint(type==0?"你要追问什么呢？":"回复些什么？");
        IB_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = IB_content.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showBottomToast("内容不能为空");
                    return;
                }
                // Login is checked after content, so empty input is reported first; without a user
                // the login screen opens and nothing is sent.
                if (App.getInstance().getUser() == null) {
                    showBottomToast("请先登陆。");
                    pushController(LoginController.class);
                    return;
                }

                showWaitDialog("",false);
                // type doubles as the action code: 0 selects the follow-up request and 1 the
                // reply.
                setRequest(type);
                actionDeal.doAction();
            }
        });
    }
}
