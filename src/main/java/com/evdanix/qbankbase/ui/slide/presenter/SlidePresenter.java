/*
 * Loads one title from PaperCache by index and builds the slide screen's tabs for it: one answer
 * page chosen by the title template, then an analysis page whose label and presence depend on the
 * paper mode and state. The tab list and label list are built side by side and pushed to the view
 * together, followed by keyboard mode, icon hiding and jumping to the last tab. It also decides
 * whether the first-run guide is shown, tracked by a preference keyed on the activity's class
 * name. getTitle never returns null; when no title can be loaded it clears the view and returns an
 * empty Title.
 */
package com.evdanix.qbankbase.ui.slide.presenter;

import android.app.Activity;

import com.evdanix.library.duia_utils.SharedPreferencesUtils;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.helper.PaperCache;
import com.evdanix.qbankbase.ui.slide.contract.SlideContract;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideAnalyzeFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideBaseFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideFenLuAnswerFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideJianDaAnswerFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideMatchingAnswerFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideMaterialAnswerFragment;

import java.util.ArrayList;
import java.util.List;

public class SlidePresenter implements SlideContract.Presenter {

    Activity activity;

    int mode;
    int state;
    int source;
    /**
     * -1 until loadPaper sets it; a negative value stops any PaperCache lookup.
     */
    int titleIndex = -1;
    SlideContract.View view;
    Title title;

    public SlidePresenter(SlideContract.View view) {
        // The view must already return its activity here, since the preference lookups for the
        // guide use it.
        activity = view.getActivity();
        this.view = view;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void loadPaper(int titleIndex,int mode, int state, int source) {
        this.titleIndex = titleIndex;
        this.mode = mode;
        this.state = state;
        this.source = source;

        if(this.titleIndex >=0) {
            title = PaperCache.getInstance().getTitle(this.titleIndex);
        }

        // Without a title no tabs are built, so the view keeps its empty pager.
        if(title!= null) {
            loadFragments();
        }
    }

    private boolean shouldShowGuide() {
        // All three must hold: the stored flag, which defaults to true until markFirstShowDone
        // writes false, paper state 4, and title template 4.
        return SharedPreferencesUtils.getBoolean(activity, "QBANK_FIRST_SHOW" + activity.getClass().getName(), true)
                && getState() == 4
                && getTitle().getTitleTemplate() == 4;
    }

    @Override
    public void markFirstShowDone() {
        SharedPreferencesUtils.putBoolean(activity, "QBANK_FIRST_SHOW" + activity.getClass().getName(), false);
    }

    @Override
    public void showGuideIfNeeded() {
        if(shouldShowGuide()) {
            view.showGuide();
        }
    }



    public void loadFragments() {
        List<QbankSlideBaseFragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        // Pushing the still-empty list first empties the pager; the view copies the list, so
        // adding to fragmentList afterwards does not change the pager until the second
        // setFragments call.
        view.setFragments(fragmentList);
        // Answer tab depends on the title template
        if(getTitle().getTitleTemplate() == 6) {
            fragmentList.add(new QbankSlideJianDaAnswerFragment());
            view.setAdjustResize();
            titleList.add("答题");
        }else if(getTitle().getTitleTemplate() == 9) {
            fragmentList.add(new QbankSlideMatchingAnswerFragment());
            titleList.add("答题");
        }else if(getTitle().getTitleTemplate() == 4) {
            fragmentList.add(new QbankSlideMaterialAnswerFragment());
            view.setAdjustPan();
            titleList.add("答题");
        }else if(getTitle().getTitleTemplate() == 5) {
            fragmentList.add(new QbankSlideFenLuAnswerFragment());
            titleList.add("答题");
        }


        // Example: mode 1, state 2, template 6 gives the pages JianDa and Analyze with the labels
        // "答题" and "解题思路".
        if(mode == 1 && (state == 2 || state == 0)) {
            fragmentList.add(new QbankSlideAnalyzeFragment());
            titleList.add("解题思路");
        }

        // Scoring / evaluation tab
        if(state == 4) {
            if(getTitle().getTitleTemplate() == 4)
                fragmentList.add(new QbankSlideAnalyzeFragment());
            else
                fragmentList.add(new QbankSlideAnalyzeFragment());

            // Mode 3 labels the page "判分"; any other mode labels it "评价".
            if(getMode() == 3) {
                titleList.add("判分");
            }else {
                titleList.add("评价");
            }
        }



        if(state == 100) {
            fragmentList.add(new QbankSlideAnalyzeFragment());
            titleList.add("解析");
        }

        // Hides the jiaojuan icon in state 100 or for source 7.
        if(state == 100 || source == 7) {
            view.hideGuideIcon();
        }



        view.setFragments(fragmentList);
        view.setTitles(titleList);


        // In states 4 and 100 the analysis page is added last, so the pager opens on it; for
        // example template 4 in state 4 gives two pages and selects index 1.
        if(state == 4 || state == 100) {
            view.scrollToLast();
        }
    }

    @Override
    public Title getTitle() {
        // Retries the cache when an earlier lookup found nothing.
        if((title  == null) && titleIndex >= 0) {
            title = PaperCache.getInstance().getTitle(titleIndex);
        }
        // The fallback empty Title is stored, so the view is cleared only once and later calls
        // return the same empty Title.
        if(title == null) {
            title = new Title();
            view.setTitles(new ArrayList<String>());
            view.setFragments(new ArrayList<QbankSlideBaseFragment>());
            return title;
        }
        return title;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public int getState() {
        return state;
    }



    @Override
    public int getSource() {
        return source;
    }

}
