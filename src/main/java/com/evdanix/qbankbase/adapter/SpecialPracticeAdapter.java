/*
 * Feeds an ExpandableListView whose groups are SpecialPracticeLev0 items: a paper item for the
 * header and a list of paper items as its children. Children are loaded separately and attached
 * with setChildren, which replaces one group's list in the shared data and refreshes; until then
 * that group reports no children. Tapping a child starts QbankSpecialPracticeLiv2Activity and
 * passes the child's paper number and name as extras, under the keys from that activity's
 * companion.
 */
package com.evdanix.qbankbase.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.bean.SpecialPracticeLev0;
import com.evdanix.qbankbase.ui.qbanklist.QbankSpecialPracticeLiv2Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 专项练习: groups with their paper groups; a paper group opens the second level.
 */
public final class SpecialPracticeAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * Starts empty so the counts work before setData. getData hands out this same list, not a
     * copy.
     */
    private List<SpecialPracticeLev0> data = new ArrayList<>();

    public SpecialPracticeAdapter(Context context) {
        this.context = context;
    }

    public List<SpecialPracticeLev0> getData() {
        return data;
    }

    /**
     * Replaces the list outright, so later setChildren calls index into the new one.
     */
    public void setData(ArrayList<SpecialPracticeLev0> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * group is an index into data, and an index out of range throws. The children list is stored
     * by reference.
     */
    public void setChildren(int group, List<PaperList.PaperListItem> children) {
        data.get(group).children = children;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<PaperList.PaperListItem> children = data.get(groupPosition).children;
        // A null children list means not loaded yet and counts as zero, so that group expands to
        // nothing.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Relies on children being set. A child position is only valid below getChildrenCount,
        // which is zero while children is null.
        return data.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so the list does not rely on them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given. Inflating with a null parent leaves out the root's
        // layout params.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.qbank_item_special_practice_group, null);
        ((TextView) view.findViewById(R.id.qbank_tv_special_group_name)).setText(data.get(groupPosition).specialPracticealVo.getPaperName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.qbank_item_special_practice_child, null);
        // Final so the click listener below uses this binding's item; a reused view gets a new
        // listener on every rebind.
        final PaperList.PaperListItem item = (PaperList.PaperListItem) getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.qbank_tv_special_child_name)).setText(item.getPaperName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QbankSpecialPracticeLiv2Activity.class);
                // The paper number becomes the second level's father id, and the name becomes its
                // title.
                intent.putExtra(QbankSpecialPracticeLiv2Activity.Companion.getExtraFatherId(), item.getPaperNumber());
                intent.putExtra(QbankSpecialPracticeLiv2Activity.Companion.getExtraTitle(), item.getPaperName());
                context.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children count as selectable, but navigation comes from each row's own click listener.
        return true;
    }
}
