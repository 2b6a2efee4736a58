/*
 * Holds at most one CountDownTimer. start reads totalTime and intervalTime when it builds the
 * timer, so the setters must be called first and later changes apply only to the next start. The
 * listener is read on each tick, so replacing it affects a running countdown.
 */
package com.cysanix.cloudinterview.util;

import android.os.CountDownTimer;

/**
 * Restartable countdown: start() (re)starts counting totalTime down, calling onInterval every
 * intervalTime and onFinish at the end; cancel()/clearTimer() stop it.
 */
public class DownTimer {
    private long totalTime;
    private long intervalTime;
    private TimeListener listener;
    private CountDownTimer timer;

    public interface TimeListener {
        void onInterval(long time);

        void onFinish();
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setTimerListener(TimeListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Cancelling first means a restart never leaves two timers ticking into the same listener.
        cancel();
        timer = new CountDownTimer(totalTime, intervalTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds; with totalTime 60000 and intervalTime 1000, values run
                // from about 60000 down in steps of about 1000.
                if (listener != null) listener.onInterval(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Dropped before notifying, so a cancel made from the listener finds no finished
                // timer to cancel.
                timer = null;
                if (listener != null) listener.onFinish();
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Same effect as cancel; the next start builds a fresh timer.
     */
    public void clearTimer() {
        cancel();
    }
}
