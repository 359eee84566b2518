/*
 * Lets the user publish a new topic to a chosen board. On init it shows a wait dialog and runs the
 * board-list request, whose result fills the spinner, and selecting an item records that board's
 * id in selectId. The submit button reads the title and content, checks both are non-empty, then
 * runs the publish request, which setRequest builds from those fields. A successful publish
 * signals C_HDJL_LIST with a true flag and pops this controller; a failed one shows the server's
 * message.
 */
package com.prilato.hdjl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.ActionController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.NoData;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;

import java.util.List;

@C(Layout = R.layout.c_hdjl_publish)
public class HdjlPublishController extends ActionController {

    /**
     * Boards from the board-list request, in the order they were returned; spinner positions index
     * straight into this list.
     */
    private List<BK> bkList;

    /**
     * Action codes passed to setRequest and received back in handelResult to tell the two requests
     * apart.
     */
    private static final int GET_BK = 0;
    private static final int PUBLISH = 1;

    private EditText IB_title,IB_content;
    private Button IB_submit;
    private Spinner IB_theme;


    /**
     * Copied from the inputs on submit and read by setRequest when it builds the publish
     * parameters, so they must be set before setRequest(PUBLISH).
     */
    private String title,content;
    /**
     * Id of the board picked in the spinner, written by the item-selected listener; it stays 0
     * until a selection event arrives.
     */
    private int selectId;

        @Override
        public void setRequest(int action) {
        super.setRequest(action);
        switch (action) {
            case GET_BK:
                url = "http://api.example/api.php?_R=Modules&_M=JDI&_C=Tiezi&_A=getBKlist";
                dataClass = BK.class;
                isList = true;

                break;
            case PUBLISH:
                url = "http://api.example/api.php?_R=Modules&_M=JDI&_C=Tiezi&_A=addTopicCard";
                dataClass = NoData.class;
                isList = false;

                // Cleared first so no parameter from an earlier request goes out with the publish.
                parameterMap.clear();
                parameterMap.put("bkid", selectId+"");
                parameterMap.put("uid", App.getInstance().getUser().getUid());
                parameterMap.put("title", title);
                parameterMap.put("content", content);
                break;
        }
    }

    @Override
    public void handelResult(int action, ActionBundle actionBundle) {
        super.handelResult(action, actionBundle);
        switch (action) {
            case GET_BK:
                hideWaitDialog();
                // Only a successful response replaces bkList and rebuilds the spinner; on failure
                // the spinner keeps its previous state and no message is shown.
                if (actionBundle.isNomal) {
                    bkList = (List<BK>) actionBundle.data;

                    // Names are taken in list order, so spinner position i maps back to
                    // bkList.get(i).
                    String[] items = new String[bkList.size()];
                    for (int i = 0;i<bkList.size();i++) {
                        items[i] = bkList.get(i).getName();
                    }

                    IB_theme.setAdapter(new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item, items));
                    IB_theme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            // Maps the spinner position to a board id; for example position 2
                            // stores bkList.get(2).getId().
                            selectId = bkList.get(position).getId();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
                break;
            case PUBLISH:
                hideWaitDialog();
                if (actionBundle.isNomal) {
                    showBottomToast("发布成功");

                    // Sent before this controller pops, with a true boolean value for the
                    // controller listening on C_HDJL_LIST.
                    SignalManager.sendSignal(new Signal.Bulider().setTarget("C_HDJL_LIST").setBooleanValue(true).Build());
                    popController();
                }else {
                    showBottomToast(actionBundle.msg);
                }
                break;
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar(R.mipmap.btn_back, "发起互动");
        // The board list is requested as soon as the screen opens, and handelResult hides this
        // dialog when the result comes back.
        showWaitDialog("",true);
        setRequest(GET_BK);
        actionDeal.doAction();

        IB_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title = IB_title.getText().toString();
                content = IB_content.getText().toString();

                // Title is checked before content, so when both are empty only the title message
                // appears.
                if (TextUtils.isEmpty(title)) {
                    showBottomToast("主题不能为空");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    showBottomToast("内容不能为空");
                    return;
                }
                showWaitDialog("",false);
                setRequest(PUBLISH);
                actionDeal.doAction();
            }
        });
    }
}
