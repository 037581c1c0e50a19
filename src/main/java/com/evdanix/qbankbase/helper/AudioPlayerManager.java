/*
 * Keeps one shared MediaPlayer and plays one URL at a time: play releases any earlier player,
 * calls back once with preparing true, loads the URL asynchronously, then starts and calls back
 * with preparing false. Once playback starts, a main-thread Runnable polls the player every 500 ms
 * and reports percent and position until playback stops. pause and resume act only on a prepared
 * player. Completion and errors clear currentUrl, so isCurrentUrl and isPlaying turn false, but
 * the player is released only by the next play.
 */
package com.evdanix.qbankbase.helper;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * One MediaPlayer for the analysis audio: plays one URL at a time and reports loading, progress,
 * completion and errors.
 */
public class AudioPlayerManager {

    /**
     * One shared instance, so starting a new URL anywhere stops the one playing before.
     */
    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String currentUrl;
    private boolean prepared;
    private OnProgressListener progressListener;

    /**
     * Reschedules itself only while playing, so a pause, completion or error ends the polling. For
     * example, a 200000 ms voice at 50000 ms reports 25 percent; a duration of 0 or less reports 0
     * to avoid dividing by zero.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                int total = player.getDuration();
                int position = player.getCurrentPosition();
                if (progressListener != null) {
                    progressListener.onProgress(total > 0 ? position * 100 / total : 0, position);
                }
                handler.postDelayed(this, 500);
            }
        }
    };

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    public boolean isPlaying(String url) {
        return isCurrentUrl(url) && prepared && player.isPlaying();
    }

    /**
     * True while the URL is still loading or is playing; a prepared but paused player does not
     * count, and neither does a player after completion or error, because both clear currentUrl.
     */
    public boolean isCurrentUrl(String url) {
        return player != null && url != null && url.equals(currentUrl) && (!prepared || player.isPlaying());
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(progress);
        }
    }

    public void resume() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            handler.post(progress);
        }
    }

    public void play(String url, OnProgressListener progressListener, final OnPreparedListener preparedListener,
                     final OnCompletionListener completionListener, final OnErrorListener errorListener) {
        // Frees the previous player and resets prepared and currentUrl, so callbacks and progress
        // from an old URL cannot mix with the new one.
        release();
        this.progressListener = progressListener;
        currentUrl = url;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // prepared is set before start so the progress Runnable and pause or resume act on
                // this player.
                prepared = true;
                preparedListener.onPrepared(mp, false);
                mp.start();
                handler.post(progress);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progress);
                // Clearing the URL makes isCurrentUrl false after the end; the player stays
                // allocated until the next play releases it.
                currentUrl = null;
                completionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(progress);
                currentUrl = null;
                errorListener.onError(mp, what, extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            // Tells the caller that loading has begun, before prepareAsync; the second call, with
            // false, comes from onPrepared.
            preparedListener.onPrepared(player, true);
            player.prepareAsync();
        } catch (Exception e) {
            currentUrl = null;
            errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void release() {
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        currentUrl = null;
    }

    public interface OnProgressListener {
        /** progress in percent, position in ms */
        void onProgress(int progress, int position);
    }

    public interface OnPreparedListener {
        /** preparing: true while loading, false once ready */
        void onPrepared(MediaPlayer mediaPlayer, boolean preparing);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mediaPlayer);
    }

    public interface OnErrorListener {
        void onError(MediaPlayer mediaPlayer, int what, int extra);
    }
}
