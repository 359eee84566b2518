/*
 * Shows the signed-in user's downloads as a paged list and opens an item's detail screen when it
 * is tapped. For ACTION_LIST_VIEW, setRequest fills the url, dataClass, dataName and parameterMap
 * that the ListController base reads. init builds the adapter over the shared dataList. A
 * C_MY_DOWNLOAD signal with booleanValue true restarts the list refresh.
 */
package com.prilato.download;

import android.os.Bundle;
import android.view.View;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.ListController;
import com.prilato.jhzz.Jhzz;
import com.prilato.jhzz.JhzzDetailController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.widget.xlistview.XListAdapter;

/**
 * <p>Description:
 * <br>我的下载
 *
 */
@C(Layout = R.layout.c_my_download)
public class MyDownloadController extends ListController {
    @Override
    public void setRequest(int requestType) {
        super.setRequest(requestType);
        switch (requestType) {
            case ACTION_LIST_VIEW:
                url = "http://www.learning-platform.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=downList";
                dataClass = Jhzz.class;
                dataName = "ListDownload";
                // The map is cleared before it is refilled so that no parameter from an earlier
                // request is sent along. The page comes from request_page_num, so each load asks
                // for the base's current page.
                parameterMap.clear();
                parameterMap.put("uid", App.getInstance().getUser().getUid());
                parameterMap.put("page", request_page_num + "");
                parameterMap.put("page_size", PAGE_SIZE + "");
                break;
        }
    }

    @Override
    @S(name = "C_MY_DOWNLOAD")
    public boolean handleSignal(Signal signal) {
        // Only a true booleanValue starts a refresh; the signal is passed on to the base in either
        // case.
        if (signal.booleanValue) {
            listView.startRefresh();
        }
        return super.handleSignal(signal);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar(R.mipmap.btn_back, "我的下载");
        initListView();
    }

    private void initListView() {
        adapter = new XListAdapter(this, dataList, Jhzz.class, R.layout.item_my_download, new String[]{"title"});
        listView.setAdapter(adapter);
        adapter.setDoSomeForView(new ListViewActionListenner());
    }

    private class ListViewActionListenner implements XListAdapter.DoSomeForView {
        @Override
        public void doSome(final int position, View convertView, View itemLayout) {
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound, so the tap reads the item at
                    // that index of dataList.
                    Jhzz jhzz = (Jhzz) dataList.get(position);
                    // The row's id goes as intValue and its title as action to the C_JHZZ_DETAIL
                    // target, and then JhzzDetailController is pushed.
                    SignalManager.sendSignal(new Signal.Bulider().setTarget("C_JHZZ_DETAIL").setIntValue(jhzz.getId()).setAction(jhzz.getTitle()).Build());
                    pushController(JhzzDetailController.class);
                }
            });
        }
    }
}
