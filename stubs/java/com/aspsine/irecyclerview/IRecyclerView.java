// Stand-in for IRecyclerView (com.aspsine.irecyclerview), served by no registry: a RecyclerView that
// wraps its adapter (setIAdapter) between a pull-to-refresh header and header views before the rows,
// and footer views and a load-more footer after them. Rows start at adapter position 2. The
// load-more footer is the layout named by the attribute loadMoreFooterLayout. Only the members the
// app calls.
package com.aspsine.irecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Dragging down while the list cannot scroll further up grows the refresh container by half the
 * finger's travel on each move and reports each height to the RefreshTrigger header. Lifting the
 * finger at or past the header's height (its layout height, or its measured height when that is
 * zero or less) starts a refresh; a lower lift or a cancel collapses the container to 0 and resets
 * the header. While refreshing is set, pulling and load-more are both blocked until
 * setRefreshing(false) collapses the header. Changes from the app's adapter are passed on with
 * positions shifted by 2, except moves, which redraw everything.
 */
public class IRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE + 3;

    private final FrameLayout refreshHeaderContainer;
    private final LinearLayout headerContainer;
    private final LinearLayout footerContainer;
    private final FrameLayout loadMoreFooterContainer;
    private View loadMoreFooterView;
    private View refreshHeaderView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean pulling;
    private float lastY;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeaderContainer = new FrameLayout(context);
        refreshHeaderContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerContainer = newContainer(context);
        footerContainer = newContainer(context);
        loadMoreFooterContainer = new FrameLayout(context);
        loadMoreFooterContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int footerLayout = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("loadMoreFooterLayout".equals(attrs.getAttributeName(i))) {
                footerLayout = attrs.getAttributeResourceValue(i, 0);
            }
        }
        if (footerLayout != 0) {
            loadMoreFooterView = LayoutInflater.from(context).inflate(footerLayout, loadMoreFooterContainer, false);
            loadMoreFooterContainer.addView(loadMoreFooterView);
        }
        // Load-more here needs only a listener, a LinearLayoutManager, no refresh running, and the
        // list at rest on its last wrapper row while scrolled off its top. The library also has a
        // loadMoreEnabled switch, which this stub does not check.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && loadMoreListener != null && !refreshing
                        && getLayoutManager() instanceof LinearLayoutManager && getAdapter() != null
                        && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1
                        && canScrollVertically(-1)) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    private static LinearLayout newContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void addHeaderView(View header) {
        headerContainer.addView(header);
    }

    public void addFooterView(View footer) {
        footerContainer.addView(footer);
    }

    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    /** The header shown while pulling and refreshing; it must be a RefreshTrigger. */
    public void setRefreshHeaderView(View header) {
        if (!(header instanceof RefreshTrigger)) {
            throw new ClassCastException("Refresh header view must be an implement of RefreshTrigger");
        }
        refreshHeaderContainer.removeAllViews();
        int height = header.getLayoutParams() != null ? header.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT;
        refreshHeaderContainer.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        refreshHeaderView = header;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** true shows the header and starts a refresh; false ends it and hides the header. */
    public void setRefreshing(boolean refreshing) {
        // The container height is set at once here, both when starting and when ending a refresh,
        // while the library animates the header between heights. Refreshing also never checks a
        // refreshEnabled switch as the library does: any RefreshTrigger header set here can be
        // pulled or refreshed.
        if (refreshing == this.refreshing || refreshHeaderView == null) {
            return;
        }
        RefreshTrigger trigger = (RefreshTrigger) refreshHeaderView;
        if (refreshing) {
            trigger.onStart(true, headerHeight(), headerHeight());
            startRefresh();
        } else {
            this.refreshing = false;
            trigger.onComplete();
            setRefreshHeight(0);
            trigger.onReset();
        }
    }

    private void startRefresh() {
        refreshing = true;
        setRefreshHeight(headerHeight());
        ((RefreshTrigger) refreshHeaderView).onRefresh();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private int headerHeight() {
        int height = refreshHeaderView.getLayoutParams().height;
        if (height <= 0) {
            refreshHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = refreshHeaderView.getMeasuredHeight();
        }
        return height;
    }

    private int refreshHeight() {
        return refreshHeaderContainer.getLayoutParams().height;
    }

    private void setRefreshHeight(int height) {
        refreshHeaderContainer.getLayoutParams().height = height;
        refreshHeaderContainer.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshHeaderView == null || refreshing) {
            return super.onTouchEvent(e);
        }
        RefreshTrigger trigger = (RefreshTrigger) refreshHeaderView;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - lastY;
                lastY = e.getY();
                int height = refreshHeight();
                if (!canScrollVertically(-1) && (dy > 0 || height > 0)) {
                    if (!pulling) {
                        pulling = true;
                        trigger.onStart(false, headerHeight(), headerHeight());
                    }
                    int moved = Math.max(0, height + (int) (dy / 2));
                    setRefreshHeight(moved);
                    trigger.onMove(false, false, moved);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    trigger.onRelease();
                    if (refreshHeight() >= headerHeight() && e.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        setRefreshHeight(0);
                        trigger.onReset();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /** Shows the adapter's rows between the header and footer rows. */
    @SuppressWarnings("unchecked")
    public void setIAdapter(final Adapter adapter) {
        setAdapter(new Adapter<ViewHolder>() {
            {
                adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        notifyItemRangeChanged(positionStart + 2, itemCount);
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        notifyItemRangeInserted(positionStart + 2, itemCount);
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        notifyItemRangeRemoved(positionStart + 2, itemCount);
                    }

                    @Override
                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return adapter.getItemCount() + 4;
            }

            @Override
            public int getItemViewType(int position) {
                if (position == 0) {
                    return TYPE_REFRESH_HEADER;
                }
                if (position == 1) {
                    return TYPE_HEADER;
                }
                int rows = adapter.getItemCount();
                if (position - 2 < rows) {
                    return adapter.getItemViewType(position - 2);
                }
                return position - 2 == rows ? TYPE_FOOTER : TYPE_LOAD_MORE_FOOTER;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view;
                switch (viewType) {
                    case TYPE_REFRESH_HEADER:
                        view = refreshHeaderContainer;
                        break;
                    case TYPE_HEADER:
                        view = headerContainer;
                        break;
                    case TYPE_FOOTER:
                        view = footerContainer;
                        break;
                    case TYPE_LOAD_MORE_FOOTER:
                        view = loadMoreFooterContainer;
                        break;
                    default:
                        return adapter.onCreateViewHolder(parent, viewType);
                }
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return new ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                int rows = adapter.getItemCount();
                if (position >= 2 && position - 2 < rows) {
                    adapter.onBindViewHolder(holder, position - 2);
                }
            }
        });
    }
}
