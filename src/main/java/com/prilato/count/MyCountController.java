/*
 * Shows the signed-in user's credit page in a WebView. init sets up the toolbar, enables
 * JavaScript, and loads the platform page with the current user's uid appended as a query
 * parameter, so a user must be signed in before this screen is pushed.
 */
package com.prilato.count;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.BaseController;
import com.tp.tiptimes.annotation.C;

/**
 * <p>Description:
 * <br>我的学分
 */
@C(Layout = R.layout.c_mycount)
public class MyCountController extends BaseController {
    private WebView IB_content;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar(R.mipmap.btn_back, "我的学分");
        // JavaScript is enabled before the page loads so that scripts on the page can run.
        IB_content.getSettings().setJavaScriptEnabled(true);
        IB_content.requestFocus();
        IB_content.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        IB_content.setBackgroundColor(1);
        //加载需要显示的网页
        IB_content.loadUrl("https://www.learning-platform.example/index.php/Portal/Index/myscore?&uid=" + App.getInstance().getUser().getUid());

    }

}
