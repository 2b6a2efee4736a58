package com.belretor.android.common.rxbus;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Stand-in for the missing app event bus, written from its callers: post(tag, event) sends a
 * Message to every current subscriber of toObservable(Message.class); subscribers switch on
 * getTag() and cast getEvent() (the event classes of the event package).
 */
public class RxBus {
    private static volatile RxBus sInstance;
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    /** Subscribers touch views: a post from another thread is delivered on the main thread. */
    public void post(String tag, Object event) {
        Message message = new Message(tag, event);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mBus.onNext(message);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> mBus.onNext(message));
        }
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }

    public static class Message {
        private final String tag;
        private final Object event;

        public Message(String tag, Object event) {
            this.tag = tag;
            this.event = event;
        }

        public String getTag() {
            return tag;
        }

        public Object getEvent() {
            return event;
        }
    }
}
