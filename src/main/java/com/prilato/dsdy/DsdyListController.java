/*
 * Shows a paged list of questions from the server and lets users whose identity is 3 delete a
 * question. setRequest fills the shared url, dataClass, dataName and parameterMap fields for the
 * chosen action, and handelResult reacts when that request finishes. Deleting runs in this order:
 * trash tap, confirm dialog, deleteId stored, setRequest(DEL_QUESTION), actionDeal.doAction(),
 * then handelResult refreshes the list. Tapping a row sends a C_DSDY_DETAIL signal carrying the
 * question id and then pushes the detail controller.
 */
package com.prilato.dsdy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.ListFController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.NoData;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.widget.dialog.MaterialDialog;
import com.tp.tiptimes.widget.swipe.SwipeLayout;
import com.tp.tiptimes.widget.xlistview.XListAdapter;

@C(Layout = R.layout.c_dsdy_list)
public class DsdyListController extends ListFController {
    /**
     * Action code for the delete request, handled in both setRequest and handelResult.
     */
    private final static int DEL_QUESTION = 0;
    /**
     * Written by the confirm button just before setRequest(DEL_QUESTION) reads it, so the request
     * always uses the row that was confirmed.
     */
    private int deleteId = 0;

    @Override
    public void setRequest(int action) {
        // The base class runs first, and the switch below then overrides the shared request fields
        // for this action.
        super.setRequest(action);
        switch (action) {
        case ACTION_LIST_VIEW: {
            url = "http://www.api-host.example/api.php?_R=Modules&_M=JDI&_C=Question&_A=questionList";
            dataClass = Dsdy.class;
            dataName = "List";
            // Cleared so that keys from an earlier action are not sent again; for example, the
            // "id" from a delete would otherwise ride along with the next list request.
            parameterMap.clear();
            parameterMap.put("page", request_page_num + "");
            parameterMap.put("page_size", PAGE_SIZE + "");
            break;
        }
        case DEL_QUESTION: {
            url = "http://www.api-host.example/api.php?_R=Modules&_M=JDI&_C=Question&_A=delInfoById";
            dataClass = NoData.class;
            parameterMap.clear();
            // The id is turned into a string here; a deleteId of 57 is sent as "57".
            parameterMap.put("id", deleteId + "");
            break;
        }
        }
    }
    @Override
    public void handelResult(int action, ActionBundle actionBundle) {
        super.handelResult(action, actionBundle);
        switch (action) {
            case DEL_QUESTION: {
                // Closes the wait dialog that the confirm button opened before sending the
                // request.
                hideWaitDialog();
                if (actionBundle.isNomal) {
                    // On success the list is reloaded, so the deleted row drops out of the list.
                    listView.startRefresh();
                } else {
                    showBottomToast(actionBundle.msg);
                }
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        hasOptionsMenu();
        initListView();
    }

    private void initListView() {
        // The string array names the Dsdy fields that the adapter binds into each item_dsdy row.
        adapter = new XListAdapter(getActivity(), dataList, Dsdy.class, R.layout.item_dsdy, new String[] { "title", "stu_name", "tea_name", "ask_time" });
        listView.setAdapter(adapter);
        // The hook runs for each bound row and adds the row's listeners and visibility rules.
        adapter.setDoSomeForView(new ListViewActionListenner());
    }

    private class ListViewActionListenner implements XListAdapter.DoSomeForView {

        @Override
        public void doSome(int position, View view, View itemView) {
            // Declared final so the click listeners below capture this row's question, not the
            // position.
            final Dsdy dsdy = (Dsdy) dataList.get(position);
            itemView.findViewById(R.id.item_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The signal goes out before the push, so the question id is already sent by
                    // the time the detail screen opens.
                    SignalManager.sendSignal(new Signal.Bulider().setTarget("C_DSDY_DETAIL").setIntValue(dsdy.getId()).Build());
                    pushController(DsdyDetailController.class);
                }
            });

            // Appending "" turns the student value into a string so it can be compared with the
            // uid; a student value of 42 matches a uid of "42". With no logged-in user the else
            // branch runs.
            if (App.getInstance().getUser() != null && (dsdy.getStu() + "").equals(App.getInstance().getUser().getUid())) {
                itemView.findViewById(R.id.item_my_question).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.item_student).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.item_my_question).setVisibility(View.GONE);
                itemView.findViewById(R.id.item_student).setVisibility(View.VISIBLE);
            }
            // Only identity 3 gets a delete action; for every other user, and when no one is
            // logged in, swiping right is turned off.
            if (App.getInstance().getUser() != null && App.getInstance().getUser().getIdentity() == 3) {
                itemView.findViewById(R.id.trash).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final MaterialDialog dialog = new MaterialDialog(getActivity());
                        dialog.setTitle("删除");
                        dialog.setMessage("确定删除\"" + dsdy.getTitle() + "\"?");
                        dialog.setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The id must be stored before setRequest, because the
                                // DEL_QUESTION case reads deleteId.
                                deleteId = dsdy.getId();
                                showWaitDialog("", false);
                                setRequest(DEL_QUESTION);
                                actionDeal.doAction();
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            } else {
                ((SwipeLayout) itemView.findViewById(R.id.swipe)).setRightSwipeEnabled(false);
            }
            // This list never shows the status tag.
            final TextView tv = (TextView) itemView.findViewById(R.id.item_tag);
            tv.setVisibility(View.GONE);
        }
    }
}
