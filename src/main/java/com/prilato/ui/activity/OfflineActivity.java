/*
 * Shows offline activities in a paged list with pull-to-refresh and load-more, plus a header that
 * opens search. Paging works by advancing page as each request is sent and stepping it back in
 * showError. showEmpty is routed into showError, so an empty page also rolls the counter back.
 * Successful pages are appended to the list the adapter was built on, and both spinners are
 * stopped on every reply.
 */
package com.prilato.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilato.R;
import com.prilato.model.Offline;
import com.prilato.presenter.OfflinePresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.adapter.OfflineAdapter;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.SwipeRecyclerView;
import com.prilato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OfflineActivity extends BaseActivity implements MvpView, SwipeRecyclerView.OnRefreshListener, SwipeRecyclerView.OnLoadMoreListener {

    private OfflinePresenter presenter;

    @BindView(R.id.offline_recyclerView)
    SwipeRecyclerView recyclerView;

    @BindView(R.id.relative)
    RelativeLayout relativeLayout;

    private List<Offline> offlineList;
    private OfflineAdapter adapter;

    /**
     * Next 1-based page to request; loadData leaves it one past the page in flight.
     */
    private int page = 1, pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline);
        ButterKnife.bind(this);
        initView();
        initData();
        showLoadingDialog();
        loadData();
    }

    private void initView() {
        setToolbar(R.mipmap.back, "线下活动");
        presenter = new OfflinePresenter();
        presenter.attachView(this);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setOnRefreshListener(this);
    }

    private void initData() {
        offlineList = new ArrayList<>();
        adapter = new OfflineAdapter(this, R.layout.offline_item, offlineList);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // Only page changes between requests; the "0" and "1" arguments are the same on every
        // call.
        presenter.getOffline("0", "1", page, pageSize);
        page++;
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        loadData();
    }

    @Override
    public void onRefresh(RecyclerView recyclerView) {
        // Cleared in place because the adapter keeps a reference to this list.
        offlineList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadData();
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        // Unchecked cast: the presenter's success payload is taken as a list of offline items and
        // appended after earlier pages.
        offlineList.addAll((List<Offline>) msg);
        adapter.notifyDataSetChanged();
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        hideLoadingDialog();
    }

    /**
     * An empty reply counts as a failure. If page 3 comes back empty, page has already moved to 4
     * and drops back to 3, so the next load-more asks for page 3 again.
     */
    @Override
    public void showEmpty(String msg) {
        showError(msg);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // the page that failed is asked for again by the next load
        page--;
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        ToastUtils.showMessage(this, msg);
    }

    /**
     * Tapping the header layout opens SearchStudyBreakActivity.
     */
    @OnClick(R.id.relative)
    public void onClick() {
        pushActivity(SearchStudyBreakActivity.class);
    }
}
