/*
 * Shows a two-page pager, all questions and "my answers", and marks the current page's label in a
 * darker color. onCreate binds the views, InitFragment builds the fragment list and fetches the
 * support fragment manager, and InitViewPager attaches MFragmentPagerAdapter with both of them and
 * colors the first label. MyOnPageChangeListener compares the new page with currIndex, the
 * previous page, to choose the slide animation's start and end and to recolor the labels.
 */
package com.prilato.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilato.R;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.adapter.MFragmentPagerAdapter;
import com.prilato.ui.fragment.TeacherAllQuestionFragment;
import com.prilato.ui.fragment.TeacherMyAskFragment;

import java.util.ArrayList;
import java.util.List;

public class TeacherQuestionActivity extends BaseActivity {

    @BindView(R.id.all_question)
    TextView all_question;
    @BindView(R.id.my_question)
    TextView my_question;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.add_question)
    RelativeLayout addQuestion;
    /**
     * 存放Fragment集合
     */
    private List<Fragment> fragmentArrayList;
    /**
     * Fragment管理器
     */
    private FragmentManager fragmentManager;
    /**
     * 图片滑动的X坐标
     */
    private int position_one, position_two;

    @BindView(R.id.linearLayout1)
    LinearLayout linearLayout;
    /**
     * 动画图片偏移量
     */
    private int offset = 0;
    /**
     * 当前页编号
     */
    private int currIndex = 0;
    /**
     * Activity上下文
     */
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_ask_question);
        ButterKnife.bind(this);
        context = this;
        // InitFragment must run first, since InitViewPager builds its adapter from
        // fragmentArrayList and fragmentManager.
        InitFragment();
        InitViewPager();
    }

    private void InitViewPager() {

        pager.setAdapter(new MFragmentPagerAdapter(
                fragmentManager, fragmentArrayList));//数据适配器

        pager.setOffscreenPageLimit(2);//设置缓存数量
        // The listener is set only at the end of this method, so selecting page 0 here fires no
        // onPageSelected and the first label is colored by hand instead.
        pager.setCurrentItem(0);//startFragment
        /**初始化*/
        resetTextViewTextColor();
        // Resetting both labels and then darkening one marks that one as active; the listener uses
        // the same pattern.
        all_question.setTextColor(getResources().getColor(R.color.dimgray));

        pager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * <br/>功能简述:初始化文字颜色
     */
    private void resetTextViewTextColor() {
        all_question.setTextColor(getResources().getColor(R.color.teacher_text));
        my_question.setTextColor(getResources().getColor(R.color.teacher_text));
    }

    /**
     * <br/>功能简述:初始化Fragment
     */
    private void InitFragment() {
        fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(new TeacherAllQuestionFragment()); // 全部问题
        fragmentArrayList.add(new TeacherMyAskFragment());
        fragmentManager = getSupportFragmentManager();

    }

    /**
     * <br/>功能详述:字体单击监听
     */
    public class MyOnClickListener implements View.OnClickListener {

        /**
         * Page index that this listener opens when its label is clicked.
         */
        private int index = 0;

        public MyOnClickListener(int i) {//动态构造方法赋值
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Moving the pager triggers onPageSelected, which recolors the labels, so this
            // listener does nothing else.
            pager.setCurrentItem(index);
        }

    }

    /**
     * <br/>功能简述:pagerView左右滑动监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            // Stays null when the new page equals the previous one or no branch matches.
            Animation animation = null;

            switch (position) {

                /**
                 * 选中“全部问题”页
                 */
                case 0:

                    // currIndex still holds the previous page here; coming back from page 1 slides
                    // from position_one to 0.
                    if (currIndex == 1) {

                        animation = new TranslateAnimation(
                                position_one, 0, 0, 0);

                        /**初始化*/
                        resetTextViewTextColor();
                        all_question.setTextColor(getResources().getColor(R.color.dimgray));

                    } else if (currIndex == 2) {

                        animation = new TranslateAnimation(
                                position_two, 0, 0, 0);

                        /**初始化*/
                        resetTextViewTextColor();
                        all_question.setTextColor(getResources().getColor(R.color.dimgray));
                    }
                    break;
                /**
                 * 选中第二页
                 */
                case 1:

                    // Going from page 0 to page 1 slides from offset to position_one and darkens
                    // the second label.
                    if (currIndex == 0) {


                        animation = new TranslateAnimation(offset, position_one,
                                0, 0);
                        /**初始化*/
                        resetTextViewTextColor();
                        my_question.setTextColor(getResources().getColor(R.color.dimgray));

                    } else if (currIndex == 2) {

                        animation = new TranslateAnimation(
                                position_two, position_one, 0, 0);
                        /**初始化*/
                        resetTextViewTextColor();
                        my_question.setTextColor(getResources().getColor(R.color.dimgray));

                    }

                    break;

            }

            // Updated only after the switch, so the branches above compare against the page being
            // left.
            currIndex = position;

            animation.setFillAfter(true);// True:图片移动后停留在最后一个位置
            // The slide lasts 300 milliseconds.
            animation.setDuration(300);


        }
    }

}
