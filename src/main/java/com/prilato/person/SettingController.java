/*
 * Settings screen built in init: it colors the two push labels by the push library's current
 * state, then wires four rows. The rows open the password screen, toggle push, clear caches after
 * a confirmation dialog, and start an update check. The push row reads the state again on each
 * click, so the labels track the library rather than a local flag.
 */
package com.prilato.person;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.ActionController;
import com.prilato.common.CheckUpdate;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.CacheManager;
import com.tp.tiptimes.widget.dialog.MaterialDialog;

@C(Layout = R.layout.c_setting)
public class SettingController extends ActionController {
    private RelativeLayout IB_update_password;
    private RelativeLayout IB_clear;
    private RelativeLayout IB_push;
    private RelativeLayout IB_check;
    private TextView IB_open;
    private TextView IB_close;

    private CheckUpdate checkUpdate;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar(R.mipmap.btn_back, "系统设置");

        // The label colored R.color.tag marks the current state: IB_close when push is stopped,
        // IB_open when it runs.
        if (JPushInterface.isPushStopped(App.getInstance())) {
            IB_open.setTextColor(getResources().getColor(R.color.white));
            IB_close.setTextColor(getResources().getColor(R.color.tag));
        } else {
            IB_open.setTextColor(getResources().getColor(R.color.tag));
            IB_close.setTextColor(getResources().getColor(R.color.white));
        }

        IB_update_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushController(UpdatePasswordController.class);
            }
        });
        IB_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state and recolors with the same rule as init, so labels and library
                // stay in step.
                if (JPushInterface.isPushStopped(App.getInstance())) {
                    JPushInterface.resumePush(App.getInstance());
                    IB_open.setTextColor(getResources().getColor(R.color.tag));
                    IB_close.setTextColor(getResources().getColor(R.color.white));
                } else {
                    JPushInterface.stopPush(App.getInstance());
                    IB_open.setTextColor(getResources().getColor(R.color.white));
                    IB_close.setTextColor(getResources().getColor(R.color.tag));
                }
            }
        });
        IB_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog per click; both buttons dismiss it, and only the positive one
                // clears anything.
                final MaterialDialog dialog = new MaterialDialog(SettingController.this);
                dialog.setTitle("确认清除缓存？");
                dialog.setMessage(" ");
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Data, ImageACache and image caches are all cleared before the success
                        // toast; the dialog closes last.
                        CacheManager.clearDataCache();
                        CacheManager.clearImageACache();
                        CacheManager.clearImgCache();
                        showBottomToast("清除缓存成功");
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });
        IB_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new CheckUpdate and overwrites the field before check runs.
                checkUpdate = new CheckUpdate(SettingController.this);
                checkUpdate.check();
            }
        });
    }
}
