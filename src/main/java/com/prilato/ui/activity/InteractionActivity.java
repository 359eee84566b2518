/*
 * Shows a paged list of posts for one of five categories. Every load goes through loadData, which
 * requests the current page for the current category and advances page at once. Refresh,
 * swipe-down, resume and a category pick first clear the list and reset page to 1; load-more
 * simply asks for the next page. Successful responses are appended to the adapter's backing list,
 * and the callbacks reset the swipe indicators. A bottom popup offers the categories plus refresh,
 * write and close actions.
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
import com.prilato.model.Interaction;
import com.prilato.presenter.InteractionPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.adapter.InteractionAdapter;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.SwipeRecyclerView;
import com.prilato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractionActivity extends BaseActivity implements MvpView, SwipeRecyclerView.OnRefreshListener, SwipeRecyclerView.OnLoadMoreListener {
    @BindView(R.id.menu)
    ImageView menu;
    @BindView(R.id.refresh)
    ImageView refresh;
    @BindView(R.id.write_interaction)
    ImageView writeInteraction;
    @BindView(R.id.interaction_recycler)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.search_action)
    RelativeLayout searchAction;
    private InteractionPresenter presenter;
    /**
     * Shared with the adapter created in initData. Reloads clear and refill this same list instead
     * of replacing it, which is why every clear is followed by notifyDataSetChanged.
     */
    private List<Interaction> interactionList;
    private InteractionAdapter adapter;
    /**
     * Category id sent with each request. It is null until onCreate sets "14", and afterwards only
     * the popup list changes it.
     */
    private String category;
    /**
     * Next page to request, starting at 1. loadData increments it right after issuing a request,
     * so after the first load it holds 2.
     */
    private int page = 1;
    private int pageSize = 10;
    private SimpleAdapter sim_adapter;
    /**
     * Menu labels. Index i pairs with icons[i] and with the category id that the popup's click
     * handler picks by position.
     */
    private String[] allOptionsMenuTexts = {"校园生活", "学习交流", "娱乐体育", "创业就业", "科技前沿"};
    private int[] icons = {R.mipmap.fenlei, R.mipmap.fenlei, R.mipmap.fenlei, R.mipmap.fenlei, R.mipmap.fenlei};
    private List<Map<String, Object>> data_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interaction);

        ButterKnife.bind(this);

        initView();
        initData();
        showLoadingDialog();
        // Assigned after the dialog is shown, yet still in time: the first fetch happens in
        // onResume, which the lifecycle calls after onCreate, so it already sees "14".
        category = "14";
    }

    @OnClick({R.id.menu, R.id.refresh, R.id.write_interaction, R.id.search_action})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu://弹出分类列表
                showPopwindow();
                break;
            case R.id.refresh://刷新
                interactionList.clear();
                adapter.notifyDataSetChanged();
                showLoadingDialog();
                page = 1;
                loadData(category);
                break;
            case R.id.write_interaction://编写
                if (AppContext.getInstance().getCurrentUser() != null) {
                    pushActivity(InteractionAddActivity.class);
                } else {
                    pushActivity(LoginActivity.class);
                }

                break;
            case R.id.search_action://搜索
                pushActivity(SearchInteractionActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Every return to the screen reloads page 1 of the current category. This includes the
        // first start and coming back from the write or search screens.
        super.onResume();
        interactionList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadData(category);
    }

    private void initView() {
        setToolbar(R.mipmap.back, "互动交流");
        presenter = new InteractionPresenter();
        presenter.attachView(this);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setOnRefreshListener(this);
    }

    private void initData() {
        interactionList = new ArrayList<>();
        adapter = new InteractionAdapter(this, R.layout.interaction_item, interactionList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Signed-out users are sent uid "0". page advances whether or not the call later succeeds.
     * Example: the first call sends page 1 and leaves 2, and a load-more then sends 2 and leaves
     * 3.
     */
    private void loadData(String category) {
        if (AppContext.getInstance().getCurrentUser() != null) {
            presenter.getInteraction(AppContext.getInstance().getCurrentUser().getUid(), category,
                    page, pageSize);
            page++;
        } else {
            presenter.getInteraction("0", category, page, pageSize);
            page++;
        }
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        // Continues from the stored page without clearing, so results append after the items
        // already shown.
        loadData(category);
    }

    @Override
    public void onRefresh(RecyclerView recyclerView) {
        interactionList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadData(category);
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        // Unchecked cast: a non-List payload throws ClassCastException here, while wrong element
        // types surface only when items are read.
        interactionList.addAll((List<Interaction>) msg);
        adapter.notifyDataSetChanged();
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        hideLoadingDialog();
    }

    @Override
    public void showEmpty(String msg) {
        // An empty result only stops the swipe indicators. The list keeps its items and page stays
        // advanced.
        super.showEmpty(msg);
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // The page that failed is asked for again by the next load.
        page--;
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        ToastUtils.showMessage(this, msg);
        hideLoadingDialog();
    }

    private void showPopwindow() {
        // A fresh list on each opening, so the appends in getData do not pile up across openings.
        data_list = new ArrayList<Map<String, Object>>();
        //获取数据
        getData();
        //新建适配器
        String[] from = {"image", "text"};
        // The map keys "image" and "text" fill the views image and category_menu in each
        // menu_list_item row.
        int[] to = {R.id.image, R.id.category_menu};
        sim_adapter = new SimpleAdapter(this, data_list, R.layout.menu_list_item, from, to);
        final PopupWindow popWindow;
        // Inflated without a parent. The popup layout has its own menu, refresh and write icons,
        // so they are looked up on this view rather than on the activity.
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.inter_menu_list, null);
        ListView listView = (ListView) view.findViewById(R.id.menu_list);
        ImageView write_interaction = (ImageView) view.findViewById(R.id.write_interaction);
        ImageView menu = (ImageView) view.findViewById(R.id.menu);
        ImageView refresh = (ImageView) view.findViewById(R.id.refresh);
        //创建并显示popWindow
        listView.setAdapter(sim_adapter);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, together with the background set below, lets the popup take key input
        // and close on Back or an outside touch.
        popWindow.setFocusable(true);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interactionList.clear();
                adapter.notifyDataSetChanged();
                showLoadingDialog();
                page = 1;
                loadData(category);
            }
        });
        write_interaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppContext.getInstance().getCurrentUser() != null) {
                    pushActivity(InteractionAddActivity.class);
                } else {
                    pushActivity(LoginActivity.class);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, final int position, long id) {

                // Position picks the category id: 0→"14", 1→"15", 2→"16", 3→"17", 4→"18". Each
                // case switches category, reloads from page 1 and closes the popup. Example: the
                // third row, position 2, selects "16".
                switch (position) {
                    case 0:
                        category = "14";
                        showLoadingDialog();
                        interactionList.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        loadData(category);
                        popWindow.dismiss();
                        break;
                    case 1:
                        category = "15";
                        showLoadingDialog();
                        interactionList.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        loadData(category);
                        popWindow.dismiss();
                        break;
                    case 2:
                        category = "16";
                        showLoadingDialog();
                        interactionList.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        loadData(category);
                        popWindow.dismiss();
                        break;
                    case 3:
                        category = "17";
                        showLoadingDialog();
                        interactionList.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        loadData(category);
                        popWindow.dismiss();
                        break;
                    case 4:
                        category = "18";
                        showLoadingDialog();
                        interactionList.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        loadData(category);
                        popWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        // Translucent black backdrop: alpha 0xb0 is 176 of 255, about 69% opaque.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popWindow.setBackgroundDrawable(dw);
        //设置popupwindow从底部弹出
        popWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //在底部显示
        popWindow.showAtLocation((View) findViewById(R.id.menu),
                Gravity.BOTTOM, 0, 0);
        //popwindow消失监听方法
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
            }
        });
    }

    /**
     * Appends to data_list without creating it, so showPopwindow must assign a fresh list first.
     * Calling this twice on one list duplicates every row.
     */
    public List<Map<String, Object>> getData() {
        //icons 和 allOptionsMenuTexts 的长度相同
        for (int i = 0; i < icons.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icons[i]);
            map.put("text", allOptionsMenuTexts[i]);
            data_list.add(map);
        }
        return data_list;
    }
}
