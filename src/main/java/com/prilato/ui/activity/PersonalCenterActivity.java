/*
 * Profile hub for the logged-in user, with avatar, name, message count and credit score, plus rows
 * that open other screens, a logout action and an avatar change. onCreate fills the avatar and
 * name from the cached user and asks the presenter for the counts, which come back in showSuccess.
 * Tapping the avatar builds a gallery config and then checks storage permission before opening the
 * picker. The chosen image is sent through presenter.update, and the new head path comes back in
 * showEmpty, which updates the cached user and redraws the avatar. Logout clears the session,
 * stops push and opens the login screen.
 */
package com.prilato.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.api.RxService;
import com.prilato.model.PersonalCenter;
import com.prilato.model.User;
import com.prilato.presenter.LoginPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.utils.GlidesImageLoader;
import com.prilato.utils.LoadImgUtil;
import com.prilato.utils.RoundImageView;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PersonalCenterActivity extends BaseActivity {
    private LoginPresenter presenter;

    private PersonalCenter center;
    private User user;

    @BindView(R.id.my_credit_num)
    TextView my_credit_num;
    @BindView(R.id.my_message_num)
    TextView my_message_num;
    @BindView(R.id.my_setting)
    RelativeLayout mySetting;
    @BindView(R.id.my_message)
    RelativeLayout myMessage;
    @BindView(R.id.my_download)
    RelativeLayout myDownload;
    @BindView(R.id.my_collection)
    RelativeLayout myCollection;
    @BindView(R.id.logout)
    RelativeLayout logout;
    @BindView(R.id.personal_name)
    TextView personalName;
    @BindView(R.id.my_credit)
    RelativeLayout myCredit;
    @BindView(R.id.my_information)
    RelativeLayout myInformation;
    @BindView(R.id.personal_header)
    RoundImageView personalHeader;

    /**
     * Passed to the gallery config as its path list.
     */
    private List<String> path = new ArrayList<>();
    private GalleryConfig galleryConfig;

    private IHandlerCallBack iHandlerCallBack;
    /**
     * Request code that links requestPermissions to the matching branch in
     * onRequestPermissionsResult.
     */
    private final int PERMISSIONS_REQUEST_WRITE_STORAGE = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center);
        ButterKnife.bind(this);
        initView();
        showLoadingDialog();
        // Needs a logged-in user. The stored head is a path appended to the API host, and the
        // placeholder shows until the image loads.
        Glide.with(this)
                .load(RxService.host() + AppContext.getInstance().getCurrentUser().getHead())
                .placeholder(R.mipmap.header)
                .into(personalHeader);
        personalName.setText(AppContext.getInstance().getCurrentUser().getRealname() + "");
        loadData();
    }

    private void initView() {
        setToolbar(R.mipmap.back, "个人中心");
        presenter = new LoginPresenter();
        presenter.attachView(this);
        user = AppContext.getInstance().getCurrentUser();
    }

    @OnClick({R.id.my_collection,
            R.id.my_information,
            R.id.personal_header,
            R.id.my_message,
            R.id.my_credit,
            R.id.my_download,
            R.id.my_setting
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_collection://收藏
                pushActivity(MyCollectionActivity.class);
                break;
            case R.id.my_information://个人信息
                pushActivity(MyInformationActivity.class);
                break;
            case R.id.personal_header:
                // Order matters: both permission paths open the picker with galleryConfig, so it
                // has to be built first or the first tap would pass a null config.
                initGallery();
                initPermissions();
                break;
            case R.id.my_credit:
                pushActivity(MyCreditActivity.class);
                break;
            case R.id.my_message://我的消息
                // The badge is reset only here on screen. It is fetched again only by loadData,
                // which runs once in onCreate.
                my_message_num.setText("0");
                pushActivity(MyMessageActivity.class);
                break;
            case R.id.my_download:
                pushActivity(MyDownLoadActivity.class);
                break;
            case R.id.my_setting:
                pushActivity(SettingActivity.class);
                break;
            default:
                break;
        }
    }

    private void loadData() {
        presenter.getScoreMessage(AppContext.getInstance().getCurrentUser().getUid());
    }

    @OnClick(R.id.logout)
    public void onClick() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否退出登录")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AppContext.getInstance().logout(PersonalCenterActivity.this);
                        // Result 909 goes back to whichever screen started this one for a result.
                        setResult(909);
                        startActivity(new Intent(PersonalCenterActivity.this, LoginActivity.class));
                        JPushInterface.stopPush(getApplicationContext());
                        // Replaces this device's push alias. The callback only logs and ignores
                        // the result code.
                        JPushInterface.setAlias(PersonalCenterActivity.this, "", new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                Log.e("JPush", "Logout");
                            }
                        });
                        JPushInterface.clearAllNotifications(PersonalCenterActivity.this);
                        finish();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
    }


    /**
     * There are three outcomes. If permission is granted, the picker opens at once. If it was
     * refused before, so a rationale is due, a toast points to settings and nothing is requested.
     * Otherwise permission is requested and the answer arrives in onRequestPermissionsResult.
     */
    private void initPermissions() {
        // 首先判断是否具有权限
        //第一步：检查权限,没有权限请求权限
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            //第二步：请求权限
            Log.i("PersonalCenterActivity", "需要授权 ");
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                Log.i("PersonalCenterActivity", "拒绝过了");
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();

            } else {
                // No explanation needed, we can request the permission.
                Log.i("PersonalCenterActivity", "进行授权");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_STORAGE);
            }
        } else {
            Log.i("PersonalCenterActivity", "不需要授权 ");
            //进行操作
            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(PersonalCenterActivity.this);
        }

    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        // Reply to getScoreMessage: the unread message count and the credit score for the two
        // counters.
        center = (PersonalCenter) msg;
        my_message_num.setText(center.getMsgNum());
        my_credit_num.setText(center.getXuefen());
        hideLoadingDialog();
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        hideLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this hub when a screen started with request code 1 returns 909, the same code
        // this screen sets on logout.
        if (requestCode == 1 && resultCode == 909)
            finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_WRITE_STORAGE) {
            //第二步：用户同意授权还是拒绝授权
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意使用write
                Log.i("personCenter", "同意授权");
                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(PersonalCenterActivity.this);
            } else {
                Log.i("personCenter", "拒绝授权");
            }
        }
    }

    private void initGallery() {
        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<String> photoList) {
                showLoadingDialog();
                // multiSelect is off, so only the first path is used; an empty list would throw
                // here.
                Log.e("photoList", photoList.get(0));
                presenter.update(AppContext.getInstance().getCurrentUser().getUid(), photoList.get(0));
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        };

        // Single selection with the camera offered. The last crop call asks for a 1:1 square at
        // 500 by 500, and photos go under the given file path.
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlidesImageLoader())
                .iHandlerCallBack(iHandlerCallBack)
                .pathList(path)
                .multiSelect(false)
                .crop(false)
                .crop(true, 1, 1, 500, 500)
                .isShowCamera(true)
                .filePath("/tiptmes/Pictures")
                .build();
    }

    @Override
    public void showEmpty(Object obj) {
        super.showEmpty(obj);
        // The avatar upload's reply lands here as a path string relative to the host. It is stored
        // on the cached user so later screens read the new head, then drawn.
        String msg = (String) obj;
        Log.e("msg", msg + ">>>>>>>>>>>>>");
        user.setHead(msg);
        AppContext.getInstance().setCurrentUser(user);
        LoadImgUtil.getImg(this, RxService.host() + msg, personalHeader);
    }
}
