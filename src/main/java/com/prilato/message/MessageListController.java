/*
 * Fragment that loads the current user's messages page by page and shows them as rows. setRequest
 * sets the address, Message as dataClass and the uid/page/page_size parameters; the cast in doSome
 * relies on dataList holding Message objects. The adapter binds four Message fields to each row.
 * doSome then sets a label from the type and a click handler that sends a Signal carrying the
 * topic id before pushing the matching screen.
 */
package com.prilato.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.ListFController;
import com.prilato.dsdy.DsdyDetailController;
import com.prilato.hdjl.CommentController;
import com.prilato.hdjl.Hdjl;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.widget.xlistview.XListAdapter;

@C(Layout = R.layout.c_message_list)
public class MessageListController extends ListFController {
    @Override
    public void setRequest(int action) {
        super.setRequest(action);
        url = "http://www.study-app.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=msgList";
        dataClass = Message.class;
        // Cleared first so that no parameters from an earlier call are sent with this one.
        parameterMap.clear();
        parameterMap.put("uid", App.getInstance().getUser().getUid());
        // Both numbers are sent as strings; request_page_num and PAGE_SIZE come from
        // ListFController.
        parameterMap.put("page", request_page_num + "");
        parameterMap.put("page_size", PAGE_SIZE + "");
    }

    @Override
    public void handelResult(int action, ActionBundle actionBundle) {
        // Only delegates; all list handling stays in ListFController.
        super.handelResult(action, actionBundle);
    }

    /**
     * 初始化控件
     *
     * @param savedInstanceState
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initListView();

    }


    private void initListView() {
        // The names are Message fields bound into item_message, so renaming a field in Message
        // needs the same change here.
        adapter = new XListAdapter(getActivity(), dataList, Message.class, R.layout.item_message, new String[]{"head",
                "nickname", "title", "create_time"});
        listView.setAdapter(adapter);
        adapter.setDoSomeForView(new ListViewActionListenner());


    }

    private class ListViewActionListenner implements XListAdapter.DoSomeForView {
        @Override
        public void doSome(int position, View view, View itemView) {
            final Message message = (Message) dataList.get(position);
            // Any type other than 1 to 4 leaves item_tip's text as it was.
            switch (message.getType()) {
                case 1:
                    ((TextView) itemView.findViewById(R.id.item_tip)).setText("回复了您的主题：");
                    break;
                case 2:
                    ((TextView) itemView.findViewById(R.id.item_tip)).setText("回复了您的评论：");
                    break;
                case 3:
                    ((TextView) itemView.findViewById(R.id.item_tip)).setText("向您提出了问题：");
                    break;
                case 4:
                    ((TextView) itemView.findViewById(R.id.item_tip)).setText("解答了您的问题：");
                    break;
            }
            // A new listener is set on every bind and captures this row's message.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replies to topics or comments open the comment page, others the topic detail
                    if (message.getType() == 1 || message.getType() == 2) {
                        final Hdjl hdjl = new Hdjl();
                        hdjl.setTitle(message.getTitle());
                        // The int value carries the topic id; the object value is an Hdjl holding
                        // only the message title, aimed at C_COMMENT.
                        SignalManager.sendSignal(new Signal.Bulider().setTarget("C_COMMENT").setIntValue(message.getTopic_id()).setObjectValue(hdjl).Build());
                        pushController(CommentController.class);
                    } else {
                        // Types 3, 4 and any other value open the detail screen with only the
                        // topic id.
                        SignalManager.sendSignal(new Signal.Bulider().setTarget("C_DSDY_DETAIL").setIntValue(message.getTopic_id()).Build());
                        pushController(DsdyDetailController.class);
                    }
                }
            });
        }
    }

}
