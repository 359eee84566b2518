/*
 * Settings screen: it opens the password change screen, switches JPush push on and off, clears
 * caches after a confirmation, and checks for a newer app version. The check sends the installed
 * versionName through SettingPresenter. showSuccess then compares the first returned entry's code
 * with the installed versionCode and offers to start UpdateService. A 909 result from a child
 * screen is passed back to the screen that opened this one.
 */
package com.prilato.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.prilato.R;
import com.prilato.model.CheckUpdata;
import com.prilato.presenter.SettingPresenter;
import com.prilato.service.UpdateService;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.ToastUtils;

import java.io.File;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 系统设置
 */
public class SettingActivity extends BaseActivity implements MvpView {
    /**
     * ButterKnife fills this during bind in onCreate, so it is null before that call.
     */
    @BindView(R.id.push_state)
    TextView pushState;
    private SettingPresenter presenter;
    /**
     * Read once in onCreate. versionName goes to the update check, and versionCode is the value a
     * newer release's code must exceed.
     */
    private PackageInfo packageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // bind must follow setContentView because it looks up views in the inflated layout. It
        // must also come before showPushState, which writes to pushState.
        ButterKnife.bind(this);
        // setToolbar finds R.id.toolbar in the layout just set, so it cannot run before
        // setContentView.
        setToolbar(R.mipmap.back, "系统设置");
        presenter = new SettingPresenter();
        // The presenter holds this screen as its view from here on.
        presenter.attachView(this);
        try {
            // Flag 0 asks for no extra package data; only versionName and versionCode are read.
            // Failing here aborts the screen rather than leaving packageInfo null for the update
            // check.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        showPushState();
    }

    private void showPushState() {
        // Reads the state from JPush every time rather than caching it, so the label always
        // follows the toggle below.
        pushState.setText(JPushInterface.isPushStopped(getApplicationContext()) ? "已关闭" : "已开启");
    }

    @OnClick({R.id.update_password, R.id.push, R.id.clear, R.id.check})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_password:
                pushActivity(ChangePasswordActivity.class);
                break;
            case R.id.push:
                // A stopped push is resumed and a running one is stopped; the label is then
                // refreshed from the state JPush reports.
                if (JPushInterface.isPushStopped(getApplicationContext())) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
                showPushState();
                break;
            case R.id.clear:
                new AlertDialog.Builder(this)
                        .setTitle("确认清除缓存？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // This runs on the main thread from the dialog click, as Glide's
                                // clearMemory requires. Then the on-disk cache directory is
                                // emptied.
                                Glide.get(SettingActivity.this).clearMemory();
                                delete(getCacheDir());
                                ToastUtils.showMessage(SettingActivity.this, "清除缓存成功");
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.check:
                // BaseActivity's showSuccess and error callbacks close this dialog when the
                // presenter reports back.
                showLoadingDialog();
                presenter.checkUpdata(packageInfo.versionName);
                break;
            default:
                break;
        }
    }

    private void delete(File dir) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children are emptied before each delete because File.delete fails on a non-empty
                // directory. For cache/a/b.txt, delete(a) removes b.txt, then a itself is deleted,
                // while the cache directory stays.
                delete(file);
                file.delete();
            }
        }
    }

    @Override
    public void showSuccess(Object obj) {
        // Calling super first closes the loading dialog before any update dialog or message
        // appears.
        super.showSuccess(obj);
        // obj is taken to be the list returned by the update check; a null or empty list counts as
        // up to date.
        final List<CheckUpdata> versions = (List<CheckUpdata>) obj;
        // Only the first entry counts. For example, code "12" against versionCode 11 offers the
        // update, while "11" or lower shows the up-to-date message.
        if (versions != null && !versions.isEmpty()
                && Integer.parseInt(versions.get(0).getCode()) > packageInfo.versionCode) {
            new AlertDialog.Builder(this)
                    .setTitle("版本更新")
                    .setMessage(versions.get(0).getDescription())
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // versions is final so the listener can read it when the button is
                            // pressed. The url goes to UpdateService, which prefixes it with the
                            // server host.
                            startService(new Intent(SettingActivity.this, UpdateService.class)
                                    .putExtra("url", versions.get(0).getUrl()));
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            ToastUtils.showMessage(this, "已经是最新版本了 ^ ^");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A password change logs out: the personal centre closes too.
        if (resultCode == 909) {
            // requestCode is not checked, so any child screen returning 909 triggers this.
            setResult(909);
            finish();
        }
    }
}
