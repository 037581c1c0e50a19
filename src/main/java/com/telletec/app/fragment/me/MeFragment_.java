/*
 * Subclass of MeFragment that supplies its layout and binds its view fields through the
 * AndroidAnnotations view notifier. onCreate registers this fragment with its own notifier, and
 * onCreateView inflates fragment_me unless the parent already returned a view. onViewCreated then
 * fires the notifier, and onViewChanged looks up each field by id in the root view. onDestroyView
 * nulls the root and each field bound in onViewChanged.
 */
package com.telletec.app.fragment.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telletec.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeFragment_ extends MeFragment implements HasViews, OnViewChangedListener {

    private View rootView;

    /**
     * Per-instance notifier. Listeners registered while it is the current notifier are told when
     * this fragment's view exists.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier current during creation so the
        // registration in injectExtras lands on it. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside that window
        // find nothing.
        return (this.rootView == null ? null : this.rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A view from the parent takes priority. The layout is inflated only when the parent
        // returned null, with attachToRoot false because the fragment manager adds the view
        // itself.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_me, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing rootView makes internalFindViewById return null. The nulled fields are what
        // showFinishNums checks before writing.
        this.rootView = null;
        this.avatarView = null;
        this.nicknameView = null;
        this.regDateView = null;
        this.finishClassView = null;
        this.rightQaView = null;
        this.errQaView = null;
        this.week1Label = null;
        this.week2Label = null;
        this.week3Label = null;
        this.week4Label = null;
        this.week5Label = null;
        this.week6Label = null;
        this.week7Label = null;
        this.week1Marker = null;
        this.week2Marker = null;
        this.week3Marker = null;
        this.week4Marker = null;
        this.week5Marker = null;
        this.week6Marker = null;
        this.week7Marker = null;
        this.addCourseView = null;
        this.downloadView = null;
        this.evaluateView = null;
        this.npsView = null;
        this.feedbackView = null;
        this.settingView = null;
    }

    private void injectExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after super.onViewCreated, once rootView is set, so each lookup searches
        // the inflated layout.
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the root view. An id missing from the layout leaves its
        // field null, and a view of the wrong type fails the cast.
        this.avatarView = (SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_head);
        this.nicknameView = (TextView) hasViews.internalFindViewById(R.id.tv_nickname);
        this.regDateView = (TextView) hasViews.internalFindViewById(R.id.tv_date);
        this.finishClassView = (TextView) hasViews.internalFindViewById(R.id.tv_finish_class);
        this.rightQaView = (TextView) hasViews.internalFindViewById(R.id.tv_right_qa);
        this.errQaView = (TextView) hasViews.internalFindViewById(R.id.tv_err_qa);
        this.week1Label = (TextView) hasViews.internalFindViewById(R.id.tv_week_1);
        this.week2Label = (TextView) hasViews.internalFindViewById(R.id.tv_week_2);
        this.week3Label = (TextView) hasViews.internalFindViewById(R.id.tv_week_3);
        this.week4Label = (TextView) hasViews.internalFindViewById(R.id.tv_week_4);
        this.week5Label = (TextView) hasViews.internalFindViewById(R.id.tv_week_5);
        this.week6Label = (TextView) hasViews.internalFindViewById(R.id.tv_week_6);
        this.week7Label = (TextView) hasViews.internalFindViewById(R.id.tv_week_7);
        this.week1Marker = (ImageView) hasViews.internalFindViewById(R.id.v_week_1);
        this.week2Marker = (ImageView) hasViews.internalFindViewById(R.id.v_week_2);
        this.week3Marker = (ImageView) hasViews.internalFindViewById(R.id.v_week_3);
        this.week4Marker = (ImageView) hasViews.internalFindViewById(R.id.v_week_4);
        this.week5Marker = (ImageView) hasViews.internalFindViewById(R.id.v_week_5);
        this.week6Marker = (ImageView) hasViews.internalFindViewById(R.id.v_week_6);
        this.week7Marker = (ImageView) hasViews.internalFindViewById(R.id.v_week_7);
        this.addCourseView = (TextView) hasViews.internalFindViewById(R.id.tv_add_new_course);
        this.downloadView = (TextView) hasViews.internalFindViewById(R.id.tv_download_video);
        this.evaluateView = (TextView) hasViews.internalFindViewById(R.id.tv_good_evaluate);
        this.npsView = (TextView) hasViews.internalFindViewById(R.id.tv_nps);
        this.feedbackView = (TextView) hasViews.internalFindViewById(R.id.tv_feedback);
        this.settingView = (TextView) hasViews.internalFindViewById(R.id.tv_setting);
    }

}
