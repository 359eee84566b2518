/*
 * Same paged-list flow as ListController, built on ActionFController. init loads the cached list,
 * binds the XListView with its tip view and listener, and refreshes when the list is empty.
 * Refresh requests page 1 and replaces dataList with the result, while load more derives the next
 * page from dataList's size and appends. A failed request changes the UI only when the list is
 * empty, and no message is shown.
 */
package com.prilato.common;

import android.os.Bundle;

import com.prilato.R;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.CacheManager;
import com.tp.tiptimes.common.DynamicDeal;
import com.tp.tiptimes.widget.xlistview.EmptyTipView;
import com.tp.tiptimes.widget.xlistview.XListAdapter;
import com.tp.tiptimes.widget.xlistview.XListView;
import com.tp.tiptimes.widget.xlistview.XListViewDeal;

import java.util.ArrayList;
import java.util.List;

public abstract class ListFController extends ActionFController {

    public static final int ACTION_LIST_VIEW = -1;
    public List dataList;
    public XListAdapter adapter;
    public int current_page_num = 1;
    public int request_page_num = 1;
    public int PAGE_SIZE = 10;
    public XListView listView;

    public EmptyTipView tipview;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setRequest(ACTION_LIST_VIEW);
        // Returns the list already cached under dataClass name plus dataName, or a new empty one
        // stored under that key; handleResult then mutates that same list in place.
        dataList = getCacheData();
        tipview = (EmptyTipView) findViewById(R.id.tipview);
        listView = (XListView) findViewById(R.id.listview);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setTipView(tipview);
        listView.setXListViewListener(xListViewDeal);
        if (dataList == null || dataList.size() == 0) {
            listView.mEmptyTipView.show(true);
            listView.mListViewListener.onRefresh();
        }

    }

    private XListViewDeal xListViewDeal = new XListViewDeal() {

        // Lets handleResult know whether the pending response belongs to a refresh or to a load
        // more.
        private boolean isRefresh;

        @Override
        public void onRefresh() {
            isRefresh = true;
            request_page_num = 1;
            setRequest(ACTION_LIST_VIEW);
            // Passing this deal as the callback routes the response to handleResult here, not to
            // the controller's handelResult.
            actionPerformed(this, new DynamicDeal(true, dataClass, url), parameterMap);
        }

        @Override
        public void onLoadMore() {
            isRefresh = false;
            // next page is derived from the number of items already loaded (10 per page)
            if (dataList.size() / PAGE_SIZE > 0) {
                // With PAGE_SIZE 10, 15 items requests page 15/10 + 2 = 3, and 30 items requests
                // 30/10 + 1 = 4.
                if (dataList.size() % PAGE_SIZE > 0) {
                    request_page_num = dataList.size() / PAGE_SIZE + 2;
                } else {
                    request_page_num = dataList.size() / PAGE_SIZE + 1;
                }
            } else {
                request_page_num = 2;
            }
            setRequest(ACTION_LIST_VIEW);
            actionPerformed(this, new DynamicDeal(true, dataClass, url), parameterMap);
        }

        @Override
        public void handleResult(ActionBundle actionBundle) {
            listView.stop();
            if (actionBundle.isNomal) {
                if (!isRefresh) {
                    dataList.addAll((List) actionBundle.data);
                    // current_page_num counts pages merged since the last refresh, which resets it
                    // to 1; it is tracked apart from request_page_num.
                    current_page_num++;
                } else {
                    dataList.clear();
                    dataList.addAll((List) actionBundle.data);
                    current_page_num = 1;
                }
                adapter.notifyDataSetChanged();
            } else {
                if (dataList == null || dataList.size() == 0)
                    tipview.show(false);
            }

        }

    };

    @Override
    public void handelResult(int action, ActionBundle actionBundle) {

    }

    private List getCacheData() {
        List dataList;
        if (CacheManager.getData(dataClass.getName() + dataName) != null) {
            dataList = (List) CacheManager.getData(dataClass.getName() + dataName);
        } else {
            dataList = new ArrayList();
            CacheManager.putData(dataClass.getName() + dataName, dataList);
        }
        return dataList;
    }
}
