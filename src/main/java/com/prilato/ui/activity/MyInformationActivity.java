/*
 * Shows the current user's avatar, nickname, username and real name, and opens the screens that
 * change the nickname or the real name. The views are filled in onResume rather than onCreate, so
 * a change made on one of those screens shows when the user comes back.
 */
package com.prilato.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.api.RxService;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.RoundImageView;

public class MyInformationActivity extends BaseActivity implements MvpView {

    @BindView(R.id.personal_header)
    RoundImageView personalHeader;
    @BindView(R.id.personal_name)
    TextView personalName;
    @BindView(R.id.id_card)
    TextView card;
    @BindView(R.id.my_collection)
    RelativeLayout myCollection;
    @BindView(R.id.my_information)
    RelativeLayout myInformation;
    @BindView(R.id.realname)
    TextView realname;
    @BindView(R.id.nickname)
    TextView nickname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_information);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    private void initView() {

        // Runs on every resume, so the toolbar is set again each time as well.
        setToolbar(R.mipmap.back, "我的信息");
        // The head value is a path appended to the server address. The placeholder shows until the
        // image loads.
        Glide.with(this).load(RxService.host() + AppContext.getInstance().getCurrentUser().getHead()).placeholder(R.mipmap.header).into(personalHeader);
        personalName.setText(AppContext.getInstance().getCurrentUser().getNickname());
        // The id_card view shows the username, and the nickname appears in two views.
        card.setText(AppContext.getInstance().getCurrentUser().getUsername());
        realname.setText(AppContext.getInstance().getCurrentUser().getRealname());
        nickname.setText(AppContext.getInstance().getCurrentUser().getNickname());
    }

    @OnClick({R.id.my_collection, R.id.my_information})
    public void onClick(View view) {
        switch (view.getId()) {
            // The my_collection row opens the nickname screen and the my_information row opens the
            // real-name screen, so the row ids do not name their destinations.
            case R.id.my_collection://修改昵称
                pushActivity(ChangeNickActivity.class);
                break;
            case R.id.my_information://修改真实姓名
                pushActivity(ChangeRealActivity.class);
                break;
        }
    }
}
