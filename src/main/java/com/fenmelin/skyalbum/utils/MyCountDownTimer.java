/*
 * Drives the countdown with one Runnable on a main-thread Handler. Each run re-reads the
 * elapsed-realtime clock, so ticks follow the real deadline instead of adding up intervals. The
 * finished flag lets onFinish run once per start, whether the tick or directFinish reaches it
 * first.
 */
package com.fenmelin.skyalbum.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Count-down on the main thread: onTick every interval with the time left and the percent of the
 * total already elapsed, then onFinish. directFinish ends it at once.
 */
public abstract class MyCountDownTimer {

    private final long millisInFuture;
    private final long countdownInterval;
    private long stopTimeInFuture;
    private boolean finished;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            // Time left, recomputed from the clock each run. With millisInFuture 0 or less this is
            // already 0 or less, so the timer finishes before the division below is ever reached.
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                finished = true;
                onFinish();
                return;
            }
            // Percent elapsed, for example 10000 ms total and 7500 ms left gives 2500 * 100 /
            // 10000 = 25.
            onTick(left, (int) ((millisInFuture - left) * 100 / millisInFuture));
            // The last delay is cut to the time left, so the final run lands on the deadline.
            handler.postDelayed(this, Math.min(countdownInterval, left));
        }
    };

    public MyCountDownTimer(long millisInFuture, long countdownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
    }

    public synchronized final MyCountDownTimer start() {
        finished = false;
        // Drops any pending tick so that calling start again restarts the count instead of running
        // two chains.
        handler.removeCallbacks(tick);
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    public synchronized final void directFinish() {
        handler.removeCallbacks(tick);
        if (!finished) {
            finished = true;
            onFinish();
        }
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();
}
