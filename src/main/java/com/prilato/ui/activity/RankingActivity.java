/*
 * Shows the current user's ranking page in a WebView. loadData asks the presenter for the ranking
 * with the current uid. showSuccess receives a path string, turns on JavaScript and loads that
 * path under the API host. An empty reply only shows a toast.
 */
package com.prilato.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.api.RxService;
import com.prilato.presenter.LoginPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.ToastUtils;

public class RankingActivity extends BaseActivity implements MvpView {
    private LoginPresenter presenter;

    @BindView(R.id.credit_webView)
    WebView creditWebView;
    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking);
        ButterKnife.bind(this);
        initView();
        loadData();
    }

    private void initView() {
        setToolbar(R.mipmap.back, "排行榜");
        presenter = new LoginPresenter();
        presenter.attachView(this);
    }

    private void loadData() {
        // Needs a logged-in user for the uid.
        presenter.getRanking(AppContext.getInstance().getCurrentUser().getUid());
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        // The payload is a path relative to RxService.host(), joined to it before loading.
        webUrl = (String) msg;
        Log.e("webUrl", RxService.host() + webUrl + ">>>>>>>>>>>>>>>");
        creditWebView.getSettings().setJavaScriptEnabled(true);
        creditWebView.loadUrl(RxService.host()+webUrl);
        // A plain WebViewClient keeps link clicks inside this view.
        creditWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void showEmpty(String msg) {
        super.showEmpty(msg);
        ToastUtils.showMessage(this,msg);
    }
}
