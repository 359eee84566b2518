/*
 * Builds a tabbed pager with one XxhdListController fragment per category. A tab strip is inflated
 * into IB_tab, then each label gets a page whose arguments carry a 1-based "category" number.
 * Debug mode swaps in placeholder labels, but both label sets have four entries, so the categories
 * are 1 to 4 either way. The adapter is put on the ViewPager before the tab strip is linked to it.
 */
package com.prilato.xxhd;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.BaseController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.widget.smarttablayout.SmartTabLayout;
import com.tp.tiptimes.widget.smarttablayout.utils.v4.FragmentPagerItem;
import com.tp.tiptimes.widget.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.tp.tiptimes.widget.smarttablayout.utils.v4.FragmentPagerItems;

@C(Layout = R.layout.c_xxhd)
public class XxhdController extends BaseController {


    private ViewGroup IB_tab;
    private ViewPager IB_viewpager;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar(R.mipmap.btn_back,"线下活动");
        initViewPager();
    }

    private void initViewPager() {
        //*************设置viewPager***********
        View tabView = LayoutInflater.from(this).inflate(R.layout.view_tab,IB_tab,false);
        IB_tab.addView(tabView);
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        final FragmentPagerItems pages = new FragmentPagerItems(this);
        String[] array;
        if(App.getInstance().isDeBugMode()){
            array=new String[]{"类别一","类别二","类别三","类别四"};
        }else {
            array=new String[]{"全团快讯","通知公告","基层动态","榜样风采"};
        }
        // Categories are 1-based: label i-1 maps to category i, e.g. the third label gets category
        // 3, which the list fragment puts into its request.
        for(int i=1;i<=array.length;i++){
            Bundle args= new Bundle();
            args.putInt("category", i);
            pages.add(FragmentPagerItem.of(array[i - 1], XxhdListController.class,args));
        }
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        IB_viewpager.setAdapter(adapter);
        // Linked only after the adapter is set so the tab strip can read the pages.
        viewPagerTab.setViewPager(IB_viewpager);
    }
}
