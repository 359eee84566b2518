/*
 * Shows paged search results in a pull-to-refresh list and runs the search again from page 1 each
 * time the search field's text changes. The activity attaches itself to a SearchPresenter as its
 * view; requests go out through loadData, and results come back through showSuccess, which appends
 * them to the list that the adapter also holds. The page counter is shared by text changes,
 * pull-to-refresh and load-more.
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
import com.prilato.model.SearchAllSingle;
import com.prilato.presenter.SearchPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.adapter.SearchStudyAdapter;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.SwipeRecyclerView;
import com.prilato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchStudyBreakActivity extends BaseActivity implements MvpView, SwipeRecyclerView.OnRefreshListener, SwipeRecyclerView.OnLoadMoreListener {
    private SearchPresenter presenter;

    @BindView(R.id.search_all_recycler)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.search_text)
    EditText searchText;

    private List<SearchAllSingle> searchAllSingleList;

    private SearchStudyAdapter adapter;

    /**
     * Number of the next page to request; loadData sends it and then increments it.
     */
    private int page=1;
    //每页的大小
    private int pageSize =10;

    private String text;

    @BindView(R.id.back)
    LinearLayout back;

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
                // Kept trimmed in the field so that later load-more and refresh calls search the
                // same term.
                text=s.toString().trim();
                Log.e("textssssss", text+"<<<<<<<<<<>>>>>>>>>>>>");
                // The dialog stays up until showSuccess or showError hides it.
                showLoadingDialog();
                // a new search term starts again from the first page
                searchAllSingleList.clear();
                adapter.notifyDataSetChanged();
                page=1;
                loadData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.back})
    public void onClick() {
        finish();
    }

    /**
     * The counter advances when the request is sent, not when it succeeds: sending page 1 leaves
     * page at 2 before any reply arrives.
     */
    private void loadData() {
        presenter.getSearch(2,text,page,pageSize,1);
        page++;
    }

    private void initView() {
        presenter=new SearchPresenter();
        presenter.attachView(this);
        //设置下拉刷新和加载更多
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setOnRefreshListener(this);
    }

    private void initData() {
        // The adapter holds this same list instance, so later code clears it and adds to it in
        // place rather than replacing it.
        searchAllSingleList=new ArrayList<>();
        adapter=new SearchStudyAdapter(this, R.layout.offline_item, searchAllSingleList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        loadData();
    }

    @Override
    public void onRefresh(RecyclerView recyclerView) {
        // Same reset as a text change: empty the list, go back to page 1 and reload the current
        // term.
        searchAllSingleList.clear();
        adapter.notifyDataSetChanged();
        page=1;
        loadData();
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        // Unchecked cast: the presenter must deliver a List of SearchAllSingle. New items are
        // appended after those already shown.
        searchAllSingleList.addAll((List<SearchAllSingle>) msg);
        adapter.notifyDataSetChanged();
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        hideLoadingDialog();
    }

    @Override
    public void showEmpty(String msg) {
        super.showEmpty(msg);
        // Only shows the message; the list and the page counter are left as they are.
        ToastUtils.showMessage(this, msg);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Both indicators are cleared so the list can accept the next pull or scroll-to-end.
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        ToastUtils.showMessage(this, msg);
        hideLoadingDialog();
    }
}
