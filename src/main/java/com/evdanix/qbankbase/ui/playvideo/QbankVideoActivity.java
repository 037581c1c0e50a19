/*
 * Plays one video full screen, taken from the "onLineUrl" extra or, failing that, from a non-empty
 * local file named by "localPath". The activity is its own MediaPlayerControl: once the video view
 * reports it is prepared, the QbankMediaController is bound to it and drives start, pause and seek
 * through the overrides below. Playback begins from the play button, which checks connectivity,
 * asks for confirmation when not on Wi-Fi, and then schedules two delayed main-thread checks on
 * loading and controller state. A BroadcastReceiver turns connectivity broadcasts into EventBus
 * NetworkEvents, and a disconnect pauses playback. The shared paper timer runs only between
 * onResume and onPause.
 */
package com.evdanix.qbankbase.ui.playvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.library.duia_utils.DensityUtils;
import com.evdanix.library.duia_utils.NetworkUtils;
import com.evdanix.library.duia_utils.StringUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.event.NetworkEvent;
import com.evdanix.qbankbase.helper.QbankTimer;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.view.QbankDialog;
import com.evdanix.qbankbase.view.QbankMediaController;
import com.evdanix.qbankbase.view.QbankVideoView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QbankVideoActivity extends QbankBaseActivity implements MediaPlayer.OnPreparedListener, QbankMediaController.MediaPlayerControl {

    QbankVideoView videoView;
    ImageView playButton;
    private QbankMediaController mediaController;
    private QbankDialog notWifiDialog;
    private RelativeLayout notWifiLayout;
    RelativeLayout backLayout;
    private TextView againTextView;
    private TextView cancelTextView;
    private QbankNetListenrReceiver netReceiver;
    private String onlineUrl; //在线视频地址
    private String localPath; //本地视频地址
    int paperMode;
    int paperState;
    /**
     * Obtained from QbankTimer.getInstance in initViews; its start in onResume and stop in onPause
     * bracket the time this screen is in the foreground.
     */
    private QbankTimer timer;
    RelativeLayout videoParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and full-screen window features must be requested before setContentView;
        // keeping the screen on stops the display from sleeping during playback.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.qbank_activity_playvide);

        // autoHideState is a static field, so its value outlives any one controller and is reset
        // here for each new screen.
        QbankMediaController.autoHideState = 0;//重置自动隐藏状态
        initViews();
        // Registered after initViews because onNetworkEvent touches playButton. Being sticky, it can
        // receive an already-held NetworkEvent during register().
        EventBus.getDefault().register(this);

        //注册事件源,后续有网络连接变化时候的单独处理.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netReceiver = new QbankNetListenrReceiver();
        // Paired with unregisterReceiver in onDestroy; each broadcast becomes a NetworkEvent
        // handled by onNetworkEvent.
        registerReceiver(netReceiver,intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // When the screen leaves the foreground mid-playback, the toggle goes through the
        // controller rather than the view, and the controller is shown with the largest int
        // timeout so it stays up until something else hides it.
        if (videoView != null && videoView.isPlaying()) {
            mediaController.togglePlayPause();
            mediaController.show(Integer.MAX_VALUE);
        }
        // Pairs with start in onResume. timer is set in initViews, so it is non-null here.
        timer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delayed checks from showControllerDelayed and hideLoadingDelayed keep no Disposable
        // and can fire after the screen is gone, so the view is cleared here and every later use
        // tests it for null.
        videoView = null;

        EventBus.getDefault().unregister(this);
        unregisterReceiver(netReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        timer.start(paperMode, paperState);
    }

    public void initViews() {
        // Both default to 0 when absent and are passed to start on every resume.
        paperMode = getIntent().getIntExtra("QBANK_PAPER_MODE", 0);
        paperState = getIntent().getIntExtra("QBANK_PAPER_STATE", 0);
        timer = QbankTimer.getInstance();

        backLayout = (RelativeLayout) findViewById(R.id.img_recoderfinishBack);
        videoView = (QbankVideoView) findViewById(R.id.videoView_finish);
        videoParent = (RelativeLayout) findViewById(R.id.fl_videoView_parent);
        // The controller is bound in onPrepared, so this listener is what links the view's
        // preparation to setMediaPlayer and setAnchorView.
        videoView.setOnPreparedListener(this);
        mediaController = new QbankMediaController(this);
        // Completion is only forwarded to the controller; the activity keeps no state of its own
        // about it.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                mediaController.onComplete();
            }
        });

        // The dialog is built once and reused; its content view holds the confirm and cancel texts
        // that bindListeners wires up.
        notWifiDialog = new QbankDialog(this, R.layout.dialog_recodervideofinish);
        notWifiLayout = (RelativeLayout) notWifiDialog.contentView.findViewById(R.id.relative_recoder_notwifiplay);
        againTextView = (TextView) notWifiDialog.contentView.findViewById(R.id.text_againplay4g);
        cancelTextView = (TextView) notWifiDialog.contentView.findViewById(R.id.text_cancelplay1);

        onlineUrl = getIntent().getStringExtra("onLineUrl");
        localPath = getIntent().getStringExtra("localPath");

        //预先设置播放地址进去
        if(!StringUtils.isEmpty(onlineUrl)) {
            videoView.setVideoURI(Uri.parse(onlineUrl));
        }else if(!StringUtils.isEmpty(localPath)) {
            // Copying the path into onlineUrl lets the click handlers, which only test onlineUrl,
            // treat a local video as playable; they still require a network connection before
            // starting it.
            onlineUrl = localPath;
            //如果本地地址不为空并且文件通过校验.
            File file = new File(onlineUrl);
            // A missing or zero-length file leaves the video view without any URI.
            if(file.exists() && file.length() > 0){
                videoView.setVideoURI(Uri.fromFile(file));
            }
        }

        bindListeners();  //各种点击事件

        //视频自适应播放
        float screenHeight = DensityUtils.getScreenWidth(this) / 16 * 9; //16:9

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.getScreenWidth(this),(int) screenHeight);
        // The 16:9 box is centred in its parent, so any extra screen height is split above and
        // below the video.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        videoParent.setLayoutParams(layoutParams);
    }

    private void bindListeners(){
        playButton = (ImageView) findViewById(R.id.recodefinidh_starplay);
        cancelTextView.setOnClickListener(clickListener);
        backLayout.setOnClickListener(clickListener);

        playButton.setOnClickListener(clickListener);
        againTextView.setOnClickListener(clickListener);
    }


    /**
     * One listener serves four views; the id tests are separate ifs, but each view has one id, so
     * at most one branch runs per click.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.text_cancelplay1) {
                notWifiDialog.hide();
            }
            if (v.getId() == R.id.img_recoderfinishBack) {
                videoView.pause();
                mediaController.hide();
                finish();
            }

            // With no connection a toast is shown and nothing else happens; on Wi-Fi playback
            // starts at once; any other connection opens the confirmation dialog, whose
            // text_againplay4g button repeats the Wi-Fi steps.
            if (v.getId() == R.id.recodefinidh_starplay) {
                if(!NetworkUtils.isNetworkAvailable(QbankVideoActivity.this)){
                    showToast(getString(R.string.qbank_no_network));  //若没有网则不执行点击的操作
                    return;
                }

                if (NetworkUtils.isWifi(QbankVideoActivity.this)) {
                    if (!StringUtils.isEmpty(onlineUrl)) {
                        // In order: hide the back bar, toggle playback through the controller,
                        // keep the controller up, schedule the 4-second retry, show loading, hide
                        // the play button, and schedule the 3-second loading check; start() later
                        // hides loading and shows the back bar again.
                        backLayout.setVisibility(View.GONE);
                        mediaController.togglePlayPause();
                        mediaController.show(Integer.MAX_VALUE);
                        showControllerDelayed();
                        showLoading();
                        playButton.setVisibility(View.GONE);
                        hideLoadingDelayed();
                    } else {
                        showToast("播放出错了");
                    }
                } else {
                    notWifiLayout.setVisibility(View.VISIBLE);
                    notWifiDialog.show();
                }
            }

            if (v.getId() == R.id.text_againplay4g) {
                notWifiDialog.hide();
                if (!StringUtils.isEmpty(onlineUrl)) {
                    backLayout.setVisibility(View.GONE);
                    mediaController.togglePlayPause();
                    mediaController.show(Integer.MAX_VALUE);
                    showControllerDelayed();
                    showLoading();
                    playButton.setVisibility(View.GONE);
                    hideLoadingDelayed();
                } else {
                    showToast("播放出错了");
                }
            }
        }
    };


    /**
     * 4秒后若仍未播放则切换播放状态并显示控制器
     */
    private void showControllerDelayed() {
        // delay runs on RxJava's computation scheduler, so the result is moved to the main thread
        // before the view and controller are touched.
        Observable.just(1)
                .delay(4, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()) // 指定主线程
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (videoView != null && !videoView.isPlaying()) { // 如果未处于播放状态
                            mediaController.togglePlayPause();
                            mediaController.show(Integer.MAX_VALUE);
                        }
                    }
                });
    }

    /**
     * 3秒后若正在播放则关闭加载框
     */
    private void hideLoadingDelayed() {
        // If playback has not begun by then, loading stays visible; start() is the other place
        // that hides it.
        Observable.just(1)
                .delay(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()) // 指定主线程
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (videoView != null && videoView.isPlaying()) { // 如果处于播放状态
                            hideLoading();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView((ViewGroup) findViewById(R.id.fl_videoView_parent));
        mediaController.show();
    }

    @Override
    public void start() {
        // start is reached through the controller; after onDestroy the view is null and only a
        // retry toast is shown.
        if(videoView == null){
            showToast("播放失败，请重试一次");
        }else {
            hideLoading();
            playButton.setVisibility(View.GONE);
            videoView.start();
            // The back bar that the play flow hid is shown again once playback actually starts.
            backLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void pause() {
        // Pausing when not playing does nothing, so a repeated pause has no effect.
        if(videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public int getDuration() {
        // These queries answer 0 or false after onDestroy instead of touching a cleared view.
        return videoView == null ? 0 : videoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return videoView == null ? 0 : videoView.getCurrentPosition();
    }

    @Override
    public void seekTo(int position) {
        if(videoView != null) {
            videoView.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return videoView == null ? false : videoView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Always 0, so the controller never receives buffering progress.
        return 0;
    }

    @Override
    public boolean canPause() {
        return videoView == null ? false : videoView.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return videoView == null ? false : videoView.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return videoView == null ? false : videoView.canSeekForward();
    }

    /**
     * Left empty, so the controller's full-screen action has no effect.
     */
    @Override
    public void toggleFullScreen() {
    }

    /**
     * Only disconnects act here; a connected event does not resume playback, and the play button
     * shown on disconnect is how the user restarts, going through the connectivity checks again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onNetworkEvent (NetworkEvent event){
        //若网络断开，则暂停视频播放
        if(!event.isConnected()){
            if (videoView!= null && videoView.isPlaying()) { // 如果处于播放状态
                videoView.pause();
            }
            showToast(getResources().getString(R.string.qbank_no_network));
            playButton.setVisibility(View.VISIBLE);

        }
    }

    public class QbankNetListenrReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkEvent event;

            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // A null active network means disconnected; any active network is reported as
            // connected, and the text argument is always empty.
            NetworkInfo activeNetInfo = mConnectivityManager.getActiveNetworkInfo();
            if(activeNetInfo == null){ //如果没有连接网络,返回没有网络标识
                event = new NetworkEvent(false,"");
            }else {
                event = new NetworkEvent(true,"");
            }

            // post rather than postSticky, so the event reaches only subscribers registered at
            // that moment.
            EventBus.getDefault().post(event);
        }
    }
}
