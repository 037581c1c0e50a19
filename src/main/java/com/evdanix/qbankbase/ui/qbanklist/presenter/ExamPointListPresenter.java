/*
 * Presenter for exam points and their years, using one ExamPointModelImpl for three requests.
 * examPointList and checkExamPointList both call requestExamPoints and differ in where the result
 * goes: showExamPoints for a fresh list, showMoreExamPoints for additional entries. listYear calls
 * requestYears and passes the year list to showYears. Each success unwraps getAs() from the
 * response, passing null when the response itself is null; examPointList and listYear also hide
 * loading on failure.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter;

import com.evdanix.qbankbase.bean.ExampointListVo;
import com.evdanix.qbankbase.bean.ListYearVo;
import com.evdanix.qbankbase.net.BaseObserver;
import com.evdanix.qbankbase.ui.qbanklist.contract.ExamPointContract;
import com.evdanix.qbankbase.ui.qbanklist.remote.ExamPointModelImpl;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class ExamPointListPresenter {
    /**
     * These fields are not final but are assigned only in the constructor.
     */
    private ExamPointContract.ExamPointView examPointListView;
    private ExamPointContract.ExamPointModel examPointListModel;

    public ExamPointListPresenter(@NotNull ExamPointContract.ExamPointView examPointListView) {
        this.examPointListView = examPointListView;
        examPointListModel = new ExamPointModelImpl();
    }

    public final void examPointList(@NotNull LifecycleProvider<ActivityEvent> provider, @NotNull HashMap<String, Object> jsonMap) {
        Log.e("QBankLog", "examPointList: " + new Gson().toJson(jsonMap));
        examPointListModel.requestExamPoints(provider, jsonMap, new BaseObserver<ExampointListVo>(examPointListView) {
            @Override
            public void onSuccess(@Nullable ExampointListVo exampointListVo) {
                Log.e("QBankLog", "examPointList-result1: " + new Gson().toJson(exampointListVo));
                // A null ExampointListVo becomes a null list rather than an exception, so
                // showExamPoints receives either the payload or null.
                examPointListView.showExamPoints(exampointListVo != null ? exampointListVo.getAs() : null);
            }

            @Override
            public void onException(int code, @Nullable String msg, @Nullable String className) {
                super.onException(code, msg, className);
                examPointListView.hideLoading();
            }
        });
    }

    public final void listYear(@NotNull LifecycleProvider<ActivityEvent> provider, @NotNull HashMap<String, Object> jsonMap) {
        Log.e("QBankLog", "listYear: " + new Gson().toJson(jsonMap));
        // Unlike the other requests here, this BaseObserver is created with the no-argument
        // constructor, so the view is reached only through the two overridden callbacks below.
        examPointListModel.requestYears(provider, jsonMap, new BaseObserver<ListYearVo>() {
            @Override
            public void onSuccess(@Nullable ListYearVo listYearVo) {
                Log.e("QBankLog", "listYear-result1: " + new Gson().toJson(listYearVo));
                examPointListView.showYears(listYearVo != null ? listYearVo.getAs() : null);
            }

            @Override
            public void onException(int code, @Nullable String msg, @Nullable String className) {
                super.onException(code, msg, className);
                // Failure ends in hideLoading, matching examPointList.
                examPointListView.hideLoading();
            }
        });
    }

    public final void checkExamPointList(@NotNull LifecycleProvider<ActivityEvent> provider, @NotNull HashMap<String, Object> jsonMap) {
        Log.e("QBankLog", "chackExamPointList: " + new Gson().toJson(jsonMap));
        examPointListModel.requestExamPoints(provider, jsonMap, new BaseObserver<ExampointListVo>(examPointListView) {
            @Override
            public void onSuccess(@Nullable ExampointListVo exampointListVo) {
                Log.e("QBankLog", "chackExamPointList-result1: " + new Gson().toJson(exampointListVo));
                examPointListView.showMoreExamPoints(exampointListVo != null ? exampointListVo.getAs() : null);
            }

            @Override
            public void onException(int code, @Nullable String msg, @Nullable String className) {
                // On failure only the base handling runs; unlike the two methods above, no loading
                // call is made on the view.
                super.onException(code, msg, className);
            }
        });
    }
}
