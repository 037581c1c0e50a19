/*
 * Shows the papers under one parent entry. The caller passes a parent id and a title as intent
 * extras, which onCreate reads once, and every onResume sends a fresh paper-list request with that
 * id through the presenter. The presenter answers through showPaperList, which fills the adapter
 * and the total-count label. initViews must run before any answer arrives, because it creates the
 * adapter that showPaperList writes to. Every view lookup goes through getCachedView, so each id
 * is searched in the layout only once.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.adapter.SpecialPracticeLev2Adapter;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListContract;
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListPresenter;

import java.util.HashMap;
import java.util.List;

/**
 * 专项练习
 */
public final class QbankSpecialPracticeLiv2Activity extends QbankBaseActivity implements View.OnClickListener, PaperListContract.PaperListView {

    public static final Companion Companion = new Companion();
    /**
     * Built with this activity as its view, so results come back to showPaperList.
     */
    private final PaperListPresenter presenter = new PaperListPresenter(this);
    private SpecialPracticeLev2Adapter adapter;
    private static String extraFatherId = "fatherid";
    private static String extraTitle = "title";
    private String fatherId;
    private String title;
    /**
     * Created on first use by getCachedView; maps a boxed view id to the view found for it.
     */
    private HashMap viewCache;

    @Override
    public void showPaperListFallback(PaperList paperList) {
        PaperListContract.PaperListView.PaperListViewDefaults.showPaperList(this, paperList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qbank_activity_special_practice_lev2);
        this.fatherId = getIntent().getStringExtra(extraFatherId);
        this.title = getIntent().getStringExtra(extraTitle);
        initViews();
        bindBackClick();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so coming back to this screen reloads the list; fatherId must hold
        // a decimal integer by then.
        requestPaperList();
        super.onResume();
    }

    private final void initViews() {
        TextView textView = (TextView) getCachedView(R.id.bar_title);
        textView.setText(this.title);
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.qbank_rc_special_practice_lev2);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new SpecialPracticeLev2Adapter();
        recyclerView.setAdapter(this.adapter);
    }

    private final void bindBackClick() {
        ((LinearLayout) getCachedView(R.id.action_bar_back)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id, which never equals the back id, so the click is ignored
        // instead of throwing.
        Object viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (Integer.valueOf(R.id.action_bar_back).equals(viewId)) {
            finish();
        }
    }

    private final void requestPaperList() {
        HashMap hashMap = new HashMap();
        hashMap.put("a", UserSession.getVersionInfo().getSkuCode());
        hashMap.put("b", UserSession.getVersionInfo().getSubjectCode());
        hashMap.put("c", 8);
        // parseInt throws NumberFormatException when the extra is absent or not a decimal number:
        // "12" gives 12, but null fails before any request is sent.
        hashMap.put("d", Integer.valueOf(Integer.parseInt(this.fatherId)));
        this.presenter.pagerList(this, hashMap);
    }

    @Override
    public void showPaperList(PaperList paperList) {
        List papers;
        List list = null;
        if (paperList != null) {
            papers = paperList.getPaperList();
        } else {
            papers = null;
        }
        // The adapter receives null when the answer or its list is null.
        this.adapter.setData(papers);
        if (paperList != null) {
            list = paperList.getPaperList();
        }
        // With a list of 3 papers the label reads 共3篇; a null answer or a null list falls through
        // to 共0篇.
        if (list != null) {
            TextView textView = (TextView) getCachedView(R.id.qbank_tv_all_num);
            StringBuilder sb = new StringBuilder();
            sb.append("共");
            sb.append(paperList.getPaperList().size());
            sb.append("篇");
            textView.setText(sb.toString());
            return;
        }
        ((TextView) getCachedView(R.id.qbank_tv_all_num)).setText("共0篇");
    }

    // Finds a view by id once and keeps it for later lookups.
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null stored after findViewById found nothing reads as a miss, so that id is searched
        // again on the next call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        view = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), view);
        return view;
    }

    /**
     * Gives callers the extra key names, so the intents they build match what onCreate reads.
     */
    public static final class Companion {
        private Companion() {
        }

        public final String getExtraFatherId() {
            return QbankSpecialPracticeLiv2Activity.extraFatherId;
        }

        public final String getExtraTitle() {
            return QbankSpecialPracticeLiv2Activity.extraTitle;
        }

    }
}
