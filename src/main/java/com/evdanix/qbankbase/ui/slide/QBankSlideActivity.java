/*
 * Hosts one question in a swipeable tab pager whose pages and tab labels come from SlidePresenter,
 * which reads the paper settings passed in the launching Intent. The activity implements the
 * contract's View side: the presenter pushes fragments, titles, keyboard mode and the selected tab
 * into it, and fragments read the current title, mode, state and source back through the getters
 * at the bottom, which delegate to the presenter. Leaving through the submit icon or the timer
 * running out is reported to other screens as an EventAnswerResult on EventBus. A one-time overlay
 * guide is offered after the first layout pass, and while it is showing, Back closes it instead of
 * the screen.
 */
package com.evdanix.qbankbase.ui.slide;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evdanix.library.duia_utils.DensityUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.event.EventAnswerResult;
import com.evdanix.qbankbase.helper.QbankTimer;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.ui.slide.contract.SlideContract;
import com.evdanix.qbankbase.ui.slide.presenter.SlidePresenter;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideBaseFragment;
import com.evdanix.qbankbase.view.guide.GuideBuilder;
import com.evdanix.qbankbase.view.guide.GuideController;
import com.evdanix.qbankbase.view.guide.GuideOverlayConfig;
import com.gigamole.navigationtabstrip.NavigationTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QBankSlideActivity extends QbankBaseActivity implements SlideContract.View, QbankSlideBaseFragment.SlideFragmentCallback {


    private ImageView returnView;
    private ImageView jiaojuanView;
    private View pingjiaGuideView;
    private ViewPager viewPager;
    private NavigationTabStrip tabStrip;
    private Activity activity;
    private SlideContract.Presenter presenter;
    /**
     * Backing list for the pager adapter; setFragments replaces its contents and tells the
     * adapter, so the adapter never keeps its own copy.
     */
    private ArrayList<QbankSlideBaseFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays the slide-in enter animation; finish() plays the matching exit pair.
        overridePendingTransition(R.anim.qbank_anim_slide_enter,
                R.anim.qbank_anim_slide_enpty);
        setContentView(R.layout.activity_qbank_slide);
        // Must be set before the presenter is built, because the SlidePresenter constructor reads
        // getActivity() right away.
        activity = this;
        presenter = new SlidePresenter(this);
        initViews();
        Intent intent = getIntent();
        // With no Intent every value is 0; with an Intent, a missing extra becomes -1, and a title
        // index of -1 makes the presenter load no title and build no tabs.
        if(intent == null) {
            presenter.loadPaper(0, 0, 0, 0);
        }else {
            presenter.loadPaper(intent.getIntExtra("QBANK_TITLE_INDEX", -1),
                    intent.getIntExtra("QBANK_PAPER_MODE", -1),
                    intent.getIntExtra("QBANK_PAPER_STATE", -1),
                    intent.getIntExtra("QBANK_PAPER_SOURCE", -1));

        }
        // Runs once after the first layout pass, so the guide is only considered once the views
        // exist on screen; the listener removes itself so later layouts do not show the guide
        // again.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 on; older platforms only have
                // the deprecated removeGlobalOnLayoutListener name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                presenter.showGuideIfNeeded();
            }
        });
    }

    private void initViews() {
        tabStrip = (NavigationTabStrip) findViewById(R.id.qbank_slide_tab_nts);
        viewPager = (ViewPager) findViewById(R.id.qbank_slide_vp);
        returnView = (ImageView) findViewById(R.id.qbank_slide_return_iv);
        jiaojuanView = (ImageView) findViewById(R.id.qbank_slide_jiaojuan_iv);
        pingjiaGuideView = findViewById(R.id.qbank_slide_pingjia_guide_v);
        // FragmentStatePagerAdapter asks getItem only for positions below getCount, so both read
        // the same fragments list to stay in step.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The submit icon posts event code 2 before closing, so listeners learn of it even though
        // this screen is gone.
        jiaojuanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventAnswerResult result = new EventAnswerResult();
                result.eventCode = 2;
                EventBus.getDefault().post(result);
                finish();
            }
        });
        // The tab indicator is 6dp thick with 3dp rounded corners and animates over 200 ms.
        tabStrip.setStripWeight(DensityUtils.dpToPx(this, 6.0F));
        tabStrip.setCornersRadius(DensityUtils.dpToPx(this, 3.0F));
        tabStrip.setAnimationDuration(200);
        tabStrip.setStripColor(getResources().getColor(R.color.qbank_daynight_group12));
        // Binding the strip after the adapter is set lets the strip follow page swipes and switch
        // pages on tab taps.
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void finish() {
        super.finish();
        presenter.onFinish();
        // overridePendingTransition only takes effect when called right after finish(), which is
        // why it follows super.finish().
        overridePendingTransition(R.anim.qbank_anim_slide_enpty,
                R.anim.qbank_anim_slide_exit);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The timer restarts on every resume with the current mode and state and is stopped in
        // onPause, so the two calls stay paired.
        QbankTimer.getInstance().start(getPaperMode(), getPaperState());

        QbankTimer.getInstance().setRecordListener(new QbankTimer.RecordListener() {
            @Override
            public void onTimeUp() {
                EventAnswerResult result = new EventAnswerResult();
                // Time running out is posted as event code 3; the screen itself stays open.
                result.eventCode = 3;
                EventBus.getDefault().post(result);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        QbankTimer.getInstance().stop();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void setTitles(List<String> titles) {
        // NavigationTabStrip takes titles as a String array, so the list is copied entry by entry
        // in the same order as the pages.
        String[] data = new String[titles.size()];
        for(int i = 0;i < titles.size(); i++) {
            data[i] = titles.get(i);
        }
        tabStrip.setTitles(data);
    }

    @Override
    public void setFragments(List<QbankSlideBaseFragment> fragmentList) {
        // Clearing before adding means a call with an empty list leaves the pager with no pages.
        fragments.clear();
        fragments.addAll(fragmentList);
        viewPager.getAdapter().notifyDataSetChanged();
    }





    @Override
    public void setAdjustPan() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }



    @Override
    public void setAdjustResize() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void scrollToLast() {
        // With zero pages there is no last index, so the call does nothing; otherwise the pager
        // scrolls smoothly to position count - 1.
        if(viewPager != null && viewPager.getAdapter().getCount() > 0) {
            viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1, true);
        }
    }

    @Override
    public void hideGuideIcon() {
        jiaojuanView.setVisibility(View.GONE);
    }

    /**
     * Non-null only while the guide is showing; onDismiss sets it back to null.
     */
    private GuideController guide;

    @Override
    public void onBackPressed() {
        // While the guide is up, Back only dismisses it; the next Back closes the screen.
        if (guide != null) {
            guide.dismiss();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void showGuide() {
        // Dims the screen with alpha 150 around pingjiaGuideView without drawing the target
        // itself, and ignores touches outside the guide.
        GuideBuilder builder = new GuideBuilder();
        // A tap on the overlay or Back closes the guide.
        builder.setTargetViewId(pingjiaGuideView.getId())
                .setAlpha(150)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.GuideBuilderListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // Clearing the field returns Back to normal handling, and the presenter records
                // that the guide was seen so it is not offered again.
                guide = null;
                presenter.markFirstShowDone();
            }
        });
        GuideOverlayConfig overlayConfig = new GuideOverlayConfig();
        overlayConfig.setLayoutId(R.layout.qbank_guide_slide_pingjia);
        overlayConfig.setAnchor(GuideOverlayConfig.ANCHOR_BELOW);
        // The overlay layout is placed below the target view, shifted by 32 horizontally and 24
        // vertically.
        overlayConfig.setXOffset(32);
        overlayConfig.setYOffset(24);
        builder.addOverlay(overlayConfig);
        guide = builder.createGuide();
        guide.setCancelable(true);
        guide.show(this);
    }




    /**
     * These getters hand the presenter's loaded title and paper settings to anyone holding this
     * activity, such as its fragments.
     */
    @Override
    public Title getCurrentTitle() {
        return presenter.getTitle();
    }

    @Override
    public int getPaperMode() {
        return presenter.getMode();
    }

    @Override
    public int getPaperState() {
        return presenter.getState();
    }

    @Override
    public int getPaperSource() {
        return presenter.getSource();
    }
}
