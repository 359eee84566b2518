/*
 * Shows the current user's messages in a paged list with pull-to-refresh and load-more. onCreate
 * binds views, attaches the presenter, builds the adapter over one shared list, then requests the
 * first page behind a loading dialog. Each loadData sends a request for the current page and
 * advances the counter at once. Results arrive in showSuccess, which appends them and stops both
 * spinners, while showError steps the counter back. Refresh empties the list and starts again from
 * page 1.
 */
package com.prilato.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.model.MyMessage;
import com.prilato.presenter.MainPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.adapter.MyMessageAdapter;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.SwipeRecyclerView;
import com.prilato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements MvpView
        , SwipeRecyclerView.OnRefreshListener, SwipeRecyclerView.OnLoadMoreListener {

    private MainPresenter presenter;

    @BindView(R.id.swipeRecyclerView)
    SwipeRecyclerView recyclerView;

    private List<MyMessage> myMessageList;
    private MyMessageAdapter adapter;

    /**
     * page is the next 1-based page to request; it runs one ahead of the page in flight, e.g.
     * after the first request it is 2.
     */
    private int page = 1, pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message);
        ButterKnife.bind(this);
        initView();
        initData();
        showLoadingDialog();
        loadData();
    }

    private void initView() {
        setToolbar(R.mipmap.back, "我的消息");
        presenter = new MainPresenter();
        presenter.attachView(this);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void initData() {
        myMessageList = new ArrayList<>();
        adapter = new MyMessageAdapter(this, R.layout.my_message_item, myMessageList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Needs a logged-in user for the uid. The counter moves before the reply: page 1 is sent, page
     * becomes 2, and a failure brings it back to 1.
     */
    private void loadData() {
        presenter.getMyMessage(AppContext.getInstance().getCurrentUser().getUid(), page, pageSize);
        page++;
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        // The payload is cast to a list of messages and appended, not swapped in, so load-more
        // keeps the earlier pages on screen.
        myMessageList.addAll((List<MyMessage>) msg);
        adapter.notifyDataSetChanged();
        recyclerView.setRefreshing(false);
        recyclerView.setLoading(false);
        hideLoadingDialog();
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // the page that failed is asked for again by the next load
        page--;
        recyclerView.setRefreshing(false);
        recyclerView.setLoading(false);
        ToastUtils.showMessage(this, msg);
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        loadData();
    }

    @Override
    public void onRefresh(RecyclerView recyclerView) {
        // The adapter holds this same list, so it is cleared in place and notified rather than
        // replaced.
        myMessageList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadData();
    }
}
