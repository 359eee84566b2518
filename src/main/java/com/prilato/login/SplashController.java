/*
 * Preloads shared data while the splash layout shows, then opens the home activity. One second
 * after init, it sends three requests in a fixed chain: the board list, then the banner image
 * list, then the mode flag. Each result branch stores its data in App only on success, then starts
 * the next request whatever the outcome. A failed step therefore never stalls startup. The last
 * branch starts HomeController, finishes the splash and fades between them.
 */
package com.prilato.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.ActionController;
import com.prilato.hdjl.BK;
import com.prilato.home.HomeController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;

import java.util.List;

@C(Layout = R.layout.c_splash)
public class SplashController extends ActionController {

    /**
     * Delay before the first request, so the splash stays visible for at least this long.
     */
    private final static long SPLASH_DELAY_MILLIS = 1000;

    private final static int GET_BANNER = 1;
    private final static int GET_HDJL_BK = 2;
    private final static int IS_DEBUG_MODE = 3;

    private Handler handler = new Handler();

    @Override
    public void setRequest(int action) {
        super.setRequest(action);
        switch (action) {
            case GET_HDJL_BK:
                url = "http://www.learnapi.example/api.php?_R=Modules&_M=JDI&_C=Tiezi&_A=getBKlist";
                dataClass = BK.class;
                // isList is set for every action because it is a shared field; the two list
                // requests set true and the mode flag sets false.
                isList = true;
                parameterMap.clear();
                break;
            case GET_BANNER:
                url = "http://www.learnapi.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=lunboPic";
                dataClass = String.class;
                isList = true;
                parameterMap.clear();
                break;
            case IS_DEBUG_MODE:
                url = "http://www.learnapi.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=cateSwicth";
                dataClass = String.class;
                isList = false;
                parameterMap.clear();
                break;
            default:
                break;
        }
    }

    @Override
    public void handelResult(int action, ActionBundle result) {
        // The base handling runs first for every action, before this chain continues.
        super.handelResult(action, result);
        switch (action) {
            case GET_HDJL_BK:
                if (result.isNomal) {
                    List<BK> bkList = (List<BK>) result.data;
                    App.getInstance().setBkList(bkList);
                }
                // The banner request follows even when the board list failed; App is simply left
                // without a new list.
                setRequest(GET_BANNER);
                actionDeal.doAction();
                break;
            case GET_BANNER:
                if (result.isNomal) {
                    List<String> bannerList = (List<String>) result.data;
                    App.getInstance().setBannerList(bannerList);
                }
                // This is the last request in the chain; its result ends the splash.
                setRequest(IS_DEBUG_MODE);
                actionDeal.doAction();
                break;
            case IS_DEBUG_MODE:
                if (result.isNomal) {
                    App.getInstance().setDebugMode((String) result.data);
                } else {
                    // If the mode request fails, the mode falls back to "1" so App always receives
                    // a value.
                    App.getInstance().setDebugMode("1");
                }

                Intent intent = new Intent(this, HomeController.class);
                startActivity(intent);
                // Finishing the splash keeps back navigation from returning to it. The transition
                // override that follows selects the fade pair for this switch.
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Requests start only after the delay, from the Handler, so the first one runs on the
        // thread that created it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRequest(GET_HDJL_BK);
                actionDeal.doAction();
            }
        }, SPLASH_DELAY_MILLIS);
    }
}
