/*
 * Lists the current user's downloaded speech works as a paged list with pull-to-refresh and
 * load-more, and lets the user delete one after confirming. loadData asks the LoginPresenter for a
 * page and advances page. showSuccess(Object) appends the rows, while showError rolls page back
 * and, if no row is shown, puts up a header. A delete goes from the adapter's callback to a
 * confirmation dialog and then to the presenter, and the String form of showSuccess reloads from
 * page 1.
 */
package com.prilato.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.model.SpeakWorks;
import com.prilato.presenter.LoginPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.adapter.SpeakWorkDownAdapter;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.SwipeRecyclerView;
import com.prilato.utils.ToastUtils;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载
 */

public class MyDownLoadActivity extends BaseActivity implements MvpView, SwipeRecyclerView.OnRefreshListener, SwipeRecyclerView.OnLoadMoreListener, SpeakWorkDownAdapter.OnReminderClickListener {
    @BindView(R.id.speak_work_recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.relative)
    RelativeLayout relativeLayout;
    private List<SpeakWorks> speakWorksList;
    private SpeakWorkDownAdapter adapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private LoginPresenter presenter;
    /**
     * Next page to request. loadData sends it and then increments it, so after a refresh sends 1,
     * the next load-more sends 2.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_download);
        ButterKnife.bind(this);
        initView();
        initData();
        showLoadingDialog();
        loadData();
    }

    private void initView() {
        setToolbar(R.mipmap.back, "我的下载");
        presenter = new LoginPresenter();
        presenter.attachView(this);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void initData() {
        speakWorksList = new ArrayList<>();
        adapter = new SpeakWorkDownAdapter(this, R.layout.speak_work_item, speakWorksList);
        // The adapter reports delete taps to deleteDown on this activity.
        adapter.setOnReminderClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        presenter.getDownLoad(AppContext.getInstance().getCurrentUser().getUid(), page, pageSize);
        page++;
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        loadData();
    }

    @Override
    public void onRefresh(RecyclerView recyclerView) {
        // Emptying the list first means the next success sees an empty list and reinstalls the
        // plain adapter over any error header.
        speakWorksList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadData();
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        // The payload must be a List<SpeakWorks>. It is appended, so the list grows one page per
        // load-more. Rows into an empty list take the place of an error's header.
        if (speakWorksList.isEmpty()) {
            recyclerView.setAdapter(adapter);
        }
        speakWorksList.addAll((List<SpeakWorks>) msg);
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
        ToastUtils.showMessage(MyDownLoadActivity.this, msg);
        // While no row is shown, an item_data view with text_data made visible becomes a header:
        // the error wraps the adapter in a new HeaderAndFooterWrapper and installs it.
        if (speakWorksList.isEmpty()) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_data, null);
            TextView textView = (TextView) view.findViewById(R.id.text_data);
            textView.setVisibility(View.VISIBLE);
            headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
            headerAndFooterWrapper.addHeaderView(view);
            recyclerView.setAdapter(headerAndFooterWrapper);
        }
        hideLoadingDialog();
    }

    @OnClick(R.id.relative)
    public void onClick() {
        pushActivity(SearchSpeakWorkActivity.class);
    }

    @Override
    public void deleteDown(final String id) {
        // Asks for confirmation first. Only the positive button sends the delete for the current
        // user and this id; the negative button does nothing beyond closing the dialog.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否删除该条信息？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        presenter.deleteDown(AppContext.getInstance().getCurrentUser().getUid(), id);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }

    @Override
    public void showSuccess(String msg) {
        // A success that carries a message instead of rows clears the list and loads again from
        // page 1, so every row is fetched anew.
        super.showSuccess(msg);
        speakWorksList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadData();
    }
}
