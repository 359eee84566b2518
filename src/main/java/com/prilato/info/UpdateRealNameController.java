/*
 * Changes the user's real name. The save menu item needs both the name and the password fields
 * filled. Then setRequest(SAVE) puts both values and a fixed Ptype into the request, and
 * actionDeal.doAction sends it. On success handelResult stores only the new real name on the App
 * user, shows a toast and pops back to the profile screen, which reloads its labels. On failure
 * the server message is shown.
 */
package com.prilato.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.ActionController;
import com.prilato.model.User;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.NoData;

@C(Layout = R.layout.c_update_realname)
public class UpdateRealNameController extends ActionController {

    private final static int SAVE = 0;
    /**
     * The password is only sent with the request. It is never stored on the user.
     */
    private EditText IB_realname, IB_password;

    @Override
    public void setRequest(int action) {
        super.setRequest(action);
        switch (action) {
            case SAVE:
                url = "https://www.app-host.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=updataRealName";
                // No data payload is expected back, only whether the change worked.
                dataClass = NoData.class;
                parameterMap.clear();
                parameterMap.put("realname", IB_realname.getText().toString());
                parameterMap.put("password", IB_password.getText().toString());
                parameterMap.put("Ptype", "0");
                break;
        }
    }

    @Override
    public void handelResult(int action, ActionBundle actionBundle) {
        super.handelResult(action, actionBundle);
        switch (action) {
            case SAVE:
                if (actionBundle.isNomal) {
                    User u = App.getInstance().getUser();
                    // The name is read from the field again when the reply arrives.
                    u.setRealname(IB_realname.getText().toString());
                    App.getInstance().setUser(u);
                    showBottomToast("修改成功");
                    popController();
                } else {
                    showBottomToast(actionBundle.msg);
                }
                break;
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar(R.mipmap.btn_back, "名字");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_save:
                // If either field is empty, the same toast appears and no request is sent.
                if (TextUtils.isEmpty(IB_realname.getText().toString()) || TextUtils.isEmpty(IB_password.getText().toString())) {
                    showBottomToast("姓名不能为空！");
                } else {
                    setRequest(SAVE);
                    actionDeal.doAction();
                }
                break;
        }

        // The base handling still receives every item after this switch.
        return super.onOptionsItemSelected(item);
    }

}
