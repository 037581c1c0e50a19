/*
 * Drives the personal-center screen: user details, learning counts, a seven-day check-in strip,
 * and shortcuts to profile, course exchange, video downloads, store rating, NPS, feedback and
 * settings. View fields are assigned by the subclass from the fragment_me layout. initView groups
 * the day views into parallel arrays and colours them from stored check-in flags. Each resume
 * refreshes the profile text and asks the presenter for finished counts, which return through
 * showFinishNums. Showing the fragment again loads right and wrong answer counts from SubjectApi.
 */
package com.telletec.app.fragment.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.evdanix.nps_sdk.manager.NpsManager;
import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.session.QbankManager;
import com.evdanix.qbankbase.session.SubjectApi;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.utils.AppTypeHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telletec.app.R;
import com.telletec.app.activity.exchange.ExchangeCourseActivity_;
import com.telletec.app.activity.me.SetingActivity_;
import com.telletec.app.activity.me.UserInfoActivity_;
import com.telletec.app.base.BaseFragment;
import com.telletec.app.bean.CenterFinishNumsVo;
import com.telletec.app.bean.User;
import com.telletec.app.customview.ConfirmDialog;
import com.telletec.app.fragment.me.presenter.CenterFinishPresenter;
import com.telletec.app.util.CommonUtils;
import com.telletec.app.util.DateUtils;
import com.telletec.app.util.LogUploader;
import com.telletec.app.util.UserManager;
import com.telletec.app.util.WeekStatusUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Date;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class MeFragment extends BaseFragment implements View.OnClickListener,MeContract.MeView {
    /**
     * 基本信息
     */
    SimpleDraweeView avatarView;
    TextView nicknameView;
    TextView regDateView;
    /**
     * 学习情况
     */
    TextView finishClassView;
    TextView rightQaView;
    TextView errQaView;
    /**
     * 打卡情况
     */
    TextView week1Label;
    TextView week2Label;
    TextView week3Label;
    TextView week4Label;
    TextView week5Label;
    TextView week6Label;
    TextView week7Label;
    ImageView week1Marker;
    ImageView week2Marker;
    ImageView week3Marker;
    ImageView week4Marker;
    ImageView week5Marker;
    ImageView week6Marker;
    ImageView week7Marker;
    /**
     * Index i in both arrays stands for the same day, so labels and markers must stay in the same
     * order.
     */
    TextView[] weekLabels;
    ImageView[] weekMarkers;

    /**
     * 其他功能
     */
    TextView addCourseView;
    TextView downloadView;
    TextView evaluateView;
    TextView npsView;
    TextView feedbackView;
    /**
     * 设置
     */
    TextView settingView;

    /**
     * The presenter is created in initListener and used by onResume, so it must exist before the
     * first resume.
     */
    CenterFinishPresenter presenter;

    @Override
    protected void initView() {
        // The arrays copy the field values at this moment, so they must be built after the views
        // are bound.
        weekLabels = new TextView[]{week1Label, week2Label, week3Label, week4Label, week5Label, week6Label, week7Label};
        weekMarkers = new ImageView[]{week1Marker, week2Marker, week3Marker, week4Marker, week5Marker, week6Marker, week7Marker};
        updateWeekIndicators();
    }

    @Override
    public void onResume() {
        super.onResume();
        User user = UserManager.getUser();
        if (TextUtils.isEmpty(user.getNickName())) {
            nicknameView.setText("您还没有昵称");
        } else {
            nicknameView.setText(user.getNickName());
        }
        if (TextUtils.isEmpty(user.getRegTime())) {
            regDateView.setText("那一天，我们邂逅");
        } else {
            // regTime holds epoch milliseconds as a decimal string. Long.parseLong throws on any
            // other text. The result is shown as year-month-day followed by the greeting.
            regDateView.setText(DateUtils.formatDate(new Date(Long.parseLong(user.getRegTime())), "yyyy-MM-dd") + "，我们邂逅");
        }
        avatarView.setImageURI(user.getPicture());
        // Commodity ids 0 and -1 both mean no course is chosen, so the counts are reset to zero
        // locally instead of asking the server.
        if (UserManager.getUser().getCommodityId() != 0
                && UserManager.getUser().getCommodityId() != -1) {
            presenter.loadFinishNums(this, UserManager.getUserId(), UserManager.getUser().getCommodityId());
        } else {
            finishClassView.setText("0");
            rightQaView.setText("0");
            errQaView.setText("0");
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        presenter = new CenterFinishPresenter(activity, this);
    }

    @Override
    protected void loadData() {
        addCourseView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        evaluateView.setOnClickListener(this);
        npsView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        settingView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                startActivity(new Intent(activity, UserInfoActivity_.class));
                break;
            case R.id.tv_add_new_course:
                startActivity(new Intent(activity, ExchangeCourseActivity_.class));
                break;
            case R.id.tv_download_video:
                // Builds the options the video module reads when opening its download manager. The
                // broadcast action is made specific to this app by appending the package name.
                UserVideoInfo videoInfo = new UserVideoInfo();
                videoInfo.setUserId(UserManager.getUserId());
                videoInfo.setBroadCastAction("video" + activity.getPackageName());
                videoInfo.setVipUser(true);//是否是vip用户
                videoInfo.setLoginOfDownload(true);//没登陆是否允许离线缓存中的缓存下载
                videoInfo.setIsAllowDownload(true);//没登陆是否允许下载新视频
                videoInfo.setShowChapterName(true);//是否显示章节名称
                videoInfo.setDeleteBaoban(true);//缓存中是否删除报班
                videoInfo.setDeleteShare(true);//缓存中是否删除分享
                videoInfo.setDeleteXiaoNeng(true);//缓存中是否删除小能
                videoInfo.setSkuId(1);//SKUID
                AppTypeHelper.getInstance().openDownloadManager(getActivity(), videoInfo);
                break;
            case R.id.tv_good_evaluate:
                try {
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_nps:
                NpsManager.getInstance().startNpsActivity(activity);
                break;
            case R.id.tv_feedback:
                // Feedback needs a network connection. The extra info is set before the dialog so
                // the feedback screen opened from either button carries it. Confirm uploads logs
                // before opening feedback, while cancel opens it without logs.
                if (CommonUtils.isNetworkAvailable(activity)) {
                    setFeedbackExtInfo();
                    ConfirmDialog
                            .create(activity, "发送报告", getString(R.string.feedback_text1), "确定", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel() {
                                    FeedbackAPI.openFeedbackActivity();
                                }

                                @Override
                                public void onConfirm() {
                                    LogUploader.uploadLogs(activity);
                                    FeedbackAPI.openFeedbackActivity();
                                }
                            })
                            .show();
                }
                else
                    showToast(activity.getResources().getString(R.string.no_network));
                break;
            case R.id.tv_setting:
                startActivity(new Intent(activity, SetingActivity_.class));
                break;
            default:
                break;
        }
    }

    /**
     * 更新周
     */
    public void updateWeekIndicators() {
        // status[i] is true when day i has a check-in, and a null or empty result leaves the strip
        // as laid out. Its length must not exceed seven, since both arrays are indexed by it. For
        // example, {true, false} gives day one the checked line and day two the unchecked dot, and
        // leaves days three to seven untouched.
        boolean[] status = WeekStatusUtils.loadWeek(activity);
        if (status != null && status.length > 0) {
            for (int i = 0; i < status.length; i++) {
                if (status[i]) {
                    // 已经打卡
                    weekLabels[i].setTextColor(getResources().getColor(R.color.c_f6c000));
                    weekMarkers[i].setImageResource(R.mipmap.choice_line);
                } else {
                    // 没有打卡
                    weekLabels[i].setTextColor(getResources().getColor(R.color.c_aaaaaa));
                    weekMarkers[i].setImageResource(R.mipmap.un_choice_dot);
                }
            }
        }
    }

    /**
     * 显示用户完成的课程数目
     */
    @Override
    public void showFinishNums(CenterFinishNumsVo vo) {
        // The null check covers calls that arrive after onDestroyView has cleared the view fields.
        // Only the course count is shown, written as plain decimal text.
        if (finishClassView != null) {
            finishClassView.setText(vo.getCourseNum() + "");
        }
    }

    /**
     * 设置反馈扩展信息
     */
    private void setFeedbackExtInfo() {
        try {
            JSONObject object = new JSONObject();
            // Without a nickname, the device id is sent as the nickname and no user id is sent.
            // Otherwise both the nickname and the user id go out.
            if (TextUtils.isEmpty(UserManager.getUser().getNickName())) {
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
                String nickname = tm.getDeviceId();
                object.put("nickname", nickname);
            } else {
                object.put("nickname", UserManager.getUser().getNickName());
                object.put("userid", UserManager.getUserId());
            }
            FeedbackAPI.setAppExtInfo(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Answer counts reload each time the fragment becomes visible, but only once QbankManager
        // holds a SKU id other than 0.
        if (!hidden) {
            //显示
            if (QbankManager.getSkuId() != 0) {
                loadStatistics();
            }
        }
    }

    /**
     * 加载题目统计
     */
    public void loadStatistics() {
        final SubjectApi subjectApi = new SubjectApi();
        // Only onNext does work. Errors and completion are ignored, so a failed request leaves the
        // previous counts on screen.
        subjectApi.getUserSubjectStatistics(this, QbankManager.getSubjectId(), QbankManager.getSkuId(), new Observer<BaseModle<UserSubjectStatistics>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseModle<UserSubjectStatistics> value) {
                handleStatistics(value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleStatistics(BaseModle<UserSubjectStatistics> vo) {
                try {
                    // Right answers are the total minus the wrong ones; for example, 50 total and
                    // 12 wrong shows 38 right and 12 wrong. A missing data object throws
                    // NullPointerException, which resets both counts to 0.
                    int right = vo.getData().getUserTotalNum() - vo.getData().getUserWrongNum();
                    rightQaView.setText(right + "");
                    errQaView.setText(vo.getData().getUserWrongNum() + "");
                } catch (NullPointerException ex) {
                    rightQaView.setText("0");
                    errQaView.setText("0");
                    ex.printStackTrace();
                }
            }
        });
    }
}
