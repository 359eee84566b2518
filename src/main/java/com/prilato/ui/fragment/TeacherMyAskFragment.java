/*
 * Shows the signed-in teacher's own asks as a paged, pull-to-refresh list, loaded through
 * TeacherPresenter with this fragment as its view. Each onResume empties the list and fetches page
 * 1 again, so the list reloads every time the screen comes back into view. The page counter names
 * the next page to request and moves on as each request is sent. The MvpView callbacks append
 * results or report failure, then clear the loading and refreshing state.
 */
package com.prilato.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.model.TeacherMyAsk;
import com.prilato.presenter.TeacherPresenter;
import com.prilato.ui.BaseFragment;
import com.prilato.ui.adapter.TeacherAskAdapter;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.SwipeRecyclerView;
import com.prilato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherMyAskFragment extends BaseFragment implements MvpView, SwipeRecyclerView.OnRefreshListener, SwipeRecyclerView.OnLoadMoreListener {
    private List<TeacherMyAsk> teacherMyAskList;
    private TeacherAskAdapter adapter;
    private TeacherPresenter presenter;
    @BindView(R.id.all_recyclerView)
    SwipeRecyclerView recyclerView;

    private int page = 1;
    private int pageSize = 10;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_question, container, false);
        ButterKnife.bind(this, view);
        initView();
        initData();
        // The dialog is shown here, but the first request is made by onResume, which runs after
        // the view is created.
        showLoadingDialog();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting here makes each return to this screen start over from page 1, instead of
        // appending to rows already shown.
        teacherMyAskList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadData();
    }

    private void initView() {
        presenter = new TeacherPresenter();
        presenter.attachView(this);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void initData() {
        teacherMyAskList = new ArrayList<>();
        adapter = new TeacherAskAdapter(getActivity(), R.layout.teacher_ask_item, teacherMyAskList);
        recyclerView.setAdapter(adapter);

    }

    private void loadData() {
        // Needs a signed-in user, because getCurrentUser() is used without a null check. For
        // example, after onResume page is 1, so this call requests page 1 and leaves page at 2 for
        // the next scroll to the end.
        presenter.getTeacherAsk(AppContext.getInstance().getCurrentUser().getUid(), page, pageSize);
        page++;
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        loadData();
    }

    @Override
    public void onRefresh(RecyclerView recyclerView) {
        teacherMyAskList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadData();
    }

    @Override
    public void showEmpty(String msg) {
        super.showEmpty(msg);
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        hideLoadingDialog();
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // The page that failed is asked for again by the next load.
        page--;
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        ToastUtils.showMessage(getActivity(), msg);
        hideLoadingDialog();
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        // msg must be a List of TeacherMyAsk; any other type makes this cast fail.
        teacherMyAskList.addAll((List<TeacherMyAsk>) msg);
        adapter.notifyDataSetChanged();
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        hideLoadingDialog();
    }
}
