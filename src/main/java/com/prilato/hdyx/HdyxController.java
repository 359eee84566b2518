package com.prilato.hdyx;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.ActionController;
import com.prilato.common.ShareUtil;
import com.prilato.model.GameShare;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.util.L;

/**
 * Screen that loads an interactive game page into a WebView, with a share action in the options
 * menu.
 */
@C(Layout = R.layout.c_hdyx)
public class HdyxController extends ActionController {

    private final static int GET_DETAIL = 0;
    private final static int SHARE_GAME = 1;

    private WebView IB_webview;

    @Override
    public void setRequest(int type) {
        super.setRequest(type);
        switch (type) {
            case GET_DETAIL:
                url = "http://www.app.example/api.php?_R=Modules&_M=JDI&_C=Game&_A=ZBTgame";
                dataClass = String.class;
                // Cleared first so parameters from an earlier request type never carry over into
                // this one.
                parameterMap.clear();
                // getUser() is dereferenced without a null check, so a logged-in user is
                // required before this request is built.
                parameterMap.put("uid", App.getInstance().getUser().getUid());
                break;
            case SHARE_GAME:
                url = "http://www.app.example/api.php?_R=Modules&_M=JDI&_C=Game&_A=shareScore";
                dataClass = GameShare.class;
                parameterMap.clear();
                parameterMap.put("uid", App.getInstance().getUser().getUid());
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handelResult(int type, ActionBundle actionBundle) {
        super.handelResult(type, actionBundle);
        switch (type) {
            case GET_DETAIL:
                if (actionBundle.isNomal)
                {
                    L.e(L.TAG,"URL " + actionBundle.data);
                    IB_webview.loadUrl("http://www.app.example" + actionBundle.data);
                }
                else
                    showBottomToast(actionBundle.msg);
                break;
            case SHARE_GAME:
                if (actionBundle.isNomal)
                {
                    GameShare data = (GameShare) actionBundle.data;
                    ShareUtil.getInstance(this).share("http://www.app.example/api.php?_R=Modules&_M=AppClient&_C=AppClient&_A=downLoadApp",
                            "在", "des");
                }
                else
                    showBottomToast(actionBundle.msg);
                break;
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar(R.mipmap.btn_back,"互动游戏");
        // JavaScript is enabled so the game page's scripts can run.
        IB_webview.getSettings().setJavaScriptEnabled(true);
        IB_webview.setWebViewClient(new xWebViewClientent());
        // The page address is not fixed. It comes from the GET_DETAIL response, which handelResult
        // loads into the WebView.
        setRequest(GET_DETAIL);
        actionDeal.doAction();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_game_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                setRequest(SHARE_GAME);
                actionDeal.doAction();
                break;
        }
        // The share item still falls through to the base handling after the request starts.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Returning false keeps link navigation inside this WebView instead of handing the URL to
     * another app.
     */
    public  class xWebViewClientent extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Let the WebView load the URL itself
            return false;
        }
    }
}
