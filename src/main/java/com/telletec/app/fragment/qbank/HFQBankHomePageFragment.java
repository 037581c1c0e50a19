/*
 * Runs the question-bank home page: a list of practice modules, two child statistics pages side by
 * side, and entries to the wrong-question, favourites and test-record lists. onCreateView restores
 * or adds the child fragments, binds views and clicks, then creates a HomePagePresenter that
 * drives the page through the HomeContract.View callbacks. onResume asks the presenter for fresh
 * data only when more than refreshInterval ms have passed since the time FilterUtils keeps under
 * this class's simple name, otherwise for cached data. EventBus delivery runs between onStart and
 * onStop, and subject-change or home-refresh events force a reload. Opening a module, its
 * wrong-question drawer or an entry goes through launchWithLoginCheck, where user id 0 means
 * logged out.
 */
package com.telletec.app.fragment.qbank;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.common.config.AppConfig;
import com.evdanix.library.duia_utils.DensityUtils;
import com.evdanix.library.duia_utils.SharedPreferencesUtils;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.helper.FilterPopupManager;
import com.evdanix.qbankbase.helper.FilterUtils;
import com.evdanix.qbankbase.helper.SpManager;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.ui.home.QBankHomeDayAndScorePageFragment;
import com.evdanix.qbankbase.ui.home.QBankHomeQuestionNumAndCorrectRatePageFragment;
import com.evdanix.qbankbase.ui.qbanklist.QbankChapterTestActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankCollectListActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankErrorListActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankExamPointActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankRealQuestionsActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankSpecialPracticeActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankTestRecordActivity;
import com.evdanix.qbankbase.view.ErrorSubjectView;
import com.evdanix.qbankbase.view.MessageDialog;
import com.evdanix.qbankbase.view.ViewConstants;
import com.evdanix.qbankbase.view.guide.GuideBuilder;
import com.evdanix.qbankbase.view.guide.GuideController;
import com.evdanix.qbankbase.view.guide.GuideOverlayConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telletec.app.R;
import com.telletec.app.fragment.qbank.contract.HomeContract;
import com.telletec.app.fragment.qbank.presenter.HomePagePresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and also as the click listener for the theme toggle and the three
 * entry layouts, which all share one onClick switch.
 */
public class HFQBankHomePageFragment extends QbankBaseFragment implements View.OnClickListener, HomeContract.View {

    // 两次刷新的最小间隔(毫秒)
    public static int refreshInterval = 10000;
    /**
     * Tags let restoreFragments find child fragments the child FragmentManager has already
     * recreated, so addChildFragments does not add second copies into the same containers.
     */
    static String dayAndScoreFragmentTag          = "DAY_AND_SCORE_FRAGMENT_TAG";
    static String questionNumFragmentTag          = "QUESTION_NUM_AND_CORRECT_RATE_FRAGMENT_TAG";


    private RecyclerView moduleRecyclerView;
    /**
     * Created on the first showModules call and reused after that, so later data only replaces the
     * list through setNewData.
     */
    private ModuleAdapter moduleAdapter;

    private ImageView       changeTopPageView;
    private ImageView       changeThemeView;

    /**
     * Shown and hidden opposite to noNetView by showNoNetwork and hideNoNetwork, so only one of
     * the two is visible at a time.
     */
    private LinearLayout contentLayout;

    private SimpleDraweeView noNetView;

    private LinearLayout wrongEntry;
    private LinearLayout collectEntry;
    private LinearLayout recordEntry;

    /**
     * Assigned at the end of onCreateView, after the views exist; onResume and the event handler
     * both call it.
     */
    private HomeContract.Presenter presenter;

    /**
     * Rebuilt on every showVipDialog call; the field lets the confirm listener dismiss the current
     * dialog instance.
     */
    private MessageDialog vipDialog;

    /**
     * Stay null until restoreFragments finds them after recreation or addChildFragments creates
     * them.
     */
    private Fragment     dayAndScoreFragment;
    private Fragment     questionNumFragment;
    private FrameLayout  dayAndScoreContainer;
    private FrameLayout  questionNumContainer;

    private View rootView;
    /**
     * Visible only while both child pages share the width, see showDayAndScorePage and
     * hideDayAndScorePage.
     */
    private View topPageLine;


    /**
     * Non-null from creation in showGuide until the guide reports dismissal; showGuide returns
     * early while it is set.
     */
    private GuideController guide;

    private LinearLayout entryBar;
    /**
     * Defaults to true, so the entry bar shows unless the arguments explicitly turn it off.
     */
    private boolean      needEntryBar = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because a fragment returns its view and the framework attaches it
        // to the container itself.
        rootView = inflater.inflate(R.layout.fragment_hf_qbank_home_page,container,false);

        // Must run before initViews, since initViews calls addChildFragments, which creates a
        // child fragment only when its field is still null.
        restoreFragments(savedInstanceState);
        initViews(rootView);
        bindClicks();
        presenter = new HomePagePresenter(this, context, this);

        return rootView;
    }

    /**
     * Looks up every view, sets the theme icon and entry-bar visibility, prepares the module list,
     * adds the child pages, and then resets the stored refresh time.
     */
    private void initViews(View rootView) {
        moduleRecyclerView = (RecyclerView) rootView.findViewById(R.id.qbank_home_page_module_rv);


        changeTopPageView = (ImageView) rootView.findViewById(R.id.qbank_home_page_change_top_page_iv);
        changeThemeView = (ImageView) rootView.findViewById(R.id.qbank_home_page_change_theme_iv);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.qbank_home_page_content_ll);
        noNetView = (SimpleDraweeView) rootView.findViewById(R.id.qbank_home_page_no_net_iv);
        dayAndScoreContainer = (FrameLayout) rootView.findViewById(R.id.qbank_home_page_day_and_score_fl);
        questionNumContainer = (FrameLayout) rootView.findViewById(R.id.qbank_home_page_question_num_and_correct_rate_fl);

        topPageLine = rootView.findViewById(R.id.qbank_home_page_top_page_line_v);

        wrongEntry = (LinearLayout) rootView.findViewById(R.id.qbank_home_entry_wrong_ll);
        collectEntry = (LinearLayout) rootView.findViewById(R.id.qbank_home_entry_collect_ll);
        recordEntry = (LinearLayout) rootView.findViewById(R.id.qbank_home_entry_record_ll);

        entryBar = (LinearLayout) rootView.findViewById(R.id.qbank_home_entry_bar);

        // Mode 0 gets the sun icon and any other mode the night icon, the same mapping onClick
        // uses after a toggle.
        if (SpManager.getInstance(context).getThemeMode() == 0) {
            changeThemeView.setImageResource(R.drawable.qbank_home_page_theme_sun);
        } else {
            changeThemeView.setImageResource(R.drawable.qbank_home_page_theme_night);
        }

        // With no arguments or no such key, needEntryBar stays true; only an explicit false hides
        // the bar.
        if (getArguments() != null)
            needEntryBar = getArguments().getBoolean("QBANK_HOME_NEED_ENTRY_BAR", true);

        if (needEntryBar) entryBar.setVisibility(View.VISIBLE);
        else entryBar.setVisibility(View.GONE);

        moduleRecyclerView.setFocusable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
            }
        };
        // Nested scrolling is turned off so the list does not run its own nested scroll against a
        // scrolling parent.
        moduleRecyclerView.setLayoutManager(layoutManager);
        moduleRecyclerView.setNestedScrollingEnabled(false);

        // Runs after all view lookups because showDayAndScorePage, called first inside it, resizes
        // the two containers found above.
        addChildFragments();

        //重置刷新时间
        FilterUtils.saveTime(context, this.getClass().getSimpleName(), 0L);
    }

    /**
     * Sets both containers to the side-by-side widths, then uses one transaction to add only the
     * child pages that were not restored and to show both. After a rotation both are found by tag,
     * so the transaction only shows them.
     */
    private void addChildFragments() {
        showDayAndScorePage();

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        if (questionNumFragment == null) {
            questionNumFragment = new QBankHomeQuestionNumAndCorrectRatePageFragment();
            fragmentTransaction.add(R.id.qbank_home_page_question_num_and_correct_rate_fl, questionNumFragment, questionNumFragmentTag);
        }
        if (dayAndScoreFragment == null) {
            dayAndScoreFragment = new QBankHomeDayAndScorePageFragment();
            fragmentTransaction.add(R.id.qbank_home_page_day_and_score_fl, dayAndScoreFragment, dayAndScoreFragmentTag);
        }

        // commit schedules the transaction, so the child pages attach after this method returns
        // rather than at once.
        fragmentTransaction.show(questionNumFragment).show(dayAndScoreFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: after a reset the stored time is 0, so currentTimeMillis minus 0 is far above
        // 10000 and loadData runs. If the stored time is 5000 ms old, 5000 is not greater than
        // 10000 and cached data is shown; exactly 10000 also counts as cached.
        if (System.currentTimeMillis() - FilterUtils.getTime(context, this.getClass().getSimpleName()) > refreshInterval) {
            presenter.loadData();
        } else {
            presenter.loadCachedData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration is paired with unregister in onStop; EventBus rejects a second registration
        // of the same subscriber, so these two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    public void bindClicks() {
        RxView.clicks(changeTopPageView).compose(this.<Object>bindToLifecycle())
                .throttleFirst(ViewConstants.CLICK_INTERVAL, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                });

        // These four views share the onClick switch below; the top-page view uses its own
        // throttled click stream instead.
        changeThemeView.setOnClickListener(this);
        wrongEntry.setOnClickListener(this);
        collectEntry.setOnClickListener(this);
        recordEntry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qbank_home_page_change_theme_iv:
                // The icon and toast below read the mode after this toggle, so they describe the
                // new state.
                SpManager.getInstance(context).toggleTheme();
                // Drops Fresco's in-memory images so they are decoded again instead of being
                // served from memory as they were before the switch.
                Fresco.getImagePipeline().clearMemoryCaches();
                // Below API 21 the theme is also pushed into the resources through
                // FilterUtils.applyTheme; newer versions skip this step.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    FilterUtils.applyTheme(getResources());
                }
                // Example: toggling into mode 0 shows the sun icon and the message that night mode
                // was closed.
                if (SpManager.getInstance(context).getThemeMode() == 0) {
                    changeThemeView.setImageResource(R.drawable.qbank_home_page_theme_sun);
                    showToast(context.getString(R.string.qbank_close_night_message));
                } else {
                    changeThemeView.setImageResource(R.drawable.qbank_home_page_theme_night);
                    showToast(context.getString(R.string.qbank_open_night_message));
                }
                break;
            case R.id.qbank_home_entry_wrong_ll:
                // All three entries require a login, so a logged-out user lands on the login page
                // instead of the list.
                launchWithLoginCheck(new Intent(context, QbankErrorListActivity.class), true);
                break;
            case R.id.qbank_home_entry_collect_ll:
                launchWithLoginCheck(new Intent(context, QbankCollectListActivity.class), true);
                break;
            case R.id.qbank_home_entry_record_ll:
                launchWithLoginCheck(new Intent(context, QbankTestRecordActivity.class), true);
                break;
        }
    }


    /**
     * Delivered on the main thread; any event code other than the two checked is ignored. A match
     * calls loadData directly, without the refreshInterval check used in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectChange(EventMsg msg) {
        if (msg.eventCode == EventMsg.SUBJECT_CHANGE_MSG_CODE || msg.eventCode == EventMsg.HOME_REFRESH_MSG_CODE) {
            presenter.loadData();
        }
    }

    /**
     * The first call creates and attaches the adapter; later calls keep the adapter and swap in
     * the new list.
     */
    @Override
    public void showModules(List<Subject.Module> modules) {
        if (moduleAdapter == null) {
            moduleAdapter = new ModuleAdapter(modules);
            moduleRecyclerView.setAdapter(moduleAdapter);
        } else {
            moduleAdapter.setNewData(modules);
        }
    }

    @Override
    public void showNoNetwork() {
        noNetView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideNoNetwork() {
        noNetView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Cancelable dialog; its confirm button first dismisses it and then opens the consultation
     * page through FilterUtils.
     */
    public void showVipDialog() {
        vipDialog = new MessageDialog(context);
        vipDialog.setMessage(context.getString(R.string.qbank_home_page_no_vip));
        vipDialog.setConfirmButton("点击咨询", new MessageDialog.ConfirmListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                vipDialog.dismiss();
                FilterUtils.openConsult(context);
            }
        });
        vipDialog.setCancelable(true);
        vipDialog.show();
    }

    public void openLoginPage() {
        FilterUtils.openLogin(context);
    }

    /**
     * Hands the retry to whichever parent fragment or activity implements HomePageCallback; if
     * neither does, nothing happens.
     */
    @Override
    public void retryLoad() {
        //回调onRetry
        HomePageCallback callback = findCallback();
        if (callback != null) {
            callback.onRetry();
        }
    }

    /**
     * Sets each container to six sevenths of the screen width. The division runs first and
     * truncates: on a 1080 px screen 1080 / 7 is 154, times 6 gives 924 px per container.
     */
    @Override
    public void showDayAndScorePage() {

        ViewGroup.LayoutParams questionNumParams = questionNumContainer.getLayoutParams();
        ViewGroup.LayoutParams dayAndScoreParams = dayAndScoreContainer.getLayoutParams();

        questionNumParams.width = DensityUtils.getScreenWidth(context) / 7 * 6;
        dayAndScoreParams.width = DensityUtils.getScreenWidth(context) / 7 * 6;

        questionNumContainer.setLayoutParams(questionNumParams);
        dayAndScoreContainer.setLayoutParams(dayAndScoreParams);

        topPageLine.setVisibility(View.VISIBLE);
    }

    /**
     * Gives the question-number page the full screen width, for example 1080 px, and shrinks the
     * day-and-score container to 0 so only one page shows.
     */
    @Override
    public void hideDayAndScorePage() {

        ViewGroup.LayoutParams questionNumParams = questionNumContainer.getLayoutParams();
        ViewGroup.LayoutParams dayAndScoreParams = dayAndScoreContainer.getLayoutParams();

        questionNumParams.width = DensityUtils.getScreenWidth(context);
        dayAndScoreParams.width = 0;

        questionNumContainer.setLayoutParams(questionNumParams);
        dayAndScoreContainer.setLayoutParams(dayAndScoreParams);

        topPageLine.setVisibility(View.GONE);
    }

    @Override
    public void showGuide() {
        // The guide ignores touches but can be cancelled. Once shown, the presenter is told, and
        // the reference is cleared when the guide is dismissed. One guide at a time, also while
        // it waits for the tab.
        if (guide != null) return;
        GuideBuilder builder = new GuideBuilder();
        builder
                .setTargetViewId(R.id.qbank_home_page_set_target_score_ll)
                .setAlpha(150)
                .setCornerRadius(20)
                .setOverlayTarget(false)
                .setHighlightPaddingLeft(5)
                .setHighlightPaddingBottom(10)
                .setHighlightPaddingTop(5)
                .setHighlightPadding(0)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.GuideBuilderListener() {
            @Override
            public void onShown() {
                presenter.onGuideShown();
            }

            @Override
            public void onDismiss() {
                guide = null;
            }
        });
        // Overlay drawn with the guide, from the given layout, anchored horizontally centred with
        // zero x and y offsets.
        GuideOverlayConfig config = new GuideOverlayConfig();
        config.setLayoutId(R.layout.qbank_guide_home_left_scroll);
        config.setAnchor(Gravity.CENTER_HORIZONTAL);
        config.setFitPosition(16);
        config.setXOffset(0);
        config.setYOffset(0);
        builder.addOverlay(config);
        guide = builder.createGuide();
        // Cancelable, so the guide can be dismissed, which fires onDismiss and clears the field.
        guide.setCancelable(true);
        // MainActivity keeps this tab added but hidden under the others: the guide shows once the
        // page is shown and laid out, over its target.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // onGlobalLayout fires on every layout pass; the listener waits until rootView is
                // shown, then removes itself first so guide.show runs only once.
                if (rootView.isShown()) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    guide.show(activity);
                }
            }
        });
    }

    /**
     * When needLogin is true and the user id is 0, the intent is dropped and the login page opens
     * instead; otherwise the intent starts directly. Every caller in this class passes true.
     */
    public void launchWithLoginCheck(Intent intent, boolean needLogin) {
        if (needLogin) {
            if (UserSession.getUserId() == 0) {
                openLoginPage();
            } else {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }

    /**
     * Only acts on recreation, when the child FragmentManager has already rebuilt the child pages;
     * on a fresh start both fields stay null.
     */
    private void restoreFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            dayAndScoreFragment = getChildFragmentManager().findFragmentByTag(dayAndScoreFragmentTag);
            questionNumFragment = getChildFragmentManager().findFragmentByTag(questionNumFragmentTag);
        }
    }

    /**
     * Binds each Subject.Module to a row with a numbered icon, colour, title, wrong-question count
     * and a swipeable drawer that leads to that module's wrong-question list.
     */
    class ModuleAdapter extends BaseQuickAdapter<Subject.Module, BaseViewHolder> {


        /**
         * Each array has six entries and is indexed by row position modulo its length, so row 7
         * uses index 1 and the styles repeat every six rows.
         */
        private int[] topIcons = new int[]{R.drawable.qbank_home_page_module_no1_top,R.drawable.qbank_home_page_module_no2_top,R.drawable.qbank_home_page_module_no3_top,R.drawable.qbank_home_page_module_no4_top,R.drawable.qbank_home_page_module_no5_top,R.drawable.qbank_home_page_module_no6_top};
        private int[] icons = new int[]{R.drawable.qbank_home_page_module_no1,R.drawable.qbank_home_page_module_no2,R.drawable.qbank_home_page_module_no3,R.drawable.qbank_home_page_module_no4,R.drawable.qbank_home_page_module_no5,R.drawable.qbank_home_page_module_no6};
        private int[] colors = new int[]{R.color.qbank_color29, R.color.qbank_color30, R.color.qbank_color31, R.color.qbank_color32,R.color.qbank_color33, R.color.qbank_color49};



        public ModuleAdapter(@Nullable List<Subject.Module> data) {
            super(R.layout.item_home_page_module, data);
        }

        /**
         * Key is the subject code and module id joined as text plus a suffix, for example subject
         * 3 and module 10 give "310_WRONG_NUM"; -1 means no count was saved yet.
         */
        private int getSavedWrongNum(int moduleId) {
            return SharedPreferencesUtils.getInt(mContext, String.valueOf(UserSession.getVersionInfo().getSubjectCode()) + String.valueOf(moduleId) + "_WRONG_NUM", -1);
        }

        private void saveWrongNum(int moduleId, int wrongNum) {
            SharedPreferencesUtils.putInt(mContext, String.valueOf(UserSession.getVersionInfo().getSubjectCode()) + String.valueOf(moduleId) + "_WRONG_NUM", wrongNum);
        }

        /**
         * Runs for each bound row, including recycled rows, so every view state is set again here
         * rather than assumed.
         */
        @Override
        protected void convert(BaseViewHolder helper, Subject.Module item) {

            helper.setImageResource(R.id.qbank_home_page_module_numtop_iv,topIcons[helper.getLayoutPosition()%topIcons.length]);//设置icon
            helper.setImageResource(R.id.qbank_home_page_module_num_iv,icons[helper.getLayoutPosition()%icons.length]);//设置icon
            helper.setBackgroundRes(R.id.qbank_home_page_module_drawer_rl,colors[helper.getLayoutPosition()%colors.length]);//设置颜色

            helper.setText(R.id.qbank_home_page_module_title_tv, getModuleTitle(item.getModuleId()));
            helper.setText(R.id.qbank_home_page_module_subtitle_tv, getModuleSubtitle(item.getModuleId()));

            final int wrongNum = item.getWrongNum();
            int savedWrongNum = getSavedWrongNum(item.getModuleId());
            // Counts up to 98 show as written; 99 or more show "99" plus the extra plus icon, so
            // 150 appears as "99" with the icon.
            if (wrongNum < 99) {
                helper.setText(R.id.qbank_home_page_module_wrong_num_tv, String.valueOf(wrongNum));
                helper.setVisible(R.id.qbank_home_page_module_wrong_num_plus_iv,false);
            } else {
                helper.setVisible(R.id.qbank_home_page_module_wrong_num_plus_iv,true);
                helper.setText(R.id.qbank_home_page_module_wrong_num_tv, "99");
            }
            final ErrorSubjectView esv = helper.getView(R.id.qbank_home_page_module_item_esv);
            // Swiping to the wrong-question drawer is off when no user is logged in (id 0), for
            // modules 11 and 14 without VIP access, always for module 12, and whenever
            // AppConfig.swipeEnabled is false.
            if (UserSession.getUserId() == 0 || (!UserSession.isVipAccessible() && (item.getModuleId() == 11 || item.getModuleId() == 14)) || item.getModuleId() == 12 || !AppConfig.swipeEnabled) {
                esv.setSwipeEnable(false);
            } else {
                esv.setSwipeEnable(true);
            }
            // Resets the drawer on every bind so a recycled row does not keep another module's
            // expanded state.
            esv.setExpanded(false);
            // Badge rules: with no saved count the current one is stored and the plain arrow
            // shows. An equal count or an open drawer keeps the plain arrow. A lower count is
            // stored at once. Only a higher count shows the please-open icon. Example: saved 5,
            // now 8 gives please-open; saved 5, now 3 stores 3.
            if (savedWrongNum == -1) {
                helper.setImageResource(R.id.qbank_home_page_module_next_iv,R.drawable.qbank_home_page_module_next);
                saveWrongNum(item.getModuleId(), wrongNum);
            } else {
                if (wrongNum == savedWrongNum || !esv.isCollapsed()) {
                    helper.setImageResource(R.id.qbank_home_page_module_next_iv,R.drawable.qbank_home_page_module_next);
                } else {
                    if (wrongNum < savedWrongNum) {
                        helper.setImageResource(R.id.qbank_home_page_module_next_iv,R.drawable.qbank_home_page_module_next);
                        saveWrongNum(item.getModuleId(), wrongNum);
                    } else {
                        helper.setImageResource(R.id.qbank_home_page_module_next_iv,R.drawable.qbank_home_page_module_please_open);
                    }
                }
            }


            final ConstraintLayout clItem = helper.getView(R.id.qbank_home_page_module_item_cl);
            final RelativeLayout rlRight = helper.getView(R.id.qbank_home_page_module_drawer_rl);
            // Expanding the drawer stores the count this row was bound with, so saved 5 and
            // current 8 becomes 8 and the plain arrow returns.
            esv.setOnExpandListener(new ErrorSubjectView.OnExpandListener() {
                @Override
                public void onExpand() {
                    if (wrongNum != getSavedWrongNum(item.getModuleId())) {
                        saveWrongNum(item.getModuleId(), wrongNum);
                        helper.setImageResource(R.id.qbank_home_page_module_next_iv,R.drawable.qbank_home_page_module_next);
                    }
                }
            });
            // 点击模块
            RxView.clicks(clItem).throttleFirst(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    openModule(item.getModuleId());
                }
            });
            // 点击错题抽屉区域
            RxView.clicks(rlRight).throttleFirst(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    openErrorList(item.getModuleId());
                    esv.collapse();
                }
            });
        }
        /**
         * Ids 10 to 15 map to fixed titles; any other id gives an empty string.
         */
        private String getModuleTitle(int id) {
            if (id == 10) {
                return "章节测试卷";
            } else if (id == 11) {
                return "历年真题卷";
            } else if (id == 12) {
                return "直播课作业";
            } else if (id == 13) {
                return "专项练习卷";
            } else if (id == 14) {
                return "内部押题卷";
            } else if (id == 15) {
                return "考点练习卷";
            } else {
                return "";
            }
        }
        /**
         * Modules 11, 12 and 14 share one subtitle and 13 and 15 share another; unknown ids give
         * an empty string.
         */
        private String getModuleSubtitle(int id) {
            if (id == 10) {
                return "阶段性测试，逐步提高，步步为营";
            } else if (id == 11) {
                return "综合性摸底、查缺补漏、满满信心";
            } else if (id == 12) {
                return "综合性摸底、查缺补漏、满满信心";
            } else if (id == 13) {
                return "颗粒度测试，以练为学，个个击破";
            } else if (id == 14) {
                return "综合性摸底、查缺补漏、满满信心";
            } else if (id == 15) {
                return "颗粒度测试，以练为学，个个击破";
            } else {
                return "";
            }
        }

        /**
         * Unknown ids do nothing. For ids 11 and 14, a VIP user or a logged-out user (id 0) goes
         * on to launchWithLoginCheck, which sends the logged-out one to login; a logged-in user
         * without VIP gets the dialog. Both open the same activity with a different paper type
         * extra.
         */
        private void openModule(int id) {
            if (id == 10) {//章节测试卷
                Intent intent = new Intent(mContext, QbankChapterTestActivity.class);
                launchWithLoginCheck(intent, true);
                MobclickAgent.onEvent(mContext, "qbank_home_chapter_test");
            } else if (id == 11) {//历年真题卷
                if (UserSession.isVipAccessible() || UserSession.getUserId() == 0) {
                    Intent intent = new Intent(mContext, QbankRealQuestionsActivity.class);
                    intent.putExtra("QBANK_PAPERTYPE", FilterPopupManager.constants.getTypeTwo());
                    launchWithLoginCheck(intent, true);
                    MobclickAgent.onEvent(mContext, "qbank_home_real_questions");
                } else {
                    showVipDialog();
                }
            } else if (id == 12) {//直播课作业
                // Module 12 skips the login check. It posts the homework event; the host here is the
                // app's main screen, so it stays open.
                EventMsg msg = new EventMsg<>();
                msg.eventCode = EventMsg.GO_HOMEWORK_MSG_CODE;
                EventBus.getDefault().post(msg);
                MobclickAgent.onEvent(mContext, "qbank_home_homework");
            } else if (id == 13) {//专项练习卷
                Intent intent = new Intent(mContext, QbankSpecialPracticeActivity.class);
                launchWithLoginCheck(intent, true);
                MobclickAgent.onEvent(mContext, "qbank_home_special_practice");
            } else if (id == 14) {//内部押题卷
                if (UserSession.isVipAccessible() || UserSession.getUserId() == 0) {
                    Intent intent = new Intent(mContext, QbankRealQuestionsActivity.class);
                    intent.putExtra("QBANK_PAPERTYPE", FilterPopupManager.constants.getTypeThree());
                    launchWithLoginCheck(intent, true);
                    MobclickAgent.onEvent(mContext, "qbank_home_simulate_questions");
                } else {
                    showVipDialog();
                }
            } else if (id == 15) {//考点练习卷
                Intent intent = new Intent(mContext, QbankExamPointActivity.class);
                launchWithLoginCheck(intent, true);
                MobclickAgent.onEvent(mContext, "qbank_home_exam_point");
            }
        }

        /**
         * The paper type goes into the extra as a String. An id outside 10 to 15 starts the list
         * with no type extra, and every path still goes through the login check.
         */
        private void openErrorList(int id) {
            Intent intent = new Intent(mContext, QbankErrorListActivity.class);
            // 章节测试卷
            if (id == 10) {
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE", String.valueOf(FilterPopupManager.constants.getTypeOne()));
                MobclickAgent.onEvent(mContext, "qbank_home_chapter_error_list");
            } else if (id == 11) {// 历年真题
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE", String.valueOf(FilterPopupManager.constants.getTypeTwo()));
                MobclickAgent.onEvent(mContext, "qbank_home_real_error_list");
            } else if (id == 12) {// 直播课作业
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE", String.valueOf(FilterPopupManager.constants.getTypeHomework()));
                MobclickAgent.onEvent(mContext, "qbank_home_homework_error_list");
            } else if (id == 13) {// 专项练习
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE", String.valueOf(FilterPopupManager.constants.getTypeFive()));
                MobclickAgent.onEvent(mContext, "qbank_home_special_error_list");
            } else if (id == 14) {// 内部押题
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE", String.valueOf(FilterPopupManager.constants.getTypeThree()));
                MobclickAgent.onEvent(mContext, "qbank_home_simulate_error_list");
            } else if (id == 15) {// 考点练习
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE", String.valueOf(FilterPopupManager.constants.getTypeNine()));
                MobclickAgent.onEvent(mContext, "qbank_home_point_error_list");
            }

            launchWithLoginCheck(intent, true);
        }

    }

    // 由父Fragment或宿主Activity实现，接收重试回调
    public interface HomePageCallback {
        /**
         * Called by retryLoad on the parent fragment or activity found by findCallback.
         */
        void onRetry();
    }
    /**
     * Resetting the stored time to 0 makes the first onResume of a new instance load fresh data
     * instead of cached data.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //重置刷新时间
        FilterUtils.saveTime(context, this.getClass().getSimpleName(), 0L);
    }

    /**
     * Prefers the parent fragment over the activity and returns null when neither implements the
     * interface. The instanceof checks guard each cast, and any exception is only printed, giving
     * null.
     */
    private HomePageCallback findCallback(){
        HomePageCallback callback = null;
        try{
            if(getParentFragment() instanceof HomePageCallback){
                callback = (HomePageCallback)getParentFragment();
            }else if(getActivity() instanceof HomePageCallback){
                callback = (HomePageCallback)getActivity();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return callback;
    }
}
