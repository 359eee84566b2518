/*
 * Lists speech works for one category in pages and offers a bottom popup menu for choosing the
 * category. The category string and the page counter are shared state. The toolbar refresh button,
 * pull-to-refresh, the popup's refresh icon and picking a category each clear the list, set page
 * back to 1 and call loadData. loadData sends the current user's uid, or "0" when no user is
 * signed in, to SpeakWorkPresenter. Results are appended in showSuccess, and showError steps the
 * page back by one.
 */
package com.prilato.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.prilato.model.SpeakWorks;
import com.prilato.presenter.SpeakWorkPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.adapter.SpeakWorkAdapter;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.SwipeRecyclerView;
import com.prilato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view and as the recycler's refresh and load-more listener.
 */
public class SpeakWorksActivity extends BaseActivity implements MvpView, SwipeRecyclerView.OnRefreshListener, SwipeRecyclerView.OnLoadMoreListener {
    private SpeakWorkPresenter presenter;

    @BindView(R.id.speak_work_recyclerView)
     SwipeRecyclerView recyclerView;
    @BindView(R.id.refresh)
    RelativeLayout refresh;
    @BindView(R.id.menu)
    RelativeLayout menu;
    @BindView(R.id.relative)
    RelativeLayout relativeLayout;


    /**
     * The adapter holds this same list instance, so it is always cleared and filled in place.
     */
    private List<SpeakWorks> speakWorksList;

    private SpeakWorkAdapter adapter;

    /**
     * Number of the next page to request; it starts at 1 and is incremented on every send.
     */
    private int page=1;
    //每页的大小
    private int pageSize =10;

    //讲话著作类型
    private String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speak_works);
        ButterKnife.bind(this);
        initView();
        initData();
        // Shown before the first request; showSuccess or showError hides it.
        showLoadingDialog();
        // Starts on category "1", the same value that the first popup entry (position 0) selects.
        category=1+"";
        loadData(category);
    }

    @OnClick({R.id.refresh,R.id.menu})
    public void onClick(View view) {
        // The menu button opens the category popup; the refresh button reloads the current
        // category from page 1 behind a loading dialog.
        switch (view.getId()) {
            case R.id.menu:
                showPopwindow();
                break;
            case R.id.refresh:
                speakWorksList.clear();
                adapter.notifyDataSetChanged();
                // Unlike pull-to-refresh, a button press has no swipe indicator, so the dialog
                // shows that a load is in progress.
                showLoadingDialog();
                page=1;
                loadData(category);
                break;
        }
    }

    private void initView() {
        setToolbar(R.mipmap.back, "讲话著作");
        presenter=new SpeakWorkPresenter();
        presenter.attachView(this);

        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void initData() {
        speakWorksList=new ArrayList<>();
        adapter=new SpeakWorkAdapter(this, R.layout.speak_work_item, speakWorksList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Both branches request the current page and then increment it. Sending page 1 leaves page at
     * 2, so the next load-more asks for page 2, or for page 1 again if showError steps the counter
     * back.
     */
    private void loadData(String category) {
        Log.e("category", category+"<<<<<<<<>>>>>>>>>>>");
        // The user id is "0" when no user is signed in.
        if (AppContext.getInstance().getCurrentUser()!=null) {
            presenter.getSpeakWorks(AppContext.getInstance().getCurrentUser().getUid(),category,page,pageSize);
            page++;
        }else {
            presenter.getSpeakWorks("0",category,page,pageSize);
            page++;
        }
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        loadData(category);
    }

    @Override
    public void onRefresh(RecyclerView recyclerView) {
        speakWorksList.clear();
        adapter.notifyDataSetChanged();
        page=1;
        loadData(category);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // the page that failed is asked for again by the next load
        page--;
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        ToastUtils.showMessage(this, msg);
        hideLoadingDialog();
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        // Unchecked cast: the presenter must deliver a List of SpeakWorks. The new page is
        // appended after the items already shown.
        speakWorksList.addAll((List<SpeakWorks>) msg);
        adapter.notifyDataSetChanged();
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        hideLoadingDialog();
    }

    @OnClick(R.id.search_speak_work)
    public void onClick() {
        // Opens the search screen for speech works.
        pushActivity(SearchSpeakWorkActivity.class);
    }

    //需要显示的条目
    private String[] allOptionsMenuTexts = {
            "全面建成小康社会",
            "全面从严治党",
            "全面深化改革",
            "全面依法治国",
            "中国梦",
            "经济新常态",
            "科技文化",
            "美丽中国",
            "学习中国",
            "从严治军",
            "人类命运共同体",
            "新安全关",
            "论青年"};

    //条目对应显示的图片
    private int icons[] = {
            R.mipmap.fenlei,R.mipmap.fenlei,R.mipmap.fenlei,
            R.mipmap.fenlei,R.mipmap.fenlei,R.mipmap.fenlei,
            R.mipmap.fenlei,R.mipmap.fenlei,R.mipmap.fenlei,
            R.mipmap.fenlei,R.mipmap.fenlei,R.mipmap.fenlei, R.mipmap.fenlei };

    /**
     * Rebuilt on each opening of the popup.
     */
    private SimpleAdapter sim_adapter;
    /**
     * Filled by getData; showPopwindow replaces it with a new empty list first.
     */
    private List<Map<String, Object>> data_list;

    /**
     * Builds a fresh list, adapter and inflated layout each time it is called, wires the popup's
     * icons and its item clicks, then shows the window at the bottom of the screen. Being
     * focusable and outside-touchable lets a tap outside the window close it.
     */
    private void showPopwindow() {
        // A new list is needed because getData appends, and reusing the old list would repeat all
        // 13 entries on each opening.
        data_list = new ArrayList<Map<String, Object>>();
        getData();
        //定义一个SimpleAdapter
        String[] from = {"image", "text"};
        // The keys in `from` are paired in order with the view ids: "image" to R.id.image and
        // "text" to R.id.category_menu.
        sim_adapter = new SimpleAdapter(this, data_list, R.layout.menu_list_item, from, new int[]{R.id.image, R.id.category_menu});
        //实例化一个自定义的布局,用于显示下拉列表
        View menuView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_list, null);
        ListView menu_list = (ListView) menuView.findViewById(R.id.menu_list);
        // These are views inside the popup layout; the local names hide the activity's bound menu
        // and refresh fields within this method.
        ImageView menu=(ImageView) menuView.findViewById(R.id.menu);
        ImageView refresh=(ImageView) menuView.findViewById(R.id.refresh);
        menu_list.setAdapter(sim_adapter);

        //实例化PopupWindow
        final PopupWindow window = new PopupWindow(menuView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置可以获取焦点
        window.setFocusable(true);
        // 设置点击窗口外边窗口消失
        window.setOutsideTouchable(true);
        // 设置popupwindow的背景
        window.setBackgroundDrawable(new BitmapDrawable());

        // The popup's menu icon only closes the window.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        // Reloads the current category from page 1 and leaves the popup open.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakWorksList.clear();
                adapter.notifyDataSetChanged();
                showLoadingDialog();
                page=1;
                loadData(category);
            }
        });

        //menu list item事件处理
        menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Each case sets category to position + 1 as a string (position 0 gives "1", position
            // 12 gives "13"), clears the list, resets page to 1, loads and closes the popup. All
            // 13 menu rows fall within the cases.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        category=1+"";
                        showLoadingDialog();
                        speakWorksList.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 1:
                        category=2+"";
                        showLoadingDialog();
                        speakWorksList.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 2:
                        category=3+"";
                        showLoadingDialog();
                        speakWorksList.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 3:
                        category=4+"";
                        showLoadingDialog();
                        speakWorksList.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 4:
                        category=5+"";
                        showLoadingDialog();
                        speakWorksList.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 5:
                        category=6+"";
                        showLoadingDialog();
                        speakWorksList.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 6:
                        category=7+"";
                        showLoadingDialog();
                        speakWorksList.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 7:
                        category=8+"";
                        showLoadingDialog();
                        speakWorksList.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 8:
                        category=9+"";
                        showLoadingDialog();
                        speakWorksList.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 9:
                        category=10+"";
                        showLoadingDialog();
                        speakWorksList.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 10:
                        category=11+"";
                        showLoadingDialog();
                        speakWorksList.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 11:
                        category=12+"";
                        showLoadingDialog();
                        speakWorksList.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                    case 12:
                        category=13+"";
                        showLoadingDialog();
                        speakWorksList.clear();
                        page=1;
                        loadData(category);
                        window.dismiss();
                        break;
                }
                // Redraws the cleared list at once; the new category's items arrive later through
                // showSuccess.
                adapter.notifyDataSetChanged();
            }
        });
        //实例化一个半透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        window.setBackgroundDrawable(dw);
        //设置弹出窗体动画效果
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        //在底部显示
        window.showAtLocation((View) findViewById(R.id.menu),
                Gravity.BOTTOM , 0, 0);
        // Only prints a line when the window closes; no state changes.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
            }
        });
    }


    /**
     * Pairs icons[i] with allOptionsMenuTexts[i] under the keys "image" and "text" that
     * showPopwindow's adapter reads. The loop length comes from icons, so the text array needs at
     * least as many entries. The rows are appended to data_list, which must already be a new list,
     * and the same list is returned.
     */
    public List<Map<String, Object>> getData() {
        for (int i = 0; i < icons.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icons[i]);
            map.put("text", allOptionsMenuTexts[i]);
            data_list.add(map);
        }
        return data_list;
    }
}
