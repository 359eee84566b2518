/*
 * Password change form. Tapping save in the menu checks the three fields locally and, if they
 * pass, setRequest(SAVE) fills the address and parameters before actionDeal.doAction sends them.
 * handelResult gets the reply: success shows a toast and pops this screen, failure shows the
 * server's message.
 */
package com.prilato.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.prilato.R;
import com.prilato.common.ActionController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.NoData;

@C(Layout = R.layout.c_update_password)
public class UpdatePasswordController extends ActionController {

    private EditText IB_old;
    private EditText IB_new;
    private EditText IB_sure;

    /**
     * The only action id used by setRequest and handelResult.
     */
    private static final int SAVE = 0;

    @Override
    public void setRequest(int action) {
        super.setRequest(action);
        switch (action) {
            case SAVE:
                url = "https://www.study-app.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=updataPassword";
                dataClass = NoData.class;
                parameterMap.clear();
                // Only old and new passwords are sent; the confirmation field is checked locally
                // and never sent.
                parameterMap.put("oldPassword", IB_old.getText().toString());
                parameterMap.put("newPassword", IB_new.getText().toString());
                break;
        }
    }

    @Override
    public void handelResult(int action, ActionBundle actionBundle) {
        super.handelResult(action, actionBundle);
        switch (action) {
            case SAVE:
                // On failure the screen stays open, so the user can fix the fields and save again.
                if (actionBundle.isNomal) {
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
        initToolBar(R.mipmap.btn_back, "修改密码");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                // Checks run in order: old empty, new empty, confirmation empty, then mismatch.
                // The first failure shows its toast and breaks before any request; e.g. new "abc"
                // with confirmation "abd" passes the empty checks and stops at the mismatch toast.
                if (TextUtils.isEmpty(IB_old.getText().toString())) {
                    showBottomToast("旧密码不能为空！");
                    break;
                } else if (TextUtils.isEmpty(IB_new.getText().toString())) {
                    showBottomToast("新密码不能为空！");
                    break;
                } else if (TextUtils.isEmpty(IB_sure.getText().toString())) {
                    showBottomToast("确认新密码不能为空！");
                    break;
                } else if (!IB_sure.getText().toString().equals(IB_new.getText().toString())) {
                    showBottomToast("两次密码不一致！");
                    break;
                }
                // Must precede doAction so parameterMap holds the text typed now.
                setRequest(SAVE);
                actionDeal.doAction();
                break;
        }
        // Reached for every item, including after a save or a failed check.
        return super.onOptionsItemSelected(item);
    }
}
