/*
 * Builds a tabbed pager of material categories, with one FdclListController page per title. Each
 * page gets a Bundle whose "category" value is the tab's 1-based index. Debug mode uses
 * placeholder titles, and both title arrays hold 17 entries. The tab strip is attached to the
 * ViewPager only after the adapter is set.
 */
package com.prilato.fdcl;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.BaseController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.widget.smarttablayout.SmartTabLayout;
import com.tp.tiptimes.widget.smarttablayout.utils.v4.FragmentPagerItem;
import com.tp.tiptimes.widget.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.tp.tiptimes.widget.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 辅导材料页面
 */
@C(Layout = R.layout.c_fdcl)
public class FdclController extends BaseController {
    private ViewGroup IB_tab;
    private ViewPager IB_viewpager;
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar(R.mipmap.btn_back, "辅导材料");
        initViewPager();
    }
    private void initViewPager() {
        // Inflated with attachToRoot false and then added by hand, so the tab strip becomes a
        // child of IB_tab.
        IB_tab.addView(LayoutInflater.from(this).inflate(R.layout.view_tab, IB_tab, false));
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        FragmentPagerItems pages = new FragmentPagerItems(this);
        String[] titles = null;
        if (App.getInstance().isDeBugMode()) {
            titles = new String[] {/* 0 */"类别一",/* 1 */"类别二",/* 2 */"类别三",/* 3 */"类别四",/* 4 */"类别五",/* 5 */"类别六",/* 6 */"类别七",/* 7 */"类别八",/* 8 */"类别九",/* 9 */"类别十",/* 10 */"类别十一",/* 11 */"类别十二",/* 12 */"类别十三",/* 13 */"类别十四",/* 14 */"类别十五",/* 15 */"类别十六",/* 16 */"类别十七" };
        } else {
            titles = new String[] {/* 1 */"全面建成小康社会",/* 2 */"全面从严治党",/* 3 */"全面深化改革",/* 4 */"全面依法治国",/* 5 */"从严治军",/* 6 */"中国梦",/* 7 */"经济新常态",/* 8 */"四个全面",/* 9 */"三严三实",/* 10 */"一带一路",/* 11 */"科技创新",/* 12 */"美丽中国",/* 13 */"中华文化",/* 14 */"人类命运共同体",/* 15 */"新安全观",/* 16 */"学习中国",/* 17 */"一张图系列" };
        }
        // The loop counts from 1 so the category starts at 1, while titles[i - 1] keeps array
        // access 0-based; i = 1 pairs titles[0] with category 1.
        for (int i = 1; i <= titles.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("category", i);
            pages.add(FragmentPagerItem.of(titles[i - 1], FdclListController.class, bundle));
        }
        // Pages are built from the activity's support fragment manager, with each fragment getting
        // its Bundle.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        IB_viewpager.setAdapter(adapter);
        // The tab strip is bound after the adapter is set, so it can read every page title.
        viewPagerTab.setViewPager(IB_viewpager);
    }
}
