/*
 * Chains two requests bound to the given lifecycle: the subject list for the session's SKU, then,
 * only after it succeeds, the statistics for the session's subject. Each refreshModules call tells
 * the view to end its refresh once, either on the list's error or when the statistics request
 * returns either way. The modules and statistics fields keep the last results, which
 * loadCachedModules replays without a request unless both are null.
 */
package com.evdanix.qbankbase.ui.home.presenter;

import android.content.Context;

import com.evdanix.library.duia_utils.SharedPreferencesUtils;
import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.helper.FilterUtils;
import com.evdanix.qbankbase.net.BaseObserver;
import com.evdanix.qbankbase.session.SubjectApi;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.home.contract.HomePageContract;
import com.trello.rxlifecycle2.LifecycleProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Loads the modules of the current subject (with the user's wrong counts) and then the user's
 * statistics, which go to the side pages as a HOME_REFRESH_DISPATCH event. The load time is saved
 * under the page's class name, which the page compares on resume; the last result is kept for a
 * cached show. The guide is shown once, with the day-and-score page.
 */
public class HomePagePresenterImpl implements HomePageContract.HomePagePresenter {
    /**
     * Preference key that makes the guide a one-time show; markGuideShown sets it.
     */
    private static final String GUIDE_SHOWN = "QBANK_HOME_GUIDE_SHOWN";
    private final LifecycleProvider lifecycle;
    private final Context context;
    private final HomePageContract.HomePageView view;
    private final String timeKey;
    private List<Subject.Module> modules;
    private UserSubjectStatistics statistics;

    public HomePagePresenterImpl(LifecycleProvider lifecycle, Context context, HomePageContract.HomePageView view) {
        // The default time key is the page's class name; subclasses can pass another key through
        // the protected constructor.
        this(lifecycle, context, view, "QBankHomePageFragment");
    }

    protected HomePagePresenterImpl(LifecycleProvider lifecycle, Context context, HomePageContract.HomePageView view, String timeKey) {
        this.lifecycle = lifecycle;
        this.context = context;
        this.view = view;
        this.timeKey = timeKey;
    }

    @Override
    public void refreshModules() {
        // Read once and reused for the statistics request, so both calls use the same SKU.
        final int sku = UserSession.getVersionInfo().getSkuCode();
        new SubjectApi().getHomeSubjectList(lifecycle, sku, 0, 1, new BaseObserver<ASList<Subject>>() {
            @Override
            public void onSuccess(ASList<Subject> data) {
                // Reset first, so a list without the current subject shows null modules rather
                // than the previous ones.
                modules = null;
                if (data != null && data.getAs() != null) {
                    FilterUtils.saveSubjects(data.getAs(), context);
                    for (Subject subject : data.getAs()) {
                        // If several subjects share the code, the last match wins.
                        if (subject.getSubjectCode() == UserSession.getVersionInfo().getSubjectCode()) {
                            modules = subject.getModules();
                        }
                    }
                }
                view.showContent();
                view.showModules(modules);
                // Statistics load only after the list has succeeded.
                loadStatistics(sku);
            }

            @Override
            public void onError(int code, String msg, String um) {
                view.showNoNetwork();
                view.notifyHostRefresh();
            }
        });
    }

    private void loadStatistics(int sku) {
        new SubjectApi().getUserSubjectStatistics(lifecycle, UserSession.getVersionInfo().getSubjectCode(), sku, new BaseObserver<UserSubjectStatistics>() {
            @Override
            public void onSuccess(UserSubjectStatistics data) {
                statistics = data;
                // The time is saved only on success, so a failed load leaves the previous time for
                // the page's resume check.
                FilterUtils.saveTime(context, timeKey, System.currentTimeMillis());
                showStatistics();
                view.notifyHostRefresh();
            }

            @Override
            public void onError(int code, String msg, String um) {
                // A failed request clears the old statistic, so the side pages get null and show
                // their placeholders.
                statistics = null;
                showStatistics();
                view.notifyHostRefresh();
            }
        });
    }

    private void showStatistics() {
        // Null statistics still show the day-and-score page; only a loaded statistic that turns
        // the page off hides it. The guide needs both a loaded statistic and an unset preference.
        if (statistics == null || statistics.isOpenDayAndScorePage()) {
            view.showDayAndScorePage();
            if (statistics != null && !SharedPreferencesUtils.getBoolean(context, GUIDE_SHOWN, false)) {
                view.showGuide();
            }
        } else {
            view.hideDayAndScorePage();
        }
        EventMsg<UserSubjectStatistics> msg = new EventMsg<>();
        msg.eventCode = EventMsg.HOME_REFRESH_DISPATCH_MSG_CODE;
        msg.obj = statistics;
        // Posted on every show, including a cached replay, and with a null payload after a
        // failure.
        EventBus.getDefault().post(msg);
    }

    @Override
    public void loadCachedModules() {
        // With nothing cached, a full refresh runs instead; if only one of the two is set, the
        // cache is replayed as it is, so the modules may show as null.
        if (modules == null && statistics == null) {
            refreshModules();
            return;
        }
        view.showModules(modules);
        showStatistics();
    }

    @Override
    public void markGuideShown() {
        SharedPreferencesUtils.putBoolean(context, GUIDE_SHOWN, true);
    }
}
