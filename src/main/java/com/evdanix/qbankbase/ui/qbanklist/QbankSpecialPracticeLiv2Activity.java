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
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.List;

/**
 * 专项练习
 */
public final class QbankSpecialPracticeLiv2Activity extends QbankBaseActivity implements View.OnClickListener, PaperListContract.PaperListView {

    public static final Companion Companion = new Companion();
    /**
     * Built with this activity as its view, so it exists before onCreate runs.
     */
    private final PaperListPresenter presenter = new PaperListPresenter((PaperListContract.PaperListView) this);
    private SpecialPracticeLev2Adapter adapter;
    private static String extraFatherId = "fatherid";
    private static String extraTitle = "title";
    private String fatherId;
    private String title;
    private HashMap viewCache;

    @Override
    public void showPaperListFallback(PaperList paperList) {
        PaperListContract.PaperListView.PaperListViewDefaults.showPaperList(this, paperList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qbank_activity_special_practice_lev2);
        // The fatherid extra must hold a decimal integer, because requestPaperList parses it with
        // Integer.parseInt on every resume.
        String stringExtra = getIntent().getStringExtra(extraFatherId);
        this.fatherId = stringExtra;
        String stringExtra2 = getIntent().getStringExtra(extraTitle);
        this.title = stringExtra2;
        // Runs after the title extra is read, since initViews writes it into the bar.
        initViews();
        bindBackClick();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the list is fetched again each time the screen returns to the
        // foreground.
        requestPaperList();
        super.onResume();
    }

    private final void initViews() {
        TextView textView = (TextView) getCachedView(R.id.bar_title);
        String str = this.title;
        textView.setText(str);
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.qbank_rc_special_practice_lev2);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created in onCreate, before onResume sends the first request, because showPaperList uses
        // it without a null check.
        this.adapter = new SpecialPracticeLev2Adapter();
        RecyclerView recyclerView2 = (RecyclerView) getCachedView(R.id.qbank_rc_special_practice_lev2);
        SpecialPracticeLev2Adapter adapter2 = this.adapter;
        recyclerView2.setAdapter(adapter2);
    }

    private final void bindBackClick() {
        ((LinearLayout) getCachedView(R.id.action_bar_back)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A null view yields null here, which never equals the back id, so the screen stays open.
        Object valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        Integer valueOf2 = Integer.valueOf(R.id.action_bar_back);
        if (valueOf2.equals(valueOf)) {
            finish();
        }
    }

    private final void requestPaperList() {
        HashMap hashMap = new HashMap();
        hashMap.put("a", UserSession.getVersionInfo().getSkuCode());
        hashMap.put("b", UserSession.getVersionInfo().getSubjectCode());
        hashMap.put("c", 8);
        String str = this.fatherId;
        // Key d carries the parsed fatherid and the other keys go as they stand.
        hashMap.put("d", Integer.valueOf(Integer.parseInt(str)));
        this.presenter.pagerList((LifecycleProvider) this, (HashMap<String, Object>) hashMap);
    }

    @Override
    public void showPaperList(PaperList paperList) {
        List papers;
        SpecialPracticeLev2Adapter specialPracticeLev2Adapter = this.adapter;
        List list = null;
        // A null PaperList or null inner list reaches the adapter as null and sets the label to
        // 共0篇. Otherwise the label shows the size, so 12 papers give 共12篇.
        if (paperList != null) {
            papers = paperList.getPaperList();
        } else {
            papers = null;
        }
        specialPracticeLev2Adapter.setData(papers);
        if (paperList != null) {
            list = paperList.getPaperList();
        }
        if (list != null) {
            TextView textView = (TextView) getCachedView(R.id.qbank_tv_all_num);
            StringBuilder sb = new StringBuilder();
            sb.append("共");
            List paperList2 = paperList.getPaperList();
            sb.append(paperList2.size());
            sb.append("篇");
            textView.setText(sb.toString());
            return;
        }
        TextView textView2 = (TextView) getCachedView(R.id.qbank_tv_all_num);
        textView2.setText("共0篇");
    }

    // Finds a view by id once and keeps it for later lookups.
    public View getCachedView(int i) {
        // The map is created on first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A stored null counts as a miss, so an id with no view is searched again on every call.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * Exposes the intent extra keys so callers use the same names that onCreate reads.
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
