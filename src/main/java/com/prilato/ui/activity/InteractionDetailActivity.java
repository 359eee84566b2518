/*
 * Shows one post (found by the "id" intent extra) with its comments loaded page by page under a
 * header view, and lets the user post comments, reply to a comment, or like one. The presenter's
 * callbacks are told apart by their argument type. showSuccess(Object) fills the header from an
 * InteractionDetail, and showEmpty(Object) appends a page of comments. showSuccess(String) follows
 * a post or like, and showError clears the list's loading flags. Replying works through topId:
 * replay records it, and the next send uses it as the parent in place of "0".
 */
package com.prilato.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.api.RxService;
import com.prilato.model.Comment;
import com.prilato.model.InteractionDetail;
import com.prilato.presenter.InteractionPresenter;
import com.prilato.ui.BaseActivity;
import com.prilato.ui.adapter.InteractionDetailAdapter;
import com.prilato.ui.view.MvpView;
import com.prilato.utils.RoundImageView;
import com.prilato.utils.SwipeRecyclerView;
import com.prilato.utils.TimeUtil;
import com.prilato.utils.ToastUtils;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

public class InteractionDetailActivity extends BaseActivity implements MvpView, SwipeRecyclerView.OnRefreshListener, SwipeRecyclerView.OnLoadMoreListener,InteractionDetailAdapter.OnReminderClickListener {


    private InteractionDetailAdapter adapter;
    private InteractionDetail detail;
    private HeaderAndFooterWrapper<InteractionDetailAdapter> headerAndFooterWrapper;
    @BindView(R.id.comment)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.send)
    Button send;
    private InteractionPresenter presenter;
    private String id;
    private List<Comment> commentList;
    private RoundImageView header;
    private TextView headerName;
    private TextView headerTime;
    private TextView content;
    /**
     * The next comment page to request. Both pull-to-refresh and showSuccess(String) set it back
     * to 1.
     */
    private int page = 1;
    private int pageSize = 10;
    private TextView replayText;
    @BindView(R.id.input)
    EditText input;
    /**
     * The id of the comment being replied to. Null means the next comment is top-level.
     */
    private String topId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interaction_detail);
        ButterKnife.bind(this);
        // This post id is used to fetch the detail, to fetch comments, and as the target of new
        // comments.
        id = getIntent().getStringExtra("id");
        initView();
        // initData must run before the two requests, because their callbacks write into the header
        // views and commentList that it creates.
        initData();
        showLoadingDialog();
        loadData();
        loadHeaderData();
    }

    @OnClick({R.id.send})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.send:
                loadCommentData();
                break;
        }
    }

    private void initView() {
        setToolbar(R.mipmap.back,"评论详情");
        presenter = new InteractionPresenter();
        presenter.attachView(this);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void loadCommentData() {
        if (TextUtils.isEmpty(input.getText().toString().trim())){
            ToastUtils.showMessage(this,"内容不能为空");
        }else {
            showLoadingDialog();
            // With no reply target the parent sent is "0". After replay, the parent is that
            // comment's id.
            if (topId == null){
                Log.e("topId", topId+"<<<<>>>>>>>>>>>");
                presenter.addComment(AppContext.getInstance().getCurrentUser().getUid(),"0",id,input.getText().toString().trim());
            }else {
                Log.e("topId", topId+"<<<<>>");
                presenter.addComment(AppContext.getInstance().getCurrentUser().getUid(),topId,id,input.getText().toString().trim());
            }
            // The target is cleared as soon as a comment is sent, whatever the result. If a reply
            // fails, the next send goes out as a top-level comment unless replay is tapped again.
            topId = null;


        }
    }

    private void initData() {
        commentList = new ArrayList<Comment>();
        View view = LayoutInflater.from(this).inflate(R.layout.comment_header,null);
        header = (RoundImageView) view.findViewById(R.id.header);
        headerName = (TextView) view.findViewById(R.id.header_name);
        headerTime = (TextView) view.findViewById(R.id.header_time);
        content = (TextView) view.findViewById(R.id.question_content);
        adapter = new InteractionDetailAdapter(this,R.layout.comment_item,commentList);
        adapter.setOnReminderClickListener(this);
        headerAndFooterWrapper = new HeaderAndFooterWrapper<InteractionDetailAdapter>(adapter);
        // The wrapper places the header above the comments, so change notifications go to the
        // wrapper rather than to the inner adapter.
        headerAndFooterWrapper.addHeaderView(view);
        recyclerView.setAdapter(headerAndFooterWrapper);
    }

    private void loadData() {
        presenter.getInteractionDetail(AppContext.getInstance().getCurrentUser().getUid(),id);
    }

    /**
     * page is incremented when its comments arrive in showEmpty. The first call asks for page 1, the
     * next load-more asks for page 2, with 10 comments per page; a failed page is asked for again.
     */
    private void loadHeaderData() {
        presenter.getComment(AppContext.getInstance().getCurrentUser().getUid(),id,page,pageSize);
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        loadHeaderData();
    }

    @Override
    public void onRefresh(RecyclerView recyclerView) {
        // Clearing and notifying first removes old rows, so that page 1 does not land after them.
        commentList.clear();
        headerAndFooterWrapper.notifyDataSetChanged();
        page = 1;
        loadHeaderData();
        loadData();
    }

    @Override
    public void showSuccess(Object msg) {
        super.showSuccess(msg);
        // The presenter is expected to pass an InteractionDetail here. The avatar URL is
        // RxService.host() joined with the head path.
        detail = (InteractionDetail) msg;
        headerName.setText(detail.getUsername());
        content.setText(detail.getContent());
        Glide.with(this).load(RxService.host()+detail.getHead()).placeholder(R.mipmap.default_error).into(header);
        headerTime.setText(TimeUtil.stringToString(detail.getCreate_time(),"yyyy-MM-dd  HH:mm"));
        hideLoadingDialog();
    }

    @Override
    public void showEmpty(Object obj) {
        super.showEmpty(obj);
        // Comments are appended in arrival order. An empty list still advances page.
        commentList.addAll((List) obj);
        page ++;
        headerAndFooterWrapper.notifyDataSetChanged();
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        hideLoadingDialog();
    }

    @Override
    public void showSuccess(String msg) {
        // A posted comment or a like empties the input and reloads the post and comments from page 1.
        super.showSuccess(msg);
        input.setText("");
        commentList.clear();
        headerAndFooterWrapper.notifyDataSetChanged();
        page = 1;
        loadHeaderData();
        loadData();
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Resetting both flags lets the list accept another pull or load-more after a failure.
        recyclerView.setLoading(false);
        recyclerView.setRefreshing(false);
        ToastUtils.showMessage(this,msg);
        hideLoadingDialog();
    }
    @Override
    public void replay(View view, String id,TextView text) {
        // Here id is the tapped comment's id, which hides the post id field. The soft keyboard is
        // toggled, so it closes if it is already open.
        topId = id;
        replayText = text;
        Log.e("topId", topId+"<<<<>>>>>>>>>>>");
        input.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void zan(View view, String id) {
        // The id passed in is the comment's id from the adapter, not the post id field.
        presenter.zanInteraction(AppContext.getInstance().getCurrentUser().getUid(),id);
    }
}
