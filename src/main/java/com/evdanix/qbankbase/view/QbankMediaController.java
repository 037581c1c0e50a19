/*
 * Control bar that drives any MediaPlayerControl. The button toggles playback, and the seek bar
 * maps 0–1000 onto the media's duration in both directions. show() makes the bar visible, restarts
 * the once-per-second progress updater and schedules hiding. Because the updater re-posts itself
 * only while the bar is visible, hiding also stops updates. setAnchorView adds the bar to the
 * bottom of a parent once, and setMediaPlayer must be called before any control acts.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.evdanix.qbankbase.R;

/**
 * Play/pause button and progress bar over the video; hides itself after a timeout.
 */
public class QbankMediaController extends FrameLayout {

    /** 0 = hides after its timeout, reset by each player screen */
    public static int autoHideState = 0;

    /**
     * Milliseconds before the bar hides after show().
     */
    private static final int DEFAULT_TIMEOUT = 3000;

    private MediaPlayerControl player;
    private final ImageView playPause;
    private final SeekBar progress;

    private final Runnable hider = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.getDuration() > 0) {
                // Progress is in thousandths: at 30000 ms of 120000 ms the bar reads 30000 * 1000
                // / 120000 = 250.
                progress.setProgress(player.getCurrentPosition() * 1000 / player.getDuration());
            }
            if (getVisibility() == VISIBLE) {
                // Re-posts only while visible, so hide() ends the update loop.
                postDelayed(this, 1000);
            }
        }
    };

    public QbankMediaController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.qbank_media_controller, this);
        playPause = (ImageView) findViewById(R.id.qbank_media_play_pause);
        progress = (SeekBar) findViewById(R.id.qbank_media_progress);
        progress.setMax(1000);
        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
                // Re-showing after a toggle also restarts the hide timer.
                show();
            }
        });
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // Only user drags seek, and only when the player allows forward seeking.
                if (fromUser && player != null && player.canSeekForward()) {
                    // The product is computed in long: value 500 of a 90000 ms media seeks to
                    // 90000 * 500 / 1000 = 45000.
                    player.seekTo((int) ((long) player.getDuration() * value / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        setVisibility(GONE);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    public void setAnchorView(ViewGroup anchor) {
        // The bar is added only while it has no parent, so repeated calls do not add it twice.
        if (getParent() == null) {
            anchor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void togglePlayPause() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        // The icon is chosen from the player's state read after the toggle.
        playPause.setImageResource(player.isPlaying() ? R.drawable.qbank_media_pause : R.drawable.qbank_media_play);
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    public void show(int timeoutMs) {
        setVisibility(VISIBLE);
        // Removing before posting keeps a single updater chain running.
        removeCallbacks(updater);
        post(updater);
        removeCallbacks(hider);
        // Integer.MAX_VALUE means stay shown, as onComplete uses. autoHideState is static, so any
        // value other than 0 keeps every controller from auto-hiding.
        if (autoHideState == 0 && timeoutMs != Integer.MAX_VALUE) {
            postDelayed(hider, timeoutMs);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void onComplete() {
        playPause.setImageResource(R.drawable.qbank_media_play);
        progress.setProgress(0);
        // Stays visible after playback ends, with the play icon and progress reset to 0.
        show(Integer.MAX_VALUE);
    }

    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int position);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        void toggleFullScreen();
    }
}
