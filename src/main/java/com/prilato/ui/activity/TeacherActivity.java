/*
 * Builds a tabbed question screen whose pages depend on who is logged in.
 * initTabLayoutAndViewPager reads the current user's identity to set the showAll, showMine and
 * showAsk flags, show or hide the add button and the tabs, and assemble the fragment list and
 * adapter. initView then checks the matching radio button, and loadData attaches the adapter. The
 * radio group and the pager keep each other in step: a checked change moves the pager, and a page
 * selection checks the matching button, while setText enlarges the active tab's label.
 */
package com.prilato.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.adapter.TeacherViewPagerAdapter;
import com.prilato.ui.fragment.TeacherAllQuestionFragment;
import com.prilato.ui.fragment.TeacherMyAskFragment;
import com.prilato.ui.fragment.TeacherMyQuestionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <br/>功能说明：导师答疑总界面
 */
public class TeacherActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener{

    @BindView(R.id.add_question)
    RelativeLayout addQuestion;
    @BindView(R.id.relative)
    RelativeLayout relative;
    @BindView(R.id.all_question)
    RadioButton allQuestion;
    @BindView(R.id.my_question)
    RadioButton myQuestion;
    @BindView(R.id.group)
    RadioGroup group;
    @BindView(R.id.pager)
    ViewPager pager;
    /**
     * 展示全部问题
     */
    boolean showAll;
    /**
     * 展示“我的问题”
     */
    boolean showMine;
    /**
     * 展示“我的回答”
     */
    boolean showAsk;
    /**
     * Built in initTabLayoutAndViewPager and only attached to the pager later, in loadData.
     */
    private TeacherViewPagerAdapter adapter;
    /**
     * The all-questions page is always added first when present, so its page index is 0 and the
     * second page is either "my questions" or "my answers".
     */
    private List<Fragment> fragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher);
        // Binding must come first, because initTabLayoutAndViewPager changes visibility and text
        // on the bound views.
        ButterKnife.bind(this);
        // This sets the flags that initView reads next, so the two calls cannot swap places.
        initTabLayoutAndViewPager();
        initView();
        loadData();
    }
    private void initView() {
        setToolbar(R.mipmap.back, "导师答疑");
        group.setOnCheckedChangeListener(this);
        // The first true flag decides the starting tab; both identity branches and the logged-out
        // branch set showAll, so those paths start on tab 0.
        if(showAll){
            ((RadioButton)group.getChildAt(0)).setChecked(true);
            setText(0);
        } else if(showMine){
            ((RadioButton)group.getChildAt(1)).setChecked(true);
            setText(1);
        } else if(showAsk){
            ((RadioButton)group.getChildAt(1)).setChecked(true);
            setText(2);
        }
        pager.addOnPageChangeListener(this);
        // With at most two pages, a limit of 2 keeps every page alive while swiping.
        pager.setOffscreenPageLimit(2);//设置缓存数量
    }
    private void loadData() {
        pager.setAdapter(adapter);
    }
    /**
     * Case 2 gives the same sizes as case 1 because "my answers" reuses the second radio button;
     * the active label is 19 and the other 16.
     */
    void setText(int position){
        switch (position){
            case 0:
                allQuestion.setTextSize(19);
                myQuestion.setTextSize(16);
                break;
            case 1:
                allQuestion.setTextSize(16);
                myQuestion.setTextSize(19);
                break;
            case 2:
                allQuestion.setTextSize(16);
                myQuestion.setTextSize(19);
                break;
            default:
                break;
        }
    }
    /**
     * The button is gone for logged-out users and invisible for identity 2, so only other
     * logged-in users can reach this.
     */
    @OnClick(R.id.add_question)
    public void onClick() {
        pushActivity(AddQuestionActivity.class);
    }
    private void initTabLayoutAndViewPager() {
        //根据登录情况加载不同权限的子界面
        if(AppContext.getInstance().getCurrentUser() == null){
            showAll = true;
            // GONE frees the button's space, while INVISIBLE on the tab bar keeps its space but
            // hides it, leaving a single all-questions page.
            addQuestion.setVisibility(View.GONE);
            relative.setVisibility(View.INVISIBLE);
        }else{
            Log.e("initTabLayout",""+AppContext.getInstance().getCurrentUser().getIdentity());
            // Identity 1 gets the all-questions and "my questions" pages.
            if(AppContext.getInstance().getCurrentUser().getIdentity() == 1){
                showAll = true;
                showMine = true;
                allQuestion.setVisibility(View.VISIBLE);
                myQuestion.setVisibility(View.VISIBLE);
                myQuestion.setText("我的问题");
            }
            // Identity 2 gets the all-questions and "my answers" pages and cannot add questions;
            // any other identity sets no flag and so gets no pages.
            if(AppContext.getInstance().getCurrentUser().getIdentity() == 2){
                addQuestion.setVisibility(View.INVISIBLE);
                showAll = true;
                showAsk = true;
                allQuestion.setVisibility(View.VISIBLE);
                myQuestion.setVisibility(View.VISIBLE);
                myQuestion.setText("我的回答");
            }
        }
        // Add order sets page order; for example identity 2 gives [all, my answers], so page 1 is
        // "my answers".
        fragments = new ArrayList<>();
        if(showAll){
            fragments.add(new TeacherAllQuestionFragment());
        }
        if(showMine){
            fragments.add(new TeacherMyQuestionFragment());
        }
        if(showAsk){
            fragments.add(new TeacherMyAskFragment());
        }
        adapter = new TeacherViewPagerAdapter(getSupportFragmentManager(), fragments);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Maps a page index back to a radio button, so a swipe updates the tabs the same way a tap
        // does.
        switch (position){
            case 0:
                if(showAll){
                    ((RadioButton)group.getChildAt(0)).setChecked(true);
                    setText(0);
                } else if(showMine){
                    ((RadioButton)group.getChildAt(1)).setChecked(true);
                    setText(1);
                } else if(showAsk){
                    ((RadioButton)group.getChildAt(1)).setChecked(true);
                    setText(1);
                }
                break;

            case 1:
                // Both two-page layouts put their second page under the second radio button.
                if(showAll && showMine){
                    ((RadioButton)group.getChildAt(1)).setChecked(true);
                    setText(1);
                }
                if(showAll && showAsk){
                    ((RadioButton)group.getChildAt(1)).setChecked(true);
                    setText(1);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // setChecked calls from initView and onPageSelected also arrive here, besides taps.
        switch(checkedId){
            case R.id.all_question:
                pager.setCurrentItem(0, true);
                setText(0);
                break;
            case R.id.my_question:
                // Without the all-questions page, the second button's page would be the only one,
                // at index 0.
                if(showAll){
                    pager.setCurrentItem(1, true);
                } else {
                    pager.setCurrentItem(0, true);
                }
                setText(1);
                break;
            default:
                break;
        }
    }
}
