/*
 * Runs the screen where a user writes a question and may direct it to one teacher. The teacher
 * list is requested through the presenter when the screen is created and again on refresh. It
 * arrives in showEmpty(Object) and is stored in teacherListList. showPopwindow builds a picker
 * from that list, and a pick sets teacherId and the shown name. Submitting checks both text fields
 * and sends them with teacherId. A success callback then closes the screen, while an error
 * callback only hides the loading dialog.
 */
package com.prilato.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.model.TeacherList;
import com.prilato.presenter.TeacherPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddQuestionActivity extends BaseActivity implements MvpView {

    @BindView(R.id.change_finish)
    RelativeLayout changeFinish;
    @BindView(R.id.title)
    EditText title;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.refresh)
    ImageView refresh;
    @BindView(R.id.menu)
    ImageView menu;
    @BindView(R.id.teacher)
    RelativeLayout teacher;
    @BindView(R.id.teacher_name)
    TextView teacherName;
    /**
     * One presenter handles both the teacher list request and the question submission, and both
     * answers come back through this view's show callbacks.
     */
    private TeacherPresenter presenter;
    /**
     * Holds the teachers from the latest list answer. Popup row positions index straight into it,
     * so the popup rows must be built from it in the same order.
     */
    private List<TeacherList> teacherListList;
    /**
     * Id sent with the question. It is "0" when no particular teacher is chosen, and the popup's
     * reset row sets it back to that.
     */
    private String teacherId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_question);
        ButterKnife.bind(this);
        // initView has to run before loadData because it creates the presenter and attaches this
        // view; without that, getTeacherList would be called on a null presenter.
        initView();
        loadData();
        // Starts with the default label and id "0", so a question sent without ever opening the
        // picker still carries a teacher id.
        teacherName.setText("随机");
        teacherId="0";
    }

    private void initView() {
        setToolbar(R.mipmap.back, "提问");
        presenter = new TeacherPresenter();
        presenter.attachView(this);
        teacherListList = new ArrayList<>();

    }

    @OnClick({R.id.change_finish, R.id.refresh, R.id.menu, R.id.teacher})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_finish:
                // Both fields are checked after trimming, so text of only spaces counts as empty
                // and stops at the toast. The trimmed text is also what gets sent.
                if (TextUtils.isEmpty(title.getText().toString().trim())) {
                    ToastUtils.showMessage(this, "标题不能为空");
                    return;
                }
                if (TextUtils.isEmpty(content.getText().toString().trim())) {
                    ToastUtils.showMessage(this, "内容不能为空");
                    return;
                }
                presenter.addQuestion(AppContext.getInstance().getCurrentUser().getUid(), teacherId, title.getText().toString().trim(), content.getText().toString().trim());
                // The dialog stays up until one of the success, error or empty callbacks below
                // hides it.
                showLoadingDialog();
                break;
            // The teacher row and the menu icon open the same picker.
            case R.id.teacher:
                showPopwindow();
                break;
            case R.id.menu:
                showPopwindow();
                break;
            case R.id.refresh:
                loadData();
                // The toast is shown as soon as the request is started, before any answer arrives.
                ToastUtils.showMessage(this, "刷新成功");
                break;
        }
    }

    private void loadData() {
        presenter.getTeacherList();
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        hideLoadingDialog();
        finish();
    }

    @Override
    public void showSuccess(String msg) {
        super.showSuccess(msg);
        hideLoadingDialog();
        finish();
    }

    @Override
    public void showError(String msg) {
        // On error the screen stays open with its text intact, so the user can edit and send
        // again.
        super.showError(msg);
        hideLoadingDialog();
    }

    @Override
    public void showEmpty(String msg) {
        super.showEmpty(msg);
        hideLoadingDialog();
    }

    @Override
    public void showEmpty(Object obj) {
        super.showEmpty(obj);
        // The presenter must pass a List<TeacherList> here, or the cast throws. The answer
        // replaces the list, so a refresh lists each teacher once.
        teacherListList.clear();
        teacherListList.addAll((List<TeacherList>) obj);
        hideLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }


    /**
     * The popup window, its rows and its adapter are all replaced on every showPopwindow call.
     */
    private PopupWindow window;
    private List<Map<String, Object>> data_list;
    private SimpleAdapter sim_adapter;

    private void showPopwindow() {
        // A fresh list on each opening keeps getData from appending rows to the ones from an
        // earlier opening.
        data_list = new ArrayList<>();
        getData();
        String[] from = {"image", "text"};
        sim_adapter = new SimpleAdapter(this, data_list,
                R.layout.menu_list_item, from, new int[]{R.id.image,
                R.id.category_menu});
        View popupWindow_view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.menu_listview, null);
        ListView menu_list = (ListView) popupWindow_view
                .findViewById(R.id.menu_list);

        // These local views come from the popup layout and shadow the activity's fields of the
        // same names. Both of them only close the popup.
        ImageView menu = (ImageView) popupWindow_view.findViewById(R.id.menu);

        ImageView refresh = (ImageView) popupWindow_view.findViewById(R.id.refresh);

        RelativeLayout relax = (RelativeLayout) popupWindow_view.findViewById(R.id.relax);


        TextView category_menu = (TextView) popupWindow_view.findViewById(R.id.category_menu);

        menu_list.setAdapter(sim_adapter);
        window = new PopupWindow(popupWindow_view,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key and touch focus, so it can be closed without a pick.
        window.setFocusable(true);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with teacherListList because getData adds one row per teacher
                // in list order; tapping the third row, for example, picks teacherListList.get(2).
                teacherId = teacherListList.get(position).getId();
                Log.e("category", teacherId + "<<<<<<>>>>>>>>>>>>");
                teacherName.setText(teacherListList.get(position).getUsername());
                window.dismiss();
            }
        });
        // This row undoes a pick and restores the same default label and id "0" that onCreate
        // sets.
        relax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                teacherName.setText("随机");
                teacherId = "0";
                window.dismiss();
            }
        });
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The anchor is looked up on the activity, not in the popup, and the popup is placed at
        // the bottom of that window with no offset.
        window.showAtLocation((View) findViewById(R.id.menu), Gravity.BOTTOM, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
            }
        });
    }

    /**
     * Adds one row per teacher to data_list, holding the icon resource and the username under the
     * keys the adapter maps. It needs data_list to be set first. With no teachers loaded, the
     * popup shows only its fixed controls.
     */
    public List<Map<String, Object>> getData() {
        for (int i = 0; i < teacherListList.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", R.mipmap.fenlei);
            map.put("text", teacherListList.get(i).getUsername());
            data_list.add(map);
        }
        return data_list;
    }
}
