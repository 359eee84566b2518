/*
 * A form for writing a new post: the user enters a title and content and picks one of five
 * categories from a popup list that slides up from the bottom. Submitting sends the current user's
 * uid, the chosen category code, and the trimmed title and content through InteractionPresenter,
 * then shows a loading dialog. The presenter answers through showSuccess, showError or showEmpty,
 * and each of these shows the message and hides the dialog. The category code lives in one field:
 * it starts as "14" and is rewritten whenever a popup row is tapped.
 */
package com.prilato.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.presenter.InteractionPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractionAddActivity extends BaseActivity implements MvpView{

    private InteractionPresenter presenter;
    private SimpleAdapter sim_adapter;
    /**
     * Null until showPopwindow creates it. getData appends to this list, so it must be assigned
     * before getData runs.
     */
    private List<Map<String,Object>> data_list;
    private String[] allOptionsMenuTexts = {"校园生活", "学习交流", "娱乐体育", "创业就业","科技前沿"};
    /**
     * getData loops over this array's length and indexes allOptionsMenuTexts with the same index,
     * so both arrays must stay the same length. All five rows use the same icon.
     */
    private int[] icons = {R.mipmap.fenlei, R.mipmap.fenlei,R.mipmap.fenlei,R.mipmap.fenlei, R.mipmap.fenlei  };
    /**
     * The code sent with the post. Popup row positions 0 to 4 set it to "14" through "18".
     */
    private String category;

    @BindView(R.id.menu)
    ImageView menu;
    @BindView(R.id.refresh)
    ImageView refresh;
    @BindView(R.id.teacher)
    RelativeLayout teacher;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.title)
    EditText title;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.change_finish)
    RelativeLayout changeFinish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interaction_add);
        ButterKnife.bind(this);
        initView();
        // The initial label and code must agree with popup position 0, or the label would not
        // match what is sent.
        type.setText("校园生活");
        category = "14";
    }

    private void initView() {
        setToolbar(R.mipmap.back,"发帖");
        presenter = new InteractionPresenter();
        presenter.attachView(this);
    }
    /**
     * The teacher row and the menu icon both open the same category popup, while change_finish
     * submits the post.
     */
    @OnClick({R.id.change_finish, R.id.teacher,R.id.menu})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.change_finish:
                loadData(category);
                break;
            case R.id.teacher:
                showPopwindow();
                break;
            case R.id.menu:
                showPopwindow();
                break;
        }
    }

    /**
     * Checks the trimmed title first and then the trimmed content, and shows a toast for the first
     * one that is empty without sending anything. For example, a title of "  " trims to "" and
     * stops the post even if content is filled in.
     */
    private void loadData(String category) {
        if (TextUtils.isEmpty(title.getText().toString().trim())){
            ToastUtils.showMessage(this,"标题不能为空");
        }else if (TextUtils.isEmpty(content.getText().toString().trim())){
            ToastUtils.showMessage(this,"内容不能为空");
        }else {
            presenter.addInteraction(AppContext.getInstance().getCurrentUser().getUid(),category,title.getText().toString().trim(),content.getText().toString().trim());
            // The dialog is opened after the request is issued, and each of the three callbacks
            // closes it.
            showLoadingDialog();
        }
    }


    /**
     * Only success closes the form. Error and empty results leave the typed title and content in
     * place so the user can resend.
     */
    @Override
    public void showSuccess(String msg){
        super.showSuccess(msg);
        ToastUtils.showMessage(this,msg);
        hideLoadingDialog();
        finish();
    }
    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showMessage(this,msg);
        hideLoadingDialog();
    }

    @Override
    public void showEmpty(String msg) {
        super.showEmpty(msg);
        ToastUtils.showMessage(this,msg);
        hideLoadingDialog();
    }

    //向list中添加数据
    public List<Map<String, Object>> getData() {
        // Builds one map per index, with "image" and "text" keys. These keys must match the from
        // array that SimpleAdapter binds to R.id.image and R.id.category_menu.
        for(int i = 0; i < icons.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icons[i]);
            map.put("text", allOptionsMenuTexts[i]);
            data_list.add(map);
        }
        return data_list;
    }
    private void showPopwindow() {
        //数据源
        data_list = new ArrayList<Map<String, Object>>();
        // A fresh list is created just before this call, so opening the popup again never shows
        // duplicate rows.
        getData();
        //创建适配器
        String[] from = {"image", "text"};
        sim_adapter = new SimpleAdapter(this, data_list, R.layout.menu_list_item, from, new int[] {R.id.image,R.id.category_menu});

        View view = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.inter_menu_list, null);

        //绑定布局
        final ListView listView = (ListView) view.findViewById(R.id.menu_list);
        ImageView write_interaction = (ImageView)view.findViewById(R.id.write_interaction);
        // These locals are the popup layout's own icons, not the bound fields with the same names.
        // In the popup, both of them only dismiss the window.
        ImageView menu = (ImageView)view.findViewById(R.id.menu);
        ImageView refresh = (ImageView) view.findViewById(R.id.refresh);

        //设置适配器
        listView.setAdapter(sim_adapter);
        //创建popWindow
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置popWindow弹出窗体可点击
        window.setFocusable(true);
        //点击x关闭窗口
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
        // INVISIBLE keeps the write icon's space in the popup layout while hiding it.
        write_interaction.setVisibility(View.INVISIBLE);
        //设置ListItem点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position decides both the code and the label. For example, tapping the
                // third row (position 2) sets category to "16", and the next submit sends "16".
                // Only positions 0 to 4 exist, because the list has five rows.
                switch (position){
                    case 0:
                        category = "14";
                        type.setText("校园生活");
                        window.dismiss();
                        break;
                    case 1:
                        category = "15";
                        type.setText("学习交流");
                        window.dismiss();
                        break;
                    case 2:
                        category = "16";
                        type.setText("娱乐体育");
                        window.dismiss();
                        break;
                    case 3:
                        category = "17";
                        type.setText("创业就业");
                        window.dismiss();
                        break;
                    case 4:
                        category = "18";
                        type.setText("科技前沿");
                        window.dismiss();
                        break;
                }
            }
        });
        //设置背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        //设置popWindow的弹出和消失效果
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        //在底部弹出
        window.showAtLocation((View) findViewById(R.id.menu), Gravity.BOTTOM, 0, 0);
        // This listener is attached after the window is already shown, and it only logs.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                System.out.println("popWindow消失");
            }
        });
    }
}
