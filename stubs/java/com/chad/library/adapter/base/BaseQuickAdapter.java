// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (com.chad.library.adapter.base), which
// no registry serves: a RecyclerView adapter over a list that inflates one row layout, binds rows in
// convert(), and adds a header, a footer, an empty view, item and item-child clicks and load-more.
// Only the members the app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Positions run as follows: the header container, present while it holds a view; the data rows, of
 * view type 0; the footer container; then one load-more row, present while a load-more listener is
 * set, load-more is enabled and the data is not empty. While an empty view is set and the data is
 * empty, the list is that one view instead. Binding the load-more row asks the listener for the
 * next page once. It asks again only after loadMoreComplete or new data clears the loading flag,
 * and never after loadMoreEnd until setNewData or setOnLoadMoreListener resets it.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** A click on a view registered with BaseViewHolder.addOnClickListener(viewId). */
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int HEADER_VIEW = 0x111;
    private static final int LOADING_VIEW = 0x222;
    private static final int FOOTER_VIEW = 0x333;
    private static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutResId;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private boolean mLoadEnd;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    // ---- data

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadEnd = false;
        if (mLoadMoreListener != null) {
            mLoadMoreEnable = true;
        }
        notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        setNewData(data);
    }

    /**
     * Every addition here redraws the whole list, while the library notifies only the inserted
     * range.
     */
    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    // ---- header, footer, empty view

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newHolderLayout(header.getContext());
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (mHeaderLayout != null && mHeaderLayout.getChildCount() > 0) {
            mHeaderLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newHolderLayout(footer.getContext());
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private static LinearLayout newHolderLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** Shows the inflated layout in place of the list while it holds no data. */
    public void setEmptyView(int layoutResId, ViewGroup parent) {
        View emptyView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    // ---- clicks

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    void onItemChildClick(BaseViewHolder holder, View view) {
        if (mOnItemChildClickListener != null) {
            mOnItemChildClickListener.onItemChildClick(this, view, holder.getLayoutPosition() - getHeaderLayoutCount());
        }
    }

    /** The view with viewId in the row of the given data position, or null when the row is not laid out. */
    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position + getHeaderLayoutCount());
        return holder instanceof BaseViewHolder ? ((BaseViewHolder) holder).getView(viewId) : null;
    }

    // ---- load more

    /** Asks the listener for the next page when the list is scrolled to its end. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreEnable = true;
        mLoading = false;
        mLoadEnd = false;
        notifyDataSetChanged();
    }

    /** When all rows fit on the screen there is no next page to ask for. */
    public void disableLoadMoreIfNotFullPage() {
        if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        final LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        setEnableLoadMore(false);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (manager.findLastCompletelyVisibleItemPosition() + 1 != getItemCount()) {
                    setEnableLoadMore(true);
                }
            }
        });
    }

    private void setEnableLoadMore(boolean enable) {
        if (mLoadMoreEnable != enable) {
            mLoadMoreEnable = enable;
            notifyDataSetChanged();
        }
    }

    /** The page asked for has arrived; the next one is asked for at the end of the list (not after loadMoreEnd). */
    public void loadMoreComplete() {
        mLoading = false;
        notifyLoadMoreView();
    }

    /** No more pages: shows the end line and asks for none until new data is set. */
    public void loadMoreEnd() {
        mLoading = false;
        mLoadEnd = true;
        notifyLoadMoreView();
    }

    private int getLoadMoreViewCount() {
        return mLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    private void notifyLoadMoreView() {
        if (getLoadMoreViewCount() > 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        if (index < mData.size()) {
            return 0;
        }
        index -= mData.size();
        if (index < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        switch (viewType) {
            case HEADER_VIEW:
                view = detach(mHeaderLayout);
                break;
            case FOOTER_VIEW:
                view = detach(mFooterLayout);
                break;
            case EMPTY_VIEW:
                view = detach(mEmptyLayout);
                break;
            case LOADING_VIEW:
                // The load-more row is a plain TextView with fixed text for loading and for the
                // end, while the library inflates a load-more layout with separate loading, failed
                // and end views.
                TextView loading = new TextView(mContext);
                loading.setGravity(Gravity.CENTER);
                int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
                loading.setPadding(padding, padding, padding, padding);
                loading.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view = loading;
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
                break;
        }
        // Every holder here is a plain BaseViewHolder cast to K, while the library creates the
        // adapter's own K subclass by reflection. An adapter declared with a BaseViewHolder
        // subclass therefore gets the wrong holder type in this stub.
        final K holder = (K) new BaseViewHolder(view);
        holder.setAdapter(this);
        if (viewType == 0) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                    if (mOnItemClickListener != null && position >= 0) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            convert(holder, getItem(position - getHeaderLayoutCount()));
        } else if (viewType == LOADING_VIEW) {
            if (!mLoading && !mLoadEnd && mLoadMoreEnable) {
                mLoading = true;
                final RequestLoadMoreListener listener = mLoadMoreListener;
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadMoreRequested();
                    }
                });
            }
            ((TextView) holder.itemView).setText(mLoadEnd ? "没有更多数据了" : "正在加载...");
        }
    }
}
