/*
 * Adds a fixed gap below every item of a RecyclerView, sized once when the decoration is
 * constructed.
 */
package com.telletec.app.customview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space between the course cards of the home list.
 */
public class CourseItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public CourseItemDecoration(Context context) {
        // 10 dp converted to pixels and truncated: density 2 gives 20 px, density 1.5 gives 15 px.
        space = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, space);
    }
}
