// Stand-in for IRecyclerView's OnLoadMoreListener (com.aspsine.irecyclerview), served by no
// registry: called when the list comes to rest at its last row.
package com.aspsine.irecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
