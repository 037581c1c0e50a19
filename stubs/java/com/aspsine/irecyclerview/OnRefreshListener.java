// Stand-in for IRecyclerView's OnRefreshListener (com.aspsine.irecyclerview), served by no registry.
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
