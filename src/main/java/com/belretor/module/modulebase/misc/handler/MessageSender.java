/*
 * Every send wraps the MessageHandler and Message in a Runnable and posts it on one shared
 * main-looper Handler, so handleMessage runs on the UI thread. The plain and delayed variants all
 * end in sendMessageAtTime with an uptime-clock deadline.
 */
package com.belretor.module.modulebase.misc.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Delivers MessageHandler messages on the UI thread.
 */
public class MessageSender {
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The Message travels inside this closure rather than being queued itself; handleMessage
     * receives the same object.
     */
    private static Runnable deliver(final MessageHandler handler, final Message msg) {
        return () -> handler.handleMessage(msg);
    }

    public static boolean sendMessage(MessageHandler handler, Message msg) {
        return sendMessageAtTime(handler, msg, SystemClock.uptimeMillis());
    }

    public static boolean sendEmptyMessage(MessageHandler handler, int what) {
        return sendMessage(handler, obtainMessage(what));
    }

    public static boolean sendEmptyMessageDelayed(MessageHandler handler, int what, long delayMillis) {
        return sendMessageDelayed(handler, obtainMessage(what), delayMillis);
    }

    public static boolean sendMessageDelayed(MessageHandler handler, Message msg, long delayMillis) {
        // Negative delays are clamped to 0, so a delay of -500 is delivered as soon as possible,
        // like sendMessage.
        return sendMessageAtTime(handler, msg, SystemClock.uptimeMillis() + Math.max(0, delayMillis));
    }

    /** time is in the uptimeMillis clock. */
    public static boolean sendMessageAtTime(MessageHandler handler, Message msg, long time) {
        // Returns false without posting when either is null; otherwise the result is the one
        // postAtTime gives.
        if (handler == null || msg == null) {
            return false;
        }
        return mHandler.postAtTime(deliver(handler, msg), time);
    }

    public static Message obtainMessage() {
        return Message.obtain();
    }

    public static Message obtainMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }
}
