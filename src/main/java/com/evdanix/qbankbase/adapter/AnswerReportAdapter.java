/*
 * Position 0 is the head, and each later position n shows group n-1 of statistic.getAs(), so there
 * is one item more than there are groups. Every bind of a group row builds a new ReportGridAdapter
 * and sets the grid tall enough for all its cells, because the grid sits inside a scrolling list.
 * The paper source decides whether the head shows a score or a rounded percentage.
 */
package com.evdanix.qbankbase.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesStatistic;

/**
 * The report: a head with the score or right rate, right and wrong counts and the time, then one
 * grid per title group whose cells open the paper at that title.
 */
public class AnswerReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final TitlesStatistic<TitleGroup> statistic;
    private final TitlesReport report;
    private final int paperSource;
    private final Activity activity;
    private final String userPaperNumber;

    public AnswerReportAdapter(TitlesStatistic<TitleGroup> statistic, TitlesReport report, int paperSource, Activity activity, String userPaperNumber, Context appContext) {
        this.statistic = statistic;
        this.report = report;
        this.paperSource = paperSource;
        this.activity = activity;
        this.userPaperNumber = userPaperNumber;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types: 0 for the head and 1 for every group row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.qbank_item_report_head : R.layout.qbank_item_report_group;
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position == 0) {
            // Sources 4, 9, 10 and 11 show a score; every other source shows the right rate.
            boolean scored = paperSource == 4 || paperSource == 9 || paperSource == 10 || paperSource == 11;
            ((TextView) view.findViewById(R.id.qbank_report_score_label_tv)).setText(scored ? "得分" : "正确率");
            ((TextView) view.findViewById(R.id.qbank_report_score_tv)).setText(scored
                    ? String.valueOf(report.getScoreOrRate()) : Math.round(report.getScoreOrRate()) + "%");
            ((TextView) view.findViewById(R.id.qbank_report_right_tv)).setText("答对 " + statistic.getRightNumber() + " 题");
            ((TextView) view.findViewById(R.id.qbank_report_wrong_tv)).setText("答错 " + statistic.getWrongNumber() + " 题");
            ((TextView) view.findViewById(R.id.qbank_report_sum_tv)).setText("共 " + statistic.getTitleSum() + " 题");
            // Seconds, shown as minutes and seconds: 125 gives 02:05. Minutes are not capped, so
            // 6000 gives 100:00.
            long time = report.getFinishTime();
            ((TextView) view.findViewById(R.id.qbank_report_time_tv)).setText(String.format("用时 %02d:%02d", time / 60, time % 60));
        } else {
            // Offset by one for the head row.
            TitleGroup group = statistic.getAs().get(position - 1);
            TextView name = (TextView) view.findViewById(R.id.qbank_report_group_tv);
            name.setText(group.getTitleGroupName());
            // A group with no name hides its label, so the grid sits at the top of the row.
            name.setVisibility(group.getTitleGroupName() == null ? View.GONE : View.VISIBLE);
            GridView grid = (GridView) view.findViewById(R.id.qbank_report_group_gv);
            // Each grid receives the whole group list as well as its own group.
            ReportGridAdapter gridAdapter = new ReportGridAdapter(activity, statistic.getAs(), group, false, userPaperNumber, paperSource, 0);
            // a grid in a list has no height of its own: one 56dp row per five cells
            grid.getLayoutParams().height = (gridAdapter.getCount() + 4) / 5 * (int) (56 * activity.getResources().getDisplayMetrics().density);
            // Rows round up: 12 cells give (12 + 4) / 5 = 3 rows, so 3 × 56 = 168 px at density 1
            // and 504 px at density 3.
            grid.setAdapter(gridAdapter);
        }
    }

    @Override
    public int getItemCount() {
        // A null group list still leaves the head row.
        return 1 + (statistic.getAs() == null ? 0 : statistic.getAs().size());
    }
}
