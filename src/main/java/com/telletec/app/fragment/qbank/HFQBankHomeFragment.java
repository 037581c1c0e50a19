/*
 * Hosts the question-bank home screen: a custom title bar whose title names the current subject, a
 * pull-to-refresh layout, and a child home-page fragment. onCreateView first recovers any restored
 * child fragment, then wires the views, the clicks and a subject-list request. The request's
 * result is cached through FilterUtils, and refreshTitle reads that cache to match the session's
 * subject code to a name. The title is refreshed on resume, after the subject list loads, and on
 * subject-change events, which arrive only between onStart and onStop.
 */
package com.telletec.app.fragment.qbank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.library.duia_utils.DensityUtils;
import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.helper.FilterUtils;
import com.evdanix.qbankbase.session.QbankManager;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.view.RightMenuPopupWindow;
import com.evdanix.qbankbase.view.SubjectPopupWindow;
import com.telletec.app.R;
import com.telletec.app.api.ApiClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HFQBankHomeFragment extends QbankBaseFragment implements HFQBankHomePageFragment.HomePageCallback {

    private View rootView;
    SmartRefreshLayout refreshLayout;
    private LinearLayout actionBarBack;
    private ImageView barRightIcon;
    private ImageView titleDropDown;
    private TextView titleView;
    private ViewGroup rightContainer;

    private SubjectPopupWindow titlePopup;
    private PopupWindow rightPopup;
    /**
     * Tag under which the child fragment is added, and by which it is found again after state
     * restoration.
     */
    static String FRAGMENT_TAG = "HOME_PAGE_FRAGMENT_TAG";
    private Fragment homePageFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hf_qbank_home, container, false);
        // Must run before initViews, because initViews adds a new child only when homePageFragment
        // is still null; skipping it after a restore would stack a second copy over the one the
        // child manager already recreated.
        restoreChildFragment(savedInstanceState);
        initViews();
        bindClicks();
        loadSubjects();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop, so onEvent is delivered
        // only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void restoreChildFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            homePageFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        }
    }

    /**
     * On success, the subjects are saved first and only then is refreshTitle called, because
     * refreshTitle reads the saved list; a failure is only logged, and the title keeps its
     * previous value.
     */
    private void loadSubjects() {
        ApiClient.getApiService().getSubjectList(UserSession.getVersionInfo().getSkuCode(), 0, 1)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseModle<ASList<Subject>>>() {
                    @Override
                    public void accept(BaseModle<ASList<Subject>> modle) throws Exception {
                        FilterUtils.saveSubjects(modle.getData().getAs(), context);
                        refreshTitle();
                        updateSubjectState();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("qbank_fail", "accept");
                    }
                });
    }

    private void initViews() {

        actionBarBack = rootView.findViewById(R.id.action_bar_back);
        barRightIcon = rootView.findViewById(R.id.iv_bar_right);
        titleDropDown = rootView.findViewById(R.id.bar_title_drop_down);
        titleView = rootView.findViewById(R.id.bar_title);
        rightContainer = rootView.findViewById(R.id.rl_right);
        refreshLayout = rootView.findViewById(R.id.hf_qbank_home_refresh_layout);
        // Only pull-down refresh is used; load-more is switched off.
        refreshLayout.setEnableLoadMore(false);
        titleDropDown.setVisibility(View.VISIBLE);
        barRightIcon.setImageResource(R.drawable.qbank_home_lb);
        // The back button is hidden, so its click handler in bindClicks cannot fire while it stays
        // GONE.
        actionBarBack.setVisibility(View.GONE);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (homePageFragment == null) {
            homePageFragment = new HFQBankHomePageFragment();
            Bundle bundle = new Bundle();
            // Tells the child fragment that this screen draws the entry bar, so the child should
            // not draw its own.
            bundle.putBoolean("QBANK_HOME_NEED_ENTRY_BAR", false);
            homePageFragment.setArguments(bundle);
            transaction.add(R.id.hf_qbank_home_content_fl, homePageFragment, FRAGMENT_TAG);
        }

        // show() runs for both a new and a restored child, so a child restored in a hidden state
        // becomes visible again.
        transaction.show(homePageFragment)
                .commit();

    }
    /**
     * Walks the cached subjects for the one whose code equals the session's subject code; if the
     * session name is empty or differs, it is overwritten with that subject's name, so the session
     * and the title agree. With no match or no cache, the session name is used as is, and an empty
     * name falls back to a fixed placeholder.
     */
    public void refreshTitle() {

        String curSubjectTitleStr = UserSession.getVersionInfo().getSubjectName();
        List<Subject> subjects= FilterUtils.getSubjects(context);
        if(subjects!=null){
            for (int i=0;i<subjects.size();i++){
                Subject subject=subjects.get(i);
                if(subject.getSubjectCode()==UserSession.getVersionInfo().getSubjectCode()){
                    if(TextUtils.isEmpty(curSubjectTitleStr)||!curSubjectTitleStr.equals(subject.getSubjectName())){
                        UserSession.getVersionInfo().setSubjectName(subject.getSubjectName());
                        curSubjectTitleStr=subject.getSubjectName();
                    }
                }
            }
        }

        String titleStr = TextUtils.isEmpty(curSubjectTitleStr) ? "标题" : curSubjectTitleStr;
        titleView.setText(titleStr);
    }


    private void updateSubjectState() {
        boolean valid = false;
        List<Subject> subjects = FilterUtils.getSubjects(context);
        if(subjects != null){
            for(int i = 0;i < subjects.size();i++){
                Subject subject = subjects.get(i);
                if(!valid && subject.getSubjectCode() == UserSession.getVersionInfo().getSubjectCode()){
                   valid = true;
                }
            }
        }
    }

    /**
     * Runs on the main thread, so refreshTitle can set the TextView directly; event codes other
     * than subject change are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg msg) {
        if (msg.eventCode == EventMsg.SUBJECT_CHANGE_MSG_CODE) {
            refreshTitle();
        }
    }

    private void bindClicks() {
         // The title text and the drop-down arrow open the same popup, which is created lazily on
         // the first click and then reused.
         com.jakewharton.rxbinding2.view.RxView.clicks(titleView).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(titlePopup==null){
                    titlePopup=new SubjectPopupWindow(activity);
                }
                // The x offset shifts the popup left by half of 210dp minus half the title's
                // width; for example, at 3x density 210dp is 630px, and a 200px title gives -(315
                // - 100) = -215px. A popup 210dp wide is therefore centred under the title.
                titlePopup.showAsDropDown(titleView,-(DensityUtils.dpToPx(context,210.0F)/2-titleView.getMeasuredWidth()/2),0);
            }
        });
        com.jakewharton.rxbinding2.view.RxView.clicks(titleDropDown).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(titlePopup==null){
                    titlePopup=new SubjectPopupWindow(activity);
                }
                titlePopup.showAsDropDown(titleView,-(DensityUtils.dpToPx(context,210.0F)/2-titleView.getMeasuredWidth()/2),0);

            }
        });
        com.jakewharton.rxbinding2.view.RxView.clicks(rightContainer).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(rightPopup==null){
                    rightPopup=new RightMenuPopupWindow(context,activity.getWindow());
                }
                // The right menu is also created once and reused, and it is dropped 100dp to the
                // left of the right-hand container.
                rightPopup.showAsDropDown(rightContainer,DensityUtils.dpToPx(context,-100.0F),0);
            }
        });

        com.jakewharton.rxbinding2.view.RxView.clicks(actionBarBack).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                activity.finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refreshing only posts a notice through QbankManager; the spinner keeps running
                // until onRetry calls finishRefresh.
                QbankManager.postHomeRefresh();
            }
        });


    }

    /**
     * Ends the pull-to-refresh animation; the null check covers a call made before onCreateView
     * has bound refreshLayout.
     */
    @Override
    public void onRetry() {
        if(refreshLayout!=null){
            refreshLayout.finishRefresh();
        }
    }
}
