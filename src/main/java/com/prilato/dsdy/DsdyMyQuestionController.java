/*
 * Lists the questions that belong to the current user, with the endpoint and id parameter chosen
 * by the user's identity. Identity 1 calls personQuestionList with "uid", identity 2 calls
 * askMeList with "teachId", and any other identity leaves both empty. A C_DSDY_MY signal whose
 * booleanValue is true starts a refresh. Each row gets a coloured status tag, and tapping a row
 * opens the detail screen with an action that depends on whether the answer was adopted.
 */
package com.prilato.dsdy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.ListController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.util.L;
import com.tp.tiptimes.widget.swipe.SwipeLayout;
import com.tp.tiptimes.widget.xlistview.XListAdapter;

@C(Layout = R.layout.c_dsdy_my_question)
public class DsdyMyQuestionController extends ListController {
    /**
     * Empty until init sets it from the user's identity; setRequest appends it to the host URL.
     */
    private String subUrl = "";
    /**
     * Name of the parameter that carries the user's uid; init sets it together with subUrl.
     */
    private String idKey = "";
    @Override
    public void setRequest(int action) {
        super.setRequest(action);
        // Every action uses the same request, since this override has no switch on action.
        url = "http://www.api-host.example/api.php?" + subUrl;
        dataClass = Dsdy.class;
        dataName = "My";
        parameterMap.clear();
        // Requires a logged-in user, because getUser() is read with no null check.
        parameterMap.put(idKey, App.getInstance().getUser().getUid());
        parameterMap.put("page", request_page_num + "");
        parameterMap.put("page_size", PAGE_SIZE + "");
    }

    @Override
    public void handelResult(int action, ActionBundle actionBundle) {
        super.handelResult(action, actionBundle);
    }

    @Override
    @S(name = "C_DSDY_MY")
    public boolean handleSignal(Signal signal) {
        // A signal whose booleanValue is false is passed to the base class without a refresh.
        if (signal.booleanValue) {
            listView.startRefresh();
        }
        return super.handleSignal(signal);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        L.e(L.TAG, "getIdentity" + App.getInstance().getUser().getIdentity());
        // subUrl and idKey are set before super.init runs, so setRequest has them from the start.
        if (App.getInstance().getUser().getIdentity() == 1) {
            subUrl = "_R=Modules&_M=JDI&_C=Question&_A=personQuestionList";
            idKey = "uid";
        } else {
            if (App.getInstance().getUser().getIdentity() == 2) {
                subUrl = "_R=Modules&_M=JDI&_C=Question&_A=askMeList";
                idKey = "teachId";
            }
        }
        super.init(savedInstanceState);
        initToolBar(R.mipmap.btn_back, "我的问题");
        initListView();
    }

    private void initListView() {
        // Uses the same row layout and field names as the general question list.
        adapter = new XListAdapter(this, dataList, Dsdy.class, R.layout.item_dsdy, new String[] { "title", "stu_name", "tea_name", "ask_time" });
        listView.setAdapter(adapter);
        adapter.setDoSomeForView(new ListViewActionListenner());
    }

    private class ListViewActionListenner implements XListAdapter.DoSomeForView {
        @Override
        public void doSome(int position, View view, View itemView) {
            ((SwipeLayout) itemView.findViewById(R.id.swipe)).setRightSwipeEnabled(false);
            final Dsdy dsdy = (Dsdy) dataList.get(position);
            itemView.findViewById(R.id.item_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 2 sends the action "zhui"; any other status sends "my_question". The
                    // detail screen gets the same id either way.
                    if(dsdy.getStatus()==2){//已采纳
                        SignalManager.sendSignal(new Signal.Bulider().setTarget("C_DSDY_DETAIL").setIntValue(dsdy.getId()).setAction("zhui").Build());
                    }else{//非已采纳
                        SignalManager.sendSignal(new Signal.Bulider().setTarget("C_DSDY_DETAIL").setIntValue(dsdy.getId()).setAction("my_question").Build());
                    }
                    pushController(DsdyDetailController.class);
                }
            });
            // If the user's uid equals the question's teacher, the teacher block is hidden;
            // otherwise the student block is hidden.
            if (App.getInstance().getUser().getUid().equals(dsdy.getTea())) {
                itemView.findViewById(R.id.item_teacher).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.item_student_container).setVisibility(View.GONE);
            }
            final TextView tv = (TextView) itemView.findViewById(R.id.item_tag);
            // Type 1 gets a red tag. Type 2 gets green when status is 2 and yellow otherwise. Any
            // other type gets black. For example, type 2 with status 1 shows the yellow "已回答" tag.
            if (dsdy.getType() == 1) {
                tv.setText("待解答");
                tv.setTextColor(getResources().getColor(R.color.red));
                tv.setBackgroundResource(R.drawable.bg_tag_red);
            } else if (dsdy.getType() == 2) {
                if(dsdy.getStatus() == 2){
                    tv.setText("已采纳");
                    tv.setTextColor(getResources().getColor(R.color.green));
                    tv.setBackgroundResource(R.drawable.bg_tag_green);
                }else{
                    tv.setText("已回答");
                    tv.setTextColor(getResources().getColor(R.color.tag));
                    tv.setBackgroundResource(R.drawable.bg_tag_yellow);
                }
            } else {
                tv.setText("已拒绝");
                tv.setTextColor(getResources().getColor(R.color.black));
                tv.setBackgroundResource(R.drawable.bg_tag_black);
            }
        }
    }
}
