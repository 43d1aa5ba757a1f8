// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (not served here): a list adapter with a "more"/"no more" footer.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps a list of items plus one footer row, shown only once data exists, whose layout id doubles
 * as its view type; binding that footer while more pages may remain calls the load-more listener
 * once per page. Unlike the library, this stub has no header views or error footer.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<T> data = new ArrayList<>();
    private final Context context;
    private int moreRes, noMoreRes;
    private OnLoadMoreListener moreListener;
    private boolean noMore, loading;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreRes = layoutRes;
        moreListener = listener;
    }

    public void setNoMore(int layoutRes) {
        noMoreRes = layoutRes;
    }

    // 一页数据到达; 空页表示没有更多
    public void addAll(Collection<T> items) {
        if (items != null) data.addAll(items);
        noMore = items == null || items.isEmpty();
        loading = false;
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        noMore = loading = false;
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public int getCount() {
        return data.size();
    }

    // 有数据时才显示页脚, 其布局 id 即为 view type
    private int footerRes() {
        return data.isEmpty() ? 0 : noMore ? noMoreRes : moreRes;
    }

    @Override
    public int getItemCount() {
        return data.size() + (footerRes() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? 0 : footerRes();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType != 0 && (viewType == moreRes || viewType == noMoreRes)
                ? new BaseViewHolder(parent, viewType) : OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < data.size()) {
            holder.setData(data.get(position));
        } else if (!noMore && !loading && moreListener != null) {
            // 滑到底部, 每页只请求一次
            loading = true;
            moreListener.onLoadMore();
        }
    }
}
