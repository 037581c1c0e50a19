/*
 * A demo screen that fills an IRecyclerView with ten identical placeholder strings and adds a
 * custom pull-to-refresh header. initListener uses the recyclerView field without assigning it, so
 * the field must already be filled from the layout by the IRViewDemo_ subclass. Pulling down
 * reloads nothing: the header stays visible for three seconds and then the refreshing state is
 * cleared. The load-more callback has an empty body.
 */
package com.telletec.app.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.telletec.app.R;
import com.telletec.app.adapter.ChangeSkuBaseAdapter;
import com.telletec.app.base.BaseActivity;
import com.telletec.app.customview.LoadMoreFooterView;
import com.telletec.app.customview.RefreshHeaderView;
import com.telletec.app.util.DensityUtil;

import java.util.ArrayList;

public class IRViewDemo extends BaseActivity {

    /**
     * Not assigned in this class; IRViewDemo_ sets it from R.id.rc_view as soon as the layout is
     * set.
     */
    IRecyclerView recyclerView;

    ArrayList<String> items;
    ChangeSkuBaseAdapter adapter;
    private LoadMoreFooterView loadMoreFooterView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_irv);
    }

    @Override
    protected void initData() {

        items = new ArrayList<>();
        // Ten copies of the same string, so the list has rows to scroll and pull on.
        for (int i = 0; i < 10; i++) {
            items.add("22222");
        }
    }

    @Override
    public void initListener() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The cast assumes the IRecyclerView's load-more footer is this app's LoadMoreFooterView.
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        adapter = new ChangeSkuBaseAdapter(context);
        recyclerView.setIAdapter(adapter);
        adapter.setData(items);
        RefreshHeaderView mRefreshView = new RefreshHeaderView(this);
        // The header is full width and 80dp tall, converted to pixels for this screen's density.
        mRefreshView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 80.0F)));
        recyclerView.setRefreshHeaderView(mRefreshView);

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The delay only keeps the header showing for 3000 ms before setRefreshing(false)
                // collapses it.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setRefreshing(false);
                    }
                }, 3000L);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void loadData() {

    }
}
