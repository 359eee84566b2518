/*
 * Shows a paged list of articles related to a title that arrives by signal, and opens the detail
 * screen for a tapped row. handleSignal stores the signal's action as the title. setRequest then
 * builds the request from that title and the current page. Rows are bound through an XListAdapter,
 * and a per-view hook attaches the click handler. A click sends the row's id and title to the
 * detail target and pushes JhzzRelatedDetailController.
 */
package com.prilato.jhzz;

import android.os.Bundle;
import android.view.View;

import com.prilato.R;
import com.prilato.common.ListController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.util.L;
import com.tp.tiptimes.widget.xlistview.XListAdapter;

@C(Layout = R.layout.c_related)
public class RelatedController extends ListController {

    /**
     * Starts as an empty string so setRequest can still build a request before any signal arrives.
     * It is replaced only when a signal carries a non-null action.
     */
    private String title = "";


    @Override
    public void setRequest(int action) {
        super.setRequest(action);
        url = "http://www.learnapi.example/api.php?_R=Modules&_M=JDI&_C=Active&_A=Relatedarticles";
        dataClass = Jhzz.class;
        // Includes the title, so each title gets its own data name; for example, the title "Foo"
        // gives "RelatedFoo".
        dataName = "Related" + title;
        // Clears the map first so parameters from an earlier call are not sent again.
        parameterMap.clear();
        parameterMap.put("title", title);
        parameterMap.put("page", request_page_num + "");
        parameterMap.put("page_size", PAGE_SIZE + "");
    }

    @Override
    public void handelResult(int action, ActionBundle result) {
        super.handelResult(action, result);
    }

    @Override
    @S(name = "C_JHZZ_RELATED")
    public boolean handleSignal(Signal signal) {
        // A signal with a null action keeps the previous title instead of erasing it.
        if (signal.action != null) {
            this.title = signal.action;
        }
        return super.handleSignal(signal);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar(R.mipmap.btn_back, "相关文章");
        initListView();
    }

    private void initListView() {
        // The string array names the Jhzz fields handed to the adapter for the item_jhzz row
        // layout.
        adapter = new XListAdapter(this, dataList, Jhzz.class, R.layout.item_jhzz, new String[]{"picture", "hot", "title", "read_count", "download", "time"});
        listView.setAdapter(adapter);
        adapter.setDoSomeForView(new ListViewActionListenner());
    }

    private class ListViewActionListenner implements XListAdapter.DoSomeForView {
        @Override
        public void doSome(final int position, View convertView, View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Jhzz jhzz = (Jhzz) dataList.get(position);
                    // Sends the article id as the int value and its title as the action, then
                    // pushes the detail controller.
                    SignalManager.sendSignal(new Signal.Bulider().setTarget("C_JHZZ_RELATED_DETAIL").setIntValue(jhzz.getId()).setAction(jhzz.getTitle()).Build());
                    L.e(L.TAG, "SignalManager " + jhzz.getId());
                    L.e(L.TAG, "SignalManager " + jhzz.getTitle());
                    pushController(JhzzRelatedDetailController.class);
                }
            });
        }
    }

}
