/*
 * Paged search through SearchPresenter.getSearch with 3 as its first argument, listing results
 * through SearchAuxiliarayAdapter with the auxiliary_material_item layout. Typing clears the list
 * and restarts from page 1 with the new trimmed text. Pull-to-refresh restarts with the current
 * text, and load-more asks for the next page. Each successful page is added to the end of the
 * list, and both success and error stop the refresh and load-more indicators and hide the loading
 * dialog.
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
import com.prilato.ui.adapter.SearchAuxiliarayAdapter;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.SwipeRecyclerView;
import com.prilato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAuxiliaryActivity extends BaseActivity implements MvpView, SwipeRecyclerView.OnRefreshListener, SwipeRecyclerView.OnLoadMoreListener{
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.search_text)
    EditText searchText;
    @BindView(R.id.search_all_recycler)
    SwipeRecyclerView recyclerView;

    private SearchAuxiliarayAdapter adapter;
    private SearchPresenter presenter;
    /**
     * List passed to the adapter in initData; it is only changed in place, each time followed by
     * notifyDataSetChanged.
     */
    private List<SearchAllSingle> searchAllSingleList;
    private String text;
    /**
     * Next page to fetch; starts at 1 and is reset to 1 whenever the list is emptied.
     */
    private int page = 1;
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
                // Trimmed, so adding a trailing space still starts a new search with the same
                // text.
                text = s.toString().trim();
                Log.e("textssssss",text+"<<<<<<<<<<>>>>>>>>>>>>");
                // The loading dialog is closed by showSuccess or showError.
                showLoadingDialog();
                searchAllSingleList.clear();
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
        presenter = new SearchPresenter();
        presenter.attachView(this);
        //设置下拉刷新和加载更多
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setOnRefreshListener(this);
    }
    private void initData(){
        searchAllSingleList = new ArrayList<>();
        adapter = new SearchAuxiliarayAdapter(this, R.layout.auxiliary_material_item, searchAllSingleList);
        recyclerView.setAdapter(adapter);
    }

    private void loadData(){
        // 3 is the first argument this screen passes, where SearchSpeakWorkActivity passes 1 to
        // the same method. The page goes up right after the request is sent, so the second
        // load-more after a search sends page 3.
        presenter.getSearch(3,text,page,pageSize,1);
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
        // Clearing before the request keeps page 1's results from being added after the old rows.
        searchAllSingleList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadData();
    }
    @Override
    public void showSuccess(Object data) {
        super.showSuccess(data);
        // Unchecked cast: the presenter's data must be a List of SearchAllSingle.
        searchAllSingleList.addAll((List<SearchAllSingle>) data);
        adapter.notifyDataSetChanged();
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        hideLoadingDialog();
    }
    @Override
    public void showEmpty(String data) {
        super.showEmpty(data);
        // Message only; the list is left as it was.
        ToastUtils.showMessage(this,data);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Reset here as in showSuccess, so refresh and load-more can be triggered again.
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        ToastUtils.showMessage(this,msg);
        hideLoadingDialog();
    }
}
