/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx): a RecyclerView with pull to refresh and load
 * more. Dragging down while at the top pulls out the header; released past a threshold it stays
 * open and the refresh listener runs. Scrolling down to the footer shows it and the load-more
 * listener runs. refreshComplete ends either, until then neither starts again.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LRecyclerViewAdapter wrapper;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY;
    private float pull;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapper = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    /** Ends a refresh or a load-more (pageSize: the page size the caller asks for, not checked here). */
    public void refreshComplete(int pageSize) {
        refreshing = false;
        loadingMore = false;
        pull = 0;
        if (wrapper != null) {
            wrapper.setHeader(0, "");
            wrapper.showFooter(false);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (wrapper == null || refreshing || refreshListener == null) return super.dispatchTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - lastY;
                lastY = event.getRawY();
                if (pull > 0 || (dy > 0 && atTop())) {
                    pull = Math.max(0, pull + dy / 2);
                    wrapper.setHeader((int) pull, pull >= dp(60) ? "释放立即刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull > 0) {
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    if (pull >= dp(60) && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        wrapper.setHeader(dp(50), "正在刷新...");
                        refreshListener.onRefresh();
                    } else {
                        wrapper.setHeader(0, "");
                    }
                    pull = 0;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /** The header row is laid out at the top: nothing above to scroll back to. */
    private boolean atTop() {
        View first = getChildAt(0);
        return first == null || (getChildAdapterPosition(first) == 0 && first.getTop() >= getPaddingTop());
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) checkLoadMore();
    }

    private void checkLoadMore() {
        if (wrapper == null || loadMoreListener == null || refreshing || loadingMore
                || wrapper.getInnerItemCount() == 0 || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        if (((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= wrapper.getItemCount() - 1) {
            loadingMore = true;
            wrapper.showFooter(true);
            loadMoreListener.onLoadMore();
        }
    }
}
