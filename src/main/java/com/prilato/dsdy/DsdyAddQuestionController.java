/*
 * Lets a user pick a teacher and submit a question. init shows a wait dialog and fires
 * GET_TEACHER. That result fills the spinner with the teacher list headed by a "随机" entry of id
 * -1, and picking an entry stores that teacher's id in selectId. The submit button checks the
 * title and content, turns "随机" into a random real teacher, and sends ADD_QUESTION. On success the
 * screen closes; on failure the server message is shown.
 */
package com.prilato.dsdy;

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

import java.util.List;
import java.util.Random;

/**
 * <p>Description:
 * <br>提问
 */
@C(Layout = R.layout.c_dsdy_add_question)
public class DsdyAddQuestionController extends ActionController {
    private Spinner IB_tea;
    private EditText IB_title, IB_content;
    private Button IB_add;
    //action
    private static final int GET_TEACHER = 0;
    private static final int ADD_QUESTION = 1;
    //data
    private int selectId = 0;
    /**
     * Set only from a successful GET_TEACHER result, with the "随机" placeholder at index 0 and the
     * real teachers after it.
     */
    private List<Teacher> teachers;

    @Override
    public void setRequest(int id) {
        super.setRequest(id);
        switch (id) {
            case GET_TEACHER:
                url = "http://www.learning-platform.example/api.php?_R=Modules&_M=JDI&_C=Question&_A=getTeacherList";
                dataClass = Teacher.class;
                // isList makes the base parse the response as a list of Teacher; ADD_QUESTION sets
                // it back to false.
                isList = true;
                break;
            case ADD_QUESTION:
                url = "http://www.learning-platform.example/api.php?_R=Modules&_M=JDI&_C=Question&_A=addQuestion";
                dataClass = NoData.class;
                isList = false;
                // The parameters are rebuilt from the current fields at send time, so the teacher
                // id and texts are the ones present when the button was pressed.
                parameterMap.clear();
                parameterMap.put("uid", App.getInstance().getUser().getUid());
                parameterMap.put("teachId", selectId + "");
                parameterMap.put("title", IB_title.getText().toString());
                parameterMap.put("content", IB_content.getText().toString());
                break;
        }
    }

    @Override
    public void handelResult(int requestType, ActionBundle actionBundle) {
        super.handelResult(requestType, actionBundle);
        switch (requestType) {
            case GET_TEACHER:
                // The wait dialog opened in init is closed here whether or not the list loaded.
                hideWaitDialog();
                if (actionBundle.isNomal) {
                    teachers = (List<Teacher>) actionBundle.data;
                    // Inserting at index 0 keeps spinner positions aligned with list indices, so a
                    // spinner position maps straight to teachers.get(position).
                    teachers.add(0, new Teacher(-1, "随机"));
                    final String[] items = new String[teachers.size()];
                    for (int i = 0; i < teachers.size(); i++) {
                        items[i] = teachers.get(i).getUsername();
                    }
                    IB_tea.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items));
                    IB_tea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // For the placeholder this stores -1, which the submit handler later
                            // replaces with a real teacher id.
                            selectId = teachers.get(position).getId();

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                break;
            case ADD_QUESTION:
                if (actionBundle.isNomal) {
                    showBottomToast("提问成功");
                    popController();
                } else {
                    showBottomToast(actionBundle.msg);
                }
                break;
        }
    }


    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar(R.mipmap.btn_back, "提问");
        // setRequest fills the GET_TEACHER url and type just before actionDeal.doAction, the same
        // pairing that the submit handler uses for ADD_QUESTION.
        showWaitDialog("", true);
        setRequest(GET_TEACHER);
        actionDeal.doAction();
        IB_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(IB_title.getText().toString())) {
                    showBottomToast("标题不能为空");
                    return;
                }
                if (TextUtils.isEmpty(IB_content.getText().toString())) {
                    showBottomToast("内容不能为空");
                    return;
                }
                // "随机" picks one of the real teachers after the placeholder entry, if there is one
                if (selectId == -1 && teachers.size() > 1) {
                    // With 4 entries, nextInt(3) yields 0 to 2, and adding 1 gives index 1 to 3,
                    // so the placeholder is never picked. selectId then keeps the chosen id for
                    // later submits.
                    int i = new Random().nextInt(teachers.size() - 1) + 1;
                    selectId = teachers.get(i).getId();
                }
                setRequest(ADD_QUESTION);
                actionDeal.doAction();


            }
        });


    }
}
