/*
 * Shows the answer report as one row per TitleGroup, each holding a titled GridView backed by a
 * ReportGridAdapter in review mode. bindGroup expands the group's titles the same way the grid
 * adapter does. It then works out how many five-cell lines the grid needs, sizes the row's root
 * view to fit, and hides the end line on the first row. getItemViewType returns the position, so
 * every row has its own view type.
 */
package com.evdanix.qbankbase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.library.duia_utils.DensityUtils;
import com.evdanix.library.duia_utils.StringUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;

import java.util.ArrayList;
import java.util.List;

public class ReportListAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference, and every row's grid also gets the full list so cell numbers run on
     * across groups.
     */
    private ArrayList<TitleGroup> titleGroups;
    private Context context;
    /**
     * Passed unchanged to each row's ReportGridAdapter, where it picks the review colouring.
     */
    private int mode;

    public ReportListAdapter(ArrayList<TitleGroup> titleGroups, Context context, int mode) {
        this.titleGroups = titleGroups;
        this.context = context;
        this.mode = mode;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // attachToRoot is false because RecyclerView adds the row view itself; the layout params
        // are replaced in bindGroup.
        return new ReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qbank_item_answerreport, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroup(holder, position);

    }

    @Override
    public int getItemViewType(int position) {
        // With a distinct view type per row, RecyclerView reuses a holder only for the same
        // position. The one-off changes in bindGroup, such as the hidden title or the hidden end
        // line, therefore stay with their own row.
        return position;

    }



    @Override
    public int getItemCount() {
        // A null or empty list gives no rows.
        return titleGroups != null && titleGroups.size() > 0 ? titleGroups.size() : 0;
    }

    /**
     * The grid adapter is given reviewMode true, a null paper key and source 0. A tap in any
     * report cell therefore posts an answer event and finishes the Activity rather than opening a
     * paper.
     */
    public void bindGroup(RecyclerView.ViewHolder holder, int position) {
        // The group name is written only when it is non-empty; an empty name hides the title view
        // further down.
        if (titleGroups != null && titleGroups.size() > 0 && titleGroups.get(position) != null &&
                !StringUtils.isEmpty(titleGroups.get(position).getTitleGroupName())) {
            ((ReportViewHolder) holder).getTitleView().setText(titleGroups.get(position).getTitleGroupName());
        }
        List<Title> displayTitles=new ArrayList<>();
        // Uses the same expansion as ReportGridAdapter, so this row's cell count matches the
        // grid's getCount.
        List<Title> titles=titleGroups.size()>position?titleGroups.get(position).getTitles():null;
        if(titles!=null){
            for(int g=0;g<titles.size();g++){
                if(titles.get(g).getTitleTemplate()== 4) {
                    if (titles.get(g).getDataTitles()!=null&&titles.get(g).getDataTitles().size() > 0) {
                        displayTitles.addAll(titles.get(g).getDataTitles());
                    }else{
                        displayTitles.add(titles.get(g));
                    }
                }else{
                    displayTitles.add(titles.get(g));
                }
            }
        }

        // Lines at five cells each, rounded up: 12 titles give 2 full lines plus a partial one, so
        // 3.
        int lineCount = displayTitles.size() / 5;
        if (displayTitles.size() % 5 > 0) {
            lineCount++;
        }

        // Each line is 40dp tall with 20dp between lines. So 3 lines give 3*40 + 2*20 = 160dp, one
        // line gives 40dp and zero titles give 0.
        int lineHeight = 0;
        if (lineCount > 1) {
            int space = (lineCount - 1) * DensityUtils.dpToPx(context, 20);
            lineHeight = lineCount * DensityUtils.dpToPx(context, 40) + space;//gridView的高度
        } else {
            lineHeight = lineCount * DensityUtils.dpToPx(context, 40);//gridView的高度
        }
        // Only when the grid is taller than 30dp, the first row drops 30dp, so the 160dp example
        // becomes 130dp there. The root then gets 90dp added when the group name is empty and
        // 110dp otherwise, giving 240dp for the example with a name.
        if(position==0&&lineHeight>DensityUtils.dpToPx(context, 30)){
            //第一个由于没有结束线所以要干掉结束线的高度
            lineHeight=lineHeight-DensityUtils.dpToPx(context, 30);
        }
        //背景高度=模块title高度+线高度+gridview
        if (StringUtils.isEmpty(titleGroups.get(position).getTitleGroupName())) {
            ((ReportViewHolder) holder).getTitleView().setVisibility(View.GONE);
            ((ReportViewHolder) holder).getRoot().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    lineHeight + DensityUtils.dpToPx(context, 90)));
        } else {
            ((ReportViewHolder) holder).getRoot().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    lineHeight + DensityUtils.dpToPx(context, 110)));
        }

        ((ReportViewHolder) holder).getGridView().setAdapter(new ReportGridAdapter(context, titleGroups, titleGroups.get(position), true, null, 0, mode));
        // Only the first row hides endLine; every other row keeps the layout's own visibility.
        if (position == 0) {
            ((ReportViewHolder) holder).getEndLine().setVisibility(View.GONE);
        }


    }

    /**
     * Looks up the grid, title and end-line views once per inflated row so bindGroup can reach
     * them directly.
     */
    public class ReportViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private GridView gridView;
        private TextView titleView;
        private View endLine;
        public ReportViewHolder(View root) {
            super(root);
            this.root = root;
            gridView = (GridView) root.findViewById(R.id.report_girdview);
            titleView = (TextView) root.findViewById(R.id.textTitle);
            endLine = root.findViewById(R.id.endLine);
        }

        public GridView getGridView() {
            return gridView;
        }

        public View getRoot() {
            return root;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public View getEndLine() {
            return endLine;
        }
    }


}
