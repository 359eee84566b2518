/*
 * Base for fragments: empty setup hooks, a signal handler that returns true, and activity
 * navigation with a login gate. The gate is narrower than the activity version's: only the two
 * question screens send a signed-out user to login. Every other class opens whether or not anyone
 * is signed in.
 */
package com.prilato.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prilato.App;
import com.prilato.dsdy.DsdyAddQuestionController;
import com.prilato.dsdy.DsdyMyQuestionController;
import com.prilato.login.LoginController;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.controller.FController;

public abstract class BaseFController extends FController {
    @Override
    public void beforeInitView() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }

    @Override
    public boolean handleSignal(Signal signal) {
        return true;
    }

    @Override
    public void pushController(Class<? extends Activity> ac) {
        Class[] denyList = new Class[]{DsdyMyQuestionController.class, DsdyAddQuestionController.class};
        if (App.getInstance().getUser() == null) {
            for (Class entryClass : denyList) {
                if (entryClass.equals(ac)) {
                    showCentenrToast("请先登录。");
                    pushController(LoginController.class);
                    return;
                }
            }
        }
        // Uses the host activity as the context, so the fragment must be attached when this runs.
        Intent intent = new Intent(getActivity(), ac);
        startActivity(intent);
    }
}
