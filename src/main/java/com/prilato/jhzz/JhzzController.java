/*
 * Shows this section as swipeable tabs. init sets up the toolbar and then initViewPager.
 * initViewPager inflates the tab strip into IB_tab, adds one JhzzListController page per category
 * name, and links the strip to IB_viewpager. Each page gets a Bundle with its category number,
 * starting from 1. Debug mode uses placeholder names, and both name lists have 13 entries.
 */
package com.prilato.jhzz;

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

@C(Layout = R.layout.c_jhzz)
public class JhzzController extends BaseController {

    private ViewPager IB_viewpager;
    private ViewGroup IB_tab;


    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        initToolBar(R.mipmap.btn_back, "讲话著作");

        initViewPager();

    }

    private void initViewPager() {
        // The tab layout must be attached to IB_tab before findViewById can find the strip inside
        // it.
        IB_tab.addView(LayoutInflater.from(this).inflate(R.layout.view_tab, IB_tab, false));
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);

        FragmentPagerItems pages = new FragmentPagerItems(this);
        String names [] =null;
        if (App.getInstance().isDeBugMode()){
            names = new String[]{"类别一",
                    "类别二", "类别三", "类别四", "类别五", "类别六", "类别七", "类别八", "类别九", "类别十",
                    "类别十一", "类别十二", "类别十三"};
        }else {
            names = new String[]{"全面建成小康社会",
                    "全面从严治党", "全面深化改革", "全面依法治国", "中国梦", "经济新常态", "科技文化", "美丽中国",
                    "学习中国", "从严治军", "人类命运共同体", "新安全观", "论青年"};
        }
        // Category numbers start at 1 while the array starts at 0, so the third name gets category
        // 3.
        for (int i = 1; i <=names.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("category", i);
            pages.add(FragmentPagerItem.of(names[i-1], JhzzListController.class, bundle));
        }

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        IB_viewpager.setAdapter(adapter);
        // Runs after the adapter is set, so the strip can build its tabs from the pager's pages.
        viewPagerTab.setViewPager(IB_viewpager);
    }
}
