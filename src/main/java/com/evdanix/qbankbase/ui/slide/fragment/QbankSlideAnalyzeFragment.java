/*
 * One pager page that shows the analysis of a question through QBankAnalyzeView and reacts to its
 * callbacks: it saves state and score changes back onto the title, fetches and launches the video
 * analysis, toggles analysis audio, and shows a share popup. For a title with template 4 it works
 * on one of the title's sub-titles, picked by titleIndex, which is restored from the saved state
 * and changed by an EventBus message, so it subscribes to EventBus only for that template.
 * Analysis audio is paused whenever the page is paused or swiped out of view, and a pending video
 * request is disposed when the fragment is destroyed.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.common.config.AppConfig;
import com.evdanix.library.duia_utils.DensityUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.CCVideoDataXml;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.net.ApiClient;
import com.evdanix.qbankbase.helper.ApiKeyProvider;
import com.evdanix.qbankbase.helper.AudioPlayerManager;
import com.evdanix.qbankbase.helper.QbankUrlParams;
import com.evdanix.qbankbase.ui.playvideo.QbankVideoActivity;
import com.evdanix.qbankbase.view.AnswerShareDialog;
import com.evdanix.qbankbase.view.analyze.AnalyzePopupWindow;
import com.evdanix.qbankbase.view.analyze.QBankAnalyzeView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("unchecked")
public class QbankSlideAnalyzeFragment extends QbankSlideBaseFragment implements View.OnClickListener {
    private View rootView;

    private QBankAnalyzeView<Title.Point> analyzeView;







    private TextView questionView;


    /**
     * Bundle key under which the selected sub-title index survives recreation.
     */
    public static String TITLE_INDEX_KEY = "TITLE_INDEX_SAVE_KEY";


    private PopupWindow popupWindow;
    /**
     * Index into getDataTitles() of a template-4 title; other templates ignore it.
     */
    private int titleIndex = 0;
    /**
     * Kept so onDestroy can dispose the video request if it is still running.
     */
    private Disposable videoRequest;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restoring the index before refreshAnalyze makes the view show the same sub-title as
        // before recreation.
        if(savedInstanceState != null) {
            titleIndex = savedInstanceState.getInt(TITLE_INDEX_KEY, 0);
        }
        rootView = inflater.inflate(R.layout.fragment_slide_analyze, null);
        analyzeView = (QBankAnalyzeView<Title.Point>) rootView.findViewById(R.id.qbank_slide_analyze_qav);
        questionView = (TextView) rootView.findViewById(R.id.qbank_slide_question_tv);
        initListeners();
        refreshAnalyze();
        return rootView;
    }

    private void refreshAnalyze() {
        analyzeView.setData(currentTitle(), getPaperState(), getPaperMode(), false);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Only template-4 titles have sub-titles to switch, so only they listen; onStop checks the
        // same condition so register and unregister stay paired.
        if(getTitle().getTitleTemplate() == 4)
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(getTitle().getTitleTemplate() == 4)
            EventBus.getDefault().unregister(this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(TITLE_INDEX_KEY, titleIndex);
    }

    private void initListeners() {
        setupData();
        updateQuestionButton();
        setupAudio();


        analyzeView.setEventCallBack(new QBankAnalyzeView.AnalyzeViewCallback<Title.Point>() {
            @Override
            public void onStateChanged(int state) {
                // The view's state change is written straight onto the shown (sub-)title.
                currentTitle().setTitleState(state);
            }

            @Override
            public void onScoreChanged(double score) {
                // Scores are only recorded in paper state 4; in other states score changes are
                // ignored.
                if(getPaperState() == 4) {
                    // -9999.0 means no score was given
                    if(score == -9999.0) {
                        currentTitle().setTitleState(2);
                        currentTitle().setUserScore(0.0);
                    }else {
                    	// Example: a score of 7.5 sets the title state to -100 and the user score
                    	// to 7.5, while the -9999.0 marker sets state 2 and score 0.0.
                    	currentTitle().setTitleState(-100);
                        currentTitle().setUserScore(score);
                    }
                }
            }

            @Override
            public void onPointSelected(Title.Point point) {

            }

            @Override
            public void onVideoClick() {
                showLoading();
                // The request parameters are built from the title's video analysis value; the
                // network call runs on an IO thread and the results are delivered on the main
                // thread so the UI can be touched.
                videoRequest = ApiClient.getService().getVideoAnalysis("api/mobile?" + QbankUrlParams.buildParams(currentTitle().getTitleVideoAnalyze()))

                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<CCVideoDataXml>() {
                            @Override
                            public void accept(CCVideoDataXml xml) throws Exception {
                                hideLoading();
                                // A null reply or an empty list counts as failure and only shows a
                                // toast; otherwise the first item's copy value becomes the
                                // player's online URL.
                                if (xml == null||xml.getList()==null||xml.getList().size()<=0) {
                                    showToast(getString(R.string.qbank_answer_analyze_video_fail));
                                } else {
                                    Intent intent = new Intent(activity, QbankVideoActivity.class);
                                    intent.putExtra("onLineUrl",
                                            xml.getList().get(0).getCopy());
                                    intent.putExtra("QBANK_PAPER_MODE", getPaperMode());
                                    intent.putExtra("QBANK_PAPER_STATE", getPaperState());
                                    // Playing analysis audio is paused before the video opens so
                                    // both do not play at once.
                                    if(AudioPlayerManager.getInstance().isPlaying(currentTitle().getTitleAudioAnalyze())) {
                                        AudioPlayerManager.getInstance().pause();
                                    }
                                    startActivity(intent);
                                }
                                }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideLoading();
                                // Any request error hides the loading indicator and shows the
                                // no-network toast.
                                showToast(getString(R.string.qbank_no_network));
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                hideLoading();
                            }
                        });
            }

            @Override
            public void onVoiceClick() {
                // Tapping while the manager already holds this analysis audio URL pauses it; any
                // other case starts it from the URL with fresh listeners.
                if(AudioPlayerManager.getInstance().isCurrentUrl(currentTitle().getTitleAudioAnalyze())) {
                    pauseAudio();
                }else {
                    AudioPlayerManager.getInstance().play(currentTitle().getTitleAudioAnalyze(), new AudioPlayerManager.OnProgressListener() {
                        @Override
                        public void onProgress(int progress, int total) {
                            analyzeView.hideVoiceProgress();
                            // The total duration is read from the view's tag, which onPrepared
                            // stores, so progress relies on preparation having run first.
                            int allTime = (Integer) analyzeView.getTag();
                            analyzeView.setVoiceTime(ApiKeyProvider.formatVoiceTime(allTime, total));
                        }
                    }, new AudioPlayerManager.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer, boolean isPrepared) {
                            if(isPrepared) {
                                analyzeView.showVoiceLoading();
                            }else {
                                analyzeView.hideVoiceLoading();
                                analyzeView.showVoiceReady();
                                analyzeView.setTag(mediaPlayer.getDuration());
                            }
                        }


                    }, new AudioPlayerManager.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Completion and errors both stop the voice animation and reset
                            // progress; an error also shows the ready state again and a no-network
                            // toast.
                            analyzeView.stopVoiceAnimation();
                            analyzeView.resetVoiceProgress();
                        }
                    }, new AudioPlayerManager.OnErrorListener() {
                        @Override
                        public void onError(MediaPlayer mediaPlayer, int what, int extra) {
                            analyzeView.stopVoiceAnimation();
                            analyzeView.resetVoiceProgress();
                            analyzeView.showVoiceReady();
                            showToast(getString(R.string.qbank_no_network));
                        }
                    });                }
            }

            @Override
            public void onShareClick() {
                // The popup is created on first use and reused afterwards, centered on the host
                // window and shifted 50dp down.
                if(popupWindow == null) {
                    popupWindow = new AnalyzePopupWindow(activity);
                }
                popupWindow.showAtLocation(hostActivity.getWindow().getDecorView(), Gravity.CENTER, 0,
                        DensityUtils.dpToPx(activity, 50f));
            }
        });
        questionView.setOnClickListener(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        pauseAudio();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A video request still under way when the tab goes away is dropped, so its answer does
        // not reach a detached fragment.
        if(videoRequest != null) {
            videoRequest.dispose();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager reports a page leaving view through this hint, so audio stops when the user
        // swipes away.
        if(!isVisibleToUser) {
            pauseAudio();
        }
    }

    private void pauseAudio() {
        // Only pauses when the playing audio is this title's analysis audio, so other playback is
        // left alone.
        if(AudioPlayerManager.getInstance().isPlaying(currentTitle().getTitleAudioAnalyze())) {
            AudioPlayerManager.getInstance().pause();
        }
    }

    private void setupData() {
    }

    private void updateQuestionButton() {
        // The question button appears only in paper state 100 and only when AppConfig.showQuestion
        // is on.
        if(getPaperState() == 100 && AppConfig.showQuestion) {
            questionView.setVisibility(View.VISIBLE);
        }else {
            questionView.setVisibility(View.GONE);
        }
    }

    private void setupAudio() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCailiaoTitle(EventMsg<Integer> eventMsg) {
        // Other event codes are ignored; a matching one selects the sub-title given in obj and
        // redraws the analysis.
        if(eventMsg.eventCode == EventMsg.SLIDE_ANALYZE_MSG_CODE) {
            titleIndex = eventMsg.obj;
            refreshAnalyze();
        }
    }


    private Title currentTitle() {
        // Template 4 returns the sub-title at titleIndex, for example index 2 gives the third
        // entry of getDataTitles(); every other template returns the title itself.
        if(getTitle().getTitleTemplate() == 4) {
            return getTitle().getDataTitles().get(titleIndex);
        }else {
            return getTitle();
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.qbank_slide_question_tv) {
            // Logs the tap as an analytics event, then opens the dialog for the shown sub-title
            // together with the parent title's description.
            MobclickAgent.onEvent(activity, "qbank_answer_questions");
            new AnswerShareDialog(activity).show(this, currentTitle(), getTitle().getTitleDes());
        }
    }
}
