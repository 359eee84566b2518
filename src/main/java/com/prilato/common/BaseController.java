/*
 * Base for app activities. It sets up the toolbar and the up arrow, sends some screens to login
 * when no user is signed in, and routes push notifications. Each instance registers its own
 * `JPushListener` with `SignalManager` in `init` and removes it in `onDestroy`. A static field
 * remembers the listener of the activity resumed most recently, and only that listener acts on a
 * push. So one notification opens one screen rather than one per live activity.
 */
package com.prilato.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import cn.jpush.android.api.JPushInterface;

import com.prilato.App;
import com.prilato.R;
import com.prilato.collection.CollectController;
import com.prilato.count.MyCountController;
import com.prilato.download.MyDownloadController;
import com.prilato.dsdy.DsdyAddQuestionController;
import com.prilato.dsdy.DsdyDetailController;
import com.prilato.dsdy.DsdyMyQuestionController;
import com.prilato.hdjl.HdjlDetailController;
import com.prilato.hdjl.HdjlPublishController;
import com.prilato.hdyx.HdyxController;
import com.prilato.info.MyInfoController;
import com.prilato.login.LoginController;
import com.prilato.message.MessageController;
import com.prilato.model.PushMessage;
import com.prilato.xxcg.XxcgController;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalListener;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.controller.AController;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseController extends AController {
    public static final String PUSH_LISTENER = "pushListener";
    // Every live screen registers a push listener; only the one of the screen resumed last acts.
    private static SignalListener resumedPushListener;
    /**
     * One listener per activity instance. A subclass that overrides `init` without calling
     * `super.init` never registers it, so that screen never handles pushes.
     */
    private SignalListener jPushListener = new JPushListener();
    public Toolbar toolbar;

    @Override
    public void beforeInitView() {

    }

    @Override
    public void init(Bundle savedInstanceState) {
        SignalManager.addSignalListener(jPushListener);
    }

    /**
     * Needs the layout already set, since it looks up `R.id.toolbar`. A logo of 0 adds no up
     * indicator, and an empty or null title leaves the toolbar's existing title unchanged.
     */
    public void initToolBar(int logo, String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
            toolbar.setTitleTextColor(Color.WHITE);
        }

        toolbar.collapseActionView();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null && logo != 0) {

            getSupportActionBar().setHomeAsUpIndicator(logo);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Needs `initToolBar` to have run first; before that `toolbar` is null.
     */
    public void setToolbarMenu(Toolbar.OnMenuItemClickListener onMenuItemClick) {
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
    }

    @Override
    public boolean handleSignal(Signal signal) {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // `onPause` does not clear this. A paused screen stays the push target until another
        // screen resumes or it is destroyed.
        resumedPushListener = jPushListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SignalManager.removeSignalListener(jPushListener);
        // Clears the field only if this screen is the current target, so destroying a background
        // screen does not silence the one in front.
        if (resumedPushListener == jPushListener) {
            resumedPushListener = null;
        }
    }

    @Override
    public void pushController(Class<? extends Activity> ac) {
        // These screens need a signed-in user. For example, pushing `CollectController` with
        // `getUser()` null shows a toast and opens `LoginController` instead. `LoginController` is
        // not in the list, so that recursive call goes straight through. With a user present,
        // every class opens directly.
        Class[] denyList = new Class[]{MyInfoController.class, MyDownloadController.class, XxcgController.class,
                HdyxController.class, CollectController.class, HdjlPublishController.class, MyCountController.class,
                MessageController.class, DsdyMyQuestionController.class, DsdyAddQuestionController.class};
        if (App.getInstance().getUser() == null) {
            for (Class entryClass : denyList) {
                if (entryClass.equals(ac)) {
                    showCentenrToast("请先登录。");
                    pushController(LoginController.class);
                    return;
                }
            }
        }
        // The Intent carries no extras. The push handler below passes ids by signal before it
        // opens a detail screen.
        Intent intent = new Intent(this, ac);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The toolbar's up arrow closes this screen.
                popController();

                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private class JPushListener implements SignalListener {

        @S(name = PUSH_LISTENER)
        @Override
        public boolean handleSignal(Signal signal) {
            // Pushes reaching the listener of a screen that is not the current target are ignored,
            // but still return true.
            if (resumedPushListener != this) {
                return true;
            }
            PushMessage pushMessage = (PushMessage) signal.objectValue;
            if (pushMessage.getExtra() != null) {
                String extra = pushMessage.getExtra();
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    // The JSON `type` decides the action: 1 and 2 send the `id` as an int to the
                    // matching detail target and open that detail screen, 3 runs an update check,
                    // and other values do nothing. For example, `{"type":2,"id":7}` sends 7 to
                    // `C_DSDY_DETAIL`, then opens `DsdyDetailController`. If the text is not JSON,
                    // or `type` or `id` is missing, a `JSONException` is thrown, which is caught
                    // below and nothing opens.
                    if (jsonObject.getInt("type") == 1) {
                        SignalManager.sendSignal(new Signal.Bulider().setTarget(Constants.C_HDJL_DETAIL)
                                .setIntValue(jsonObject.getInt("id")).Build());
                        pushController(HdjlDetailController.class);
                    } else if (jsonObject.getInt("type") == 2) {
                        SignalManager.sendSignal(new Signal.Bulider().setTarget(Constants.C_DSDY_DETAIL)
                                .setIntValue(jsonObject.getInt("id")).Build());
                        pushController(DsdyDetailController.class);
                    } else if (jsonObject.getInt("type") == 3) {
                        CheckUpdate mCheckUpdate = new CheckUpdate(BaseController.this);
                        mCheckUpdate.check();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }
}
