/*
 * Creates an account in two server calls, one to send an SMS code and one to submit the
 * registration. The get-code button checks the phone field, starts a 60-second countdown on the
 * button and sends ACTION_PHONE. The register button checks the phone, code, password and name
 * fields in turn. It then copies their values into the shared user object and sends
 * ACTION_REGISTER. setRequest reads that user object, so its fields must be set before setRequest
 * runs. After a successful registration the controller pops itself, and a failure shows the server
 * message.
 */
package com.prilato.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilato.R;
import com.prilato.common.ActionController;
import com.prilato.model.User;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.NoData;
import com.tp.tiptimes.util.L;

@C(Layout = R.layout.c_register)
public class RegisterController extends ActionController {

    private final static int ACTION_REGISTER = 1;
    private final static int ACTION_PHONE = 2;

    private Handler handler = new Handler();
    /**
     * Filled only by the register click; setRequest reads phone, nickname and password from here
     * rather than from the fields.
     */
    private User user = new User();

    private EditText IB_phone, IB_ver, IB_name, IB_password;
    private Button IB_get, IB_register;
    private TextView IB_login;

    /**
     * Holds the seconds left on the get-code countdown; setGet and its runnable share it.
     */
    private int time;

    @Override
    public void setRequest(int action) {
        super.setRequest(action);
        switch (action) {
            case ACTION_REGISTER:
                url = "https://www.learnapi.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=register";
                dataClass = NoData.class;
                parameterMap.clear();
                parameterMap.put("phone", user.getPhone());
                // The "username" parameter carries the nickname, which comes from the name field.
                parameterMap.put("username", user.getNickname());
                parameterMap.put("password", user.getPassword());
                // The verification code is read straight from its field at request time; it is
                // never stored on user.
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
            case ACTION_REGISTER:
                if (result.isNomal) {
                    showBottomToast("注册成功，快去登陆吧");
                    // On success the controller pops itself, returning to the screen that pushed
                    // it.
                    popController();
                } else {
                    showBottomToast(result.msg);
                }
                break;
            case ACTION_PHONE:
                // the code goes to the phone by SMS; the server checks it with the registration
                if (!result.isNomal) {
                    showBottomToast(result.msg);
                }
                break;
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        IB_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes a new LoginController on top of this screen instead of popping back.
                pushController(LoginController.class);
            }
        });

        IB_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(IB_phone.getText().toString())) {
                    showBottomToast("手机号不能为空");
                } else {
                    // The countdown starts before the request is sent, so repeated taps are
                    // blocked at once. It keeps running even if the code request fails.
                    setGet();
                    L.e(L.TAG, "phone num " + IB_phone.getText().toString());
                    setRequest(ACTION_PHONE);
                    actionDeal.doAction();
                }
            }
        });

        IB_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: phone, code, password, then name. The first empty one shows
                // its toast and stops.
                if (TextUtils.isEmpty(IB_phone.getText().toString())) {
                    showBottomToast("手机号不能为空");
                } else if (TextUtils.isEmpty(IB_ver.getText().toString())) {
                    showBottomToast("验证码不能为空");
                } else if (TextUtils.isEmpty(IB_password.getText().toString())) {
                    showBottomToast("密码不能为空");
                } else if (TextUtils.isEmpty(IB_name.getText().toString())) {
                    showBottomToast("姓名不能为空");
                } else {
                    // The username is set to the phone number, but setRequest sends the nickname
                    // under "username", so this value is not sent.
                    user.setUsername(IB_phone.getText().toString());
                    user.setPassword(IB_password.getText().toString());
                    user.setPhone(IB_phone.getText().toString());
                    user.setNickname(IB_name.getText().toString());
                    setRequest(ACTION_REGISTER);
                    actionDeal.doAction();
                }
            }
        });
    }

    /**
     * Example: the button shows "60秒" and is disabled. One tick per second counts down to 1. When
     * the decrement reaches 0, the button is re-enabled with the retry text and reposting stops.
     */
    private void setGet() {
        time = 60;
        IB_get.setText(time + "秒");
        IB_get.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The pre-decrement makes the first tick show 59.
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
