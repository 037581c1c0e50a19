/*
 * Drives one question screen. loadArguments reads the question index, paper state and paper mode
 * from a Bundle and looks the question up in the PaperCache singleton. When all three values are
 * present and the question exists, renderTitle pushes the question text, options, user answers and
 * analysis and button visibility to the view, then calls onTitleShown. Later calls from the view,
 * setUserAnswers and submitScore, write into the same cached Title, and the paper state decides
 * whether they take effect. Every helper reaches the question through getTitle, which can reload
 * it lazily from the cache.
 */
package com.evdanix.qbankbase.ui.answer.presenter;

import android.os.Bundle;
import android.view.View;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.helper.FilterUtils;
import com.evdanix.qbankbase.helper.PaperCache;
import com.evdanix.qbankbase.ui.answer.contract.AnswerContract2;

import java.util.List;

/**
 * 答题界面Presenter层
 */
public class AnswerPresenter implements AnswerContract2.Presenter{

    /**
     * Receives every rendering call; set once in the constructor and never replaced.
     */
    AnswerContract2.View view;

    /**
     * Question taken from PaperCache; the three ints below stay -1 when their Bundle key is
     * absent.
     */
    Title title;
    int titleIndex;
    int paperState;
    int paperMode;

    public AnswerPresenter(AnswerContract2.View view) {
        this.view = view;
    }

    @Override
    public void loadArguments(Bundle bundle) {
        // The -1 defaults mark a missing key; if any of the three keys is missing, nothing is
        // rendered and the screen stays empty.
        titleIndex = bundle.getInt("QBANK_TITLE_INDEX",-1);
        paperState = bundle.getInt("QBANK_PAPER_STATE",-1);
        paperMode = bundle.getInt("QBANK_PAPER_MODE",-1);
        if(titleIndex != -1 && paperMode != -1 && paperState != -1){
            title = PaperCache.getInstance().getTitle(titleIndex);
            if(title != null){
                renderTitle();
            }
        }
    }

    // 按试卷模式和状态设置标题栏、按钮与解析的显示
    public void renderTitle() {
        showTitleContent();

        // Mode 1 shows the analysis controls in states 0 and 2 and read-only analysis in states 4
        // and 100; modes 2, 3 and 4 hide the buttons; mode 5 always forces the analysis open. Any
        // other mode only shows the content and notifies the view.
        if(paperMode == 1){
            view.showTitleType(getTitle().getTitleTypeName(),"");
            if(paperState == 0){
                showAnalysisControls();
            }else if(paperState == 2){
                showAnalysisControls();
            }else if(paperState == 4){
                updateAnalysisVisibility();
                view.setAnswerEnabled(false);
            }else if(paperState == 100){
                updateAnalysisVisibility();
                view.setAnswerEnabled(false);
            }
        }else if(paperMode == 3){
            // Mode 3 also passes the rules of the question's group, looked up by title id, as the
            // second text.
            view.showTitleType(getTitle().getTitleTypeName(), PaperCache.getInstance().getTitleGroup(getTitle().getTitleId()).getTitleGroupRules());
            hideButtons();
            if(paperState == 4){
                updateAnalysisVisibility();
                view.setAnswerEnabled(false);
            }else if(paperState == 100){
                updateAnalysisVisibility();
                view.setAnswerEnabled(false);
            }
        }else if(paperMode == 2 || paperMode == 4){
            view.showTitleType(getTitle().getTitleTypeName(),"");
            hideButtons();
            if(paperState == 4){
                updateAnalysisVisibility();
                view.setAnswerEnabled(false);
            }else if(paperState == 100){
                updateAnalysisVisibility();
                view.setAnswerEnabled(false);
            }
        }else if(paperMode == 5){
            view.showTitleType(getTitle().getTitleTypeName(),"");
            hideButtons();
            // Sets the showJiexi flag on the cached Title, so the analysis stays open if the
            // question is rendered again.
            showAnalysis();
            view.setAnswerEnabled(false);
        }

        notifyView();
    }

    private void showTitleContent(){
        // Templates 1, 2, 3 and 10 get the description plus separate options and filtered user
        // answers; templates 7 and 8 get a combined view; all others get the description only.
        if(getTitle().getTitleTemplate() != 10 && getTitle().getTitleTemplate() != 3 && getTitle().getTitleTemplate() != 2 && getTitle().getTitleTemplate() != 1){
            if(getTitle().getTitleTemplate() != 7 && getTitle().getTitleTemplate() != 8){
                view.showTitleDes(buildTitleHeader(getTitle().getTitleDes()));
            }else if(paperState != 4 && paperState != 100){
                // The last flag is false outside states 4 and 100 and true inside them, the
                // reverse of the flag passed to showOptions below.
                view.showTitleWithOptions(buildTitleHeader(getTitle().getTitleDes()),getTitle().getOptions(),getTitle().getRightAnswers(),getTitle().getUserAnswers(),getTitle().getTitleTemplate(),false);
            }else{
                view.showTitleWithOptions(buildTitleHeader(getTitle().getTitleDes()),getTitle().getOptions(),getTitle().getRightAnswers(),getTitle().getUserAnswers(),getTitle().getTitleTemplate(),true);
            }
        }else{
            view.showTitleDes(buildTitleHeader(getTitle().getTitleDes()));
            if(paperState != 4 && paperState != 100){
                view.showOptions(getTitle().getOptions(),getTitle().getTitleTemplate(),true);
            }else{
                view.showOptions(getTitle().getOptions(),getTitle().getTitleTemplate(),false);
            }
            view.showUserAnswers(FilterUtils.filterAnswers(getTitle().getUserAnswers()));
        }
    }

    private String buildTitleHeader(String headTitle){
        // getTitleNumber gives -1 when there is no number; with number 5 and text "abc" the header
        // becomes "5、abc".
        int index = PaperCache.getInstance().getTitleNumber(getTitle().getTitleId());
        if(index!=-1){
            return index + "、" + headTitle;
        }
        return headTitle;
    }


    private void hideButtons(){
        view.setActionButtonVisibility(View.GONE);
        view.setJiexiButtonVisibility(View.GONE);
    }

    @Override
    public void showAnalysis() {
        // The flag is set first so that showAnalysisControls takes its VISIBLE branch.
        getTitle().setShowJiexi(true);
        showAnalysisControls();
    }

    @Override
    public void setUserAnswers(List<Title.Answer> list) {
        // Answers are recorded only in states 0 and 2; in any other state the call is ignored.
        if(paperState == 2 || paperState == 0){
            getTitle().setUserAnswers(list,getPaperState());
        }
    }

    @Override
    public void submitScore(double score) {
        // Scores are accepted only in state 4. The value -9999.0 sets title state 2 with score
        // 0.0; any other value sets title state -100 and stores the score unchanged.
        if(getPaperState() == 4){
            if(score == -9999.0){
                getTitle().setTitleState(2);
                getTitle().setUserScore(0.0);
            }else{
                getTitle().setTitleState(-100);
                getTitle().setUserScore(score);
            }
        }
    }

    /**
     * 显示答案查看和解析控制
     */
    private void showAnalysisControls(){
        // Only templates 1, 2, 3 and 10 have analysis controls. The action button is hidden on
        // both branches, and the analysis button stays visible until showJiexi is set.
        if(getTitle().getTitleTemplate() == 1 || getTitle().getTitleTemplate() == 2 || getTitle().getTitleTemplate() == 3 || getTitle().getTitleTemplate() == 10){
            if(getTitle().isShowJiexi()){
                view.setJiexiButtonVisibility(View.GONE);
                view.setJiexiVisibility(View.VISIBLE);
                view.setActionButtonVisibility(View.GONE);
            }else{
                view.setJiexiButtonVisibility(View.VISIBLE);
                view.setJiexiVisibility(View.GONE);
                view.setActionButtonVisibility(View.GONE);
            }
        }
    }

    /**
     * In states 4 and 100 the analysis for these templates is shown whatever the showJiexi flag
     * holds.
     */
    private void updateAnalysisVisibility(){
        if(getTitle().getTitleTemplate() == 1 || getTitle().getTitleTemplate() == 2 || getTitle().getTitleTemplate() == 3 || getTitle().getTitleTemplate() == 10){
            view.setJiexiVisibility(View.VISIBLE);
        }else{
            view.setJiexiVisibility(View.GONE);
        }
    }

    private void notifyView(){
        //将当前题目、试卷状态和模式交给视图
        view.onTitleShown(getTitle(),paperState,paperMode);
    }

    @Override
    public Title getTitle() {
        // Reloads from the cache when the field is still null and the index is valid.
        if(title==null && titleIndex>=0){
            title= PaperCache.getInstance().getTitle(titleIndex);
        }
        if(title == null){
            // Returns an empty Title instead of null so callers can chain getters, but the view
            // gets onTitleMissing on every call made while the question is absent.
            view.onTitleMissing();
            return new Title();
        }else{
            return title;
        }
    }

    @Override
    public int getPaperMode() {
        return paperMode;
    }

    @Override
    public int getPaperState() {
        return paperState;
    }
}
