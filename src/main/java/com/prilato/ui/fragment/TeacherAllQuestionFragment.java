/*
 * Shows a paged, pull-to-refresh list of teacher questions fetched through TeacherPresenter, with
 * this fragment acting as the presenter's view. The page counter is moved on as soon as a request
 * is sent, so it always names the next page to ask for. A refresh empties the list and starts
 * again from page 1, and a scroll to the end asks for the next page. Results come back through the
 * MvpView callbacks, which append rows or report failure and then clear the list's loading and
 * refreshing flags and the loading dialog.
 */
package com.prilato.ui.fragment;

import android.content.Context;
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
import com.prilato.model.TeacherQuestion;
import com.prilato.presenter.TeacherPresenter;
import com.prilato.ui.BaseFragment;
import com.prilato.ui.adapter.TeacherQuestionAdapter;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.SwipeRecyclerView;
import com.prilato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherAllQuestionFragment extends BaseFragment implements MvpView, SwipeRecyclerView.OnRefreshListener, SwipeRecyclerView.OnLoadMoreListener {


    private List<TeacherQuestion> questionList;
    private TeacherQuestionAdapter adapter;
    private TeacherPresenter presenter;
    @BindView(R.id.all_recyclerView)
    SwipeRecyclerView recyclerView;

    private int page = 1;
    private int pageSize = 10;
    /**
     * Kept from onAttach so initData can build the adapter; it is set before onCreateView runs.
     */
    private Context context;


    @Override
    public void onAttach(Context context) {
        // Both TeacherActivity and TeacherQuestionActivity host this fragment.
        this.context = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_question, container, false);
        // Binding must come first, because initView and initData both use the bound recyclerView.
        ButterKnife.bind(this, view);
        initView();
        // The list and adapter are created before the first request, so showSuccess has a list to
        // append to.
        initData();
        showLoadingDialog();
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
        questionList = new ArrayList<>();
        adapter = new TeacherQuestionAdapter(context, R.layout.teacher_question_item, questionList);
        recyclerView.setAdapter(adapter);

    }

    private void loadData() {
        // With no signed-in user, the request is made with the id "0" in place of a user id.
        if (AppContext.getInstance().getCurrentUser()!=null){
            presenter.getTeacherQuestion(AppContext.getInstance().getCurrentUser().getUid(), page, pageSize);
            page++;

        }else {
            presenter.getTeacherQuestion("0", page, pageSize);
            page++;

        }

    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        loadData();
    }

    @Override
    public void onRefresh(RecyclerView recyclerView) {
        // Rows are cleared and the adapter is told before the reload, so old rows are not shown
        // while page 1 is fetched.
        questionList.clear();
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
        // The presenter must pass a List of TeacherQuestion, or this cast fails. New rows go after
        // the existing ones, so pages 1, 2 and 3 build one list.
        questionList.addAll((List<TeacherQuestion>) msg);
        adapter.notifyDataSetChanged();
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        hideLoadingDialog();
    }
}
