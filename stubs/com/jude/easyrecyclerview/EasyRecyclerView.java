// Stand-in for EasyRecyclerView (not served here): a RecyclerView in a SwipeRefreshLayout, with progress and empty views.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipe;
    private final RecyclerView recycler;
    private final ProgressBar progress;
    private final TextView empty;

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        recycler = new RecyclerView(context);
        swipe.addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        empty = new TextView(context);
        empty.setText("暂无数据");
        addView(empty, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        show(recycler);
    }

    // 只显示列表、进度或空视图之一
    private void show(View v) {
        recycler.setVisibility(v == recycler ? VISIBLE : INVISIBLE);
        progress.setVisibility(v == progress ? VISIBLE : GONE);
        empty.setVisibility(v == empty ? VISIBLE : GONE);
    }

    public void setRefreshing(boolean refreshing) {
        swipe.setRefreshing(refreshing);
    }

    public void setRefreshingColorResources(int... colorRes) {
        swipe.setColorSchemeResources(colorRes);
    }

    @Override
    public void setClipToPadding(boolean clip) {
        if (recycler != null) recycler.setClipToPadding(clip); // 父类构造时也会调用
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recycler.setLayoutManager(manager);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipe.setOnRefreshListener(listener);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recycler.addItemDecoration(decoration);
    }

    // 数据变化前显示进度, 之后显示列表
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        recycler.setAdapter(adapter);
        show(progress);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // In this stub, any change shows the list, even when the adapter is empty.
                // EasyRecyclerView shows its empty view when the adapter holds no items after the
                // change.
                show(recycler);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                show(recycler);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                show(recycler);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                show(recycler);
            }
        });
    }

    public void showEmpty() {
        show(empty);
    }

    public void showRecycler() {
        show(recycler);
    }

    public RecyclerView getRecyclerView() {
        return recycler;
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipe;
    }

    public ProgressBar getProgressView() {
        return progress;
    }

    public TextView getEmptyView() {
        return empty;
    }
}
