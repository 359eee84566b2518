/*
 * Searches topics by text and shows the results as a paged list. The search button stores the
 * input in content, rejects empty input, then calls setRequest and starts a list refresh;
 * setRequest sends content with the page number and size. The tip view is hidden at start and
 * again after every result. Tapping a row sends the topic's id and title to C_HDJL_DETAIL and
 * opens HdjlDetailController.
 */
package com.prilato.hdjl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prilato.R;
import com.prilato.common.ListController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.widget.xlistview.XListAdapter;

@C(Layout = R.layout.c_search)
public class SearchController extends ListController {

    private EditText IB_content;
    private Button IB_search;

    /**
     * Starts empty and changes only when a non-empty search is submitted.
     */
    private String content = "";
    @Override
    public void setRequest(int action) {
        super.setRequest(action);
        switch (action) {
            case ACTION_LIST_VIEW:
                url = "http://api.example/api.php?_R=Modules&_M=JDI&_C=Tiezi&_A=searchTieZi";
                dataClass = Hdjl.class;

                // A fixed name, so every search uses SEARCH whatever the text.
                dataName = "SEARCH";
                parameterMap.clear();
                parameterMap.put("content", content);
                parameterMap.put("page", request_page_num + "");
                parameterMap.put("page_size", PAGE_SIZE + "");
                break;
        }
        
    }

    @Override
    public void handelResult(int action, ActionBundle actionBundle) {
        super.handelResult(action,actionBundle);
        // Runs after the base class handles any result, so the tip view stays hidden whatever the
        // action.
        tipview.setVisibility(View.GONE);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar(R.mipmap.btn_back,"搜索");
        tipview.setVisibility(View.GONE);
        IB_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = IB_content.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showBottomToast("输入内容不能为空");
                    return;
                }
                setRequest(ACTION_LIST_VIEW);
                // setRequest runs before the refresh so the new search text is in the parameters
                // when the list reloads.
                listView.startRefresh();
            }
        });

        initListView();
    }

    private void initListView() {
        adapter = new XListAdapter(this, dataList,Hdjl.class, R.layout.item_hdjl,
                new String[]{"title","nickname","reply_num","updata_time"});

        listView.setAdapter(adapter);
        adapter.setDoSomeForView(new SearchController.ListViewActionListenner());
    }

    private class ListViewActionListenner  implements XListAdapter.DoSomeForView {
        @Override
        public void doSome(int i, View viewHolder, View view) {
            // Topic captured per row so the click sends that row's id and title.
            final Hdjl hdjl = (Hdjl) dataList.get(i);
            view.findViewById(R.id.item_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SignalManager.sendSignal(new Signal.Bulider().setTarget("C_HDJL_DETAIL").setIntValue(hdjl.getId()).setAction(hdjl.getTitle()).Build());
                    pushController(HdjlDetailController.class);
                }
            });
        }
    }
}
