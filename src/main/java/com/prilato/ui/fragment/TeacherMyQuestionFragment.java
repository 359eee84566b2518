/*
 * Shows the signed-in teacher's questions as a paged, pull-to-refresh list, loaded through
 * TeacherPresenter with this fragment as its view. The first page is requested once, when the view
 * is built. Later pages come from scrolling to the end, and a pull empties the list and starts
 * again from page 1. Results arrive through the MvpView callbacks, which append rows or report
 * failure and then clear the loading flags and dialog.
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
import com.prilato.model.MyQuestion;
import com.prilato.presenter.TeacherPresenter;
import com.prilato.ui.BaseFragment;
import com.prilato.ui.adapter.MyQuestionAdapter;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.SwipeRecyclerView;
import com.prilato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherMyQuestionFragment extends BaseFragment implements MvpView, SwipeRecyclerView.OnRefreshListener, SwipeRecyclerView.OnLoadMoreListener {
    private List<MyQuestion> myQuestionList;
    private MyQuestionAdapter adapter;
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
        showLoadingDialog();
        // Only the first page is requested here; later pages wait for a scroll to the end.
        loadData();
        return view;
    }

    private void initView() {
        presenter = new TeacherPresenter();

        presenter.attachView(this);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void initData() {
        myQuestionList = new ArrayList<>();
        adapter = new MyQuestionAdapter(getActivity(), R.layout.teacher_ask_item, myQuestionList);
        recyclerView.setAdapter(adapter);

    }

    private void loadData() {
        // Needs a signed-in user, because getCurrentUser() is used without a null check. The
        // request uses the current page, and page is then moved on to the next page to request.
        presenter.getMyQuestion(AppContext.getInstance().getCurrentUser().getUid(), page, pageSize);
        page++;
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        loadData();
    }

    @Override
    public void onRefresh(RecyclerView recyclerView) {
        myQuestionList.clear();
        adapter.notifyDataSetChanged();
        // Reset after clearing, so the rows and the page counter start over together; loadData
        // then requests page 1 and leaves page at 2.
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
        // msg must be a List of MyQuestion, or this cast fails; new rows go after the existing
        // ones.
        myQuestionList.addAll((List<MyQuestion>) msg);
        adapter.notifyDataSetChanged();
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        hideLoadingDialog();
    }

}
