/*
 * Shows a paged, refreshable list of one category's activities and opens the detail screen on a
 * tap. The category comes from the fragment arguments set by XxhdController. setRequest builds
 * each page request from the inherited request_page_num and PAGE_SIZE. A C_XXHD_LIST signal with a
 * true boolean, sent by the detail screen after the collect state changes, restarts the list
 * refresh. Tapping a row sends the row's id and title as a C_XXHD_DETAIL signal before pushing
 * XxhdDetailController.
 */
package com.prilato.xxhd;

import android.os.Bundle;
import android.view.View;

import com.prilato.R;
import com.prilato.common.ListFController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.widget.xlistview.XListAdapter;

@C(Layout = R.layout.c_xxhd_list)
public class XxhdListController extends ListFController {

    private int category;

    @Override
    public void setRequest(int index) {
        super.setRequest(index);
        url = "http://www.studyhost.example/api.php?_R=Modules&_M=JDI&_C=Active&_A=xianxialist";
        dataClass = Xxhd.class;
        // Gives each tab its own dataName, e.g. category 3 gives "Category3".
        dataName = "Category" + category;
        parameterMap.clear();
        parameterMap.put("category", category + "");
        // Page number and size come from the base class, so loading more or refreshing changes
        // only request_page_num.
        parameterMap.put("page", "" + request_page_num);
        parameterMap.put("page_size", "" + PAGE_SIZE);
    }

    @Override
    public void handelResult(int action, ActionBundle actionBundle) {
        super.handelResult(action, actionBundle);
    }

    @Override
    @S(name = "C_XXHD_LIST")
    public boolean handleSignal(Signal signal) {
        if(signal.booleanValue){
            listView.startRefresh();
        }
        return super.handleSignal(signal);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Read before super.init so the category is set before the base setup and the first
        // request.
        category = getArguments().getInt("category");
        super.init(savedInstanceState);
        initListView();
    }

    private void initListView() {
        // The keys name Xxhd properties that the adapter binds into the item_xxhd layout.
        adapter = new XListAdapter(getActivity(),
                dataList, Xxhd.class, R.layout.item_xxhd,
                new String[]{"picture","isnew" ,"title", "last_time"});
        listView.setAdapter(adapter);
        adapter.setDoSomeForView(new ListViewActionListenner());
    }

    private class ListViewActionListenner implements XListAdapter.DoSomeForView {

        @Override
        public void doSome(final int position, View view, View itemView) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is looked up at click time from the position captured when the view
                    // was bound.
                    Xxhd xxhd = (Xxhd) dataList.get(position);
                    // Sent before pushing so the detail controller receives the id and title it
                    // fetches and displays.
                    SignalManager.sendSignal(new Signal.Bulider()
                            .setTarget("C_XXHD_DETAIL")
                            .setIntValue(xxhd.getId())
                            .setAction(xxhd.getTitle())
                            .Build());
                    pushController(XxhdDetailController.class);
                }
            });
            // The "new" marker is shown only in category 2; every other tab hides it.
            if(category!=2){
                itemView.findViewById(R.id.item_isnew).setVisibility(View.GONE);
            }
        }
    }
}
