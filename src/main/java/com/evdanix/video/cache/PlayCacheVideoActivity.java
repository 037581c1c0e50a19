/*
 * Plays downloaded lecture videos from a list passed in as parallel intent arrays. It starts at
 * the given index and at that lecture's saved position, moves to the next entry when a video
 * completes, and finishes after the last one. The SurfaceView callback drives the MediaPlayer:
 * surfaceCreated builds and prepares it asynchronously, onPrepared sizes the video container,
 * seeks, starts playback and starts the timers, and surfaceDestroyed releases it, so leaving and
 * returning rebuilds the player at the position captured in onPause. Drags on the surface seek,
 * change the music volume or change brightness, and taps toggle the control bars. Timer tasks
 * route their view changes through the shared handler, which also carries the share messages that
 * pause playback behind the share dialog or resume it.
 */
package com.evdanix.video.cache;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.util.LogUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.evdanix.video.R;
import com.evdanix.video.handler.MessageHandler;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.bean.Video;
import com.evdanix.video.config.BroadcastActions;
import com.evdanix.video.db.CacheDbHelper;
import com.evdanix.video.db.CacheProgressDao;
import com.evdanix.video.utils.AppTypeHelper;
import com.evdanix.video.utils.DensityUtils;
import com.evdanix.video.utils.NetworkUtils;
import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.view.BrightnessUtils;
import com.evdanix.video.view.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放已下载视频
 */
public class PlayCacheVideoActivity extends BaseActivity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, GestureDetector.OnGestureListener,
        SurfaceHolder.Callback, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;
    private SurfaceView surfaceView;
    private LinearLayout controlBar;// 控制面板
    private RelativeLayout controlBarTop;// 控制面板顶部
    private TextView titleText;// 标题
    private ImageView playButton;// 播放/暂停按钮
    private TextView currentTimeText;// 当前时间
    private TextView totalTimeText;//总时间
    private LinearLayout loadingView;// 加载中
    private ImageView backButton;// 返回按钮
    private RelativeLayout videoContainer;// 视频容器
    private AudioManager audioManager;// 音频管理器
    private Video.Lecture lecture;
    private ShareDialog shareDialog;

    /**
     * Length of the current video in milliseconds, read in onPrepared; it is the seek bar's
     * maximum, so seek bar progress and player positions share the same millisecond scale.
     */
    private int duration;
    private int screenHeight;
    private int screenWidth;
    private int currentVolume;
    private int maxVolume;
    /**
     * Millisecond position used to resume. It starts as the saved progress, is updated in onPause
     * and when the seek bar is released, and onPrepared seeks to it when resumeFromPause is set.
     */
    private int videoPosition;
    /**
     * Like videoPaths, videoNames, whereCaches and courseIds, this array is read at index
     * position, so all of them must be at least as long as videoPaths.
     */
    private int[] videoIds;
    private int[] courseIds;
    /**
     * Index into every parallel array; it defaults to 0 and onCompletion advances it by one until
     * it reaches the last path.
     */
    private int position;// 视频索引
    /**
     * Starts at 1 and grows by one on each onCompletion call.
     */
    private int completionCount = 1;//视频播放完毕的次数
    private String[] videoPaths;// 视频路径
    private String[] videoNames;// 视频名称
    private String[] whereCaches;

    /**
     * Each Timer is paired with the TimerTask below it. Their tasks run on the timer's own thread,
     * which is why each one reaches the views only through handler.
     */
    private Timer pauseTimer;
    private Timer progressTimer;// 更新进度的定时器
    private Timer hideControlTimer;// 隐藏控制面板定时器
    private Timer tipTimer;
    private Timer retryTimer;

    private TimerTask pauseTimerTask;
    private TimerTask progressTimerTask;// 更新进度的任务
    private TimerTask hideControlTimerTask;// 隐藏控制面板任务
    private TimerTask tipTimerTask;
    private TimerTask retryTimerTask;

    /**
     * Loaded in readIntentExtras; its listener hides shareButton when the animation ends, so the
     * share icon only shows while the animation runs.
     */
    Animation shareAnimation;

    /**
     * Handles messages by code: 1 shows the animated share icon, 2184 shows the WeChat notice, 2
     * pauses and opens the share dialog, and 3 resumes playback. It is also given to ShareDialog
     * and to NetworkUtils.shareWeChat.
     */
    private Handler handler = new MessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showShareIcon();
            } else if (msg.what == 2184) {
                ToastUtils.show(getApplicationContext(), "目前您的微信版本过低或未安装微信，需要安装微信才能使用", Toast.LENGTH_LONG);
            } else if (msg.what == 2) {
                // The player is paused before the dialog opens, and the play icon is set to match
                // the paused state.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setImageResource(R.drawable.video_player_play);
                }
                showShareDialog();
            } else if (msg.what == 3) {
                // start() throws IllegalStateException when the player is not in a startable
                // state; that case is swallowed and the icon is left unchanged.
                try {
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        playButton.setImageResource(R.drawable.video_player_pause);
                    }
                } catch (Exception e) {
                }
            }
        }
    };
    private ImageView shareButton;// 分享按钮
    private RelativeLayout shareTopLayout;// 分享栏
    private GestureDetector gestureDetector;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private RelativeLayout lightLayout; // 亮度布局
    private TextView lightPercentText; // 亮度百分比文字
    private RelativeLayout volumeLayout; // 音量布局
    private TextView volumePercentText; //  音量百分比文字
    private ImageView volumeIcon; //音量图标
    private RelativeLayout progressLayout; //进度布局
    private TextView progressTimeText; //进度文字
    private ImageView progressIcon; //进度图标

    /**
     * The default is replaced in readIntentExtras by the "diccodename" extra (null if it is
     * absent). The value is used only in the share title.
     */
    private String courseName = "会计2016新大纲"; //课程名称
    private boolean landscape = false;//默认是竖屏
    /**
     * Set in onDown and cleared at the end of every onScroll, so only the first scroll event of a
     * drag picks the gesture mode.
     */
    private boolean scrollStarted = false;//手势动作是否开始
    /**
     * onTouch resets this to 0 on ACTION_UP, which ends any seek, volume or brightness drag.
     */
    private int gestureMode = 0;/*手势动作模式标志
                                0:不做任何动作 1：快进或者快退 2：调节声音 3. 调节亮度*/
    private boolean resumeFromPause = false;

	/**
	 * Keeps landscape in step with the actual orientation; any value other than portrait or
	 * landscape leaves the flag unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtils.d("生命周期 onConfigurationChanged：newConfig:" + newConfig.orientation);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			landscape = false;
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			landscape = true;
		}
	}

    @Override
    public void initLayout() {
        // Keeps the screen on for the whole activity and locks it to landscape in either sensor
        // direction, matching the landscape flag set next.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        landscape = true;
        setContentView(R.layout.activity_playcachevideo);
        ShareSDK.initSDK(this);
        screenWidth = getScreenHeight();
        screenHeight = getScreenWidth();
    }

    @Override
    public void readIntentExtras() {
        // All index lookups below use position, so a missing "videoId" array or an out-of-range
        // position throws here, before any view is used.
        Intent intent = getIntent();
        videoPaths = intent.getStringArrayExtra("cacheVideoPlayPath");
        videoNames = intent.getStringArrayExtra("cacheVideoName");
        whereCaches = intent.getStringArrayExtra("where_cache");
        videoIds = intent.getIntArrayExtra("videoId");
        position = intent.getIntExtra("position", 0);
        courseIds = intent.getIntArrayExtra("courseId");
        courseName = intent.getStringExtra("diccodename");
        // The lecture of the starting index; playCurrentVideo looks up the next one. Playback
        // starts where this lecture was left.
        lecture = CacheDbHelper.getInstance().queryLecture(this, videoIds[position]);
        // The stored progress is a long truncated to int milliseconds. It is the value the first
        // onPrepared seeks to.
        videoPosition = (int) CacheProgressDao.getInstance().getProgress(this, videoIds[position]);
        initShareAnimation();
    }

    @Override
    protected void onResume() {
        LogUtils.d("生命周期onResume：video_position:" + videoPosition);
        try {
			// Playback resumes here only if the player exists and the share dialog is not open, so
			// returning while the dialog is shown leaves the video paused.
			if (mediaPlayer != null && !mediaPlayer.isPlaying() && shareDialog!=null && !shareDialog.isShowing()) {
			    mediaPlayer.start();
			    playButton.setImageResource(R.drawable.video_player_pause);
			}
		} catch (IllegalStateException e) {
		}
        MobclickAgent.onPageStart("PlayCacheVideoActivity");
        MobclickAgent.onResume(this);
        // onPrepared reads this flag to seek to videoPosition. Because it is also set on the first
        // resume, the first prepare seeks to the saved progress read in readIntentExtras.
        resumeFromPause = true;
        // A share icon left from before the pause is stopped and hidden, because its animation end
        // listener would otherwise be the only thing that hides it.
        if (shareButton.getVisibility() == View.VISIBLE) {
            shareButton.clearAnimation();
            shareButton.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The position is read before pausing, so that both videoPosition and the saved progress
        // hold the exact point where the user left.
        try {
            LogUtils.d("p生命周期：onPause:" + videoPosition);
            if (mediaPlayer != null) {
                videoPosition = mediaPlayer.getCurrentPosition();
                LogUtils.d( "生命周期：onPause:" + videoPosition);
            }
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                LogUtils.d( "生命周期：onPause:播放器暂停" + videoPosition);
                playButton.setImageResource(R.drawable.video_player_play);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Both control bars are hidden so they are not visible when the activity returns.
        if (controlBar.getVisibility() == View.VISIBLE) {
            controlBar.setVisibility(View.GONE);
            controlBarTop.setVisibility(View.GONE);
        }

        MobclickAgent.onPageEnd("PlayCacheVideoActivity");
        MobclickAgent.onPause(this);

        // Progress is saved only when a lecture was found for the current video id. It is keyed by
        // that lecture and the cache name at the current index.
        if (lecture != null && mediaPlayer != null) {
            saveProgress(mediaPlayer.getCurrentPosition());
        }

        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Marks that the next prepare should resume at videoPosition rather than at 0; onResume
        // sets the same flag.
        resumeFromPause = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d("p生命周期：onStart:" + videoPosition);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d("p生命周期：onStop:" + videoPosition);
    }

    /**
     * Replaces any pending pause timer with a new one that sends message 2, which pauses playback
     * and opens the share dialog. The delay is 120000 ms when BroadcastActions.mode is 1 and 15000
     * ms otherwise.
     */
    private void restartPauseTimer() {
        if (pauseTimer != null && pauseTimerTask != null) {
            pauseTimer.cancel();
            pauseTimerTask.cancel();
            pauseTimer = null;
            pauseTimerTask = null;
        }
        pauseTimer = new Timer();
        pauseTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        };
        if (BroadcastActions.mode == 1) {
            pauseTimer.schedule(pauseTimerTask, 120 * 1000);
        } else {
            pauseTimer.schedule(pauseTimerTask, 15 * 1000);
        }


    }

    @SuppressWarnings("deprecation")
    @Override
    public void findViews() {
        // Runs before any player exists: it binds the views, creates the share dialog and
        // registers this activity as the surface callback that builds the player.
        seekBar = (SeekBar) findViewById(R.id.sb);
        surfaceView = (SurfaceView) findViewById(R.id.sv);
        controlBar = (LinearLayout) findViewById(R.id.controlbar);
        controlBarTop = (RelativeLayout) findViewById(R.id.controlbar_top);
        titleText = (TextView) findViewById(R.id.tv_show_videotitle);
        playButton = (ImageView) findViewById(R.id.iv_play);
        currentTimeText = (TextView) findViewById(R.id.time_current);
        totalTimeText = (TextView) findViewById(R.id.time_total);
        videoContainer = (RelativeLayout) findViewById(R.id.rl_video_play);
        backButton = (ImageView) findViewById(R.id.iv_back);
        loadingView = (LinearLayout) findViewById(R.id.loading);
        // The loading view stays visible until onPrepared hides it.
        loadingView.setVisibility(View.VISIBLE);

        //分享
        shareTopLayout = (RelativeLayout) findViewById(R.id.rl_share_top);
        shareButton = (ImageView) findViewById(R.id.iv_videoshare);
        // The dialog receives the same handler that processes messages 2 and 3.
        shareDialog = new ShareDialog(this, handler);
        surfaceHolder = surfaceView.getHolder();
        // This surface type is deprecated, which is why the method suppresses deprecation
        // warnings; MediaPlayer renders into it through setDisplay.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        // Registering the callback is what triggers surfaceCreated, and that method creates and
        // prepares the MediaPlayer.
        surfaceHolder.addCallback(this);
        initGesture();
    }

    @Override
    public void refreshTitle() {
        // The title is built as cache name, a full-width colon, then video name, all taken at the
        // current index.
        titleText.setText(whereCaches[position] + "：" + videoNames[position]);
        checkNetwork();
    }

    public void checkNetwork() {
        // Only a path that does not contain "video" needs a network connection; without one, the
        // activity shows a notice and exits.
        if (!videoPaths[position].contains("video")) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastUtils.show(PlayCacheVideoActivity.this,
                        getResources().getString(R.string.ssx_no_net),
                        Toast.LENGTH_SHORT);
                exitActivity();
            }
        }
    }

    private void shareVideo() {
        // With no connection only a toast is shown. Otherwise the share title is built from
        // courseName and the link from courseIds at the current index plus the app type.
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(PlayCacheVideoActivity.this,
                    getString(R.string.ssx_no_net), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(PlayCacheVideoActivity.this, "正在启动微信，请稍后...", Toast.LENGTH_SHORT).show();
            NetworkUtils.shareWeChat(
                    getApplicationContext(),
                    "【最新高清】" + "《" + courseName + "》",  //分享标题
                    "http://www.coursesite.example/mobile/showCourse/"
                            + courseIds[position] + "?appType=" + AppTypeHelper.getInstance().getAppType(this), //分享链接
                    handler);
        }
    }

    @Override
    public void onBackPressed() {
        // && binds tighter than ||, so back is ignored only while an existing share dialog is
        // showing.
        if (shareDialog == null || shareDialog != null && !shareDialog.isShowing()) {
            super.onBackPressed();
            exitActivity();
        }
    }

    /**
     * 启动更新进度和时间的定时器
     */
    private void startProgressTimer() {
        // Any earlier pair is cancelled first, because onPrepared calls this for each video and
        // repeated calls would otherwise stack timers. The new task runs at once and then every
        // 1000 ms. It updates the views only while playing, so a paused video keeps its last
        // displayed time.
        if (progressTimer != null && progressTimerTask != null) {
            progressTimer.cancel();
            progressTimerTask.cancel();
            progressTimer = null;
            progressTimerTask = null;
        }
        progressTimer = new Timer();
        progressTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                currentTimeText.setText(formatTime(mediaPlayer
                                        .getCurrentPosition()));
                                totalTimeText.setText(formatTime(duration));
                                int currentPosition = mediaPlayer
                                        .getCurrentPosition();
                                seekBar.setProgress(currentPosition);
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // A delay of 0 with a period of 1000 makes the time texts and seek bar correct immediately
        // after prepare rather than one second later.
        progressTimer.schedule(progressTimerTask, 0, 1000);
    }


    @Override
    public void setListeners() {
        // The loading view is registered too, but onClick has no branch for its id, so a click on
        // it does nothing.
        playButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        loadingView.setOnClickListener(this);
        shareTopLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The play button toggles between pause and start on the current player and swaps its icon
        // to match; nothing happens before a player exists.
        if (v.getId() == R.id.iv_play) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setImageResource(R.drawable.video_player_play);
                } else {
                    mediaPlayer.start();
                    playButton.setImageResource(R.drawable.video_player_pause);
                }
            }
        } else if (v.getId() == R.id.iv_back) {
            exitActivity();
        } else if (v.getId() == R.id.rl_share_top) {
            shareVideo();
        } else if (v.getId() == R.id.iv_videoshare) {
            shareVideo();
        }
    }

    /**
     * 显示或隐藏控制面板
     */
    private void toggleControlBar() {
        // Hiding the bars also cancels the pending auto-hide. Showing them starts a new 5000 ms
        // auto-hide.
        if (controlBar.getVisibility() == View.VISIBLE) {
            controlBar.setVisibility(View.GONE);
            controlBarTop.setVisibility(View.GONE);
            if (hideControlTimer != null && hideControlTimerTask != null) {
                hideControlTimer.cancel();
                hideControlTimerTask.cancel();
                hideControlTimer = null;
                hideControlTimerTask = null;
            }
        } else {
            controlBar.setVisibility(View.VISIBLE);
            controlBarTop.setVisibility(View.VISIBLE);
            startHideControlTimer();
        }
    }

    private void initShareAnimation() {
        // The animation resource video_set is loaded once here and reused each time showShareIcon
        // runs.
        shareAnimation = AnimationUtils.loadAnimation(this, R.anim.video_set);
        shareAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shareButton.setVisibility(View.GONE);
            }
        });
    }

    private void showShareIcon() {
        Log.i("VIDEOPLAY", "showShareIV");
        // Two animations run together: the view animation, whose end hides the icon again, and a
        // rotationY turn from 0 to 360 degrees that lasts 2000 ms after a 2000 ms delay.
        shareButton.setVisibility(View.VISIBLE);
        shareButton.startAnimation(shareAnimation);

        AnimatorSet set1 = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(shareButton, "rotationY",
                new float[]{0.0F, 360F});
        animator.setDuration(2000L);
        animator.setStartDelay(2000L);
        set1.play(animator);

        set1.start();
        animator.start();
    }

    private void showShareDialog() {
        // The pause timer is cancelled and cleared so it cannot reopen the dialog while it is
        // shown; restartPauseTimer creates a new one later if needed.
        if (pauseTimerTask != null) {
            pauseTimerTask.cancel();
            pauseTimerTask = null;
        }
        if (pauseTimer != null) {
            pauseTimer.cancel();
            pauseTimer = null;
        }
        shareDialog.init();
        // The dialog is attached to the root layout and anchored at the bottom center with no
        // offset.
        shareDialog.showAtLocation(findViewById(R.id.play_cache_all_rl),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 启动一个隐藏控制面板的定时器，5s后隐藏面板
     */
    private void startHideControlTimer() {
        // After 5000 ms the task hides both bars on the main thread through handler, then cancels
        // and clears its own timer fields.
        hideControlTimer = new Timer();
        hideControlTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (controlBar.getVisibility() == View.VISIBLE) {
                            controlBar.setVisibility(View.GONE);
                            controlBarTop.setVisibility(View.GONE);
                        }
                        if (hideControlTimer != null
                                && hideControlTimerTask != null) {
                            hideControlTimer.cancel();
                            hideControlTimerTask.cancel();
                            hideControlTimer = null;
                            hideControlTimerTask = null;
                        }
                    }
                });
            }
        };
        hideControlTimer.schedule(hideControlTimerTask, 5000);
    }

    /**
     * 退出播放器
     */
    private void exitActivity() {
        // The orientation request is changed to sensor portrait before finish.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        finish();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The player seeks only when the thumb is released, not on every change while dragging.
        // videoPosition is updated too, so a later rebuild of the player resumes at the chosen
        // point.
        videoPosition = seekBar.getProgress();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(videoPosition);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops a playing player, releases it and nulls the field; any exception is swallowed. Because
     * the field is null afterwards, calls from both surfaceDestroyed and onDestroy are harmless,
     * and other code skips the player through its null checks.
     */
    public void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d("p生命周期：onDestroy:" + videoPosition);
        // Each timer that has not already fired is cancelled before the player is released.
        if (progressTimer != null && progressTimerTask != null) {
            progressTimer.cancel();
            progressTimerTask.cancel();
            progressTimer = null;
            progressTimerTask = null;
        }
        if (tipTimer != null && tipTimerTask != null) {
            tipTimer.cancel();
            tipTimerTask.cancel();
            tipTimer = null;
            tipTimerTask = null;
        }
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
        if (retryTimerTask != null) {
            retryTimerTask.cancel();
            retryTimerTask = null;
        }
        if (pauseTimer != null) {
            pauseTimer.cancel();
            pauseTimer = null;
        }
        if (pauseTimerTask != null) {
            pauseTimerTask.cancel();
            pauseTimerTask = null;
        }
        releasePlayer();
    }

    private void initGesture() {
        //音量
        volumeLayout = (RelativeLayout) findViewById(R.id.gesture_volume_layout); //音量布局
        volumePercentText = (TextView) findViewById(R.id.geture_tv_volume_percentage); //音量百分比文字
        volumeIcon = (ImageView) findViewById(R.id.gesture_iv_player_volume); //音量图标
        //进度
        progressLayout = (RelativeLayout) findViewById(R.id.gesture_progress_layout); //进度布局
        progressTimeText = (TextView) findViewById(R.id.geture_tv_progress_time); //进度文字
        progressIcon = (ImageView) findViewById(R.id.gesture_iv_progress); //进度图标
        //亮度
        lightLayout = (RelativeLayout) findViewById(R.id.gesture_light_layout); //亮度布局
        lightPercentText = (TextView) findViewById(R.id.geture_tv_light_percentage); //亮度百分比文字

        // The activity is its own gesture listener; onTouch feeds every surface event to this
        // detector.
        gestureDetector = new GestureDetector(this, this);
        gestureDetector.setIsLongpressEnabled(true);
        // A long-clickable SurfaceView consumes ACTION_DOWN itself even when the detector returns
        // false, so the view keeps receiving the move and up events that onScroll and onTouch
        // need.
        surfaceView.setLongClickable(true);
        surfaceView.setOnTouchListener(this);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // maxVolume bounds the volume drag and is the divisor for its percentage. currentVolume is
        // read again at the start of each volume step.
        maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);  //获取系统最大音量
        currentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);  //获取当前值

    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Arms mode selection for the first onScroll of this touch. Returning false leaves event
        // consumption to the surface view.
        scrollStarted = true;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Any single tap on the surface shows or hides both control bars.
        toggleControlBar();
        return false;
    }

    /**
     * distanceX and distanceY are the previous minus the current coordinates, so a positive
     * distanceX means the finger moved left and a positive distanceY means it moved up.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        if (scrollStarted) {
            // On the first scroll event, a mostly horizontal move selects seeking, but only while
            // playing. Otherwise gestureMode keeps its value, which is 0 after the last ACTION_UP.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    volumeLayout.setVisibility(View.INVISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);
                    gestureMode = 1;
                }
            } else {
                //亮度调节
                LogUtils.d("调节亮度-----distanceX：" + distanceX + ",distanceY：" + distanceY);
                LogUtils.d("调节亮度-----MotionEvent---e1:" + e1.getX() + ",e1:" + e1.getY());
                LogUtils.d("调节亮度-----屏幕的宽高getScreenWidth():" + getScreenWidth() + ",getScreenHeight():" + getScreenHeight());
                // For vertical moves, the half of videoContainer where the drag began decides the
                // mode: the right half adjusts volume (mode 2) and the left half adjusts
                // brightness (mode 3).
                if (((int) e1.getX()) > (videoContainer.getWidth() / 2)) {
                    //声音调节
                    volumeLayout.setVisibility(View.VISIBLE);
                    lightLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    gestureMode = 2;
                } else {
                    volumeLayout.setVisibility(View.GONE);
                    lightLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    gestureMode = 3;
                }
            }
        }

        //1. 快进和快退
        if (gestureMode == 1
                && (mediaPlayer != null && mediaPlayer.isPlaying())) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // Each event must move at least 2 dp horizontally to seek, and it must be mostly
                // horizontal; smaller moves only refresh the time text.
                if (distanceX >= DensityUtils.dpToPx(PlayCacheVideoActivity.this, 2f)) { //快退
                    progressIcon.setImageResource(R.drawable.video_ssx_player_backward);
                    // The video rewinds 3000 ms per event. At or below 3000 ms it seeks to the
                    // start.
                    if (mediaPlayer.getCurrentPosition() > 3 * 1000) {
                        // For example, at 10000 ms a leftward move of 2 dp or more seeks to 7000
                        // ms, and at 2500 ms it seeks to 0.
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        mediaPlayer.seekTo(currentPosition - 3 * 1000);
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    } else {
                        mediaPlayer.seekTo(0);
                    }
                } else if (distanceX <= -DensityUtils.dpToPx(PlayCacheVideoActivity.this, 2f)) {//快进
                    progressIcon.setImageResource(R.drawable.video_ssx_player_forward);
                    // Forward seeking is allowed only while more than 16000 ms remain. With a
                    // duration of 60000 ms, 40000 ms seeks to 43000 ms, while 45000 ms stays put
                    // because 45000 is not below 44000.
                    if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration() - 16 * 1000) {
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        mediaPlayer.seekTo(currentPosition + 3 * 1000);
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    }
                }
            }
            // The overlay shows the position against the full length, such as 00:43/01:00.
            progressTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()) + "/" + formatTime(mediaPlayer.getDuration()));

        } else if (gestureMode == 2) { //2. 声音调节
            // The volume is read fresh from the system, so changes made with the hardware keys
            // during a drag are respected.
            currentVolume = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);  //获取当前值
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                // An upward move of 2 dp or more raises the volume by one step, up to maxVolume; a
                // downward move of the same size lowers it by one step, down to 0, and shows the
                // silent icon when it reaches 0.
                if (distanceY >= DensityUtils.dpToPx(PlayCacheVideoActivity.this, 2f)) {//增大音量
                    if (currentVolume < maxVolume) {
                        currentVolume++;
                    }
                    volumeIcon.setImageResource(R.drawable.video_ssx_player_volume);
                } else if (distanceY <= -DensityUtils.dpToPx(PlayCacheVideoActivity.this, 2f)) {//减小音量
                    if (currentVolume > 0) {
                        currentVolume--;
                        if (currentVolume == 0) {//静音，设定静音独有的图片
                            volumeIcon.setImageResource(R.drawable.video_ssx_player_silence);
                        }
                    }
                }
                // Integer percentage of the maximum; for example, volume 7 of 15 gives 700 / 15 =
                // 46%.
                int percentage = (currentVolume * 100) / maxVolume;
                volumePercentText.setText(percentage + "%");
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
        } else if (gestureMode == 3) { //3. 亮度调节
            currentVolume = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);  //获取当前值
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                // Brightness is handled on a 0–255 scale and moves 10 units per event of at least
                // 2 dp.
                int brightness = BrightnessUtils.getBrightness(PlayCacheVideoActivity.this);  //亮度范围 0~255
                LogUtils.d("调节亮度：" + brightness);
                if (brightness >= 0 && brightness <= 255) {
                    if (distanceY >= DensityUtils.dpToPx(PlayCacheVideoActivity.this, 2f)) {//增大亮度
                        // Values above 245 jump straight to 255 when raised. For example, 250
                        // becomes 255 rather than 260, and 5 becomes 0 when lowered.
                        if (brightness > 245) {
                            BrightnessUtils.setBrightness(PlayCacheVideoActivity.this, 255);
                        } else {
                            brightness = brightness + 10;
                            BrightnessUtils.setBrightness(PlayCacheVideoActivity.this, brightness);
                        }
                    } else if (distanceY <= -DensityUtils.dpToPx(PlayCacheVideoActivity.this, 2f)) {//减小亮度
                        if (brightness < 10) {
                            BrightnessUtils.setBrightness(PlayCacheVideoActivity.this, 0);
                        } else {
                            brightness = brightness - 10;
                            BrightnessUtils.setBrightness(PlayCacheVideoActivity.this, brightness);
                        }
                    }
                } else {
                    // A reading outside 0–255 is clamped to the nearest end instead of being
                    // stepped.
                    if (brightness < 0) {
                        BrightnessUtils.setBrightness(PlayCacheVideoActivity.this, 0);
                    } else {
                        BrightnessUtils.setBrightness(PlayCacheVideoActivity.this, 255);
                    }
                }
                // The percentage is read back after the change; for example, 128 gives 12800 / 255
                // = 50%.
                int percentage = (BrightnessUtils.getBrightness(PlayCacheVideoActivity.this)
                        * 100) / 255;
                lightPercentText.setText(percentage + "%");

            }
        }
        // Clearing the flag locks the chosen mode for the rest of the drag, until the next onDown.
        scrollStarted = false;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the finger lifts, the drag ends: the mode goes back to none and all three overlays
        // are hidden. The event still reaches the detector afterwards so that taps are recognized.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            gestureMode = 0;
            volumeLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            lightLayout.setVisibility(View.GONE);
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 格式化时间, 格式为 hh:mm:ss（不足一小时为 mm:ss），ms表示毫秒数
     */
    private String formatTime(long ms) {
        // For example, 3725000 ms gives hour 1, min 2 and sec 5, which is "01:02:05", and 65000 ms
        // gives "01:05". Each part is zero-padded to two digits, and the hour part is dropped when
        // it is 0.
        long hour = ms / (1000 * 60 * 60);
        long min = (ms - hour * 1000 * 60 * 60) / (1000 * 60);
        long sec = (ms - hour * 1000 * 60 * 60 - min * 1000 * 60) / 1000;

        String hourStr = "" + hour;
        if (hour < 10) {
            hourStr = "0" + hour;
        }
        String minStr = "" + min;
        if (min < 10) {
            minStr = "0" + min;
        }
        String secStr = "" + sec;
        if (sec < 10) {
            secStr = "0" + sec;
        }
        if (hour > 0) {
            return hourStr + ":" + minStr + ":" + secStr;
        } else {
            return minStr + ":" + secStr;
        }
    }

    /**
     * A new player is created each time the surface is created, using the path at the current
     * index. prepareAsync returns at once, and onPrepared continues the start-up.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.d("SurfaceView的holder被创建了******************************");
        try {
            showProgressDialog(null);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(videoPaths[position]);
            mediaPlayer.setDisplay(holder);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            // The failure toast is shown directly when already on the main thread and posted with
            // runOnUiThread otherwise. The control bars are then hidden.
            if ("main".equals(Thread.currentThread().getName())) {
                Toast.makeText(PlayCacheVideoActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayCacheVideoActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            controlBar.setVisibility(View.GONE);
            controlBarTop.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.d("生命周期  surfaceChanged******************oritent************：" + getChangingConfigurations());
        if (!landscape) {
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player cannot outlive its display surface, so it is released here; the position to
        // resume from was already captured in onPause.
        LogUtils.d("生命周期  surfaceDestroyed******************video_position************：" + videoPosition);
        releasePlayer();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.d("surface------setOnPreparedListener-----width:" + mp.getVideoWidth() + ",height:" + mp.getVideoHeight());
        // The loading dialog is closed, then the container is sized to the video's aspect ratio.
        // The two products decide whether the video is wider than the area given by screenHeight
        // by screenWidth.
        dismissProgressDialog();
        // 按视频宽高比调整视频容器的大小
        if ((mp.getVideoWidth() * screenWidth) > (mp.getVideoHeight() * screenHeight)) {
            // Wider video: the container takes the full screenHeight as its width and a scaled
            // height. For example, with screenWidth 1080 and screenHeight 1920, a 1920x816 video
            // gives 1920 x 816.
            int videoHeight = (screenHeight * mp.getVideoHeight()) / mp.getVideoWidth();
            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            params.width = screenHeight;
            params.height = videoHeight;
        } else {
            // Otherwise, the container takes the full screenWidth as its height and a scaled
            // width. With the same sizes, a 1280x720 video gives 1920 x 1080, and a 1440x1080
            // video gives 1440 x 1080.
            int videoWidth = (screenWidth * mp.getVideoWidth()) / mp.getVideoHeight();
            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            params.width = videoWidth;
            params.height = screenWidth;
        }
        LogUtils.d("seekto"+ resumeFromPause+"----"+videoPosition);
        // The flag is consumed here, so the first prepare and a prepare after returning resume at
        // videoPosition. A video prepared after onCompletion starts at 0 unless a resume happened
        // in between.
        if (resumeFromPause) {
            mp.seekTo(videoPosition);
            resumeFromPause = false;
        } else {
            mp.seekTo(0);
        }
        // Autoplay is skipped while the share dialog is open; message 3 or onResume starts the
        // video later.
        if (shareDialog != null && !shareDialog.isShowing()) {
        	mp.start();
        	playButton.setImageResource(R.drawable.video_player_pause);
		}
        duration = mp.getDuration();
        // Seek bar units are milliseconds, so the progress timer and onStopTrackingTouch can pass
        // positions through directly.
        seekBar.setMax(duration);
        loadingView.setVisibility(View.GONE);
        startProgressTimer();
        startHideControlTimer();
        // The share prompt timer is armed only when RESTART_TIME is nonzero, a network is
        // connected and the "lastShow" preference is not -1, and only if the prompt was never
        // shown (0) or at least RESTART_TIME ms have passed since it was last shown.
        if (NewHasCacheActivity.RESTART_TIME != 0L) {
            long lastshow = PreferenceUtils.getLong(this, "lastShow", 0L);
            if (NetworkUtils.isNetworkConnected(this) && lastshow != -1 && (((System.currentTimeMillis() - lastshow) >= NewHasCacheActivity.RESTART_TIME) || lastshow == 0)) {
                restartPauseTimer();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // If another entry follows, the same player is reused for it. At the last index playback
        // stops, a finished message is shown and the activity exits. An index outside the array
        // matches neither branch.
        completionCount++;
        /**如果播放的videoIndex>=0 并且videoIndex<播放数组的长度-1   则改变播放的下标*/
        if (position >= 0 && position < (videoPaths.length - 1)) {
            position++;
            LogUtils.d("生命周期：onCompletion:" + position + "++");
            playCurrentVideo();
        } else if (position == (videoPaths.length - 1) && mp != null) {
            mp.stop();
            playButton.setImageResource(R.drawable.video_player_play);

            ToastUtils.show(PlayCacheVideoActivity.this, "播放完毕!", Toast.LENGTH_SHORT);
            Log.e("VIDEOPLAY", "videoIndex:" + position);
            Log.e("VIDEOPLAY", "position:" + videoPosition);
            Log.e("VIDEOPLAY", "maxposition:" + mp.getDuration());
            Log.e("VIDEOPLAY", "mpposition:" + mp.getCurrentPosition());
            exitActivity();
        }
    }

    /**
     * 播放当前视频
     */
    private void playCurrentVideo() {
        // The title and lecture follow the new index, so the next saveProgress writes under this
        // video. reset() returns the existing player to its idle state so that a new data source
        // can be set; onPrepared then resumes the normal start-up.
        LogUtils.d("生命周期：play:" + position);
        titleText.setText(whereCaches[position] + "：" + videoNames[position]);
        lecture = CacheDbHelper.getInstance().queryLecture(this, videoIds[position]);
        mediaPlayer.reset();

        try {
            mediaPlayer.setDataSource(videoPaths[position]);
        } catch (IOException e) {
            e.printStackTrace();
            // The player stays idle and cannot be prepared; the failure is shown as in surfaceCreated.
            Toast.makeText(PlayCacheVideoActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
            // With no data source set, prepareAsync is skipped, so onPrepared does not run for
            // this entry.
            return;
        }
        mediaPlayer.prepareAsync();
        mediaPlayer.setDisplay(surfaceHolder);
    }

    /**
     * Called from onPause with the player position in milliseconds. onPause calls it only when
     * lecture is non-null.
     */
    public void saveProgress(long progress) {
        // Saves under the lecture of the current index, keyed with the cache name at that index.
        CacheProgressDao.getInstance().saveProgress(this, lecture, whereCaches[position], progress);
    }

}
