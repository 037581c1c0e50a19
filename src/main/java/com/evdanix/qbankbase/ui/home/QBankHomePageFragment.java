/*
 * Builds the question-bank home screen: two child fragments side by side, a list of practice
 * modules, an entry bar for the wrong-answer, collected and record lists, and a day/night theme
 * switch. onCreateView restores any child fragments, binds views and listeners, and creates the
 * presenter, which then drives the screen through the HomePageView callbacks (modules,
 * no-network/content state, child-page widths, guide overlay, host refresh). On each resume a
 * timestamp stored under this class's simple name decides between a full refresh and cached
 * modules, and EventBus subject-change events received between onStart and onStop also force a
 * refresh. Each module row compares its current wrong-answer count with the count last stored in
 * SharedPreferences to choose its arrow icon.
 */
package com.evdanix.qbankbase.ui.home;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.common.config.AppConfig;
import com.evdanix.library.duia_utils.DensityUtils;
import com.evdanix.library.duia_utils.SharedPreferencesUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.helper.FilterPopupManager;
import com.evdanix.qbankbase.helper.FilterUtils;
import com.evdanix.qbankbase.helper.SpManager;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.ui.home.contract.HomePageContract;
import com.evdanix.qbankbase.ui.home.presenter.HomePagePresenterImpl;
import com.evdanix.qbankbase.ui.qbanklist.QbankChapterTestActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankCollectListActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankErrorListActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankExamPointActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankRealQuestionsActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankSpecialPracticeActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankTestRecordActivity;
import com.evdanix.qbankbase.view.ViewConstants;
import com.evdanix.qbankbase.view.ErrorSubjectView;
import com.evdanix.qbankbase.view.guide.GuideBuilder;
import com.evdanix.qbankbase.view.guide.GuideController;
import com.evdanix.qbankbase.view.guide.GuideOverlayConfig;
import com.evdanix.qbankbase.view.MessageDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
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
 * Acts both as the click listener for the theme switch and the three entry views, and as the view
 * side of the home-page contract that the presenter calls back into.
 */
public class QBankHomePageFragment extends QbankBaseFragment implements View.OnClickListener, HomePageContract.HomePageView {

    /**
     * Implemented by whoever hosts this fragment; getHostCallback checks the parent fragment first
     * and then the activity, and notifyHostRefresh does nothing when neither implements it.
     */
    public interface PageCallback {
        void onRefreshRequested();
    }

    /**
     * Both tags are used when the child fragments are added and again when they are looked up
     * after state restore, so they must stay in sync with setupChildFragments and
     * restoreChildFragments.
     */
    static String dayAndScoreTag = "DAY_AND_SCORE_FRAGMENT_TAG";
    static String questionNumTag = "QUESTION_NUM_AND_CORRECT_RATE_FRAGMENT_TAG";
    /**
     * 10 * 1000 ms = 10 seconds; onResume reloads modules from the presenter only when the stored
     * timestamp is older than this.
     */
    public static int expireMillis = 10 * 1000;

    private HomePageContract.HomePagePresenter presenter;
    private RecyclerView moduleRecycler;
    private ImageView changeTopPageIv, changeThemeIv;
    private SimpleDraweeView noNetImage;
    private FrameLayout dayAndScoreContainer, questionNumContainer;
    /**
     * Null until either found again by tag after a restore or created in setupChildFragments.
     */
    private Fragment dayAndScoreFragment, questionNumFragment;
    private ModuleAdapter moduleAdapter;
    private LinearLayout wrongEntry, collectEntry, recordEntry;
    private MessageDialog vipDialog;
    private GuideController guideView;
    private LinearLayout contentLayout;
    private View topPageLine;
    private LinearLayout entryBar;
    /**
     * Defaults to true and is only overridden by the fragment argument read in bindViews.
     */
    private boolean needEntryBar = true;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_qbank_home_page, container, false);
        // Must run before bindViews, because setupChildFragments only creates and adds a child
        // fragment when its field is still null; without it a restored instance would add a second
        // pair of child fragments on top of the ones the manager recreated.
        restoreChildFragments(savedInstanceState);
        bindViews(rootView);
        bindListeners();
        // Created after the views are bound, so every view the presenter later updates through the
        // contract already exists; onResume relies on it being non-null.
        presenter = new HomePagePresenterImpl(this, context, this);
        return rootView;
    }

    private void bindViews(View v) {
        moduleRecycler = (RecyclerView) v.findViewById(R.id.qbank_home_page_module_rv);
        changeTopPageIv = (ImageView) v.findViewById(R.id.qbank_home_page_change_top_page_iv);
        changeThemeIv = (ImageView) v.findViewById(R.id.qbank_home_page_change_theme_iv);
        contentLayout = (LinearLayout) v.findViewById(R.id.qbank_home_page_content_ll);
        noNetImage = (SimpleDraweeView) v.findViewById(R.id.qbank_home_page_no_net_iv);
        dayAndScoreContainer = (FrameLayout) v.findViewById(R.id.qbank_home_page_day_and_score_fl);
        questionNumContainer = (FrameLayout) v.findViewById(R.id.qbank_home_page_question_num_and_correct_rate_fl);
        topPageLine = v.findViewById(R.id.qbank_home_page_top_page_line_v);
        wrongEntry = (LinearLayout) v.findViewById(R.id.qbank_home_entry_wrong_ll);
        collectEntry = (LinearLayout) v.findViewById(R.id.qbank_home_entry_collect_ll);
        recordEntry = (LinearLayout) v.findViewById(R.id.qbank_home_entry_record_ll);
        entryBar = (LinearLayout) v.findViewById(R.id.qbank_home_entry_bar);
        // Theme mode 0 maps to the sun icon and any other value to the night icon; onClick repeats
        // the same mapping after a toggle.
        if (SpManager.getInstance(context).getThemeMode() == 0) {
            changeThemeIv.setImageResource(R.drawable.qbank_home_page_theme_sun);
        } else {
            changeThemeIv.setImageResource(R.drawable.qbank_home_page_theme_night);
        }

        // A missing bundle or missing key both leave the entry bar visible.
        if (getArguments() != null)
            needEntryBar = getArguments().getBoolean("QBANK_HOME_NEED_ENTRY_BAR", true);
        if (needEntryBar) {
            entryBar.setVisibility(View.VISIBLE);
        } else {
            entryBar.setVisibility(View.GONE);
        }

        // The list neither takes focus nor handles nested scrolling on its own.
        moduleRecycler.setFocusable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
            }
        };
        moduleRecycler.setLayoutManager(linearLayoutManager);
        moduleRecycler.setNestedScrollingEnabled(false);

        // Sets the container widths first (via showDayAndScorePage) and then adds or shows both
        // child fragments.
        setupChildFragments();
        // Storing 0 makes the next onResume check pass, since the current time minus 0 is far
        // above 10000 ms, so a freshly created view always refreshes instead of using the cache.
        FilterUtils.saveTime(context, getClass().getSimpleName(), 0L);
    }

    private void setupChildFragments() {
        showDayAndScorePage();
        android.support.v4.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Both fragments are added in one transaction and only when they were not restored; the
        // show calls then make both visible whether they are new or restored.
        if (questionNumFragment == null) {
            questionNumFragment = new QBankHomeQuestionNumAndCorrectRatePageFragment();
            ft.add(R.id.qbank_home_page_question_num_and_correct_rate_fl, questionNumFragment, questionNumTag);
        }
        if (dayAndScoreFragment == null) {
            dayAndScoreFragment = new QBankHomeDayAndScorePageFragment();
            ft.add(R.id.qbank_home_page_day_and_score_fl, dayAndScoreFragment, dayAndScoreTag);
        }
        ft.show(questionNumFragment).show(dayAndScoreFragment).commit();
    }

    @Override
    public void onResume() {
        // The timestamp key is the class's simple name, the same key bindViews and onDestroy reset
        // to 0.
        super.onResume();
        // reload the modules only when the last refresh is older than expireMillis
        if (System.currentTimeMillis() - FilterUtils.getTime(context, getClass().getSimpleName()) > expireMillis)
            presenter.refreshModules();
        else
            presenter.loadCachedModules();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events are only delivered while the
        // fragment is started; EventBus rejects registering the same subscriber twice, so the pair
        // must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void bindListeners() {
        RxView.clicks(changeTopPageIv)
                .compose(this.<Object>bindToLifecycle())
                .throttleFirst(ViewConstants.CLICK_INTERVAL, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                });
        // These four views are handled in onClick by view id.
        changeThemeIv.setOnClickListener(this);
        wrongEntry.setOnClickListener(this);
        collectEntry.setOnClickListener(this);
        recordEntry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qbank_home_page_change_theme_iv) {
            // The mode is toggled first and read back afterwards, so the icon and toast reflect
            // the new mode; clearing Fresco's memory caches makes already decoded images load
            // again.
            SpManager.getInstance(context).toggleTheme();
            Fresco.getImagePipeline().clearMemoryCaches();
            // FilterUtils.applyTheme is only called below API 21.
            if (Build.VERSION.SDK_INT < 21) {
                FilterUtils.applyTheme(getResources());
            }
            if(SpManager.getInstance(context).getThemeMode() == 0){
                changeThemeIv.setImageResource(R.drawable.qbank_home_page_theme_sun);
                showToast(context.getString(R.string.qbank_close_night_message));
            }else{
                changeThemeIv.setImageResource(R.drawable.qbank_home_page_theme_night);
                showToast(context.getString(R.string.qbank_open_night_message));
            }
        } else if (id == R.id.qbank_home_entry_wrong_ll) {
            // All three entries pass needLogin true, so a logged-out user is sent to login
            // instead.
            startEntryActivity(new Intent(context, QbankErrorListActivity.class), true);
        } else if (id == R.id.qbank_home_entry_collect_ll) {
            startEntryActivity(new Intent(context, QbankCollectListActivity.class), true);
        } else if (id == R.id.qbank_home_entry_record_ll) {
            startEntryActivity(new Intent(context, QbankTestRecordActivity.class), true);
        }
    }

    /**
     * Runs on the main thread so the presenter refresh can touch views; any other event code,
     * including the homework code this class posts itself, is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectChange(EventMsg msg) {
        if (msg.eventCode == EventMsg.SUBJECT_CHANGE_MSG_CODE || msg.eventCode == EventMsg.HOME_REFRESH_MSG_CODE) {
            presenter.refreshModules();
        }
    }

    @Override
    public void showModules(List<Subject.Module> list) {
        // The first result creates and attaches the adapter; later results replace its data on the
        // same adapter.
        if (moduleAdapter == null) {
            moduleAdapter = new ModuleAdapter(list);
            moduleRecycler.setAdapter(moduleAdapter);
        } else {
            moduleAdapter.setNewData(list);
        }
    }

    @Override
    public void showNoNetwork() {
        // The no-network image and the content layout are always toggled as opposites.
        noNetImage.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        noNetImage.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    public void showVipDialog() {
        // A new dialog is built on each call and stored in the field, which the confirm listener
        // uses to dismiss it before opening the consult page.
        vipDialog = new MessageDialog(context);
        vipDialog.setMessage(context.getString(R.string.qbank_home_page_no_vip));
        vipDialog.setConfirmButton("点击咨询",
                new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        vipDialog.dismiss();
                        FilterUtils.openConsult(context);
                    }
                });
        vipDialog.setCancelable(true);
        vipDialog.show();
    }

    public void toLogin() {
        FilterUtils.openLogin(context);
    }

    @Override
    public void notifyHostRefresh() {
        // Looked up on each call, so it follows whichever parent or activity currently hosts the
        // fragment.
        PageCallback callback = getHostCallback();
        if (callback != null)
            callback.onRefreshRequested();
    }

    @Override
    public void showDayAndScorePage() {
        // Integer division runs before the multiply, e.g. a 1080 px screen gives 1080 / 7 = 154,
        // then 154 * 6 = 924 px for each container.
        ViewGroup.LayoutParams questLp = questionNumContainer.getLayoutParams();
        ViewGroup.LayoutParams dayLp = dayAndScoreContainer.getLayoutParams();
        questLp.width = (DensityUtils.getScreenWidth(context) / 7) * 6;
        dayLp.width = (DensityUtils.getScreenWidth(context) / 7) * 6;
        questionNumContainer.setLayoutParams(questLp);
        dayAndScoreContainer.setLayoutParams(dayLp);
        topPageLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDayAndScorePage() {
        // The question-count page takes the full screen width and the day-and-score container
        // collapses to width 0, together with the divider line.
        ViewGroup.LayoutParams questLp = questionNumContainer.getLayoutParams();
        ViewGroup.LayoutParams dayLp = dayAndScoreContainer.getLayoutParams();
        questLp.width = DensityUtils.getScreenWidth(context);
        dayLp.width = 0;
        questionNumContainer.setLayoutParams(questLp);
        dayAndScoreContainer.setLayoutParams(dayLp);
        topPageLine.setVisibility(View.GONE);
    }


    @Override
    public void showGuide() {
        // The highlighted view is found by id when the guide is shown, and one overlay layout is
        // anchored below it.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetViewId(R.id.qbank_home_page_set_target_score_ll)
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
                // The presenter is told only once the guide has actually appeared.
                presenter.markGuideShown();
            }

            @Override
            public void onDismiss() {
                // Clearing the field on dismiss drops the reference to the finished guide.
                guideView = null;
            }
        });

        GuideOverlayConfig config = new GuideOverlayConfig();
        config.setLayoutId(R.layout.qbank_guide_home_left_scroll);
        config.setAnchor(GuideOverlayConfig.ANCHOR_BELOW);
        config.setFitPosition(16);
        config.setXOffset(0);
        config.setYOffset(0);
        builder.addOverlay(config);

        guideView = builder.createGuide();
        guideView.setCheckLocationInWindow(true);
        // Shown over the host activity rather than this fragment's view.
        guideView.show(activity);
    }


    /**
     * A user id of 0 counts as logged out, and then only the login page opens; with needLogin
     * false the intent starts directly.
     */
    public void startEntryActivity(final Intent intent, boolean needLogin) {
        if (needLogin) {
            if (UserSession.getUserId() == 0) {
                toLogin();
            } else {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the timestamp makes the next instance's first onResume refresh instead of
        // using the cache.
        FilterUtils.saveTime(context, getClass().getSimpleName(), 0L);
    }

    /**
     * Binds one row per module: icons and drawer colour cycle by list position, texts come from
     * the module id, a swipeable drawer shows the wrong-answer count, a row tap opens the module
     * and a drawer tap opens its error list.
     */
    class ModuleAdapter extends BaseQuickAdapter<Subject.Module, BaseViewHolder> {

        /**
         * The three arrays have six entries each and are indexed by position modulo their length,
         * e.g. position 7 gives 7 % 6 = 1, the second entry.
         */
        private int[] topNumberIcons = {
                R.drawable.qbank_home_page_module_no1_top,
                R.drawable.qbank_home_page_module_no2_top,
                R.drawable.qbank_home_page_module_no3_top,
                R.drawable.qbank_home_page_module_no4_top,
                R.drawable.qbank_home_page_module_no5_top,
                R.drawable.qbank_home_page_module_no6_top
        };

        private int[] numberIcons = {
                R.drawable.qbank_home_page_module_no1,
                R.drawable.qbank_home_page_module_no2,
                R.drawable.qbank_home_page_module_no3,
                R.drawable.qbank_home_page_module_no4,
                R.drawable.qbank_home_page_module_no5,
                R.drawable.qbank_home_page_module_no6,
        };

        private int[] drawerColors = {
                R.color.qbank_color29,
                R.color.qbank_color30,
                R.color.qbank_color31,
                R.color.qbank_color32,
                R.color.qbank_color33,
                R.color.qbank_color49
        };

        public ModuleAdapter(@Nullable List<Subject.Module> data) {
            super(R.layout.item_home_page_module, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final Subject.Module module) {
            helper.setImageResource(R.id.qbank_home_page_module_numtop_iv, topNumberIcons[helper.getLayoutPosition() % topNumberIcons.length]);
            helper.setImageResource(R.id.qbank_home_page_module_num_iv, numberIcons[helper.getLayoutPosition() % numberIcons.length]);
            helper.setBackgroundRes(R.id.qbank_home_page_module_drawer_rl, drawerColors[helper.getLayoutPosition() % drawerColors.length]);
            helper.setText(R.id.qbank_home_page_module_title_tv, getModuleTitle(module.getModuleId()));
            helper.setText(R.id.qbank_home_page_module_subtitle_tv, getModuleSubtitle(module.getModuleId()));
            final int wrongNum = module.getWrongNum();
            // wrong count stored at the last visit, -1 when none was stored yet
            final int wrongNumSpValue = getWrongNum(module.getModuleId());
            // Counts of 99 or more show "99" plus an extra icon, e.g. 120 shows "99" with the plus
            // icon and 98 shows "98" alone.
            if (wrongNum < 99) {
                helper.setText(R.id.qbank_home_page_module_wrong_num_tv, String.valueOf(wrongNum));
                helper.setVisible(R.id.qbank_home_page_module_wrong_num_plus_iv, false);
            } else {
                helper.setVisible(R.id.qbank_home_page_module_wrong_num_plus_iv, true);
                helper.setText(R.id.qbank_home_page_module_wrong_num_tv, "99");
            }
            final ErrorSubjectView view = helper.getView(R.id.qbank_home_page_module_item_esv);
            // Swipe needs a logged-in user, AppConfig.swipeEnabled and a module id other than 12;
            // ids 11 and 14 also need VIP access, e.g. a logged-in non-VIP user can swipe module
            // 13 but not module 11.
            if (UserSession.getUserId() != 0 && (UserSession.isVipAccessible() || (module.getModuleId() != 11 &&
                    module.getModuleId() != 14)) && module.getModuleId() != 12 && AppConfig.swipeEnabled) {
                view.setSwipeEnable(true);
            } else {
                view.setSwipeEnable(false);
            }
            // Holders are recycled, so every bind starts from the collapsed drawer state.
            view.setExpanded(false);

            // With no stored count the current count becomes the baseline. A lower count while
            // collapsed is saved quietly, while a higher one shows the please-open icon without
            // saving, e.g. stored 5 and now 8 keeps the icon until the drawer is expanded; stored
            // 5 and now 3 stores 3.
            if (wrongNumSpValue == -1) {
                helper.setImageResource(R.id.qbank_home_page_module_next_iv, R.drawable.qbank_home_page_module_next);
                saveWrongNum(module.getModuleId(), wrongNum);
            } else {
                if (wrongNum != wrongNumSpValue && view.isCollapsed()) {
                    if (wrongNum < wrongNumSpValue) {
                        helper.setImageResource(R.id.qbank_home_page_module_next_iv, R.drawable.qbank_home_page_module_next);
                        saveWrongNum(module.getModuleId(), wrongNum);
                    } else {
                        helper.setImageResource(R.id.qbank_home_page_module_next_iv, R.drawable.qbank_home_page_module_please_open);
                    }
                } else {
                    helper.setImageResource(R.id.qbank_home_page_module_next_iv, R.drawable.qbank_home_page_module_next);
                }
            }

            final ConstraintLayout itemLayout = helper.getView(R.id.qbank_home_page_module_item_cl);
            final RelativeLayout drawerLayout = helper.getView(R.id.qbank_home_page_module_drawer_rl);

            view.setOnExpandListener(new ErrorSubjectView.OnExpandListener() {
                @Override
                public void onExpand() {
                    // Re-reads the stored value at expand time, so a count already saved since the
                    // bind is not written again; saving here clears the please-open icon.
                    if (wrongNum != getWrongNum(module.getModuleId())) {
                        saveWrongNum(module.getModuleId(), wrongNum);
                        helper.setImageResource(R.id.qbank_home_page_module_next_iv, R.drawable.qbank_home_page_module_next);
                    }
                }
            });

            // throttleFirst drops further taps within one second of the first.
            RxView.clicks(itemLayout)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            openModule(module.getModuleId());
                        }
                    });

            RxView.clicks(drawerLayout)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Opens the list first and then collapses the drawer so the row is
                            // closed on return.
                            openErrorList(module.getModuleId());
                            view.collapse();
                        }
                    });
        }

        private int getWrongNum(int moduleId) {
            // The key is the subject code directly followed by the module id and the suffix, e.g.
            // subject code 3 and module 10 give "310_WRONG_NUM"; -1 is returned when nothing was
            // stored yet.
            return SharedPreferencesUtils.getInt(mContext, String.valueOf(UserSession.getVersionInfo().getSubjectCode()) + String.valueOf(moduleId) + "_WRONG_NUM", -1);
        }

        private void saveWrongNum(int moduleId, int wrongNum) {
            SharedPreferencesUtils.putInt(mContext, String.valueOf(UserSession.getVersionInfo().getSubjectCode()) + String.valueOf(moduleId) + "_WRONG_NUM", wrongNum);
        }

        private String getModuleTitle(int moduleId) {
            // Only ids 10 to 15 have a title; any other id gets an empty string, and
            // getModuleSubtitle below follows the same rule.
            return moduleId == 10 ? "章节测试卷" :
                    moduleId == 11 ? "历年真题卷" :
                            moduleId == 12 ? "直播课作业" :
                                    moduleId == 13 ? "专项练习卷" :
                                            moduleId == 14 ? "内部押题卷" :
                                                    moduleId == 15 ? "考点练习卷" :
                                                            "";
        }

        private String getModuleSubtitle(int moduleId) {
            return moduleId == 10 ? "阶段性测试，逐步提高，步步为营" :
                    moduleId == 11 ? "综合性摸底、查缺补漏、满满信心" :
                            moduleId == 12 ? "综合性摸底、查缺补漏、满满信心" :
                                    moduleId == 13 ? "颗粒度测试，以练为学，个个击破" :
                                            moduleId == 14 ? "综合性摸底、查缺补漏、满满信心" :
                                                    moduleId == 15 ? "颗粒度测试，以练为学，个个击破" :
                                                            "";
        }

        /**
         * Ids 10, 13 and 15 open their own activity through the login gate; 11 and 14 open the
         * same activity with different paper-type extras; 12 opens nothing here; an unknown id
         * does nothing. Each handled id also logs its own analytics event.
         */
        private void openModule(int moduleId) {
            if (moduleId == 10) {
                Intent intent = new Intent(mContext, QbankChapterTestActivity.class);
                startEntryActivity(intent, true);
                MobclickAgent.onEvent(mContext, "qbank_home_chapter_test");
            } else if (moduleId == 11) {
                // Logged-out users pass this check and are then sent to login by
                // startEntryActivity, so the VIP dialog only appears for logged-in users without
                // VIP access.
                if (UserSession.isVipAccessible() || UserSession.getUserId() == 0) {
                    Intent intent = new Intent(mContext, QbankRealQuestionsActivity.class);
                    intent.putExtra("QBANK_PAPERTYPE", FilterPopupManager.constants.getTypeTwo());
                    startEntryActivity(intent, true);
                    MobclickAgent.onEvent(mContext, "qbank_home_real_questions");
                } else {
                    showVipDialog();
                }
            } else if (moduleId == 12) {
                // Instead of starting an activity, the homework module posts an event and finishes
                // the host activity through the outer fragment's field.
                EventMsg msg = new EventMsg();
                msg.eventCode = EventMsg.GO_HOMEWORK_MSG_CODE;
                EventBus.getDefault().post(msg);
                QBankHomePageFragment.this.activity.finish();
                MobclickAgent.onEvent(mContext, "qbank_home_homework");
            } else if (moduleId == 13) {
                Intent intent = new Intent(mContext, QbankSpecialPracticeActivity.class);
                startEntryActivity(intent, true);
                MobclickAgent.onEvent(mContext, "qbank_home_special_practice");
            } else if (moduleId == 14) {
                if (UserSession.isVipAccessible() || UserSession.getUserId() == 0) {
                    Intent intent = new Intent(mContext, QbankRealQuestionsActivity.class);
                    intent.putExtra("QBANK_PAPERTYPE", FilterPopupManager.constants.getTypeThree());
                    startEntryActivity(intent, true);
                    MobclickAgent.onEvent(mContext, "qbank_home_simulate_questions");
                } else {
                    showVipDialog();
                }
            } else if (moduleId == 15) {
                Intent intent = new Intent(mContext, QbankExamPointActivity.class);
                startEntryActivity(intent, true);
                MobclickAgent.onEvent(mContext, "qbank_home_exam_point");
            }
        }

        private void openErrorList(int moduleId) {
            // The error-list type is passed as a string; an unknown module id opens the list with
            // no type extra, still behind the login gate.
            Intent intent = new Intent(mContext, QbankErrorListActivity.class);
            if (moduleId == 10) {
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE",
                        String.valueOf(FilterPopupManager.constants.getTypeOne()));
                MobclickAgent.onEvent(mContext, "qbank_home_chapter_error_list");
            } else if (moduleId == 11) {
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE",
                        String.valueOf(FilterPopupManager.constants.getTypeTwo()));
                MobclickAgent.onEvent(mContext, "qbank_home_real_error_list");
            } else if (moduleId == 12) {
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE",
                        String.valueOf(FilterPopupManager.constants.getTypeHomework()));
                MobclickAgent.onEvent(mContext, "qbank_home_homework_error_list");
            } else if (moduleId == 13) {
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE",
                        String.valueOf(FilterPopupManager.constants.getTypeFive()));
                MobclickAgent.onEvent(mContext, "qbank_home_special_error_list");
            } else if (moduleId == 14) {
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE",
                        String.valueOf(FilterPopupManager.constants.getTypeThree()));
                MobclickAgent.onEvent(mContext, "qbank_home_simulate_error_list");
            } else if (moduleId == 15) {
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE",
                        String.valueOf(FilterPopupManager.constants.getTypeNine()));
                MobclickAgent.onEvent(mContext, "qbank_home_point_error_list");
            }
            startEntryActivity(intent, true);
        }
    }

    /**
     * The parent fragment wins over the activity; any exception is printed and null is returned.
     */
    private PageCallback getHostCallback() {
        PageCallback callback = null;
        try {
            if (getParentFragment() instanceof PageCallback)
                callback = (PageCallback) getParentFragment();
            else if (getActivity() instanceof PageCallback) {
                callback = (PageCallback) getActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callback;
    }

    private void restoreChildFragments(Bundle savedInstanceState) {
        // Only a restored instance looks the child fragments up by tag; a fresh one leaves both
        // fields null so setupChildFragments creates them.
        if (savedInstanceState != null) {
            dayAndScoreFragment = getChildFragmentManager().findFragmentByTag(dayAndScoreTag);
            questionNumFragment = getChildFragmentManager().findFragmentByTag(questionNumTag);
        }
    }
}
