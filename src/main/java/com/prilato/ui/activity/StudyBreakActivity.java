/*
 * Loads a study page into a WebView for the logged-in user only. Without a current user, onCreate
 * toasts, hands LoginActivity to pushActivity and finishes. With one, it attaches an
 * OfflinePresenter, shows the loading dialog and asks getStudyBreak for that user's uid. The
 * presenter answers through the MvpView callbacks: showSuccess gets a path to join to
 * RxService.host() and load, and showEmpty toasts the message. The share button builds a UMWeb
 * link from the same host and path, and onActivityResult passes results on to UMShareAPI.
 */
package com.prilato.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.api.RxService;
import com.prilato.presenter.OfflinePresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 学习闯关
 */
public class StudyBreakActivity extends BaseActivity implements MvpView {
    @BindView(R.id.material_webView)
    WebView webView;
    @BindView(R.id.share)
    RelativeLayout share;
    private OfflinePresenter presenter;
    /**
     * A path relative to RxService.host(). showSuccess sets it, and the share click reads it; both
     * join it to the host by plain concatenation.
     */
    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_break);
        ButterKnife.bind(this);
        // The game needs a login, as every page that keeps a score.
        if (AppContext.getInstance().getCurrentUser() == null) {
            ToastUtils.showMessage(this, "请先登录");
            pushActivity(LoginActivity.class);
            finish();
            // Stops onCreate here, because the lines below call getUid on the current user, which
            // is null in this branch.
            return;
        }
        setToolbar(R.mipmap.back, "学习闯关");
        presenter = new OfflinePresenter();
        presenter.attachView(this);
        showLoadingDialog();
        presenter.getStudyBreak(AppContext.getInstance().getCurrentUser().getUid());
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        // The cast needs the presenter to pass a String on success; any other type throws
        // ClassCastException here.
        webUrl = (String) msg;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(RxService.host() + webUrl);
        // With a WebViewClient set, links followed inside the page open in this WebView and not in
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void showEmpty(String msg) {
        super.showEmpty(msg);
        ToastUtils.showMessage(this, msg);
    }

    @OnClick(R.id.share)
    public void onClick() {
        UMWeb web = new UMWeb(RxService.host() + webUrl);
        web.setTitle("一起来学习吧！");
        web.setDescription("学习闯关");
        web.setThumb(new UMImage(StudyBreakActivity.this, R.mipmap.ic_launcher));
        new ShareAction(StudyBreakActivity.this).withMedia(web).setDisplayList(
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN_CIRCLE
        ).open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK finish its callbacks after the chosen app
        // returns.
        UMShareAPI.get(StudyBreakActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
