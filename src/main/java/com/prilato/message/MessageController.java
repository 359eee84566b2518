/*
 * Screen for the user's messages: after base setup and the toolbar, it places a
 * MessageListController fragment into the message_tab container, which does all loading and
 * display.
 */
package com.prilato.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.prilato.R;
import com.prilato.common.BaseController;
import com.tp.tiptimes.annotation.C;

@C(Layout = R.layout.c_message)
public class MessageController extends BaseController {

    private FrameLayout IB_tab;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar(R.mipmap.btn_back, "我的消息");
        initViewPager();
    }

    private void initViewPager() {
        FragmentManager fm = getSupportFragmentManager();
        // Added with add rather than replace.
        Fragment pager = new MessageListController();
        fm.beginTransaction().add(R.id.message_tab, pager).commit();
    }


}
