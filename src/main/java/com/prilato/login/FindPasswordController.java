/*
 * Resets a forgotten password in two server calls, one to send a code to the phone and one to
 * submit the new password with that code. The get-code button checks the phone field, starts a
 * 60-second button countdown and sends ACTION_PHONE. The find button checks the phone, code and
 * password fields in turn and sends ACTION_FIND. setRequest reads the fields at call time, so it
 * must run right before actionDeal.doAction(). handelResult shows the server message on failure
 * and leaves the screen after a successful reset.
 */
package com.prilato.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prilato.R;
import com.prilato.common.ActionController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.NoData;

@C(Layout = R.layout.c_find_password)
public class FindPasswordController extends ActionController {

    /**
     * These action codes select both the request built in setRequest and the branch taken in
     * handelResult.
     */
    private final static int ACTION_FIND = 1;
    private final static int ACTION_PHONE = 2;

    /**
     * Runs the countdown ticks; it is created with the controller.
     */
    private Handler handler = new Handler();

    private Button IB_get, IB_find;
    private EditText IB_phone, IB_ver, IB_password;
    /**
     * Holds the seconds left on the get-code countdown; setGet and its runnable share it.
     */
    private int time;

    @Override
    public void setRequest(int action) {
        super.setRequest(action);
        switch (action) {
            case ACTION_FIND:
                url = "https://www.learnapi.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=modifyPassword";
                dataClass = NoData.class;
                parameterMap.clear();
                // The field text is read when the request is built, not when the button was
                // checked.
                parameterMap.put("phoneNumber", IB_phone.getText().toString());
                parameterMap.put("newPassword", IB_password.getText().toString());
                parameterMap.put("code", IB_ver.getText().toString());
                break;
            case ACTION_PHONE:
                url = "https://www.learnapi.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=PhoneRegister";
                dataClass = String.class;
                parameterMap.clear();
                parameterMap.put("phoneNum", IB_phone.getText().toString());
                break;
        }
    }

    @Override
    public void handelResult(int action, ActionBundle result) {
        switch (action) {
            case ACTION_FIND:
                if (result.isNomal) {
                    showBottomToast("找回密码成功，快去登陆吧");
                    // On success the controller pops itself, returning to the screen that pushed
                    // it.
                    popController();
                } else {
                    showBottomToast(result.msg);
                }
                break;
            case ACTION_PHONE:
                // the code goes to the phone by SMS; the server checks it with the reset
                if (!result.isNomal) {
                    showBottomToast(result.msg);
                }
                break;
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        IB_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(IB_phone.getText().toString())) {
                    showBottomToast("手机号不能为空");
                } else {
                    // The countdown starts before the request goes out, so the button is disabled
                    // at once. It keeps counting even if the code request fails, because that
                    // failure only shows a toast.
                    setGet();
                    setRequest(ACTION_PHONE);
                    actionDeal.doAction();
                }
            }
        });

        IB_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: phone, then code, then password. The first empty field
                // shows its toast and nothing is sent.
                if (TextUtils.isEmpty(IB_phone.getText().toString())) {
                    showBottomToast("手机号不能为空");
                } else if (TextUtils.isEmpty(IB_ver.getText().toString())) {
                    showBottomToast("验证码不能为空");
                } else if (TextUtils.isEmpty(IB_password.getText().toString())) {
                    showBottomToast("密码不能为空");
                } else {
                    setRequest(ACTION_FIND);
                    actionDeal.doAction();
                }
            }
        });
    }

    /**
     * Example: time is set to 60, the button shows "60秒" and is disabled. Each tick one second
     * later shows 59, 58 and so on. On the 60th tick time reaches 0, so the button is re-enabled
     * with the retry text and no further tick is posted.
     */
    private void setGet() {
        time = 60;
        IB_get.setText(time + "秒");
        IB_get.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The pre-decrement makes the first tick show 59, one below the starting label.
                IB_get.setText(--time + "秒");
                if (time <= 0) {
                    IB_get.setEnabled(true);
                    IB_get.setText("重新获取");
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

}
