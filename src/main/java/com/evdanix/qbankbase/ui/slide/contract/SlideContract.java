/*
 * Defines the two halves of the slide screen's MVP pairing: the presenter loads a paper's title
 * and decides the tabs and guide, and the view shows fragments and titles, switches the keyboard
 * mode, selects the last tab and hides icons when told to.
 */
package com.evdanix.qbankbase.ui.slide.contract;

import android.app.Activity;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.ui.base.BaseView;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideBaseFragment;

import java.util.List;

public interface SlideContract {

    public interface Presenter {
         /**
          * A negative titleIndex means no title is looked up.
          */
         void loadPaper(int titleIndex, int mode, int state, int source);
        Title getTitle();
        /**
         * Intended to run after layout; it calls View.showGuide only when the presenter's
         * conditions hold.
         */
        void showGuideIfNeeded();
        void onFinish();
        void markFirstShowDone();
        int getMode();
        int getState();
        int getSource();
    }

    public interface View extends BaseView{
        void setTitles(List<String> titleList);
        void setFragments(List<QbankSlideBaseFragment> fragmentList);

        void setAdjustPan();
        void setAdjustResize();
        void scrollToLast();
        Activity getActivity();

        void hideGuideIcon();

        void showGuide();
    }
}
