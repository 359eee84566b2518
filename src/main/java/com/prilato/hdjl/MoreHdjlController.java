/*
 * Lists the boards after the first three and opens a board's topic list when one is tapped. init
 * copies the boards cached under BKList, drops the first three and binds the rest to the list view
 * through XListAdapter, showing each name. A tap sends the chosen board as the signal's object to
 * C_HDJL_MORE_LIST, then pushes MoreHdjlListController, which stores that board in its signal
 * handler.
 */
package com.prilato.hdjl;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.prilato.R;
import com.prilato.common.BaseController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.CacheManager;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.widget.xlistview.XListAdapter;

import java.util.ArrayList;
import java.util.List;

@C(Layout = R.layout.c_more_hdjl)
public class MoreHdjlController extends BaseController{
    private ListView IB_list;

    private XListAdapter adapter;
    /**
     * A separate list, so removing entries here leaves the cached list unchanged.
     */
    private List<BK> bkList = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar(R.mipmap.btn_back, "更多模块");

        for (int i=0; i<((List<BK>)CacheManager.getData("BKList")).size();i++) {
            bkList.add(((List<BK>)CacheManager.getData("BKList")).get(i));
        }
        // The first three boards are the list screen's tabs
        bkList.remove(0);
        bkList.remove(0);
        bkList.remove(0);
        // At least three boards must have been cached, since remove(0) on an empty list throws;
        // for example six cached boards leave three rows here.
        initListView();
    }

    private void initListView() {
        adapter = new XListAdapter(this, bkList, BK.class, R.layout.item_more_hdjl,
                new String[]{"name"});
        IB_list.setAdapter(adapter);
        adapter.setDoSomeForView(new ListViewActionListenner());
    }

    private class ListViewActionListenner  implements XListAdapter.DoSomeForView {
        @Override
        public void doSome(int i, View viewHolder, final View view) {
            // Board captured per row so the click sends the board shown at position i.
            final BK bk = bkList.get(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The board object travels in the signal; MoreHdjlListController keeps it in
                    // its C_HDJL_MORE_LIST handler and reads it in init.
                    SignalManager.sendSignal(new Signal.Bulider().setTarget("C_HDJL_MORE_LIST").setObjectValue(bk).Build());
                    pushController(MoreHdjlListController.class);
                }
            });
        }
    }
}
