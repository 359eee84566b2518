/*
 * Shows a paged list of topics for one board and lets a user whose identity is 2 delete a topic.
 * The board arrives through the C_HDJL_MORE_LIST signal and must be set before init, which uses
 * its name for the toolbar and its id in the list request. setRequest builds either the paged list
 * request or the delete request, and a successful delete makes handelResult restart the list
 * refresh. Each row opens the topic detail through a C_HDJL_DETAIL signal, and the delete button
 * asks for confirmation first.
 */
package com.prilato.hdjl;

import android.os.Bundle;
import android.view.View;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.ListController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.NoData;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.widget.dialog.MaterialDialog;
import com.tp.tiptimes.widget.swipe.SwipeLayout;
import com.tp.tiptimes.widget.swipe.adapters.BaseSwipeAdapter;
import com.tp.tiptimes.widget.xlistview.XListAdapter;

@C(Layout = R.layout.c_more_hdjl_list)
public class MoreHdjlListController extends ListController{

    /**
     * Action code for the delete request; the list itself is loaded with ACTION_LIST_VIEW from
     * ListController.
     */
    private static final int DEL_HDJL = 0;

    /**
     * Board whose topics are listed; it is set only from a signal that carries an object.
     */
    private BK bk;

    /**
     * Topic id confirmed in the delete dialog, read by setRequest when it fills topicid.
     */
    private int  deleteId = 0;

    @Override
    public void setRequest(int action) {
        super.setRequest(action);
        switch (action) {
            case ACTION_LIST_VIEW:
                url = "http://api.example/api.php?_R=Modules&_M=JDI&_C=Tiezi&_A=getTopicList";
                dataClass = Hdjl.class;

                // Name built from the board id, for example board 7 gives BK7, so it differs for
                // each board.
                dataName = "BK" + bk.getId();
                parameterMap.clear();
                parameterMap.put("bkid", bk.getId() + "");
                // Page number and size come from ListController, so each call asks for whichever
                // page the list is currently on.
                parameterMap.put("page", request_page_num + "");
                parameterMap.put("page_size", PAGE_SIZE + "");

                break;
            case DEL_HDJL:
                //delTiezi
                url = "http://api.example/api.php?_R=Modules&_M=JDI&_C=Tiezi&_A=delTiezi";
                dataClass = NoData.class;
                isList = false;

                // Cleared so list parameters such as page and bkid are not sent with the delete.
                parameterMap.clear();
                parameterMap.put("type", "1");
                parameterMap.put("topicid", deleteId + "");
                break;
        }
    }

    @Override
    public void handelResult(int action, ActionBundle actionBundle) {
        super.handelResult(action, actionBundle);
        switch (action){
            case DEL_HDJL:
                hideWaitDialog();
                if (actionBundle.isNomal) {
                    // After a delete the list reloads through a refresh rather than dropping the
                    // row locally.
                    listView.startRefresh();
                }else {
                    showBottomToast(actionBundle.msg);
                }
                break;
        }
    }

    @Override
    @S(name = "C_HDJL_MORE_LIST")
    public boolean handleSignal(Signal signal) {
        // A signal without an object leaves the current board in place.
        if (signal.objectValue != null) {
            bk = (BK) signal.objectValue;
        }
        return super.handleSignal(signal);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // bk must already hold a board here, or getName throws.
        initToolBar(R.mipmap.btn_back, bk.getName());

        initListView();
    }

    private void initListView() {
        adapter = new BaseSwipeAdapter(this, dataList,Hdjl.class, R.layout.item_hdjl,
                new String[]{"top","title","nickname","reply_num","updata_time"});

        listView.setAdapter(adapter);
        adapter.setDoSomeForView(new ListViewActionListenner());
    }

    private class ListViewActionListenner  implements XListAdapter.DoSomeForView {
        @Override
        public void doSome(int i, View viewHolder, View view) {
            // Topic captured per row so both listeners act on the topic shown at position i.
            final Hdjl hdjl = (Hdjl) dataList.get(i);
            view.findViewById(R.id.item_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SignalManager.sendSignal(new Signal.Bulider().setTarget("C_HDJL_DETAIL").setIntValue(hdjl.getId()).setAction(hdjl.getTitle()).Build());
                    pushController(HdjlDetailController.class);
                }
            });

            // The trash listener is attached only for a logged-in user with identity 2; for anyone
            // else the row's right swipe is turned off instead.
            if (App.getInstance().getUser() != null && App.getInstance().getUser().getIdentity()==2) {
                view.findViewById(R.id.trash).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final MaterialDialog dialog = new MaterialDialog(MoreHdjlListController.this);
                        dialog.setTitle("删除");
                        dialog.setMessage("确定删除\"" + hdjl.getTitle()+"\"?");
                        dialog.setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // deleteId is set before setRequest, which copies it into the
                                // topicid parameter.
                                deleteId = hdjl.getId();
                                showWaitDialog("",false);
                                setRequest(DEL_HDJL);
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
            }else {
                SwipeLayout swipeLayout = (SwipeLayout)view.findViewById(R.id.swipe);
                swipeLayout.setRightSwipeEnabled(false);
            }

        }
    }
}
