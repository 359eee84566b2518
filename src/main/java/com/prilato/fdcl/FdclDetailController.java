/*
 * Shows one material in a WebView and lets the user share it and collect or uncollect it. A
 * C_FDCL_DETAIL signal provides the title in its action and the id in its intValue, and a non-zero
 * id starts GET_DETAIL. The result is stored in fdcl, sets the collect icon and loads the content
 * path. The collect button picks DO_COLLECT or DE_COLLECT from fdcl's collect flag, and on success
 * it updates the flag and icon and signals C_FDCL_LIST to refresh. xWebChromeClient shows
 * full-screen video by swapping the page for IB_video, and the back key leaves that video view
 * first.
 */
package com.prilato.fdcl;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.ActionController;
import com.prilato.common.ShareUtil;
import com.prilato.login.LoginController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.NoData;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;

@C(Layout = R.layout.c_fdcl_detail)
public class FdclDetailController extends ActionController {
    /**
     * The three action codes are shared by setRequest and handelResult.
     */
    private static final int GET_DETAIL = 0;
    private static final int DO_COLLECT = 1;
    private static final int DE_COLLECT = 2;
    private WebView IB_content;
    private RelativeLayout IB_share;
    private RelativeLayout IB_collect;
    private ImageView IB_collect_img;
    private LinearLayout IB_main;
    private xWebChromeClient xwebchromeclient;
    /**
     * Kept so that hiding the video can tell the WebView the custom view is gone.
     */
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    /**
     * Non-null only while a full-screen video view is shown; inCustomView and both show and hide
     * check it.
     */
    private View xCustomView;
    private FrameLayout IB_video;
    private LinearLayout IB_tools;
    private int id;
    /**
     * Taken from the signal's action string, and init passes it to the toolbar.
     */
    private String title;
    /**
     * Stays null until GET_DETAIL succeeds; the share and collect clicks do nothing while it is
     * null.
     */
    private Fdcl fdcl;
    /**
     * True in portrait and false in landscape, updated in onConfigurationChanged.
     */
    private Boolean islandport = true; // 是否竖屏

    @Override
    public void setRequest(int action) {
        super.setRequest(action);
        switch (action) {
        case GET_DETAIL: {
            url = "http://www.api-host.example/api.php?_R=Modules&_M=JDI&_C=Active&_A=getInfoById";
            dataClass = Fdcl.class;
            parameterMap.clear();
            parameterMap.put("model", "3");
            parameterMap.put("id", id + "");
            break;
        }
        case DO_COLLECT: {
            url = "http://www.api-host.example/api.php?_R=Modules&_M=JDI&_C=Active&_A=collect";
            dataClass = NoData.class;
            parameterMap.clear();
            // Requires a logged-in user; the collect click checks getUser() before it reaches this
            // case.
            parameterMap.put("uid", App.getInstance().getUser().getUid());
            parameterMap.put("mid", "3");
            parameterMap.put("pid", id + "");
            break;
        }
        case DE_COLLECT: {
            url = "http://www.api-host.example/api.php?_R=Modules&_M=JDI&_C=Active&_A=delCollect";
            dataClass = NoData.class;
            parameterMap.clear();
            parameterMap.put("uid", App.getInstance().getUser().getUid());
            parameterMap.put("mid", "3");
            parameterMap.put("pid", id + "");
            break;
        }
        }
    }

    @Override
    public void handelResult(int action, ActionBundle actionBundle) {
        super.handelResult(action, actionBundle);
        switch (action) {
        case GET_DETAIL: {
            hideWaitDialog();
            if (actionBundle.isNomal) {
                fdcl = (Fdcl) actionBundle.data;
                if (fdcl != null) {
                    // A collect value of 0 means not collected, and any other value shows the icon
                    // as selected.
                    if (fdcl.getCollect() == 0) {
                        IB_collect_img.setSelected(false);
                    } else {
                        IB_collect_img.setSelected(true);
                    }
                    // The page loads only after fdcl is stored, because loadLocationUrl reads its
                    // content path.
                    loadLocationUrl();
                }
            } else {
                showBottomToast(actionBundle.msg);
            }
            break;
        }
        case DO_COLLECT: {
            if (actionBundle.isNomal) {
                showBottomToast("收藏成功");
                // The local flag is updated so the next tap sends DE_COLLECT without fetching the
                // detail again.
                fdcl.setCollect(1);
                IB_collect_img.setSelected(true);
                // Tells the material list to refresh so it shows the new collect state.
                SignalManager.sendSignal(new Signal.Bulider().setTarget("C_FDCL_LIST").setBooleanValue(true).Build());
            } else {
                showBottomToast(actionBundle.msg);
            }
            break;
        }
        case DE_COLLECT: {
            if (actionBundle.isNomal) {
                fdcl.setCollect(0);
                showBottomToast("已取消收藏");
                IB_collect_img.setSelected(false);
                SignalManager.sendSignal(new Signal.Bulider().setTarget("C_FDCL_LIST").setBooleanValue(true).Build());
            } else {
                showBottomToast(actionBundle.msg);
            }
            break;
        }
        }
    }

    @Override
    @S(name = "C_FDCL_DETAIL")
    public boolean handleSignal(Signal signal) {
        this.title = signal.action;
        // A zero id sends no request but still updates the title; the method always returns true.
        if (signal.intValue != 0) {
            this.id = signal.intValue;
            showWaitDialog("", false);
            setRequest(GET_DETAIL);
            actionDeal.doAction();
        }
        return true;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar(R.mipmap.btn_back, title);
        initView();
    }

    private void initView() {

        IB_content.setBackgroundColor(1);
        WebSettings ws = IB_content.getSettings();
        /* 内置缩放控制 */
        ws.setBuiltInZoomControls(true);
        /* 保证自动同视屏行距 */
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        /* 保证自动同视屏内容宽度 */
        ws.setUseWideViewPort(false);
        /* 保证自动同视屏内容缩放比 */
        ws.setLoadWithOverviewMode(true);
        ws.setSaveFormData(true);
        /* 支持原生Js */
        ws.setJavaScriptEnabled(true);
        /* 支持定位 */
        ws.setGeolocationEnabled(true);
        ws.setDomStorageEnabled(true);
        // Kept in a field so that hideCustomView can call onHideCustomView on the same client.
        xwebchromeclient = new xWebChromeClient();
        IB_content.setWebChromeClient(xwebchromeclient);
        IB_content.setWebViewClient(new xWebViewClientent());

        IB_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fdcl == null) {
                    return;
                }
                // getInstance is called with this activity before the static share call uses it.
                ShareUtil.getInstance(FdclDetailController.this);
                // Shares the same address the WebView loads, which is the host plus the content
                // path, with the title used twice.
                ShareUtil.share("http://www.api-host.example" + fdcl.getContent(), fdcl.getTitle(), fdcl.getTitle());
            }
        });
        IB_collect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fdcl == null) {
                    return;
                }
                // Without a logged-in user no request is sent; a toast is shown and the login
                // screen opens.
                if (App.getInstance().getUser() != null) {
                    if (fdcl.getCollect() == 0) {
                        setRequest(DO_COLLECT);
                    } else {
                        setRequest(DE_COLLECT);
                    }
                    actionDeal.doAction();
                } else {
                    showBottomToast("请先登陆。");
                    pushController(LoginController.class);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a video is full screen, back only closes it; otherwise the page is blanked and
            // the activity finishes. Returning true stops the default back handling.
            if (inCustomView()) {
                hideCustomView();
            } else {
                IB_content.loadUrl("about:blank");
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean inCustomView() {
        return (xCustomView != null);
    }

    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("webview", "   现在是横屏1");
            islandport = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("webview", "   现在是竖屏1");
            islandport = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        IB_content.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        IB_content.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IB_content.destroy();
    }

    private void loadLocationUrl() {
        // The content field is a path appended to the host; a content of "/a.html" loads host +
        // "/a.html".
        IB_content.loadUrl("http://www.api-host.example" + fdcl.getContent());
    }

    public class xWebChromeClient extends WebChromeClient {
        private Bitmap xdefaltvideo;
        private View xprogressvideo;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (islandport) {
            }
            // Landscape is forced and the page, toolbar and tools are hidden before the check
            // below, so they change even when the new view is rejected.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            IB_content.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            IB_tools.setVisibility(View.GONE);
            IB_main.setBackgroundColor(Color.BLACK);
            // if a view already exists then immediately terminate the new one
            if (xCustomView != null) {
                // Only one custom view can be shown at a time; a second one is closed at once
                // through its own callback.
                callback.onCustomViewHidden();
                return;
            }
            IB_video.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            IB_video.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {

            // Does nothing when no video view is shown, so extra calls are harmless.
            if (xCustomView == null)
                return;

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            IB_video.removeView(xCustomView);
            // The field is cleared before the callback runs, so inCustomView reports false from
            // then on.
            xCustomView = null;
            IB_video.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            IB_content.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            IB_tools.setVisibility(View.VISIBLE);
            IB_main.setBackgroundResource(R.mipmap.bg_main);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return xdefaltvideo;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated on first use and then reused on later calls.
            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(FdclDetailController.this);
                xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
            }
            return xprogressvideo;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Sets the activity title to the page title each time the page reports one.
            FdclDetailController.this.setTitle(title);
        }

    }

    public class xWebViewClientent extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);
            // Returning false lets the WebView load every link itself; the URL is only logged.
            return false;
        }
    }

}
