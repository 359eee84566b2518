/*
 * Shows the splash layout; tapping the guide view hands MainActivity to pushActivity, then
 * finishes this screen so Back cannot return to it.
 */
package com.prilato.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilato.R;
import com.prilato.ui.BaseActivity;

/**
 * 首次启动的引导页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.guide)
    public void onClick() {
        pushActivity(MainActivity.class);
        finish();
    }
}
