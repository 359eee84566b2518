/*
 * Shows the current user's collected items as one of three paged lists (speech works, offline
 * activities or materials) in a single SwipeRecyclerView, and a popup menu switches between them.
 * loadData sends a request through the presenter for the chosen kind and then advances page. The
 * result comes back through an MvpView callback: on a first page it clears that kind's list and
 * installs its adapter, and on later pages it appends. The toolbar refresh, pull-to-refresh and
 * onResume reset page to 1 before loading. The offline and material lists and adapters exist only
 * after their menu item has been chosen, so their callbacks need that choice first.
 */
package com.prilato.ui.activity;

import android.content.Context;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.model.AuxiliaryMaterial;
import com.prilato.model.Offline;
import com.prilato.model.SpeakWorks;
import com.prilato.presenter.AuxiliaryMaterialPresenter;
import com.prilato.presenter.OfflinePresenter;
import com.prilato.presenter.SpeakWorkPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.adapter.AuxiliaryMaterialAdapter;
import com.prilato.ui.adapter.OfflineAdapter;
import com.prilato.ui.adapter.SpeakWorkAdapter;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.SwipeRecyclerView;
import com.prilato.utils.ToastUtils;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectionActivity extends BaseActivity implements MvpView, SwipeRecyclerView.OnRefreshListener, SwipeRecyclerView.OnLoadMoreListener {

    @BindView(R.id.collection)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.refresh)
    ImageView refresh;
    @BindView(R.id.search)
    RelativeLayout search;
    @BindView(R.id.menu)
    ImageView menu;
    private List<SpeakWorks> speakWorksList;
    private SpeakWorkAdapter adapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private SpeakWorkPresenter presenter;
    private OfflinePresenter offlinePresenter;
    private List<Offline> offlineList;
    private OfflineAdapter offlineAdapter;
    private AuxiliaryMaterialPresenter auxiliaryMaterialPresenter;
    private List<AuxiliaryMaterial> auxiliaryMaterialList;
    private AuxiliaryMaterialAdapter auxiliaryMaterialAdapter;
    /**
     * Number of the next page to request, starting from 1. Each request asks for pageSize rows.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * The list the menu chose last, which loadData loads: 0 speech works, 1 offline activities,
     * 2 materials.
     */
    private int kind;
    /**
     * Rows for the popup menu's SimpleAdapter. The list is rebuilt each time the popup opens and
     * filled by getData.
     */
    private List<Map<String, Object>> data_list;
    private SimpleAdapter sim_adapter;
    /**
     * The menu reports the tapped label's index as its position, and that position becomes kind.
     * The order must therefore stay speech works, offline activities, materials to match the cases
     * in the item listener and in loadData.
     */
    private String[] allOptionsMenuTexts = {//标题栏下拉列表的文字
            "讲话著作",
            "线下活动",
            "辅导材料"
    };
    //标题栏下拉列表的图片
    private int[] icons = {R.mipmap.fenlei, R.mipmap.fenlei, R.mipmap.fenlei};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collection);
        ButterKnife.bind(this);
        // initView attaches all three presenters before the first load. initData installs the
        // speech-work adapter, which is the list loaded while kind still has its default of 0.
        initView();
        initData();
        showLoadingDialog();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground restarts at the first page of the list the menu last chose.
        speakWorksList.clear();
        adapter.notifyDataSetChanged();
        page=1;
        loadData();

    }

    @OnClick({R.id.refresh, R.id.menu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu:
                showPopwindow();
                break;
            // Refresh clears the speech-work rows at once and restarts at page 1 of the current
            // kind. The loading dialog stays up until one of the callbacks hides it.
            case R.id.refresh:
                speakWorksList.clear();
                adapter.notifyDataSetChanged();
                showLoadingDialog();
                page=1;
                loadData();
                break;
        }
    }

    private void initView() {
        setToolbar(R.mipmap.back, "我的收藏");
        // There is one presenter per list kind, and all of them report to this activity. Which
        // MvpView callback receives a result decides which list it fills.
        presenter = new SpeakWorkPresenter();
        offlinePresenter = new OfflinePresenter();
        auxiliaryMaterialPresenter = new AuxiliaryMaterialPresenter();
        auxiliaryMaterialPresenter.attachView(this);
        offlinePresenter.attachView(this);
        presenter.attachView(this);
        // The recycler view calls onRefresh for a pull and onLoadMore when it wants the next page.
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void initData() {
        speakWorksList = new ArrayList<>();
        adapter = new SpeakWorkAdapter(this, R.layout.speak_work_item, speakWorksList);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // Dispatches on the kind last chosen in the menu. Any value other than 1 or 2 loads speech
        // works.
        if (kind == 1) {
            loadOffline();
            return;
        }
        if (kind == 2) {
            loadMaterial();
            return;
        }
        presenter.getSpeakWorks(AppContext.getInstance().getCurrentUser().getUid(), "-1", page, pageSize);
        // Incrementing after the send keeps page one ahead. A refresh sends page 1 and leaves 2,
        // and later load-mores send 2, 3 and so on.
        page++;
    }

    /**
     * Starts the offline list afresh: a new list and adapter replace any earlier ones and are
     * installed at once, so rows from an earlier visit to this kind are dropped. showEmpty relies
     * on these fields being set.
     */
    private void initOffline() {
        offlineList = new ArrayList<>();
        offlineAdapter = new OfflineAdapter(this, R.layout.offline_item, offlineList);
        recyclerView.setAdapter(offlineAdapter);
    }

    private void loadOffline() {
        offlinePresenter.getOfflineCollect(AppContext.getInstance().getCurrentUser().getUid(), "-1", page, pageSize);
        page++;
    }

    /**
     * Works like initOffline, but for materials. showError(Object) relies on these fields being
     * set.
     */
    private void initMaterial() {
        auxiliaryMaterialList = new ArrayList<>();
        auxiliaryMaterialAdapter = new AuxiliaryMaterialAdapter(this, R.layout.auxiliary_material_item, auxiliaryMaterialList);
        recyclerView.setAdapter(auxiliaryMaterialAdapter);
    }

    private void loadMaterial() {
        auxiliaryMaterialPresenter.getMeterialCollect(AppContext.getInstance().getCurrentUser().getUid(), -1, page, pageSize);
        page++;
    }

    /**
     * The payload must be a List<SpeakWorks>. A first page (page reads 2 once it is sent) replaces
     * the list; a later page is added to it.
     */
    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        if (page == 2) {
            speakWorksList.clear();
            // Reinstalling the plain adapter on a first page replaces an error header wrapper left
            // by showError(String), or another kind's adapter.
            recyclerView.setAdapter(adapter);
        }
        speakWorksList.addAll((List<SpeakWorks>) msg);
        adapter.notifyDataSetChanged();
        // Ends both the load-more and the pull-to-refresh indicators, whichever of them started
        // the load.
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        hideLoadingDialog();
    }

    //线下活动
    @Override
    public void showEmpty(Object obj) {
        super.showEmpty(obj);
        // The payload must be a List<Offline>, and offlineList must exist, which it does only
        // after the menu chose offline activities. A first page replaces the list and installs the
        // offline adapter; a later page is appended.
        if (page == 2) {
            offlineList.clear();
            recyclerView.setAdapter(offlineAdapter);
        }
        offlineList.addAll((List<Offline>) obj);
        offlineAdapter.notifyDataSetChanged();
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        hideLoadingDialog();
    }

    //辅导材料
    @Override
    public void showError(Object obj) {
        super.showError(obj);
        // Fills the material list. The payload must be a List<AuxiliaryMaterial>, and that list
        // exists only after the menu chose materials. A first page replaces the rows and installs
        // the material adapter; a later page is appended.
        if (page == 2) {
            auxiliaryMaterialList.clear();
            recyclerView.setAdapter(auxiliaryMaterialAdapter);
        }
        auxiliaryMaterialList.addAll((List<AuxiliaryMaterial>) obj);
        auxiliaryMaterialAdapter.notifyDataSetChanged();
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        hideLoadingDialog();
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Stops both indicators and shows the message as a toast, whichever page failed.
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        ToastUtils.showMessage(MyCollectionActivity.this, msg);
        // When a first page fails, an item_data view with text_data made visible becomes a header
        // row: the error builds a new wrapper around the speech-work adapter and installs it on the
        // recycler view, until a first page of any list puts its own adapter back.
        if (page == 2) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_data, null);
            TextView textView = (TextView) view.findViewById(R.id.text_data);
            textView.setVisibility(View.VISIBLE);
            headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
            headerAndFooterWrapper.addHeaderView(view);
            recyclerView.setAdapter(headerAndFooterWrapper);
        }
        hideLoadingDialog();
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        // Continues the current kind from the page left by the last send.
        loadData();
    }

    @Override
    public void onRefresh(RecyclerView recyclerView) {
        // A pull resets to page 1 of the current kind. The speech-work list is emptied here
        // directly, while the other kinds' lists are replaced when their first page arrives.
        speakWorksList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadData();
    }

    //布局popupwindow
    private void showPopwindow() {
        // A new row list is made each time the menu opens. getData appends to it, so reusing the
        // old list would repeat the three items.
        data_list = new ArrayList<Map<String, Object>>();
        getData();
        final String[] from = {"image", "text"};//键名
        //R.layout.menu_list就是我要实现的弹出下拉效果
        sim_adapter = new SimpleAdapter(MyCollectionActivity.this, data_list, R.layout.menu_list_item, from, new int[]{R.id.image, R.id.category_menu});
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = mLayoutInflater.inflate(R.layout.menu_list, null);
        ListView MenuListView = (ListView) popupWindow.findViewById(R.id.menu_list);
        // These menu and refresh views belong to the popup's own layout and hide the activity's
        // fields of the same names inside this method.
        ImageView menu = (ImageView) popupWindow.findViewById(R.id.menu);
        ImageView refresh= (ImageView) popupWindow.findViewById(R.id.refresh);
        MenuListView.setAdapter(sim_adapter);
        final PopupWindow window = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take touch and key input ahead of the activity, including
        // the back key to dismiss it.
        window.setFocusable(true);
        //蒙层响应事件
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        //蒙层响应事件
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup's refresh reloads page 1 of the current kind, just like the toolbar
                // refresh.
                speakWorksList.clear();
                adapter.notifyDataSetChanged();
                showLoadingDialog();
                page = 1;
                loadData();
            }
        });
        //菜单列表响应事件
        MenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position becomes kind before the case runs, so the load below and
                // every later loadData call follow the new choice.
                kind = position;
                switch (position) {
                    case 0:
                        // Reinstalling the speech-work adapter replaces any other kind's adapter
                        // or an error wrapper.
                        recyclerView.setAdapter(adapter);
                        speakWorksList.clear();
                        showLoadingDialog();
                        page = 1;
                        loadData();
                        break;
                    case 1:
                        speakWorksList.clear();
                        // Each time offline activities are chosen, a fresh list and adapter are
                        // built, then page 1 is loaded directly.
                        initOffline();
                        showLoadingDialog();
                        page = 1;
                        loadOffline();
                        break;
                    case 2:
                        speakWorksList.clear();
                        initMaterial();
                        showLoadingDialog();
                        page = 1;
                        loadMaterial();
                        break;
                }
            }
        });
        //半透明背景
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        window.setBackgroundDrawable(dw);
        //进出动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The popup is placed at the bottom of the window that holds the activity's menu view;
        // showAtLocation uses that view only to find the window.
        window.showAtLocation((View) findViewById(R.id.menu), Gravity.BOTTOM, 0, 0);
        // The dismiss listener is set after showing the popup and only logs.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                System.out.println("popWindow消失");
            }
        });
    }

    //装图片文字
    public List<Map<String, Object>> getData() {
        // Pairs icons[i] with allOptionsMenuTexts[i]. The loop runs over icons, so the label array
        // must be at least as long. It appends to data_list, which must already exist, and returns
        // that same list.
        for (int i = 0; i < icons.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icons[i]);
            map.put("text", allOptionsMenuTexts[i]);
            data_list.add(map);
        }
        return data_list;
    }
}
