/*
 * Shows special-practice papers as an expandable list in which each group's children are fetched
 * on demand and only one group stays open. loadSpecialPractice asks PaperListPresenter for the
 * top-level papers, and showPaperList turns them into groups and at once loads the first group's
 * children. loadChildren records the group position and paper number in shared fields; the
 * presenter's answer arrives in showPaperListFallback, which fills that group and expands it. The
 * expand listener then collapses every other group, and onResume reloads the open group using the
 * same fields.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.adapter.SpecialPracticeAdapter;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.bean.SpecialPracticeLev0;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListContract;
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListPresenter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class QbankSpecialPracticeActivity extends QbankBaseActivity implements View.OnClickListener,
        PaperListContract.PaperListView {

    private final PaperListPresenter presenter = new PaperListPresenter(this);

    private SpecialPracticeAdapter adapter;

    private ArrayList<SpecialPracticeLev0> specialPracticeList = new ArrayList<>();

    /**
     * groupPosition and currentFatherId are overwritten by each loadChildren call, and
     * showPaperListFallback attaches its result to the group recorded most recently.
     */
    private int groupPosition;

    private String currentFatherId = "";

    private HashMap viewCache;

    /**
     * Static accessor used by the group-click listener; it throws
     * UninitializedPropertyAccessException if called before initAdapter has run.
     */
    public static final SpecialPracticeAdapter requireAdapter(QbankSpecialPracticeActivity activity) {
        SpecialPracticeAdapter currentAdapter = activity.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        return currentAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qbank_activity_special_practice);
        // initAdapter runs first because the listeners and the responses started by
        // loadSpecialPractice all use the adapter and the list view.
        initAdapter();
        setListeners();
        loadSpecialPractice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until a first child request has set currentFatherId, and while the user has
        // closed that group; an open group is refreshed on every return.
        if (currentFatherId.length() > 0 && ((ExpandableListView) this.findCachedViewById(R.id.expandablelistview)).isGroupExpanded(groupPosition)) loadChildren(currentFatherId, groupPosition);
    }

    private final void initAdapter() {
        ((TextView) this.findCachedViewById(R.id.bar_title)).setText(("专项练习"));
        adapter = new SpecialPracticeAdapter(this);
        ((ExpandableListView) this.findCachedViewById(R.id.expandablelistview)).setAdapter(adapter);
    }

    private final void setListeners() {
        ((LinearLayout) this.findCachedViewById(R.id.action_bar_back)).setOnClickListener(this);

        ((ExpandableListView) this.findCachedViewById(R.id.expandablelistview)).setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // Only a closed group triggers a fetch, keyed by its paper number; returning false
                // leaves the click to the list's default handling, which expands a closed group
                // now and collapses an open one, and showPaperListFallback expands it again when
                // the children arrive.
                if (!parent.isGroupExpanded(groupPosition)) {
                    SpecialPracticeLev0 group = QbankSpecialPracticeActivity.requireAdapter(QbankSpecialPracticeActivity.this).getData().get(groupPosition);
                    String paperNumber = group.specialPracticealVo.getPaperNumber();
                    // A null paper number throws IllegalStateException here instead of sending a
                    // request.
                    Intrinsics.checkExpressionValueIsNotNull(paperNumber, "adapter.data[groupPositi\u2026lPracticealVo.paperNumber");
                    loadChildren(paperNumber, groupPosition);
                }

                return false;
            }
        });
        ((ExpandableListView) this.findCachedViewById(R.id.expandablelistview)).setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public final void onGroupExpand(final int groupPosition) {
                // 展开一组时收起其余各组
                Iterable<Integer> groups = RangesKt.until(0, ((ExpandableListView) QbankSpecialPracticeActivity.this.findCachedViewById(R.id.expandablelistview)).getExpandableListAdapter().getGroupCount());
                // Collects every index from 0 to groupCount - 1 except the expanded one, then
                // collapses each; with 5 groups and group 2 expanded, groups 0, 1, 3 and 4 are
                // collapsed, so at most one group is open at a time.
                Collection<Integer> otherGroups = new ArrayList<>();
                Iterator<Integer> iterator = groups.iterator();

                while (iterator.hasNext()) {
                    Integer group = iterator.next();
                    if (group.intValue() != groupPosition) {
                        otherGroups.add(group);
                    }
                }

                iterator = otherGroups.iterator();

                while (iterator.hasNext()) {
                    Number group = iterator.next();
                    int i = group.intValue();
                    ((ExpandableListView) QbankSpecialPracticeActivity.this.findCachedViewById(R.id.expandablelistview)).collapseGroup(i);
                }

            }
        });
    }

    private final void loadSpecialPractice() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("a", UserSession.getVersionInfo().getSkuCode());
        params.put("b", UserSession.getVersionInfo().getSubjectCode());
        // Top-level and child requests share keys a to d; here d is 0, while loadChildren puts the
        // parent paper number in d.
        params.put("c", 8);
        params.put("d", 0);
        this.presenter.pagerList(this, params);
    }

    @Override
    public void onClick(View view) {
        Integer viewId = view != null ? view.getId() : null;
        if (Intrinsics.areEqual(viewId, R.id.action_bar_back)) {
            this.finish();
        }

    }

    @Override
    public void showPaperList(PaperList resp) {
        // A null response, null list or empty list shows the empty view and hides the list, and no
        // children are requested.
        if ((resp != null ? resp.getPaperList() : null) == null || resp.getPaperList().isEmpty()) {
            this.findCachedViewById(R.id.qbank_empty_view).setVisibility(View.VISIBLE);
            ((ExpandableListView) this.findCachedViewById(R.id.expandablelistview)).setVisibility(View.GONE);
        } else {
            this.findCachedViewById(R.id.qbank_empty_view).setVisibility(View.GONE);
            ((ExpandableListView) this.findCachedViewById(R.id.expandablelistview)).setVisibility(View.VISIBLE);
            PaperList.PaperListItem item;
            List<PaperList.PaperListItem> paperList;
            if (resp != null) {
                paperList = resp.getPaperList();
                if (paperList != null) {
                    Iterator<PaperList.PaperListItem> iterator = paperList.iterator();

                    while (iterator.hasNext()) {
                        item = iterator.next();
                        // Each paper becomes a group with no children yet; its children arrive
                        // later through showPaperListFallback.
                        specialPracticeList.add(new SpecialPracticeLev0(item, null));
                    }
                }
            }

            adapter.setData(specialPracticeList);
            // This branch has at least one item, so get(0) finds one; a null paper number on that
            // item throws NullPointerException through throwNpe.
            String paperNumber = resp != null && (paperList = resp.getPaperList()) != null && (item = paperList.get(0)) != null ? item.getPaperNumber() : null;
            if (paperNumber == null) {
                Intrinsics.throwNpe();
            }

            // The first group's children load at once, so that group opens expanded without a
            // click.
            loadChildren(paperNumber, 0);
        }
    }

    public final void loadChildren(String fatherId, int position) {
        // A null fatherId throws before any field is changed.
        Intrinsics.checkParameterIsNotNull(fatherId, "fatherId");
        this.groupPosition = position;
        this.currentFatherId = fatherId;
        HashMap<String, Object> params = new HashMap<>();
        params.put("a", UserSession.getVersionInfo().getSkuCode());
        params.put("b", UserSession.getVersionInfo().getSubjectCode());
        params.put("c", 8);
        params.put("d", fatherId);
        this.presenter.pagerListAlt(this, params);
    }

    @Override
    public void showPaperListFallback(PaperList resp) {
        // A null response passes null children to the adapter, and the group is still expanded.
        adapter.setChildren(groupPosition, resp != null ? resp.getPaperList() : null);
        ((ExpandableListView) this.findCachedViewById(R.id.expandablelistview)).expandGroup(groupPosition);
    }

    /**
     * The same lazy id-to-view cache as in the exam-point screen: a view is found once and reused,
     * and an id with no view is searched for again on every call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

}
