/*
 * Signs the user in and then replaces itself with the home screen. One listener class routes
 * clicks by view id to login, password recovery or registration. Login checks both fields, shows a
 * blocking wait dialog and sends ACTION_LOGIN. On success, handelResult stores the returned User
 * in App and copies its sid into the static JDIParamParser.sid.
 */
package com.prilato.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.ActionController;
import com.prilato.home.HomeController;
import com.prilato.model.User;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.JDIParamParser;

@C(Layout = R.layout.c_login)
public class LoginController extends ActionController {

    private final static int ACTION_LOGIN = 1;

    private EditText IB_username, IB_password;
    private Button IB_login;
    private TextView IB_find_password, IB_register;

    /**
     * Captured on the login click so setRequest sends exactly the values that passed the empty
     * checks.
     */
    private String username, password;

    @Override
    public void setRequest(int action) {
        super.setRequest(action);
        switch (action) {
            case ACTION_LOGIN:
                url = "https://www.learnapi.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=login";
                dataClass = User.class;
                parameterMap.clear();
                // The server expects the short keys "u" and "p" for the credentials.
                parameterMap.put("u", username);
                parameterMap.put("p", password);
                break;
            default:
                break;
        }
    }

    @Override
    public void handelResult(int action, ActionBundle result) {
        switch (action) {
            case ACTION_LOGIN:
                // The wait dialog is hidden before the branch, so it closes on both success and
                // failure.
                hideWaitDialog();
                if (result.isNomal) {
                    showBottomToast("登陆成功");
                    App.getInstance().setUser((User) result.data);
                    // The session id goes into a static field, so it outlives this controller.
                    JDIParamParser.sid = ((User) result.data).getSid();
                    // Pushes home and then pops login, so the login screen does not remain beneath
                    // home.
                    pushController(HomeController.class);
                    popController();

                } else {
                    showBottomToast(result.msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Each view gets its own listener instance, but onClick depends only on the clicked view's
        // id.
        IB_login.setOnClickListener(new LoginOnClickListener());
        IB_find_password.setOnClickListener(new LoginOnClickListener());
        IB_register.setOnClickListener(new LoginOnClickListener());
    }

    private class LoginOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the three known ids are handled; any other view id does nothing.
            switch (v.getId()) {
                case R.id.login_login:
                    username = IB_username.getText().toString();
                    password = IB_password.getText().toString();
                    if (TextUtils.isEmpty(username)) {
                        showBottomToast("用户名不能为空");
                    } else if (TextUtils.isEmpty(password)) {
                        showBottomToast("密码不能为空");
                    } else {
                        showWaitDialog("正在登陆", false);
                        setRequest(ACTION_LOGIN);
                        actionDeal.doAction();
                    }
                    break;
                case R.id.login_find_password:
                    pushController(FindPasswordController.class);
                    break;
                case R.id.login_register:
                    pushController(RegisterController.class);
                    break;
            }
        }
    }
}
