/*
 * Drives the answer screen from paper load to submission. readIntentExtras reads the launch extras
 * and derives submitType from paperSource. loadPaperByType then fetches the paper through
 * PaperRepository, stores it in the PaperCache singleton and calls activity.onPaperLoaded.
 * routeByState and submitAnswers read that cached paper and its done and wrong title lists, so a
 * load must complete first. Submit responses flow into handleSubmitResult, which either re-caches
 * the returned paper and refreshes the screen, or records analytics and leaves the screen.
 * readIntentExtras must run before loading, because the requests and branches read the fields it
 * sets.
 */
package com.evdanix.qbankbase.ui.answer.presenter;

import android.content.Intent;
import android.net.Uri;

import com.evdanix.library.duia_utils.SharedPreferencesUtils;
import com.evdanix.qbankbase.bean.AnswerSubmit;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.helper.ApiKeyProvider;
import com.evdanix.qbankbase.helper.FilterUtils;
import com.evdanix.qbankbase.helper.PaperCache;
import com.evdanix.qbankbase.net.BaseObserver;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity;
import com.evdanix.qbankbase.ui.answer.contract.AnswerContract;
import com.evdanix.qbankbase.ui.answer.request.PaperRepository;
import com.evdanix.tongji.api.TongJiApi;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnswerPresenter2 {

  /**
   * The activity serves as Context for requests, preferences and intents, and is the target for
   * dialogs and navigation.
   */
  QbankAnswerActivity activity;

  PaperRepository model;

  /**
   * paperSource selects the load request and the submit endpoint. submitType groups sources for
   * the dialog and scoring rules. paperState is read only by routeByState and is not assigned
   * anywhere in this class.
   */
  public int paperSource, classId, submitType, paperState;
  public String primaryKey;
  /**
   * Set to true only for sources 4, 9, 10 and 11, and never set back to false.
   */
  public boolean hasGroups;
  public long examId;

  public AnswerPresenter2(AnswerContract.AnswerView view) {
    // The cast throws ClassCastException for any AnswerContract.AnswerView that is not a
    // QbankAnswerActivity.
    this.activity = (QbankAnswerActivity) view;
    this.model = new PaperRepository();
  }

  public void readIntentExtras(Intent intent) {
    // A missing paper source defaults to 4; a missing examId or classId defaults to 0.
    paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", 4);
    primaryKey = intent.getStringExtra("QBANK_PRIMARY_KEY");
    examId = intent.getLongExtra("QBANK_EXAM_ID", 0);
    classId = intent.getIntExtra("QBANK_CLASS_ID", 0);

    String collectId = intent.getStringExtra("QBANK_COLLECT_PAPER_ID");
    // Both collect extras are written to the "qbank-setting" preferences on every call, whatever
    // the paper source.
    SharedPreferencesUtils.putString(activity, "qbank-setting", "QBANK_COLLECT_PAPER_ID", collectId);
    String collectPaperType = intent.getStringExtra("QBANK_COLLECT_PAPER_TYPE_CODE");
    SharedPreferencesUtils.putString(activity, "qbank-setting", "QBANK_COLLECT_PAPER_TYPE_CODE", collectPaperType);

    // Sources outside 1 to 11 leave submitType and hasGroups unchanged, which is 0 and false on a
    // fresh presenter. For example, source 10 gives submitType 3 and hasGroups true.
    switch (paperSource) {
      case 1:  // 专项练习
      case 2:  // 考点练习
      case 8:  // 刷一刷
        submitType = 1;
        break;
      case 3:  // 家庭作业
      case 5:  // 章节
        submitType = 2;
        break;
      case 4:  // 真题
      case 9:  // 模考大赛
      case 10: // 摸底考试
      case 11: // 内部押题
        submitType = 3;
        hasGroups = true;
        break;
      case 6:  // 错题
        submitType = 4;
        break;
      case 7:  // 收藏
        submitType = 5;
        break;
    }
  }

  public void loadPaperByType() {
    // Sources 1, 2 and 3 send their own number as the title type, 8 sends 6, and 6 and 7 both send
    // 5. Sources 4, 5, 9 and 11 use the grouped exam request, and 10 uses the request without an
    // exam id. Any other source loads nothing.
    switch (paperSource) {
      case 1:  // 专项练习
        loadTitles(1);
        break;
      case 2:  // 考点练习
        loadTitles(2);
        break;
      case 3:  // 家庭作业
        loadTitles(3);
        break;
      case 4:  // 真题
      case 5:  // 章节
      case 9:  // 模考大赛
      case 11: // 内部押题
        loadExam();
        break;
      case 10: // 摸底考试
        loadAnonymousExam();
        break;
      case 6:  // 错题
      case 7:  // 收藏
        loadTitles(5);
        break;
      case 8:  // 刷一刷
        loadTitles(6);
        break;
    }
  }

  /**
   * Param b is fixed at 2 and d carries examId. On success the grouped response replaces the
   * cached paper before the screen is told to render it.
   */
  public void loadExam() {
    final HashMap<String, Object> params = new HashMap<>();
    params.put("a", primaryKey);
    params.put("b", 2);
    params.put("c", UserSession.getVersionInfo().getSkuCode());
    params.put("d", examId);

    Log.e("QBankLog", "exam: " + new Gson().toJson(params));
    model.fetchPaperGroups(activity, ApiKeyProvider.getKey(), params, new BaseObserver<Paper<TitleGroup>>(activity) {
      @Override public void onSuccess(Paper<TitleGroup> response) {
        PaperCache.getInstance().setPaper(response);
        Log.e("QBankLog", "exam-result: " + new Gson().toJson(response));
        activity.onPaperLoaded();
      }

      @Override public void onError(int status, String message, String error) {
        super.onError(status, message, error);
        // The base observer handles the error first; status 1007 then also shows dialog 11.
        if (status == 1007) {
          activity.showDialog(11);
        }
      }
    });
  }


  /**
   * Same flow as loadExam, but through fetchPapers and with no exam id.
   */
  public void loadAnonymousExam() {
    final HashMap<String, Object> params = new HashMap<>();
    params.put("a", primaryKey);
    params.put("b", 2);
    params.put("c", UserSession.getVersionInfo().getSkuCode());

    Log.e("QBankLog", "examAnonymous: " + new Gson().toJson(params));
    model.fetchPapers(activity, ApiKeyProvider.getKey(), params, new BaseObserver<Paper<TitleGroup>>(activity) {
      @Override public void onSuccess(Paper<TitleGroup> response) {
        PaperCache.getInstance().setPaper(response);
        Log.e("QBankLog", "examAnonymous-result: " + new Gson().toJson(response));
        activity.onPaperLoaded();
      }

      @Override public void onError(int status, String message, String error) {
        super.onError(status, message, error);
        if (status == 1007) {
          activity.showDialog(11);
        }
      }
    });
  }

  /**
   * paperType is sent as b, f is fixed at 2 and h carries classId. The response is a flat title
   * paper, which is converted into the grouped shape the cache holds.
   */
  public void loadTitles(final int paperType) {
    final HashMap<String, Object> params = new HashMap<>();
    params.put("a", primaryKey);
    params.put("b", paperType);
    params.put("c", UserSession.getVersionInfo().getSkuCode());
    params.put("d", UserSession.getVersionInfo().getSubjectCode());
    params.put("f", 2);
    params.put("h", classId);

    Log.e("QBankLog", "examTitles: " + new Gson().toJson(params));
    model.fetchTitles(activity, ApiKeyProvider.getKey(), params, new BaseObserver<Paper<Title>>(activity) {
      @Override public void onSuccess(Paper<Title> simple) {
        Log.e("QBankLog", "examTitles-result1: " + new Gson().toJson(simple));

        // Header fields are copied one by one. A field added to Paper must be copied here and in
        // the submitPapers callback, or it is dropped.
        Paper<TitleGroup> paper = new Paper<>();
        paper.setUserPaperId(simple.getUserPaperId());
        paper.setPaperId(simple.getPaperId());
        paper.setPaperType(simple.getPaperType());
        paper.setPaperName(simple.getPaperName());
        paper.setRules(simple.getRules());
        paper.setPaperState(simple.getPaperState());
        paper.setUsedTime(simple.getUsedTime());
        paper.setTitleSum(simple.getTitleSum());
        paper.setTime(simple.getTime());
        paper.setDidTitleNum(simple.getDidTitleNum());

        // wrap the flat title list into a single group
        ArrayList<TitleGroup> groups = new ArrayList<>();
        TitleGroup group = new TitleGroup();
        // The flat response's title list becomes the titles of one group with no other fields set.
        group.setTitles(simple.getTitleGroups());
        groups.add(group);
        paper.setTitleGroups(groups);

        // These overrides replace the values copied above: source 6 gets paper type 11 and source
        // 7 gets state 100. The submit conversion applies neither.
        if (paperSource == 6) {
          paper.setPaperType(11);
        } else if (paperSource == 7) {
          paper.setPaperState(100);
        }

        Log.e("QBankLog", "examTitles-result2: " + new Gson().toJson(paper));

        PaperCache.getInstance().setPaper(paper);
        activity.onPaperLoaded();
      }

      @Override public void onError(int status, String message, String error) {
        super.onError(status, message, error);
        if (status == 1007) {
          activity.showDialog(11);
        }
      }
    });
  }


  /**
   * Requires a paper in PaperCache, since getTitleSum is read without a null check. The
   * wrong-title path in state 4 reads both list sizes, so both lists must be non-null there. Paper
   * states other than 0, 2 and 4 show no dialog.
   */
  public void routeByState() {
    List<Title> wrongTitles = PaperCache.getInstance().getWrongTitles();
    List<Title> doneTitles = PaperCache.getInstance().getDoneTitles();
    Paper<TitleGroup> paper = PaperCache.getInstance().getPaper();

    // submitType 4 (source 6) has its own rules; every other type shares the else branch.
    if (submitType == 4) {  // 错题

      if (paperState == 0 || paperState == 2) {
        // Example: titleSum 10 with 10 done titles shows dialog 1; with 7 it shows dialog 2. A
        // null list also shows dialog 2.
        if (doneTitles != null && paper.getTitleSum() <= doneTitles.size()) {
          activity.showDialog(1);
        } else {
          activity.showDialog(2);
        }

      } else if (paperState == 4) {
        // For example, 5 wrong and 3 done titles show dialog 3, while 3 and 3 show dialog 1.
        if (wrongTitles.size() > doneTitles.size()) {
          activity.showDialog(3);
        } else {
          activity.showDialog(1);
        }
      }

    } else {
      if (paperState == 0 || paperState == 2) {
        // A null or empty list shows dialog 4. Example: titleSum 10 with 7 done titles shows
        // dialog 5; with 10 it shows dialog 1.
        if (doneTitles == null || doneTitles.size() == 0) {
          activity.showDialog(4);
        } else if (paper.getTitleSum() > doneTitles.size()) {
          activity.showDialog(5);
        } else {
          activity.showDialog(1);
        }
      } else if (paperState == 4) {
        // In state 4, types other than 4 show dialog 1 without reading either list.
        activity.showDialog(1);
      }
    }
  }


  /**
   * mode is sent as the payload's submit type and handed back to the failure dialog so a retry can
   * reuse it. doneTitles is iterated without a null check; an empty list submits no answers.
   */
  public void submitAnswers(final int mode) {
    List<Title> doneTitles = PaperCache.getInstance().getDoneTitles();
    // The cached paper must be non-null, because its header fields fill the payload.
    final Paper<TitleGroup> paper = PaperCache.getInstance().getPaper();

    AnswerSubmit submit = new AnswerSubmit();
    submit.setUserPaperId(paper.getUserPaperId());
    submit.setPaperType(paper.getPaperType());
    submit.setSkuId(UserSession.getVersionInfo().getSkuCode());
    submit.setSubmitType(mode);
    submit.setUsedTime(paper.getUsedTime());

    List<AnswerSubmit.AnswerTitle> answerTitles = new ArrayList<>();
    for (Title t : doneTitles) {
      AnswerSubmit.AnswerTitle answer = new AnswerSubmit.AnswerTitle();
      answer.setTitleId(t.getTitleId());
      // submitType 3 sends the score with an empty title state. Every other type sends the title
      // state with an empty score, each converted with String.valueOf.
      if (submitType == 3) {
        answer.setUserScore(String.valueOf(t.getUserScore()));
        answer.setTitleState("");
      } else {
        answer.setUserScore("");
        answer.setTitleState(String.valueOf(t.getTitleState()));
      }
      answer.setUserAnswers(t.getUserAnswers());
      answer.setUserFenluAnswers(t.getUserFenluAnswers());
      answerTitles.add(answer);
    }
    submit.setAnswerTitles(answerTitles);

    Log.e("QBankLog", "submit: " + new Gson().toJson(submit));

    // Source 10 uses submitTitleGroups, and sources 4, 5, 9 and 11 use submitPaperGroups. All
    // other sources use submitPapers, whose flat response is regrouped before handling. All three
    // share the error mapping: status 1005 shows dialog 6, and any other status offers dialog 7
    // with the same mode for a retry.
    if (paperSource == 10) {
      // The second argument joins the creation time, the user id and userPaperId with the +
      // operator. As in the branches below, onError does not call super.onError, so only the
      // dialogs react.
      model.submitTitleGroups(activity, paper.getCreatePaperTime() + UserSession.getUserId() + paper.getUserPaperId(), submit, new BaseObserver<Paper<TitleGroup>>(activity) {
        @Override public void onSuccess(Paper<TitleGroup> response) {
          handleSubmitResult(response);
        }

        @Override public void onError(int status, String message, String error) {
          if (status == 1005) {
            activity.showDialog(6);
          } else {
            activity.showSubmitFailedDialog(7, mode);
          }
        }
      });
    } else if (paperSource == 4
        || paperSource == 11
        || paperSource == 5
        || paperSource == 9) {

      model.submitPaperGroups(activity, paper.getCreatePaperTime() + UserSession.getUserId() + paper.getUserPaperId(), submit,
          new BaseObserver<Paper<TitleGroup>>(activity) {
            @Override public void onSuccess(Paper<TitleGroup> response) {
              handleSubmitResult(response);
            }

            @Override public void onError(int status, String message, String error) {
              if (status == 1005) {
                activity.showDialog(6);
              } else {
                activity.showSubmitFailedDialog(7, mode);
              }
            }
          });

    } else {
      model.submitPapers(activity, paper.getCreatePaperTime() + UserSession.getUserId() + paper.getUserPaperId(), submit,
          new BaseObserver<Paper<Title>>(activity) {
            @Override public void onSuccess(Paper<Title> simple) {
              // Same header copy and single-group wrap as in loadTitles, without the source 6 and
              // 7 overrides. This local paper shadows the outer final one.
              Paper<TitleGroup> paper = new Paper<>();
              paper.setUserPaperId(simple.getUserPaperId());
              paper.setPaperId(simple.getPaperId());
              paper.setPaperType(simple.getPaperType());
              paper.setPaperName(simple.getPaperName());
              paper.setRules(simple.getRules());
              paper.setPaperState(simple.getPaperState());
              paper.setUsedTime(simple.getUsedTime());
              paper.setTitleSum(simple.getTitleSum());
              paper.setTime(simple.getTime());
              paper.setDidTitleNum(simple.getDidTitleNum());

              ArrayList<TitleGroup> groups = new ArrayList<>();
              TitleGroup group = new TitleGroup();
              group.setTitles(simple.getTitleGroups());
              groups.add(group);
              paper.setTitleGroups(groups);

              handleSubmitResult(paper);
            }

            @Override public void onError(int status, String message, String error) {
              if (status == 1005) {
                activity.showDialog(6);
              } else {
                activity.showSubmitFailedDialog(7, mode);
              }
            }
          });
    }
  }


  /**
   * State 100 is tracked first, then the first matching branch wins. The wrong-title check comes
   * before the source 10 and 9 checks, and the last branch catches every remaining state-100
   * paper. States other than 2, 4 and 100 trigger only the tracking check, which does nothing for
   * them.
   */
  public void handleSubmitResult(Paper<TitleGroup> paper) {
    Log.e("QBankLog", "submitAfter-result: " + new Gson().toJson(paper));

    if (paper.getPaperState() == 100) {
      trackSubmitEvent(paper);
    }

    if (paper.getPaperState() == 2) {
      activity.finishAnswer();

    } else if (paper.getPaperState() == 4) {
      // State 4 re-caches the returned paper and refreshes the screen, then shows dialog 8 for
      // submitType 3 or dialog 9 otherwise.
      PaperCache.getInstance().setPaper(paper);
      activity.onPaperLoaded();
      if (submitType == 3) {
        activity.showDialog(8);
      } else {
        activity.showDialog(9);
      }

    } else if (submitType == 4 && paper.getPaperState() == 100) {  // 错题
      PaperCache.getInstance().setPaper(paper);
      activity.onPaperLoaded();

    } else if (paperSource == 10 && paper.getPaperState() == 100) {  // 摸底考试
      // Source 10 puts a JSON summary built by FilterUtils into an ACTION_VIEW intent for a fixed
      // URI, then closes the screen.
      String json = FilterUtils.buildPlacementResult(activity, paper);
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cet4://placement:8888/basereport"));
      intent.putExtra("QBANK_JUMP_CET4_PLACEMENT_RESULT", json);
      activity.startActivity(intent);

      activity.finishAnswer();
    } else if (paperSource == 9 && paper.getPaperState() == 100) {  // 模考大赛
      activity.finishAnswer();
    } else if (paper.getPaperState() == 100) {
      // QBANK_MOKAOUNIQUE is always 0 here. examId, classId and paperSource are the values read in
      // readIntentExtras.
      activity.startActivity(new Intent(activity, QbankAnswerReportActivity.class)
          .putExtra("QBANK_USERPAPERNUMBER", paper.getUserPaperId())
          .putExtra("QBANK_PAPERTYPE", paper.getPaperType())
          .putExtra("QBANK_MOKAOUNIQUE", 0)
          .putExtra("QBANK_EXAM_ID", examId)
          .putExtra("QBANK_CLASS_ID", classId)
          .putExtra("QBANK_PAPER_SOURCE", paperSource));

      activity.finishAnswer();
    }
  }


  /**
   * 埋点 交卷
   */
  public void trackSubmitEvent(Paper<TitleGroup> paper) {
    // Each source from 1 to 11 sends one analytics event id and one user-paper record with that
    // source's label; any other source records nothing. handleSubmitResult calls this only for
    // papers in state 100.
    switch (paperSource) {
      case 1: // 专项练习
        MobclickAgent.onEvent(activity, "qbank_submit_special");
        TongJiApi.trackUserPaperAdd(UserSession.getUserId(), paper.getUserPaperId(), "专项");
        break;
      case 2: // 考点练习
        MobclickAgent.onEvent(activity, "qbank_submit_point");
        TongJiApi.trackUserPaperAdd(UserSession.getUserId(), paper.getUserPaperId(), "考点");
        break;
      case 3: // 家庭作业
        MobclickAgent.onEvent(activity, "qbank_submit_homework");
        TongJiApi.trackUserPaperAdd(UserSession.getUserId(), paper.getUserPaperId(), "家庭作业");
        break;
      case 4: // 真题
        MobclickAgent.onEvent(activity, "qbank_submit_topic");
        TongJiApi.trackUserPaperAdd(UserSession.getUserId(), paper.getUserPaperId(), "真题");
        break;
      case 5: // 章节
        MobclickAgent.onEvent(activity, "qbank_submit_chapter");
        TongJiApi.trackUserPaperAdd(UserSession.getUserId(), paper.getUserPaperId(), "章节");
        break;
      case 6: // 错题
        MobclickAgent.onEvent(activity, "qbank_submit_wrong");
        TongJiApi.trackUserPaperAdd(UserSession.getUserId(), paper.getUserPaperId(), "错题");
        break;
      case 7: // 收藏
        MobclickAgent.onEvent(activity, "qbank_submit_collect");
        TongJiApi.trackUserPaperAdd(UserSession.getUserId(), paper.getUserPaperId(), "收藏");
        break;
      case 8: // 刷一刷
        MobclickAgent.onEvent(activity, "qbank_submit_brush_a_brush");
        TongJiApi.trackUserPaperAdd(UserSession.getUserId(), paper.getUserPaperId(), "刷一刷");
        break;
      case 9: // 模考大赛
        MobclickAgent.onEvent(activity, "qbank_submit_exam_game");
        TongJiApi.trackUserPaperAdd(UserSession.getUserId(), paper.getUserPaperId(), "模考大赛");
        break;
      case 10: // 摸底考试
        MobclickAgent.onEvent(activity, "qbank_submit_placement_test");
        TongJiApi.trackUserPaperAdd(UserSession.getUserId(), paper.getUserPaperId(), "摸底考试");
        break;
      case 11: // 内部押题
        MobclickAgent.onEvent(activity, "qbank_submit_yati");
        TongJiApi.trackUserPaperAdd(UserSession.getUserId(), paper.getUserPaperId(), "内部押题");
        break;
    }
  }
}
