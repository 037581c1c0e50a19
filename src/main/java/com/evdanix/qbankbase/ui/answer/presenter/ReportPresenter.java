/*
 * Loads an answer report with two chained requests. loadReport fetches the record into the report
 * field and, on success, calls loadStatistic, which fetches the per-title statistic and hands both
 * to the view. Grouped sources get a grouped statistic directly. Flat statistics are wrapped into
 * one group, so showReport always receives TitlesStatistic<TitleGroup>. A null response or an
 * error on either request ends in view.showLoadFailed.
 */
package com.evdanix.qbankbase.ui.answer.presenter;

import android.content.Context;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesStatistic;
import com.evdanix.qbankbase.helper.ApiKeyProvider;
import com.evdanix.qbankbase.net.BaseObserver;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.answer.contract.AnswerContract3;
import com.evdanix.qbankbase.ui.answer.request.ReportRepository;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportPresenter {
  private Context context;
  private AnswerContract3.AnswerView view;
  private ReportRepository model;


  /**
   * Set in loadReport's success callback and read by loadStatistic. If loadStatistic runs before
   * any report has arrived, it shows the load failure instead of a report.
   */
  TitlesReport report;

  public ReportPresenter(AnswerContract3.AnswerView view, Context context) {
    this.model = new ReportRepository();
    this.view = view;
    this.context = context;
  }


  /**
   * mokaoUnique is sent only for source 9. statisticSource selects the statistic endpoint in
   * loadStatistic.
   */
  public void loadReport(LifecycleProvider lifeProvider, final String paperNumber, int paperSource, int mokaoUnique, final int statisticSource) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("a", UserSession.getVersionInfo().getSkuCode());
    params.put("b", paperNumber);
    params.put("c", paperSource);
    if (paperSource == 9) {
      params.put("d", mokaoUnique);
    }
    Log.e("QBankLog","app/exam/record: "+new Gson().toJson(params));
    model.fetchReport(lifeProvider, ApiKeyProvider.getKey(), params, new BaseObserver<TitlesReport>(view) {
      @Override public void onSuccess(TitlesReport response) {
        if (response != null) {
          Log.e("QBankLog","app/exam/record-result: "+new Gson().toJson(response));
          report = response;
          // Only statisticSource, which may differ from paperSource, decides which statistic
          // endpoint is used.
          loadStatistic(lifeProvider, paperNumber, statisticSource);
        } else {
          view.showLoadFailed();
        }
      }

      @Override public void onError(int status, String message, String error) {
        super.onError(status, message, error);
        view.showLoadFailed();
      }
    });
  }


  /**
   * Here a is the paper number and b the SKU code, the reverse of loadReport's order.
   */
  public void loadStatistic(LifecycleProvider lifeProvider, final String paperNumber, int statisticSource) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("a", paperNumber);
    params.put("b", UserSession.getVersionInfo().getSkuCode());

    // Sources 4, 5, 9 and 11 use the grouped endpoint, the same set AnswerPresenter2 submits
    // through submitPaperGroups. Every other source uses the flat one.
    if (statisticSource == 4
        || statisticSource == 11
        || statisticSource == 5
        || statisticSource == 9) {

      Log.e("QBankLog","app/exam/statistic-group: "+new Gson().toJson(params));
      model.fetchGroupStatistic(lifeProvider, ApiKeyProvider.getKey(), params, new BaseObserver<TitlesStatistic<TitleGroup>>(view) {
        @Override public void onSuccess(TitlesStatistic<TitleGroup> statistic) {
          if(statistic!=null)Log.e("QBankLog","app/exam/statistic-group-result: "+new Gson().toJson(statistic));
          // Both the statistic and the earlier report must be non-null; if either is missing, the
          // failure state is shown.
          if (statistic != null && report != null) {
            view.showReport(statistic, report);
          } else {
            view.showLoadFailed();
          }
        }

        @Override public void onError(int status, String message, String error) {
          super.onError(status, message, error);
          view.showLoadFailed();
        }
      });

    } else {

      Log.e("QBankLog","app/exam/statistic: "+new Gson().toJson(params));
      model.fetchTitleStatistic(lifeProvider, ApiKeyProvider.getKey(), params, new BaseObserver<TitlesStatistic<Title>>(view) {
        @Override public void onSuccess(TitlesStatistic<Title> statistic) {
          if(statistic!=null)Log.e("QBankLog","app/exam/statistic-result: "+new Gson().toJson(statistic));

          if (statistic != null && report != null) {
            // wrap the flat title list into a single group
            TitleGroup group = new TitleGroup();
            // The wrapping group has id 0, type 0 and null name and rules; getAs supplies its
            // titles.
            group.setTitleGroupId(0);
            group.setTitleGroupName(null);
            group.setTitleGroupRules(null);
            group.setTitleGroupType(0);
            group.setTitles(statistic.getAs());

            TitlesStatistic<TitleGroup> groupStatistic = new TitlesStatistic<>();
            ArrayList<TitleGroup> groups = new ArrayList<>();
            groups.add(group);

            // Each summary field is copied across. A field added to TitlesStatistic must be copied
            // here too, or the flat path drops it.
            groupStatistic.setRightNumber(statistic.getRightNumber());
            groupStatistic.setAs(groups);
            groupStatistic.setScoreStatus(statistic.getScoreStatus());
            groupStatistic.setG(statistic.getG());
            groupStatistic.setTitleSum(statistic.getTitleSum());
            groupStatistic.setUserPaperNumber(statistic.getUserPaperNumber());
            groupStatistic.setWrongNumber(statistic.getWrongNumber());
            groupStatistic.setPaperNumber(statistic.getPaperNumber());

            view.showReport(groupStatistic, report);
          } else {
            view.showLoadFailed();
          }
        }

        @Override public void onError(int status, String message, String error) {
          super.onError(status, message, error);
          view.showLoadFailed();
        }
      });
    }
  }
}
