package com.belretor.module.modulebase.misc.handler;

import android.os.Message;

/**
 * 消息处理类。
 */
public abstract class MessageHandler {

    /**
     * Subclasses supply only this; every send method below is final and forwards to MessageSender
     * with this instance.
     */
    public abstract void handleMessage(Message msg);

    /**
     * 立即发送信息。
     */
    public final boolean sendMessage(Message msg) {
        return MessageSender.sendMessage(this, msg);
    }

    /**
     * 立即发送信息。
     */
    public final boolean sendEmptyMessage(int what) {
        return MessageSender.sendEmptyMessage(this, what);
    }

    /**
     * 延时一定的时间发送信息。
     *
     * @param what        消息的标识。
     * @param delayMillis 延时的时间，单位：毫秒。
     */
    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return MessageSender.sendEmptyMessageDelayed(this, what, delayMillis);
    }

    /**
     * 延时一定的时间发送信息。
     *
     * @param msg          消息对象。
     * @param delayMillis  延时的时间，单位：毫秒。
     */
    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return MessageSender.sendMessageDelayed(this, msg ,delayMillis);
    }

    /**
     * 在指定的时间发送信息。
     * @param msg    消息对象。
     * @param time 	 指定的时间。
     */
    public final boolean sendMessageAtTime(Message msg, long time) {
        // time is a fixed point in time, not a delay as in sendMessageDelayed.
        return MessageSender.sendMessageAtTime(this, msg, time);
    }

    /**
     * 获取空消息。Android 官方建议不完全手动 new 一个 Message。
     */
    public final Message obtainMessage() {
        // Messages come from MessageSender instead of new Message(), as the class note advises.
        return MessageSender.obtainMessage();
    }

    /**
     * 获取带标识的消息。
     * @param what 消息的标识。
     */
    public final Message obtainMessage(int what) {
        return MessageSender.obtainMessage(what);
    }

}
