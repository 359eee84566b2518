/*
 * Paged search screen backed by MainPresenter.getSearchAll. Every change to the search box clears
 * the results and requests page 1 for the new text. Pull-to-refresh does the same for the current
 * text, and load-more requests the next page. Results arrive in showSuccess, which appends them to
 * the list the adapter was built with and stops the refresh and load-more indicators.
 */
package com.prilato.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilato.R;
import com.prilato.model.Search;
import com.prilato.presenter.MainPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.adapter.SearchAllAdapter;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.SwipeRecyclerView;
import com.prilato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAllActivity extends BaseActivity implements MvpView, SwipeRecyclerView.OnRefreshListener, SwipeRecyclerView.OnLoadMoreListener{
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.search_text)
    EditText searchText;
    @BindView(R.id.search_all_recycler)
    SwipeRecyclerView recyclerView;

    private SearchAllAdapter adapter;
    private MainPresenter presenter;
    private String text;
    /**
     * List handed to the adapter; it is cleared and appended to in place, each time followed by
     * notifyDataSetChanged.
     */
    private List<Search> searchList;
    /**
     * Number of the next page to request, not the last one loaded: loadData sends it and then adds
     * one.
     */
    private int page = 1;
    /**
     * Rows asked for per page.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_all);
        ButterKnife.bind(this);
        initView();
        initData();
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each keystroke, so typing "ab" issues two searches, first for "a" and
                // then for "ab", each starting from page 1.
                text = s.toString().trim();
                Log.e("textssssss",text+"<<<<<<<<<<>>>>>>>>>>>>");
                showLoadingDialog();
                searchList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }

    private void initView(){
        presenter = new MainPresenter();
        presenter.attachView(this);
        //设置下拉刷新和加载更多
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setOnRefreshListener(this);
    }

    private void initData(){
        searchList = new ArrayList<>();
        // onCreate calls this before attaching the text watcher, so the watcher always finds the
        // list and the adapter already set.
        adapter = new SearchAllAdapter(this, R.layout.offline_item, searchList);
        recyclerView.setAdapter(adapter);
    }

    private void loadData(){
        Log.e("textxtxtx",text+"<<<<>");;
        // Example: after a new search page is 1, so page 1 is requested and page becomes 2; the
        // next load-more then requests page 2.
        presenter.getSearchAll(text,page,pageSize,1);
        page++;
    }
    //加载更多
    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        loadData();
    }
    //下拉刷新
    @Override
    public void onRefresh(RecyclerView recyclerView) {
        searchList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadData();
    }
    @Override
    public void showSuccess(Object data) {
        super.showSuccess(data);
        // Appends instead of replacing; a new search or refresh has already emptied the list. The
        // data must be a List of Search for this cast.
        searchList.addAll((List<Search>) data);
        adapter.notifyDataSetChanged();
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        hideLoadingDialog();
    }
    @Override
    public void showEmpty(String data) {
        super.showEmpty(data);
        // Only shows the message; the current list is left unchanged.
        ToastUtils.showMessage(this,data);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Both indicators are reset on failure too, so the list can be pulled or scrolled again.
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        ToastUtils.showMessage(this,msg);
        hideLoadingDialog();
    }
}
