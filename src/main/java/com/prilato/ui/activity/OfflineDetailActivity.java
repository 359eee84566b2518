/*
 * Shows one item's detail page in a WebView and lets the user favorite it and share its link. The
 * intent extras model and id choose the item. loadData asks the presenter with the current uid, or
 * "0" when nobody is logged in. showSuccess loads host plus the returned content path, keeps the
 * path and title for sharing, and picks one of two star icons from the collect flag. Favorite taps
 * call the presenter and swap the icons right away, and without a login they open the login screen
 * instead. Share results are passed to the share SDK through onActivityResult.
 */
package com.prilato.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.api.RxService;
import com.prilato.model.AllSpeakDetail;
import com.prilato.presenter.SpeakWorkPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class OfflineDetailActivity extends BaseActivity implements MvpView {
    private SpeakWorkPresenter presenter;

    private AllSpeakDetail allSpeakDetail;

    private int model, id;

    @BindView(R.id.material_webView)
    WebView webView;
    @BindView(R.id.collection_true)
    ImageView collection_true;
    @BindView(R.id.collection)
    ImageView collection;
    @BindView(R.id.share)
    ImageView share;
    /**
     * Both are set only in showSuccess; the share button builds its link and description from
     * them.
     */
    private String webUrl, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_detail);
        ButterKnife.bind(this);
        // Missing extras fall back to model 1 and id 0.
        model = getIntent().getIntExtra("model", 1);
        id = getIntent().getIntExtra("id", 0);
        initView();
        showLoadingDialog();
        loadData();
    }

    private void initView() {
        setToolbar(R.mipmap.back, "详情");
        presenter = new SpeakWorkPresenter();
        presenter.attachView(this);
        allSpeakDetail = new AllSpeakDetail();
    }

    private void loadData() {
        // A literal "0" is sent as the uid when no user is logged in.
        if (AppContext.getInstance().getCurrentUser() != null) {
            presenter.getAllDetail(model, id, AppContext.getInstance().getCurrentUser().getUid());
        } else {
            presenter.getAllDetail(model, id, "0");
        }
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        allSpeakDetail = (AllSpeakDetail) msg;
        webUrl = allSpeakDetail.getContent();
        // A plain WebViewClient keeps navigation inside this view instead of handing links to a
        // browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(RxService.host() + webUrl);
        webView.setWebViewClient(new WebViewClient());
        title = allSpeakDetail.getTitle();
        String collect = allSpeakDetail.getCollect();
        Log.e("collection", collect + "<<<<<<<<>>>>>>>");
        // "1" shows the filled icon and "0" the empty one. Any other value leaves the icons as the
        // layout set them.
        if (collect.equals("1")){
            collection.setVisibility(View.GONE);
            collection_true.setVisibility(View.VISIBLE);
        }
        if (collect.equals("0")){
            collection.setVisibility(View.VISIBLE);
            collection_true.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty(String msg) {
        super.showEmpty(msg);
        ToastUtils.showMessage(this, msg);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showMessage(this, msg);
    }

    @OnClick({R.id.collection_true, R.id.collection, R.id.share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collection_true:
                if (AppContext.getInstance().getCurrentUser() != null) {
                    showLoadingDialog();
                    // The fixed "2" and the id as text go to the presenter, and the icons swap
                    // before any reply comes back.
                    presenter.getDelCollection(AppContext.getInstance().getCurrentUser().getUid(), "2", id + "");
                    collection.setVisibility(View.VISIBLE);
                    collection_true.setVisibility(View.GONE);
                } else {
                    ToastUtils.showMessage(this, "请登录");
                    pushActivity(LoginActivity.class);
                    // Without a login it opens the login screen and closes this one.
                    finish();
                }
                break;
            case R.id.collection:
                if (AppContext.getInstance().getCurrentUser() != null) {
                    showLoadingDialog();
                    presenter.getCollection(AppContext.getInstance().getCurrentUser().getUid(), "2", id + "");
                    collection.setVisibility(View.GONE);
                    collection_true.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showMessage(this, "请登录");
                    pushActivity(LoginActivity.class);
                    finish();
                }
                break;
            case R.id.share:
                // The share card uses the launcher icon as its thumbnail, the detail URL as the
                // link and the item title as the description, and offers four targets.
                UMImage umImage = new UMImage(OfflineDetailActivity.this, R.mipmap.ic_launcher);
                UMWeb umWeb = new UMWeb(RxService.host() + webUrl);
                umWeb.setTitle("一起来学习吧！");
                umWeb.setDescription(title);
                umWeb.setThumb(umImage);
                new ShareAction(OfflineDetailActivity.this).withMedia(umWeb).setDisplayList(
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN_CIRCLE
                ).setCallback(umShareListener).open();
                break;
            default:
                break;
        }
    }

    /**
     * Logs the platform on success and the error message on failure; start and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the share SDK can finish a share that went through another app
        // and call the listener.
        UMShareAPI.get(OfflineDetailActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
