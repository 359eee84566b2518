/*
 * Lists articles related to a title in a SwipeRecyclerView with pull-to-refresh and load-more. The
 * title arrives as an intent extra. Each request asks the presenter for one page of pageSize items
 * and then advances page, so page names the next page to fetch. showSuccess appends the results to
 * the list the adapter shares, refresh clears it and restarts at page 1, and showError steps page
 * back.
 */
package com.prilato.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.model.Relatedarticles;
import com.prilato.presenter.SpeakWorkPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.adapter.SpeakWorksRelatedAdapter;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.SwipeRecyclerView;
import com.prilato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SpeakWorksRelatedActivity extends BaseActivity implements MvpView, SwipeRecyclerView.OnRefreshListener, SwipeRecyclerView.OnLoadMoreListener {
    @BindView(R.id.swipeRecycleView)
    SwipeRecyclerView recyclerView;
    /**
     * The adapter holds this same list, so changing it and then calling notifyDataSetChanged
     * updates the screen.
     */
    private List<Relatedarticles> relatedarticlesList;
    private SpeakWorkPresenter presenter;
    private SpeakWorksRelatedAdapter adapter;
    private int page = 1;
    private int pageSize = 10;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speak_works_related);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        initView();
        initData();
        showLoadingDialog();
        loadData();
    }

    private void initView() {
        setToolbar(R.mipmap.back, "相关文章");
        presenter = new SpeakWorkPresenter();
        presenter.attachView(this);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void initData() {
        relatedarticlesList = new ArrayList<Relatedarticles>();
        adapter = new SpeakWorksRelatedAdapter(this, R.layout.related_item, relatedarticlesList);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        if (AppContext.getInstance().getCurrentUser() != null) {
            // page advances as soon as the request is sent, not when results arrive; logged-out
            // users are requested with uid "0".
            presenter.getRelatedarticles(AppContext.getInstance().getCurrentUser().getUid(), "1", title, page, pageSize);
            page++;
        } else {
            Log.e("titleTitle", title);
            presenter.getRelatedarticles("0", "1", title, page, pageSize);
            page++;
        }

    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        loadData();
    }

    @Override
    public void onRefresh(RecyclerView recyclerView) {
        // The list is cleared and page reset before loading, so the first page replaces the old
        // rows instead of being appended to them.
        relatedarticlesList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadData();
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        // msg must be a collection of Relatedarticles; an empty one adds nothing but still ends
        // the loading and refreshing states.
        relatedarticlesList.addAll((Collection<? extends Relatedarticles>) msg);
        adapter.notifyDataSetChanged();
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        hideLoadingDialog();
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
}
