/*
 * Shows the current user's credit page. onCreate asks the LoginPresenter for the score, and
 * showSuccess opens the server address plus the returned content path in a WebView with JavaScript
 * on. An empty result is shown as a toast, and the ranking row opens RankingActivity.
 */
package com.prilato.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.api.RxService;
import com.prilato.model.Score;
import com.prilato.presenter.LoginPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.ToastUtils;

/**
 * 我的学分
 */

public class MyCreditActivity extends BaseActivity implements MvpView{
    @BindView(R.id.credit_webView)
    WebView creditWebView;
    @BindView(R.id.ranking)
    RelativeLayout ranking;
    private Score score;
    private LoginPresenter presenter;
    private String webUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_credit);
        ButterKnife.bind(this);
        initView();
        loadData();
    }
    private void initView(){
        setToolbar(R.mipmap.back,"我的学分");
        presenter=new LoginPresenter();
        presenter.attachView(this);
    }
    private void loadData(){
        // The score request carries the current user's id as text.
        presenter.getScore(AppContext.getInstance().getCurrentUser().getUid()+"");
    }

    @OnClick(R.id.ranking)
    public void onClick() {
        pushActivity(RankingActivity.class);
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        // The payload must be a Score. Its content is a path appended to the server address.
        score= (Score)msg;
        webUrl=score.getContent();
        Log.e("webUrl",RxService.host()+webUrl+">>>>>>>>>>>>>>>");
        creditWebView.getSettings().setJavaScriptEnabled(true);
        creditWebView.loadUrl(RxService.host()+webUrl);
        // A plain WebViewClient keeps pages the user navigates to inside this WebView instead of
        // handing them to another app.
        creditWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void showEmpty(String msg) {
        super.showEmpty(msg);
        // Shows the empty result's message as a toast.
        ToastUtils.showMessage(MyCreditActivity.this,msg);
    }
}
