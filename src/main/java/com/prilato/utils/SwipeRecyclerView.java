/*
 * Combines a SwipeRefreshLayout and a RecyclerView, inflated from one layout, into a list that
 * reports pull-to-refresh and scroll-to-end through its own listener interfaces. A pull calls
 * OnRefreshListener with the inner RecyclerView. Scrolling down until the last item shows calls
 * OnLoadMoreListener and then sets the loading flag, which blocks further load-more calls until
 * the owner calls setLoading(false). The owner also ends the refresh spinner with
 * setRefreshing(false). Scroll handling runs only while a LinearLayoutManager is set, and init
 * installs one by default.
 */
package com.prilato.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.prilato.R;

public class SwipeRecyclerView extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = SwipeRecyclerView.class.getSimpleName();

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context mContext;
    private boolean isLoading = false;
    private static final int STATE_REFRESH = 0;// 下拉刷新
    private static final int STATE_MORE = 1;// 加载更多
    private OnLoadMoreListener onLoadMoreListener;
    private OnListScrollListener onListScrollListener;
    private OnRefreshListener onRefreshListener;
    private int STATE_TYPE = STATE_REFRESH;// 当前状态


    public SwipeRecyclerView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.v_swipe_recycler, this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorAccent);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new AutoLoadScroller());
    }

    public void setRefreshCircleColor(int color) {
        // Replaces the two spinner colours set in init with a single colour resource id.
        swipeRefreshLayout.setColorSchemeResources(color);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void canRefresh(boolean canRefresh) {
        // Turns off the pull gesture only; load-more on scroll keeps working.
        swipeRefreshLayout.setEnabled(canRefresh);
    }

    @Override
    public void onRefresh() {
        STATE_TYPE = STATE_REFRESH;
        // The spinner stays on until the owner calls setRefreshing(false), as the fragments do in
        // their result callbacks.
        swipeRefreshLayout.setRefreshing(true);

        if (onRefreshListener != null) {

            onRefreshListener.onRefresh(recyclerView);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored, and any earlier adapter stays in place.
        if (recyclerView != null && adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 当前是否正在加载数据
     *
     * @return true：正在加载，false：没有加载
     */
    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        // Owners must call this with false when a load ends, whether it succeeded or not;
        // otherwise onScrolled never asks for more.
        isLoading = loading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnListScrollListener(OnListScrollListener onListScrollListener) {
        this.onListScrollListener = onListScrollListener;
    }

    public void setRefreshing(boolean b) {
        swipeRefreshLayout.setRefreshing(b);
    }

    public void setEnable(boolean b) {
        swipeRefreshLayout.setEnabled(b);
    }

    public interface OnLoadMoreListener {
        public void onLoadMore(RecyclerView recyclerView);
    }

    public interface OnRefreshListener {
        public void onRefresh(RecyclerView recyclerView);

    }

    public interface OnListScrollListener {
        public void onListScroll(int dy);
    }

    private class AutoLoadScroller extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView rView, int dx, int dy) {
            super.onScrolled(rView, dx, dy);

            // GridLayoutManager extends LinearLayoutManager and passes this check; other managers
            // get neither scroll nor load-more callbacks.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                if (onListScrollListener != null) {
                    onListScrollListener.onListScroll(dy);
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The last row that is at least partly visible, or RecyclerView.NO_POSITION (-1)
                // when no row is shown.
                int lastVisiblePos = layoutManager.findLastVisibleItemPosition();

                int itemCount = recyclerView.getAdapter().getItemCount();

                if (onLoadMoreListener != null) {
                    // Fires only when the last item is visible and the scroll is downward. With 10
                    // items, lastVisiblePos must exceed 8, so it must be 9. Upward scrolls and
                    // layout passes with dy 0 never trigger it.
                    if (!isLoading && lastVisiblePos > (itemCount - 2) && dy > 0) {
                        onLoadMoreListener.onLoadMore(recyclerView);
                        // Set after the call, so scrolling on while the request runs does not ask
                        // again.
                        isLoading = true;
                    }
                }
            }
        }
    }
}
