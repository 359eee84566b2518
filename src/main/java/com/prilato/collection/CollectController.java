/*
 * Shows the user's favourites as three swipeable tabs, each hosting a list screen. `init` sets up
 * the toolbar first, then builds the pager. The pager inflates a tab strip into `IB_tab`, fills a
 * `FragmentPagerItemAdapter` with three pages and binds the strip to `IB_viewpager`. Both fields
 * must already be non-null when `init` runs.
 */
package com.prilato.collection;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilato.R;
import com.prilato.common.BaseController;
import com.prilato.fdcl.FdclListController;
import com.prilato.jhzz.JhzzListController;
import com.prilato.xxhd.XxhdListController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.widget.smarttablayout.SmartTabLayout;
import com.tp.tiptimes.widget.smarttablayout.utils.v4.FragmentPagerItem;
import com.tp.tiptimes.widget.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.tp.tiptimes.widget.smarttablayout.utils.v4.FragmentPagerItems;

@C(Layout = R.layout.c_collect)
public class CollectController extends BaseController {
    private ViewGroup IB_tab;
    private ViewPager IB_viewpager;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar(R.mipmap.btn_back, "我的收藏");

        initViewPager();
    }

    private void initViewPager() {
        // The header is inflated without attaching and then added by hand. The `findViewById`
        // lookup below comes after `addView`, so the header's views are already part of the
        // activity's view tree when it searches.
        View header = LayoutInflater.from(this).inflate(R.layout.view_tab, IB_tab, false);
        IB_tab.addView(header);
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);

        FragmentPagerItems pages = new FragmentPagerItems(this);
        String[] titles = {"讲话著作", "线下活动", "辅导材料"};

        // A single Bundle holding category -1 is passed to all three page items.
        Bundle bundle = new Bundle();
        bundle.putInt("category", -1);
        pages.add(FragmentPagerItem.of(titles[0], JhzzListController.class, bundle));
        pages.add(FragmentPagerItem.of(titles[1], XxhdListController.class, bundle));
        pages.add(FragmentPagerItem.of(titles[2], FdclListController.class, bundle));
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        IB_viewpager.setAdapter(adapter);

        // This must come after `setAdapter`, because the tab strip builds its tabs from the
        // pager's adapter and its page titles.
        viewPagerTab.setViewPager(IB_viewpager);
    }
}
