/*
 * TextView used as a pull-to-refresh header whose centered label follows the RefreshTrigger
 * callbacks. It shows a pull prompt on start and while moving, a release prompt, a refreshing
 * label and a completed label, and clears its text on reset.
 */
package com.telletec.app.customview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.aspsine.irecyclerview.RefreshTrigger;

/**
 * 下拉刷新头：提示下拉、释放、刷新中
 */
public class RefreshHeaderView extends TextView implements RefreshTrigger {

    public RefreshHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onStart(boolean automatic, int headerHeight, int finalHeight) {
        setText("下拉刷新");
    }

    @Override
    public void onMove(boolean finished, boolean automatic, int moved) {
        // Once the move is finished the label is left alone, so the text set by onComplete is not
        // overwritten by the pull prompt.
        if (!finished) {
            setText("下拉刷新");
        }
    }

    @Override
    public void onRefresh() {
        setText("正在刷新...");
    }

    @Override
    public void onRelease() {
        setText("释放刷新");
    }

    @Override
    public void onComplete() {
        setText("刷新完成");
    }

    @Override
    public void onReset() {
        setText("");
    }
}
