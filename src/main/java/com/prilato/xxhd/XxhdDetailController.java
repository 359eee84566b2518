/*
 * Shows one activity's detail page in a WebView and toggles whether the user has collected it. The
 * list screen sends a C_XXHD_DETAIL signal with the id and title, then pushes this controller;
 * handleSignal stores them and sends GET_DETAIL. Its reply fills xxhd, sets the collect icon and
 * loads the content path into the WebView. The collect button sends DO_COLLECT or DE_COLLECT
 * depending on xxhd's collect value. On success each one updates the model and icon, then signals
 * C_XXHD_LIST so the lists refresh. The id, xxhd and title fields carry state between the signal,
 * the requests and the click handlers.
 */
package com.prilato.xxhd;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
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

@C(Layout = R.layout.c_xxhd_detail)
public class XxhdDetailController extends ActionController {

    private RelativeLayout IB_collect;
    private ImageView IB_collect_img;
    private RelativeLayout IB_share;
    private WebView IB_content;
    /**
     * Set only from the signal; it is sent as "id" and as "pid" in every request.
     */
    private int id;
    /**
     * Null until GET_DETAIL succeeds; both click handlers return early while it is null.
     */
    private Xxhd xxhd;
    private String title;

    private static final int GET_DETAIL = 0;
    private static final int DO_COLLECT =1;
    private static final int DE_COLLECT =2;

    @Override
    public void setRequest(int index) {
        super.setRequest(index);
        switch (index) {
            case GET_DETAIL:
                url = "http://www.studyhost.example/api.php?_R=Modules&_M=JDI&_C=Active&_A=getInfoById";
                dataClass = Xxhd.class;
                parameterMap.clear();
                parameterMap.put("model", "2");
                parameterMap.put("id", id + "");
                break;
            case DO_COLLECT:
                url = "http://www.studyhost.example/api.php?_R=Modules&_M=JDI&_C=Active&_A=collect";
                dataClass = NoData.class;
                parameterMap.clear();
                parameterMap.put("uid", App.getInstance().getUser().getUid());
                parameterMap.put("mid", "2");
                // The same id fetched by GET_DETAIL identifies the item to collect or uncollect.
                parameterMap.put("pid", id + "");
                break;
            case DE_COLLECT:
                url = "http://www.studyhost.example/api.php?_R=Modules&_M=JDI&_C=Active&_A=delCollect";
                dataClass = NoData.class;
                parameterMap.clear();
                parameterMap.put("uid", App.getInstance().getUser().getUid());
                parameterMap.put("mid", "2");
                parameterMap.put("pid", id + "");
                break;
        }
    }

    @Override
    public void handelResult(int action, ActionBundle actionBundle) {
        super.handelResult(action, actionBundle);
        switch (action) {
            case GET_DETAIL:
                // Closes the dialog opened in handleSignal on both success and failure.
                hideWaitDialog();
                if (actionBundle.isNomal) {
                    xxhd = (Xxhd) actionBundle.data;
                    if (xxhd != null) {
                        // Collect 0 leaves the icon unselected; any other value selects it.
                        if (xxhd.getCollect() == 0)
                            IB_collect_img.setSelected(false);
                        else
                            IB_collect_img.setSelected(true);

                        loadLocationUrl();
                    }
                } else {
                    showBottomToast(actionBundle.msg);
                }
                break;
            case DO_COLLECT:
                if (actionBundle.isNomal) {
                    showBottomToast("收藏成功");
                    // The local model is updated so the next tap sends the opposite request: after
                    // this collect is 1, so a tap sends DE_COLLECT.
                    xxhd.setCollect(1);
                    IB_collect_img.setSelected(true);
                    // A true boolean makes every C_XXHD_LIST receiver start a list refresh,
                    // picking up the changed state.
                    SignalManager.sendSignal(new Signal.Bulider()
                            .setTarget("C_XXHD_LIST")
                            .setBooleanValue(true).Build());
                } else {
                    showBottomToast(actionBundle.msg);
                }
                break;
            case DE_COLLECT:
                if (actionBundle.isNomal) {
                    showBottomToast("已取消收藏");
                    xxhd.setCollect(0);
                    IB_collect_img.setSelected(false);
                    SignalManager.sendSignal(new Signal.Bulider()
                            .setTarget("C_XXHD_LIST")
                            .setBooleanValue(true).Build());
                } else {
                    showBottomToast(actionBundle.msg);
                }
                break;
        }
    }


    @S(name = "C_XXHD_DETAIL")
    @Override
    public boolean handleSignal(Signal signal) {
        // The signal's action field carries the item title, which init uses for the toolbar.
        title = signal.action;
        // An intValue of 0 means no item id, so no request is sent.
        if (signal.intValue == 0) {
            return true;
        }
        id = signal.intValue;
        showWaitDialog("", false);
        setRequest(GET_DETAIL);
        actionDeal.doAction();
        return true;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The toolbar title comes from the title field, which only handleSignal sets.
        initToolBar(R.mipmap.btn_back,title);
        //初始化WebView
        IB_content.getSettings().setJavaScriptEnabled(true);// 可用JS
        IB_content.requestFocus();
        IB_content.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Zoom controls, single-column layout and a viewport as wide as the view make the page fit
        // the screen width.
        IB_content.getSettings().setBuiltInZoomControls(true);
        IB_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        IB_content.getSettings().setUseWideViewPort(false);
        /*设置背景色*/
        IB_content.setBackgroundColor(1);
        /* 设置背景颜色 透明 */
        /*设置分享按钮可用*/
        IB_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until the detail has loaded.
                if (xxhd == null) {
                    return;
                }
                ShareUtil.getInstance(XxhdDetailController.this);
                // The shared link is the same host-plus-content address the WebView loads.
                ShareUtil.share("http://www.studyhost.example"+xxhd.getContent(), xxhd.getTitle(), " ");
            }
        });
        /*设置收藏按钮*/
        IB_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (xxhd == null) {
                    return;
                }
                // A null user means nobody is logged in; the collect requests need the uid, so the
                // login screen opens instead.
                if (App.getInstance().getUser() != null) {
                    if (xxhd.getCollect() == 0) {
                        setRequest(DO_COLLECT);
                    } else {
                        setRequest(DE_COLLECT);
                    }
                    actionDeal.doAction();
                } else {
                    showBottomToast("请先登陆。");
                    // 跳转到登陆界面
                    pushController(LoginController.class);
                }
            }
        });
    }

    private void loadLocationUrl() {
        // The content field holds a path relative to the host, not HTML.
        IB_content.loadUrl("http://www.studyhost.example"+xxhd.getContent());
    }
}
