/*
 * Shows a paged, category-filtered list of auxiliary materials and lets the user switch category
 * from a bottom popup menu. onCreate binds the views, attaches an AuxiliaryMaterialPresenter to
 * this activity as its MvpView and backs the recycler adapter with the auxiliaryMaterials list.
 * Then loadData asks the presenter for page `page` of `category`, and the presenter answers
 * through showSuccess, which appends rows, or showError, which steps the page counter back.
 * Pull-to-refresh, the refresh icons and a category pick all clear the list and reset `page` to 1
 * before loading, so every path shares the page, category and list fields.
 */
package com.prilato.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.model.AuxiliaryMaterial;
import com.prilato.presenter.AuxiliaryMaterialPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.adapter.AuxiliaryMaterialAdapter;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.SwipeRecyclerView;
import com.prilato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuxiliaryMaterialActivity extends BaseActivity implements MvpView, SwipeRecyclerView.OnRefreshListener, SwipeRecyclerView.OnLoadMoreListener{

    @BindView(R.id.menu)
    ImageView menu;
    @BindView(R.id.refresh)
    ImageView refresh;
    @BindView(R.id.relative)
    RelativeLayout relativeLayout;
    @BindView(R.id.material_recyclerView)
    SwipeRecyclerView recyclerView;
    /**
     * Created and attached in initView; loadData needs it, so initView must run first.
     */
    private AuxiliaryMaterialPresenter presenter;
    /**
     * Shared by the adapter and showSuccess; rows are appended here and the adapter is notified,
     * so it must keep this same list instance.
     */
    private List<AuxiliaryMaterial> auxiliaryMaterials;
    private AuxiliaryMaterialAdapter adapter;
    /**
     * Number of the next page to request. loadData advances it when the request is sent, not when
     * the reply arrives.
     */
    private int page=1;
    private int pageSize=10;
    /**
     * Ranges over 1 to 17: onCreate sets 1 and each popup row at position p sets p + 1.
     */
    private int category;
    /**
     * Rebuilt from scratch each time the popup opens, so rows never pile up across openings.
     */
    private List<Map<String, Object>> data_list;
    private SimpleAdapter sim_adapter;
    //词条
    private String[] allOptionsMenuTexts={"全面建成小康社会","全面从严治党"
            ,"全面深化改革","全面依法治国","从严治军","中国梦","经济新常态","四个全面"
            ,"三严三实","一带一路","科技创新","美丽中国","中华文化","人类命运共同体"
            ,"新安全关","学习中国","一张图系列"};

    //显示的图片
    private int[]icons=new int[]{R.mipmap.fenlei,R.mipmap.fenlei,R.mipmap.fenlei,R.mipmap.fenlei,R.mipmap.fenlei,R.mipmap.fenlei
            ,R.mipmap.fenlei,R.mipmap.fenlei,R.mipmap.fenlei, R.mipmap.fenlei,R.mipmap.fenlei,R.mipmap.fenlei,R.mipmap.fenlei,
            R.mipmap.fenlei,R.mipmap.fenlei,R.mipmap.fenlei,R.mipmap.fenlei};
    /**
     * Order matters: views must be bound before initView and initData touch them, and the
     * presenter and list must exist before the first loadData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auxiliary_material);
        ButterKnife.bind(this);
        initView();
        initData();
        showLoadingDialog();
        category=1;
        loadData(category);
    }

    /**
     * Registers this activity for both swipe callbacks, so pulling down and scrolling to the end
     * both come back here.
     */
    public void initView(){
        setToolbar(R.mipmap.back,"辅导材料");
        presenter=new AuxiliaryMaterialPresenter();
        presenter.attachView(this);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    public void initData(){
        auxiliaryMaterials = new ArrayList<>();
        adapter = new AuxiliaryMaterialAdapter(this, R.layout.auxiliary_material_item, auxiliaryMaterials);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Users who are not logged in are sent as uid "0". Both branches bump `page` right after the
     * request: with page 1 the call asks for page 1 and leaves page at 2, so the next onLoadMore
     * asks for page 2.
     */
    public void loadData(int category){
        if(AppContext.getInstance().getCurrentUser()!=null){
            presenter.getMeterial(AppContext.getInstance().getCurrentUser().getUid(),category, page, pageSize);
            page++;
        }else {
            presenter.getMeterial("0",category, page, pageSize);
            page++;
        }
    }

    /**
     * Keeps the current category and page, so the reply is appended below the rows already shown.
     */
    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        loadData(category);
    }

    /**
     * Clears and notifies before reloading so the old rows vanish at once. No loading dialog is
     * shown here, since the swipe indicator already signals progress.
     */
    @Override
    public void onRefresh(RecyclerView recyclerView) {
        auxiliaryMaterials.clear();
        adapter.notifyDataSetChanged();
        page=1;
        loadData(category);
    }

    /**
     * relative opens the search screen and menu opens the category popup. refresh reloads page 1
     * like onRefresh, but with the loading dialog.
     */
    @OnClick({R.id.relative,R.id.refresh,R.id.menu})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.relative:
                pushActivity(SearchAuxiliaryActivity.class);
                break;
            case R.id.menu:
                showPopwindow();
                break;
            case R.id.refresh:
                auxiliaryMaterials.clear();
                adapter.notifyDataSetChanged();
                showLoadingDialog();
                page = 1;
                loadData(category);
                break;
        }
    }

    /**
     * msg is cast unchecked and must be a collection of AuxiliaryMaterial. addAll appends, so a
     * page-2 reply lands after page 1. Both the loading and refreshing flags are cleared because
     * either gesture may have started the request.
     */
    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        auxiliaryMaterials.addAll((Collection<? extends AuxiliaryMaterial>) msg);
        adapter.notifyDataSetChanged();
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        hideLoadingDialog();
    }

    @Override
    public void showError(String msg) {
        // Rows already shown are kept; only the indicators stop and the message is toasted.
        super.showError(msg);
        // the page that failed is asked for again by the next load
        page--;
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        ToastUtils.showMessage(AuxiliaryMaterialActivity.this, msg);
        hideLoadingDialog();
    }

    /**
     * Builds a fresh SimpleAdapter over data_list for each opening, with key "image" feeding
     * R.id.image and "text" feeding R.id.category_menu.
     */
    private void showPopwindow() {

        data_list=new ArrayList<Map<String, Object>>();
        // data_list must be allocated just above, because getData appends into that field.
        getData();
        final String []from={"image","text"};
        final int []to={R.id.image,R.id.category_menu};
        sim_adapter=new SimpleAdapter(AuxiliaryMaterialActivity.this,data_list,R.layout.menu_list_item,from,to);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(R.layout.menu_list, null);
        ListView listView= (ListView) contentView.findViewById(R.id.menu_list);
        // These menu and refresh icons belong to the popup's own layout, not to the activity's
        // toolbar icons of the same ids.
        ImageView menu= (ImageView) contentView.findViewById(R.id.menu);
        ImageView refresh= (ImageView) contentView.findViewById(R.id.refresh);
        listView.setAdapter(sim_adapter);
        final PopupWindow window = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key input and the back key dismisses it.
        window.setFocusable(true);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        // Reloads page 1 of the current category but leaves the popup open.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auxiliaryMaterials.clear();
                adapter.notifyDataSetChanged();
                showLoadingDialog();
                page = 1;
                loadData(category);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Every case does the same steps with category = position + 1. For example,
                // tapping position 4 sets category 5, clears the list, resets page to 1, requests
                // it and dismisses the popup.
                switch (position){
                    case 0:

                        category=1;
                        showLoadingDialog();
                        auxiliaryMaterials.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 1:
                        category=2;
                        showLoadingDialog();
                        auxiliaryMaterials.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();

                        break;
                    case 2:
                        category=3;
                        showLoadingDialog();
                        auxiliaryMaterials.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();

                        break;
                    case 3:
                        category=4;
                        showLoadingDialog();
                        auxiliaryMaterials.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();

                        break;
                    case 4:
                        category=5;
                        showLoadingDialog();
                        auxiliaryMaterials.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 5:
                        category=6;
                        showLoadingDialog();
                        auxiliaryMaterials.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 6:
                        category=7;
                        showLoadingDialog();
                        auxiliaryMaterials.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 7:
                        category=8;
                        showLoadingDialog();
                        auxiliaryMaterials.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 8:
                        category=9;
                        showLoadingDialog();
                        auxiliaryMaterials.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 9:
                        category=10;
                        showLoadingDialog();
                        auxiliaryMaterials.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 10:
                        category=11;
                        showLoadingDialog();
                        auxiliaryMaterials.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 11:
                        category=12;
                        showLoadingDialog();
                        auxiliaryMaterials.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 12:
                        category=13;
                        showLoadingDialog();
                        auxiliaryMaterials.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 13:
                        category=14;
                        showLoadingDialog();
                        auxiliaryMaterials.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 14:
                        category=15;
                        showLoadingDialog();
                        auxiliaryMaterials.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 15:
                        category=16;
                        showLoadingDialog();
                        auxiliaryMaterials.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 16:
                        category=17;
                        showLoadingDialog();
                        auxiliaryMaterials.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                }
                // Runs after any case so the cleared list is redrawn before the new page arrives.
                adapter.notifyDataSetChanged();

            }
        });
        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        window.setBackgroundDrawable(dw);

        // 设置弹出窗体动画效果
        window.setAnimationStyle(R.style.mypopwindow_anim_style);

        // The anchor view only supplies the window token; Gravity.BOTTOM with zero offsets pins
        // the full-width popup to the bottom edge of the screen.
        window.showAtLocation((View) AuxiliaryMaterialActivity.this.findViewById(R.id.menu), Gravity.BOTTOM, 0, 0);
        // 窗体消失时的监听
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
            }
        });


    }
    /**
     * Pairs icons[i] with allOptionsMenuTexts[i]. The loop is bounded by icons.length, so both
     * arrays must keep the same length (17 each). It returns the same list it fills into
     * data_list.
     */
    public List<Map<String, Object>> getData(){
        for (int i = 0; i < icons.length; i++) {
            Map<String, Object> map=new HashMap<String, Object>();
            map.put("image", icons[i]);
            map.put("text", allOptionsMenuTexts[i]);
            data_list.add(map);
        }

        return data_list;
    }
}
