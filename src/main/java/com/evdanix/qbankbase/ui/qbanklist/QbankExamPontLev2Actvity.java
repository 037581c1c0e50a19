/*
 * Shows a second-level list of exam points for one parent point and year in a ViewPager with a
 * page transformer. The parent id, title and year come from intent extras whose keys are exposed
 * through the static getters and the Companion, and a missing title extra throws during creation.
 * Every resume sends a request through ExamPointListPresenter, which answers through
 * showExamPoints, and that method hands the points to the adapter. Views are looked up once and
 * kept in viewCache by findCachedViewById.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.adapter.ExamPointAdapter2;
import com.evdanix.qbankbase.bean.ExamPointVo;
import com.evdanix.qbankbase.bean.ListYearVo;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.ui.qbanklist.contract.ExamPointContract;
import com.evdanix.qbankbase.ui.qbanklist.presenter.ExamPointListPresenter;
import com.evdanix.qbankbase.view.ExamPageTransformer;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class QbankExamPontLev2Actvity extends QbankBaseActivity implements View.OnClickListener, ExamPointContract.ExamPointView {

    /**
     * Public single instance that forwards to the static getters, so callers can build intents
     * with the same extra keys.
     */
    public static final Companion Companion = new Companion();
    private static String extraFatherId = "fatherid";
    private static String extraTitle = "title";
    private static String extraYear = "year";

    /**
     * The presenter gets this activity as its view and reports back through the ExamPointContract
     * methods below.
     */
    private final ExamPointListPresenter presenter = new ExamPointListPresenter(this);

    private long fatherId;
    private String title;
    private int year;
    private HashMap viewCache;

    public ExamPointAdapter2 adapter;

    public ArrayList<ExamPointVo> examPoints;

    public static final String getExtraFatherIdKey() {
        return extraFatherId;
    }

    public static final String getExtraTitleKey() {
        return extraTitle;
    }

    public static final String getExtraYearKey() {
        return extraYear;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.qbank_activity_exam_pint_lev2);
        this.fatherId = this.getIntent().getLongExtra(Companion.getExtraFatherId(), 0L);
        String titleExtra = this.getIntent().getStringExtra(Companion.getExtraTitle());
        // Throws IllegalStateException when the title extra is missing, so callers must always put
        // it; fatherId and year default to 0.
        Intrinsics.checkExpressionValueIsNotNull(titleExtra, "intent.getStringExtra(EXTRAL_TITLE)");
        this.title = titleExtra;
        this.year = this.getIntent().getIntExtra(Companion.getExtraYear(), 0);
        // initViews creates the adapter that showExamPoints needs, and the first load happens only
        // later in onResume, after onCreate has finished.
        this.initPoints();
        this.initViews();
        this.initListeners();
    }

    @Override
    protected void onResume() {
        // The points are requested again on every return to this screen, not only on first
        // creation.
        this.loadData();
        super.onResume();
    }

    private final void initPoints() {
        this.examPoints = CollectionsKt.arrayListOf(new ExamPointVo[]{new ExamPointVo(), new ExamPointVo(), new ExamPointVo(), new ExamPointVo()});
    }

    private final void initViews() {
        TextView titleView = (TextView) this.findCachedViewById(R.id.bar_title);
        String currentTitle = this.title;
        if (currentTitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }

        // After the title is set, the pager keeps three pages on each side of the current one
        // built, draws pages from last to first for the transformer, and leaves a 10-pixel margin
        // between pages.
        titleView.setText(currentTitle);
        ((ViewPager) this.findCachedViewById(R.id.qbank_vp_secondtesting)).setOffscreenPageLimit(3);
        ((ViewPager) this.findCachedViewById(R.id.qbank_vp_secondtesting)).setPageTransformer(true, new ExamPageTransformer());
        ((ViewPager) this.findCachedViewById(R.id.qbank_vp_secondtesting)).setPageMargin(10);
        ((LinearLayout) this.findCachedViewById(R.id.qbank_ll_container)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                // Touches on the surrounding container are passed to the pager, so a swipe that
                // starts outside the pager's own bounds still turns pages; the pager's answer
                // becomes the handled flag.
                return ((ViewPager) QbankExamPontLev2Actvity.this.findCachedViewById(R.id.qbank_vp_secondtesting)).dispatchTouchEvent(event);
            }
        });
        this.adapter = new ExamPointAdapter2(this);
        ViewPager pager = (ViewPager) this.findCachedViewById(R.id.qbank_vp_secondtesting);
        ExamPointAdapter2 currentAdapter = this.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("qbankExamPonitLev2Adapter");
        }

        pager.setAdapter(currentAdapter);
    }

    private final void initListeners() {
        ((LinearLayout) this.findCachedViewById(R.id.action_bar_back)).setOnClickListener(this);
    }

    private final void loadData() {
        this.requestExamPoints();
    }

    private final void requestExamPoints() {
        HashMap<String, Object> params = new HashMap<>();
        // Sku and subject come from the session, c and d from the intent extras, and e and f are
        // fixed values.
        params.put("a", UserSession.getVersionInfo().getSkuCode());
        params.put("b", UserSession.getVersionInfo().getSubjectCode());
        params.put("c", this.fatherId);
        params.put("d", this.year);
        params.put("e", 2);
        params.put("f", 1);
        this.presenter.examPointList(this, params);
    }

    @Override
    public void onClick(View view) {
        Integer viewId = view != null ? view.getId() : null;
        // areEqual copes with the null id that a null view gives, so a null view leads to no
        // action.
        if (Intrinsics.areEqual(viewId, R.id.action_bar_back)) {
            this.finish();
        }

    }

    @Override
    public void showExamPoints(List<? extends ExamPointVo> examPoints) {
        // A null list is ignored and the previous points stay shown; the adapter check would throw
        // UninitializedPropertyAccessException, which cannot happen once onCreate has run.
        if (examPoints != null) {
            ExamPointAdapter2 currentAdapter = this.adapter;
            if (currentAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("qbankExamPonitLev2Adapter");
            }

            currentAdapter.setPoints(examPoints);
        }

    }

    /**
     * Loading, years and more-points callbacks of the contract are not used by this screen and do
     * nothing.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void showYears(List<? extends ListYearVo.Year> years) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMoreExamPoints(List<? extends ExamPointVo> examPoints) {
    }

    /**
     * Creates the cache lazily, with ids boxed to Integer keys; a lookup that finds no view stores
     * null, and because a null hit looks like a miss, that id is searched for again on the next
     * call.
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

    /**
     * The constructor is private, so the only instance is the Companion field above.
     */
    public static final class Companion {

        private Companion() {
        }

        public final String getExtraFatherId() {
            return QbankExamPontLev2Actvity.getExtraFatherIdKey();
        }

        public final String getExtraTitle() {
            return QbankExamPontLev2Actvity.getExtraTitleKey();
        }

        public final String getExtraYear() {
            return QbankExamPontLev2Actvity.getExtraYearKey();
        }
    }
}
