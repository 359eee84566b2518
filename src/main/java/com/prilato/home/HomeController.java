package com.prilato.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.prilato.App;
import com.prilato.R;
import com.prilato.collection.CollectController;
import com.prilato.common.ActionController;
import com.prilato.count.MyCountController;
import com.prilato.download.MyDownloadController;
import com.prilato.dsdy.DsdyController;
import com.prilato.fdcl.FdclController;
import com.prilato.hdjl.HdjlListController;
import com.prilato.hdyx.HdyxController;
import com.prilato.info.MyInfoController;
import com.prilato.jhzz.JhzzController;
import com.prilato.login.LoginController;
import com.prilato.message.MessageController;
import com.prilato.model.User;
import com.prilato.person.SettingController;
import com.prilato.xxcg.XxcgController;
import com.prilato.xxhd.XxhdController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.JDIParamParser;
import com.tp.tiptimes.widget.banner.BannerView;
import com.tp.tiptimes.widget.imageview.AsyImageView;
import com.tp.tiptimes.widget.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen with the feature tiles, a banner and a side drawer for account actions.
 */
@C(Layout = R.layout.c_home)
public class HomeController extends ActionController {

    private static final int GET_MESSAGE_COUNT = 0;

    private BannerView IB_banner;


    private LinearLayout IB_jhzz;
    private LinearLayout IB_xxhd;
    private LinearLayout IB_fdcl;
    private LinearLayout IB_dsdy;
    private LinearLayout IB_hdjl;
    private LinearLayout IB_xxcg;
    private LinearLayout IB_hdyx;

    private DrawerLayout IB_drawer;
    private LinearLayout IB_drawer_view;
    private ActionBarDrawerToggle toggle;
    private CircleImageView IB_head;
    private TextView IB_nickname;
    private Button IB_login;
    private TextView IB_message_count;

    private LinearLayout IB_my_info;
    private LinearLayout IB_my_download;
    private LinearLayout IB_my_count;
    private LinearLayout IB_my_msg;
    private LinearLayout IB_my_collection;
    private LinearLayout IB_setting;

    @Override
    public void setRequest(int type) {
        super.setRequest(type);
        switch (type) {
            case GET_MESSAGE_COUNT:
                url = "http://www.app.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=msg_num";
                dataClass = String.class;
                // The message count is a single value, not a list.
                isList = false;
                parameterMap.clear();
                // The request needs a uid, so onResume only issues it when a user is logged in.
                parameterMap.put("uid", App.getInstance().getUser().getUid());
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handelResult(int type, ActionBundle actionBundle) {
        super.handelResult(type, actionBundle);
        switch (type) {
            case GET_MESSAGE_COUNT:
                if (actionBundle.isNomal)
                {
                    // The data must be numeric text, or parseInt throws NumberFormatException.
                    // Zero hides the badge; any other value is shown exactly as received.
                    if (Integer.parseInt( (String) actionBundle.data) == 0 )
                    {
                        IB_message_count.setVisibility(View.GONE);
                    }
                    else
                    {
                        IB_message_count.setVisibility(View.VISIBLE);
                        IB_message_count.setText( (String) actionBundle.data);
                    }
                }
                break;
        }
    }

    @Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		initToolBar(R.mipmap.btn_back,"一起学习吧");
		initBanner();
        // The session id and push alias are set only here, at init, and only when a user exists.
        // onResume does not repeat this.
        if (App.getInstance().getUser()!=null) {
            JDIParamParser.sid = App.getInstance().getUser().getSid();
            JPushInterface.setAlias(this, App.getInstance().getUser().getUid(), null);
        }
        initDrawerView();
        initContentView();
	}

    private void initDrawerView() {

        // IB_head is looked up by the R.id.home_head id.
        IB_head = (CircleImageView) findViewById(R.id.home_head);

        IB_my_info.setOnClickListener(new HomeItemOnClickListener());
        IB_my_download.setOnClickListener(new HomeItemOnClickListener());
        IB_my_count.setOnClickListener(new HomeItemOnClickListener());
        IB_my_msg.setOnClickListener(new HomeItemOnClickListener());
        IB_my_collection.setOnClickListener(new HomeItemOnClickListener());
        IB_setting.setOnClickListener(new HomeItemOnClickListener());

        // Each drawer state change rebuilds the options menu through invalidateOptionsMenu.
        toggle = new ActionBarDrawerToggle(this,IB_drawer,0,0) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }
        };
        toggle.setDrawerIndicatorEnabled(true);
        IB_drawer.setDrawerListener(toggle);
    }

    /**
     * The drawer is refreshed on every resume because login and logout can happen on other
     * screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (App.getInstance().getUser() == null)
        {
            initDrawerViewData();
        }
        else
        {
            fillDrawerViewData();
            setRequest(GET_MESSAGE_COUNT);
            actionDeal.doAction();
        }
    }



    private void initDrawerViewData() {
        IB_head.setImageResource(R.drawable.library_no_head);
        IB_nickname.setText("");
        IB_login.setText("登陆");
        IB_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushController(LoginController.class);
            }
        });
    }

    private void fillDrawerViewData() {
        User user = App.getInstance().getUser();
        IB_head.loadImage(this, user.getHead(), R.drawable.library_no_head);
        // If the nickname is null or empty, the real name is shown instead.
        if (user.getNickname() == null || user.getNickname().equals(""))
            IB_nickname.setText(user.getRealname());
        else
            IB_nickname.setText(user.getNickname());
        IB_login.setText("退出登陆");
        // This replaces the login listener set by initDrawerViewData. After logout,
        // initDrawerViewData puts it back.
        IB_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out first, then closes the drawer, then resets it to the logged-out state.
                App.getInstance().logout();
                IB_drawer.closeDrawer(IB_drawer_view);
                initDrawerViewData();
            }
        });
    }

    private void initContentView() {
        IB_jhzz.setOnClickListener(new HomeItemOnClickListener());
        IB_xxhd.setOnClickListener(new HomeItemOnClickListener());
        IB_fdcl.setOnClickListener(new HomeItemOnClickListener());
        IB_dsdy.setOnClickListener(new HomeItemOnClickListener());
        IB_hdjl.setOnClickListener(new HomeItemOnClickListener());
        IB_xxcg.setOnClickListener(new HomeItemOnClickListener());
        IB_hdyx.setOnClickListener(new HomeItemOnClickListener());
    }

    private void initBanner() {
        IB_banner = (BannerView) findViewById(R.id.home_banner);
        List<String> imageList = App.getInstance().getBannerList();
        List<View> views = new ArrayList<View>();
        // One image view is created for each banner path. An empty list gives a banner with no
        // views.
        for (int i = 0; i < imageList.size(); i++)
        {
            AsyImageView iv = new AsyImageView(this);
            // Banner entries are paths appended to the host, the same way as the game page
            // address.
            iv.loadImage(this, "http://www.app.example" + imageList.get(i));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(iv);
        }
        IB_banner.setViews(views);
    }

    private void openOrCloseDrawer() {
        if (IB_drawer.isDrawerOpen(IB_drawer_view)) {
            IB_drawer.closeDrawer(IB_drawer_view);
        } else {
            IB_drawer.openDrawer(IB_drawer_view);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the drawer toggle can update its indicator after a configuration change.
        toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after onPostCreate so the indicator matches the drawer state restored
        // with the activity.
        toggle.syncState();

        if(toolbar!=null) {
            // The navigation button opens or closes the drawer instead of going back.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOrCloseDrawer();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the drawer is open, back only closes it and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && IB_drawer.isDrawerOpen(IB_drawer_view)) {
            IB_drawer.closeDrawer(IB_drawer_view);
            return true;
        }
        else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // With the drawer closed, back moves the whole task behind other tasks, and the
                // event still goes on to super.
                moveTaskToBack(true);
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * One listener class serves every tile and drawer entry, dispatching on the view id. Ids not
     * listed are ignored.
     */
    private class HomeItemOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home_jhzz:
                    pushController(JhzzController.class);
                    break;
                case R.id.home_xxhd:
                    pushController(XxhdController.class);
                    break;
                case R.id.home_fdcl:
                    pushController(FdclController.class);
                    break;
                case R.id.home_dsdy:
                    pushController(DsdyController.class);
                    break;
                case R.id.home_hdjl:
                    pushController(HdjlListController.class);
                    break;
                case R.id.home_xxcg:
                    pushController(XxcgController.class);
                    break;
                case R.id.home_hdyx:
                    pushController(HdyxController.class);
                    break;
                // Drawer entries close the drawer after pushing the next screen. Content tiles do
                // not, because they are not inside the drawer.
                case R.id.home_my_info:
                    pushController(MyInfoController.class);
                    IB_drawer.closeDrawer(IB_drawer_view);
                    break;
                case R.id.home_my_download:
                    pushController(MyDownloadController.class);
                    IB_drawer.closeDrawer(IB_drawer_view);
                    break;
                case R.id.home_my_count:
                    pushController(MyCountController.class);
                    IB_drawer.closeDrawer(IB_drawer_view);
                    break;
                case R.id.home_my_msg:
                    pushController(MessageController.class);
                    IB_drawer.closeDrawer(IB_drawer_view);
                    break;
                case R.id.home_my_collection:
                    pushController(CollectController.class);
                    IB_drawer.closeDrawer(IB_drawer_view);
                    break;
                case R.id.home_setting:
                    pushController(SettingController.class);
                    IB_drawer.closeDrawer(IB_drawer_view);
                    break;
            }
        }
    }

}
