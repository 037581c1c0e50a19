package com.evdanix.qbankbase.helper;

import android.os.Handler;
import android.os.Looper;

import com.evdanix.qbankbase.bean.Paper;

/**
 * The answer time: while an answering screen is in front (paper state 0 or 2) it adds each second
 * to the cached paper's usedTime; when a paper with a time limit (minutes) runs out, the listener
 * hears it once.
 */
public class QbankTimer {

    private static final QbankTimer INSTANCE = new QbankTimer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordListener listener;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Paper paper = PaperCache.getInstance().getPaper();
            if (!running || paper == null) {
                return;
            }
            paper.setUsedTime(paper.getUsedTime() + 1);
            if (paper.getTime() > 0 && paper.getUsedTime() == paper.getTime() * 60L) {
                running = false;
                if (listener != null) {
                    listener.onTimeUp();
                }
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    public static QbankTimer getInstance() {
        return INSTANCE;
    }

    public void start(int mode, int state) {
        stop();
        if (state == 0 || state == 2) {
            running = true;
            handler.postDelayed(tick, 1000);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public interface RecordListener {
        void onTimeUp();
    }
}
