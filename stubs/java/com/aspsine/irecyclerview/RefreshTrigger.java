// Stand-in for IRecyclerView's RefreshTrigger (com.aspsine.irecyclerview), served by no registry:
// what a refresh header view is told as the user pulls it and the refresh runs.
package com.aspsine.irecyclerview;

public interface RefreshTrigger {
    /** A pull starts; headerHeight is the height at which letting go refreshes. */
    void onStart(boolean automatic, int headerHeight, int finalHeight);

    /** The header is now shown moved pixels high. */
    void onMove(boolean finished, boolean automatic, int moved);

    void onRefresh();

    void onRelease();

    void onComplete();

    void onReset();
}
