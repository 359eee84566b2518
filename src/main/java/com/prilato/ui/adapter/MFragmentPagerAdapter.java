package com.prilato.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The same pager of fragments, under the name TeacherQuestionActivity uses.
 */
public class MFragmentPagerAdapter extends TeacherViewPagerAdapter {

    public MFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
